/*
 * Value object holding a principal id plus optional client-system and workplace ids; equals and
 * hashCode both cover all three fields, so instances can serve as map keys or be compared by
 * content.
 */
package de.prinotor.puppetry.domain.runtime;

import java.util.Optional;

public class ContextFilter {

  final private String principalId;
  
  /**
   * A caller may pass null instead of an Optional; equals treats such a null as different from
   * Optional.empty(), even though both hash to 0.
   */
  final private Optional<String> clientSystemId;
  
  final private Optional<String> workplaceId;

  
  public ContextFilter(String principalId, Optional<String> clientSystemId, Optional<String> workplaceId) {
    this.principalId = principalId;
    this.clientSystemId = clientSystemId;
    this.workplaceId = workplaceId;
  }

  
  public String getPrincipalId() {
    return principalId;
  }

  
  public Optional<String> getClientSystemId()
  {
    return clientSystemId;
  }

  
  public Optional<String> getWorkplaceId() {
    return workplaceId;
  }

  
  /**
   * Uses the usual 31-multiplier combination over the three fields, with a null field contributing
   * 0.
   */
  @Override public int hashCode()
  {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((clientSystemId == null) ? 0 : clientSystemId.hashCode());
    result = prime * result + ((principalId == null) ? 0 : principalId.hashCode());
    result = prime * result + ((workplaceId == null) ? 0 : workplaceId.hashCode());
    return result;
  }

  
  @Override public boolean equals(Object obj)
  {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    // Compares exact classes rather than using instanceof, so a subclass instance never equals a
    // plain ContextFilter.
    if (getClass() != obj.getClass()) {
      return false;
    }
    ContextFilter other = (ContextFilter) obj;
    if (clientSystemId == null) {
      if (other.clientSystemId != null) {
        return false;
      }
    }
    else if (!clientSystemId.equals(other.clientSystemId)) {
      return false;
    }
    if (principalId == null) {
      if (other.principalId != null) {
        return false;
      }
    }
    else if (!principalId.equals(other.principalId)) {
      return false;
    }
    if (workplaceId == null) {
      if (other.workplaceId != null) {
        return false;
      }
    }
    else if (!workplaceId.equals(other.workplaceId)) {
      return false;
    }
    return true;
  }

  
}
