/*
 * Holds a label, an untyped reference and the object of type T it belongs to, optionally with a
 * Decoupler for that object, all in final fields set once by a constructor.
 */
package de.prinotor.puppetry.domain.resolver;

public class Reference<T> {

  private final String label;
  
  private final Decoupler<T, ?> decoupler;

  private final Object ref;

  private final T obj;

  /**
   * With this constructor getDecoupler returns null, so callers must check for null before using
   * it.
   */
  public Reference(String label, Object ref, T obj) {
    this.label = label;
    this.obj = obj;
    this.ref = ref;
    this.decoupler = null;
  }
  public Reference(String label, Object ref, T obj, Decoupler<T, ?> decoupler) {
    this.label = label;
    this.decoupler = decoupler;
    this.obj = obj;
    this.ref = ref;
  }
  public String getLabel() {
    return label;
  }

  public Object getRef() {
    return ref;
  }

  public T getObj() {
    return obj;
  }
  
  public Decoupler<T, ?> getDecoupler() {
    return decoupler;
  }
}
