/*
 * Immutable pair of a subscription's ID and its termination time, as held by Subscription.
 */
package de.prinotor.puppetry.domain.runtime;

import java.util.Date;

public class SubscriptionInfo {

  private final String subscriptionID;
  private final Date terminationTime;

  public SubscriptionInfo(String subscriptionID, Date terminationTime) {
    this.subscriptionID = subscriptionID;
    this.terminationTime = terminationTime;
  }

  public String getSubscriptionID() {
    return subscriptionID;
  }

  public Date getTerminationTime() {
    return terminationTime;
  }

}
