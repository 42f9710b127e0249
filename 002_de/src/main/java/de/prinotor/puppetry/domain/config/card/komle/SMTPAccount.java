package de.prinotor.puppetry.domain.config.card.komle;

import de.prinotor.puppetry.domain.mail.StoredMail;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.NONE)
public class SMTPAccount extends AbstractAccount {
    @XmlElement
    private SMTPAntwortverhalten antwortverhalten;

    @XmlElement
    private List<StoredMail> storedMails;

    public SMTPAntwortverhalten getAntwortverhalten() {
        return antwortverhalten;
    }

    public void setAntwortverhalten(SMTPAntwortverhalten antwortverhalten) {
        this.antwortverhalten = antwortverhalten;
    }

    /**
     * Returns the list of stored mails, creating an empty list if none is set
     * @return a list of stored mails
     */
    @Override
    public List<StoredMail> getStoredMails() {
        // The list is created on first access, so callers never get null. After
        // setStoredMails(null), the next call starts a new empty list.
        if (storedMails == null) {
            storedMails = new ArrayList<>();
        }
        return storedMails;
    }

    /**
     * Sets the list of stored mails
     * @param storedMails the stored mails
     */
    @Override
    public void setStoredMails(List<StoredMail> storedMails) {
        this.storedMails = storedMails;
    }

    /**
     * Adds a mail to the list of stored emails
     * @param mail the mail to add
     */
    @Override
    public void addStoredMail(StoredMail mail) {
        getStoredMails().add(mail);
    }
}
