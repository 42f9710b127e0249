package de.prinotor.puppetry.domain.helper.datasource;

import java.util.Optional;

/**
 * Provides bidirectional mapping of references to values, grouped by type <code>R</code>
 * that references another type <code>V</code>. The example implementation is
 * 
 * <pre>
 * new DataSource&lt;String, Card&gt;() {
 *
 *     &#064;Override
 *     public Optional&lt;String&gt; getRef(Card value) {
 *         return Optional.ofNullable(value.getId());
 *     }
 *
 *     &#064;Override
 *     public Optional&lt;Card&gt; getByRef(String ref) {
 *         return getCardById(ref);
 *     }
 *
 * }
 * 
 * </pre>
 * 
 * This creates a DataSource supporting mapping from instances of {@link Card} to {@link String}s and vice versa.
 * 
 * @param <R> A type as a reference to another type (e.g. identifier to entity type)
 * @param <V> A type which is references by some other type (e.g. identifier by entity type)
 */
public interface DataSource<R, V> {

    /**
     * Maps a reference of type <code>R</code> to a type <code>V</code> value.
     * 
     * @param r reference to map
     * @return an {@link Optional} containing the corresponding <code>V</code> or an empty {@link Optional}
     */
    Optional<V> getByRef(R r);

    /**
     * Maps a value of type <code>V</code> to its reference of type <code>R</code>.
     * 
     * @param value value to map
     * @return an {@link Optional} containing the corresponding <code>R</code> or an empty {@link Optional}
     */
    Optional<R> getRef(V value);
}
