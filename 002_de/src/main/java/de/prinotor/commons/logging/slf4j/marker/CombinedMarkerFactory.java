package de.prinotor.commons.logging.slf4j.marker;

import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

/**
 * Builds markers that combine a name with other markers.
 */
public enum CombinedMarkerFactory {
	;

	/**
	 * A new detached marker (not kept by the marker factory) named name, referring to the given
	 * markers.
	 */
	public static Marker createCobinedMarker(final String name, final Marker... markers) {
		final Marker result = MarkerFactory.getDetachedMarker(name);
		for (final Marker marker : markers) {
			result.add(marker);
		}
		return result;
	}
}
