/*
 * Combines an optional build step with a loader whose load methods return that step.
 */
package de.prinotor.commons.crypt.keystore2;

import de.prinotor.commons.builder.fluent.OptionalStep;

public interface KeyStoreLoaderBuilder<T> extends OptionalStep<T>, KeyStoreLoader<OptionalStep<T>> {
}
