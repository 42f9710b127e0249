package de.prinotor.puppetry.domain.config.card;

/**
 * The enum contains possible states of a pin and their labels.
 */
public enum PINStatus {

    TRANSPORT_PIN("Transport-PIN"),

    LEER_PIN("Leer-PIN"),

    WRONG_TRANSPORT_PIN("Fehler bei der Initialisierung"),

    /**
     * The two PASSWORD_DISABLED states use 10 instead of DEFAULT_RETRY_COUNTER; every other state
     * uses 3.
     */
    PASSWORD_DISABLED("Gesperrte PIN", 10),

    PASSWORD_DISABLED_WRONG_PIN("Gesperrte PIN, Fehler beim entsperren", 10),

    /**
     * The pin is deactivated but has a retry counter (default is 3).
     */
    RETRY_COUNTER("Noch nicht freigeschaltete Karte"),

    NO_ERROR("Freigeschaltete Karte"),

    /**
     * The actual pin is wrong, the retry counter is reduced by 1.
     */
    WRONG_PIN("Fehler bei der Freischaltung"),

    /**
     * The pin is 'almost locked' with a retry counter of 1.
     */
    LAST_CHANCE("Karte nach zwei Fehleingaben freischalten");

    /**
     * Default retry counter.
     */
    public static final int DEFAULT_RETRY_COUNTER = 3;

    /**
     * Lookup is by this label, not by the constant name, so labels must stay unique. If two were
     * equal, byLabel would always return the one declared first.
     */
    private String label;
    private int defaultRetryCounter;

    /**
     * Ctor for a default retry counter {@value #DEFAULT_RETRY_COUNTER}.
     *
     * @param label label
     */
    private PINStatus(String label) {
        this.label = label;
        this.defaultRetryCounter = DEFAULT_RETRY_COUNTER;
    }

    /**
     * Ctor.
     *
     * @param label label
     * @param defaultRetryCounter retry counter
     */
    private PINStatus(String label, int defaultRetryCounter) {
        this.label = label;
        this.defaultRetryCounter = defaultRetryCounter;
    }

    /**
     * The label of the pin state.
     *
     * @return the label, not null
     */
    public String getLabel() {
        return label;
    }

    /**
     * The default retry counter.
     *
     * @return retry counter
     */
    public int getDefaultRetryCounter() {
        return defaultRetryCounter;
    }

    /**
     * Returns a PINStatus by the given label.
     *
     * @param label label
     * @return a PINStatus
     */
    public static PINStatus byLabel(String label) {
        // Matching is exact and case-sensitive. A null label matches nothing and ends in the
        // exception below.
        for (PINStatus pinStatus : PINStatus.values()) {
            if (pinStatus.label.equals(label)) {
                return pinStatus;
            }
        }
        throw new IllegalArgumentException("Name [" + label + "] is not a valid label for a pin status.");
    }

    /**
     * Factory method.
     *
     * @param statusName string
     * @return a PINStatus instance, not null
     */
    public static PINStatus fromValue(String statusName) {
        // Expects the label, not the enum name, so fromValue("NO_ERROR") throws, while
        // fromValue("Freigeschaltete Karte") returns NO_ERROR.
        return byLabel(statusName);
    }

}
