/*
 * Enum constants that act as SLF4J logging markers through the SimpleLabelMarker interface.
 */
package de.prinotor.puppetry.domain.log;

import de.prinotor.commons.logging.slf4j.marker.SimpleLabelMarker;

public enum LoggingMarker implements SimpleLabelMarker {
    SOAP,
    MANIPULATION,
    CALL,
    EVENT,
    TEST_CASE_START,
    TEST_CASE_END
}
