/*
 * Groups the POP3 account, SMTP account and VZD data configured for a card into one mutable
 * holder; each getter returns the field as last set, or null before its setter has run.
 */
package de.prinotor.puppetry.domain.config.card.komle;

public class KomLeData {
    private POP3Account pop3Account;

    private SMTPAccount smtpAccount;

    private VZDData vzdData;

    public POP3Account getPop3Account() {
        return pop3Account;
    }

    public void setPop3Account(POP3Account pop3Account) {
        this.pop3Account = pop3Account;
    }

    public SMTPAccount getSmtpAccount() {
        return smtpAccount;
    }

    public void setSmtpAccount(SMTPAccount smtpAccount) {
        this.smtpAccount = smtpAccount;
    }

    public VZDData getVzdData() {
        return vzdData;
    }

    public void setVzdData(VZDData vzdData) {
        this.vzdData = vzdData;
    }
}
