/*
 * Defines a fixed set of internal logging areas, each a label via SimpleLabelMarker.
 */
package de.prinotor.dranovia.connector.logging;

import de.prinotor.commons.logging.slf4j.marker.SimpleLabelMarker;

/**
 * Interne Bereiche fuer logging
 */
public enum LogCategory implements SimpleLabelMarker {
	BOOTUP,
	STATE,
	TIME,
	PKI,
	CARDS,
	NET,
	LOG,
	MGM,
	KSR
}
