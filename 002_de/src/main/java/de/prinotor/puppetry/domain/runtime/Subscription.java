/*
 * Immutable value object for an event subscription. It holds the endpoint URI, its
 * SubscriptionInfo, a context filter, and optional topic and XPath filters, all fixed at
 * construction.
 */
package de.prinotor.puppetry.domain.runtime;

import java.net.URI;
import java.util.Optional;

public class Subscription {

  private final URI endpoint;
  private final SubscriptionInfo info;
  private final ContextFilter contextFilter;
  /**
   * The Optional fields may still hold null references, and hashCode and equals handle that case.
   */
  private final Optional<String> topicFilter;
  private final Optional<String> xPathFilter;

  public Subscription(URI endpoint, SubscriptionInfo info, ContextFilter contextFilter, Optional<String> topicFilter, Optional<String> xPathFilter) {
    this.endpoint = endpoint;
    this.info = info;
    this.contextFilter = contextFilter;
    this.topicFilter = topicFilter;
    this.xPathFilter = xPathFilter;
  }

  public URI getEndpoint() {
    return endpoint;
  }

  public SubscriptionInfo getInfo() {
    return info;
  }

  public ContextFilter getContextFilter() {
    return contextFilter;
  }

  public Optional<String> getTopicFilter() {
    return topicFilter;
  }

  public Optional<String> getxPathFilter() {
    return xPathFilter;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Combines the fields with the usual multiply-by-31 scheme. info is left out, matching equals,
    // so subscriptions that differ only in ID or termination time share a hash code.
    result = prime * result + ((contextFilter == null) ? 0 : contextFilter.hashCode());
    result = prime * result + ((endpoint == null) ? 0 : endpoint.hashCode());
    result = prime * result + ((topicFilter == null) ? 0 : topicFilter.hashCode());
    result = prime * result + ((xPathFilter == null) ? 0 : xPathFilter.hashCode());

    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    Subscription other = (Subscription) obj;
    // Compares the context filter, endpoint and both optional filters, and treats two nulls as
    // equal. The SubscriptionInfo is ignored, so two subscriptions with the same endpoint and
    // filters are equal whatever their IDs.
    if (contextFilter == null) {
      if (other.contextFilter != null)
        return false;
    } else if (!contextFilter.equals(other.contextFilter))
      return false;
    if (endpoint == null) {
      if (other.endpoint != null)
        return false;
    } else if (!endpoint.equals(other.endpoint))
      return false;
    if (topicFilter == null) {
      if (other.topicFilter != null)
        return false;
    } else if (!topicFilter.equals(other.topicFilter))
      return false;
    if (xPathFilter == null) {
      if (other.xPathFilter != null)
        return false;
    } else if (!xPathFilter.equals(other.xPathFilter))
      return false;

    return true;

  }

}
