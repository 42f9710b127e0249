package de.prinotor.commons.logging.slf4j.marker;

import java.util.Collections;
import java.util.Iterator;

import org.slf4j.Marker;

/**
 * A marker that is only a label, e.g. an enum constant: its name is name(), and it holds no
 * references to other markers.
 */
public interface SimpleLabelMarker extends Marker {

	String name();

	@Override
	default String getName() {
		return name();
	}

	/**
	 * A label holds no references.
	 */
	@Override
	default void add(final Marker reference) {
		throw new UnsupportedOperationException("A label marker holds no references: " + getName());
	}

	@Override
	default boolean remove(final Marker reference) {
		return false;
	}

	@Override
	@Deprecated
	default boolean hasChildren() {
		return false;
	}

	@Override
	default boolean hasReferences() {
		return false;
	}

	@Override
	default Iterator<Marker> iterator() {
		return Collections.emptyIterator();
	}

	@Override
	default boolean contains(final Marker other) {
		return other != null && getName().equals(other.getName());
	}

	@Override
	default boolean contains(final String name) {
		return getName().equals(name);
	}
}
