package de.prinotor.commons.processing;

/**
 * To be thrown if an annotation's intended usage is not enforced.
 * 
 */
public class EnforcementException
        extends
        RuntimeException {

    /**
     * Fixed serial version, so the serialized form stays compatible.
     */
    private static final long serialVersionUID = 7781627570960248768L;

    /**
     * The four constructors pass their arguments straight to RuntimeException.
     */
    public EnforcementException() {
        super();
    }

    /**
     * @param message
     */
    public EnforcementException(
            final String message) {
        super(message);
    }

    /**
     * @param cause
     */
    public EnforcementException(
            final Throwable cause) {
        super(cause);
    }

    /**
     * @param message
     * @param cause
     */
    public EnforcementException(
            final String message,
            final Throwable cause) {
        super(message, cause);
    }

}
