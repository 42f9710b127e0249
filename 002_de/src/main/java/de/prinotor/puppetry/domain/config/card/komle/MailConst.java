package de.prinotor.puppetry.domain.config.card.komle;

/**
 * Names of the mail fields used to assign mails to senders and recipients.
 */
public class MailConst {
    /** Field name for the sender suffix */
    public static final String MAIL_FROM_SUFFIX = "X_MAIL_FROM_SUFFIX";
    /** Field name for the recipient suffix */
    public static final String MAIL_TO_SUFFIX = "X_MAIL_TO_SUFFIX";
}
