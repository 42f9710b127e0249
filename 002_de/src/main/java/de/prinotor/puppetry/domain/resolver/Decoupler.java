/*
 * Pairs a decouple step on a T with access to a result of type R.
 */
package de.prinotor.puppetry.domain.resolver;

public interface Decoupler<T,R> {
  public void decouple(T obj);
  public R getRef();
}
