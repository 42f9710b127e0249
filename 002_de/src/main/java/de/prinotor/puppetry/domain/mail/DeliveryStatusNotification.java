/*
 * Whether a mail requests a delivery status notification; each constant carries a German display
 * text returned by getMessage.
 */
package de.prinotor.puppetry.domain.mail;

public enum DeliveryStatusNotification {
    WITH_DELIVERY_STATUS_NOTIFICATION( "Mit Zustellbest\u00e4tigung"),
    WITHOUT_DELIVERY_STATUS_NOTIFICATION("Ohne Zustellbest\u00e4tigung");

    private final String message;

    private DeliveryStatusNotification(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
