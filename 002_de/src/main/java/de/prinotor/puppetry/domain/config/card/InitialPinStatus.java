package de.prinotor.puppetry.domain.config.card;

/**
 * Combines the {@link PINRef} and the {@link PINStatus}.
 */
public class InitialPinStatus {

    private PINRef ref;

    private PINStatus status;

    /**
     * The no-arg constructor leaves this false, with ref and status null, until the setters run.
     */
    private boolean enabled;

    /**
     * Ctor.
     */
    public InitialPinStatus() {
    }

    /**
     * Ctor.
     *
     * @param ref ref
     * @param status status
     * @param enabled enabled
     */
    public InitialPinStatus(PINRef ref, PINStatus status, boolean enabled) {
        // No check is made that ref is capable for any card type, or that status is non-null.
        this.ref = ref;
        this.status = status;
        this.enabled = enabled;
    }

    /**
     * Getter:ref.
     *
     * @return the ref
     */
    public PINRef getRef() {
        return ref;
    }

    /**
     * Getter:status.
     *
     * @return the status
     */
    public PINStatus getStatus() {
        return status;
    }

    /**
     * Getter:enabled.
     *
     * @return the enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Setter:ref.
     *
     * @param ref the ref to set
     */
    public void setRef(PINRef ref) {
        this.ref = ref;
    }

    /**
     * Setter:status.
     *
     * @param status the status to set
     */
    public void setStatus(PINStatus status) {
        this.status = status;
    }

    /**
     * Setter:enabled.
     *
     * @param enabled the enabled to set
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
