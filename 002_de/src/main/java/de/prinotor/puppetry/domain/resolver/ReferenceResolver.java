/*
 * Given an object, returns the list of references found for it.
 */
package de.prinotor.puppetry.domain.resolver;

import java.util.List;

public interface ReferenceResolver<T> {
  public List<Reference<T>> resolve(T obj);
}
