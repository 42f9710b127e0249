package de.prinotor.puppetry.domain.config.card.komle;

import de.prinotor.puppetry.domain.mail.StoredMail;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * Mail account of a KOM-LE participant. Subclasses decide whether their stored mails are written.
 */
@XmlAccessorType(XmlAccessType.NONE)
public abstract class AbstractAccount {

    @XmlElement
    private String username;

    @XmlElement
    private String password;

    @XmlElement
    private String mailAddress;

    /**
     * Seconds the server waits before it answers, for tests of client timeouts.
     */
    @XmlElement
    private long delayForTest;

    public abstract List<StoredMail> getStoredMails();

    public abstract void setStoredMails(List<StoredMail> storedMails);

    public abstract void addStoredMail(StoredMail mail);

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMailAddress() {
        return mailAddress;
    }

    public void setMailAddress(String mailAddress) {
        this.mailAddress = mailAddress;
    }

    public long getDelayForTest() {
        return delayForTest;
    }

    public void setDelayForTest(long delayForTest) {
        this.delayForTest = delayForTest;
    }

    /**
     * The user name, so logs do not show the password.
     */
    @Override
    public String toString() {
        return username;
    }
}
