package de.prinotor.puppetry.domain.config.card.komle;

import java.util.ArrayList;
import java.util.List;

/**
 * Directory (VZD) entry of an SMC-B: the mail addresses under which it can be reached.
 */
public class VZDData {

    private List<String> mails = new ArrayList<>();

    /**
     * Returns the live list.
     */
    public List<String> getMails() {
        return mails;
    }

    public void setMails(List<String> mails) {
        this.mails = mails;
    }
}
