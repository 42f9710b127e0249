/*
 * Holds the changing state of one PIN reference: its status, an enabled flag and the remaining
 * retries, which start at the default retry count of the initial status.
 */
package de.prinotor.puppetry.domain.runtime;

import de.prinotor.puppetry.domain.config.card.PINRef;
import de.prinotor.puppetry.domain.config.card.PINStatus;

public class RuntimePin {

  private final PINRef ref;
  private PINStatus status;
  private boolean enabled;
  private int retryCounter;

  public RuntimePin(PINRef ref, PINStatus status, boolean enabled) {
    this.ref = ref;
    this.status = status;
    this.enabled = enabled;
    this.retryCounter = status.getDefaultRetryCounter();
  }

  public PINStatus getStatus() {
    return status;
  }

  public void setStatus(PINStatus status) {
    this.status = status;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public int getRetryCounter() {
    return retryCounter;
  }

  public void setRetryCounter(int retryCounter) {
    this.retryCounter = retryCounter;
  }

  public PINRef getRef() {
    return ref;
  }

  /**
   * The counter never goes below zero. When it reaches zero, the status becomes PASSWORD_DISABLED
   * unless it is already PASSWORD_DISABLED_WRONG_PIN. For example, from 1 the call returns 0 and
   * disables the PIN, and later calls keep returning 0.
   */
  public int decreasePinRetryCounter() {
    if (this.retryCounter > 0) {
      this.retryCounter--;
    }
    if (this.retryCounter == 0) {
      if (this.status != PINStatus.PASSWORD_DISABLED_WRONG_PIN) {
        this.status = PINStatus.PASSWORD_DISABLED;
      }
    }
    return this.retryCounter;
  }

  public int resetPinRetryCounter() {
    // Uses the default of the current status, which can differ from the one used at construction
    // once the status has changed.
    this.retryCounter = status.getDefaultRetryCounter();
    return this.retryCounter;
  }
}
