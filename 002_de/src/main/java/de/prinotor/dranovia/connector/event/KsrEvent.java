/*
 * Defines the catalogue of KSR events with the same layout as CardEvent: code, type, severity,
 * notify and log flags, parameter names, and a marker combined from the event type name and
 * LogCategory.KSR. Several constants share one code; for example, four use KSR/ERROR. Their class
 * bodies override getQualifiedCode to append a suffix such as " (TLS)", which tells them apart.
 * Parameter-name arrays are written inline for each constant rather than shared.
 */
package de.prinotor.dranovia.connector.event;

import de.prinotor.commons.logging.slf4j.marker.CombinedMarkerFactory;
import de.prinotor.dranovia.connector.logging.LogCategory;
import de.prinotor.dranovia.errors.Spec;
import de.prinotor.dranovia.spec.SpecDocument;
import de.dranovia.ws.conn.eventservice.v7.EventSeverityType;
import de.dranovia.ws.conn.eventservice.v7.EventType;

import java.util.Arrays;

import org.slf4j.Marker;

@Spec(document = SpecDocument.gemSpec_Kon,
        section = "Anhang F S.509")
public enum KsrEvent
        implements
        EventSpec {

    /**
     * The class body makes this constant an instance of an anonymous subclass, so getClass() is
     * not KsrEvent.class; getDeclaringClass() still returns KsrEvent.
     */
    KSR_CONNECTOR_UPDATE_ERROR("KSR/ERROR", EventType.SECURITY, EventSeverityType.ERROR, true, true, new String[] {
            "Target",
            "Name",
            "Error",
            "Bedeutung"
    }, LogCategory.KSR) {
        // super.getQualifiedCode() is the implementation inherited through EventSpec, since
        // KsrEvent declares none. The result is that value followed by " (CONNECTOR)".
        @Override
        public String getQualifiedCode() {
            return super.getQualifiedCode() + " (CONNECTOR)";
        }
    },
    KSR_TEMRINAL_UPDATE_ERROR("KSR/ERROR", EventType.SECURITY, EventSeverityType.ERROR, true, true, new String[] {
            "Target",
            "Name",
            "CTID",
            "Error",
            "Bedeutung"
    }, LogCategory.KSR) {
        @Override
        public String getQualifiedCode() {
            return super.getQualifiedCode() + " (TERMINAL)";
        }
    },
    /**
     * Unlike the other error constants, this one has type OPERATION rather than SECURITY, so its
     * marker is built from OPERATION.
     */
    KSR_DOWNLOAD_ERROR("KSR/ERROR", EventType.OPERATION, EventSeverityType.ERROR, true, true, new String[] {
            "Error",
            "Bedeutung"
    }, LogCategory.KSR) {
        @Override
        public String getQualifiedCode() {
            return super.getQualifiedCode() + " (DOWNLOAD)";
        }
    },
    KSR_TLS_ERROR("KSR/ERROR", EventType.SECURITY, EventSeverityType.ERROR, true, true, new String[] {
            "Error",
            "Bedeutung"
    }, LogCategory.KSR) {
        @Override
        public String getQualifiedCode() {
            return super.getQualifiedCode() + " (TLS)";
        }
    },
    KSR_CONNECTOR_UPDATE_START("KSR/UPDATE/START", EventType.SECURITY, EventSeverityType.INFO, true, true, new String[] {
            "Target",
            "Name"
    }, LogCategory.KSR) {
        @Override
        public String getQualifiedCode() {
            return super.getQualifiedCode() + " (CONNECTOR)";
        }
    },
    KSR_TEMRINAL_UPDATE_START("KSR/UPDATE/START", EventType.SECURITY, EventSeverityType.INFO, true, true, new String[] {
            "Target",
            "CTID"
    }, LogCategory.KSR) {
        @Override
        public String getQualifiedCode() {
            return super.getQualifiedCode() + " (TERMINAL)";
        }
    },
    KSR_CONNECTOR_UPDATE_SUCCESS("KSR/UPDATE/SUCCESS", EventType.SECURITY, EventSeverityType.INFO, true, true, new String[] {
            "Target",
            "Name",
            "NewFirmwareversion",
            "ConfigurationChanged",
            "ManualInputNeeded"
    }, LogCategory.KSR) {
        @Override
        public String getQualifiedCode() {
            return super.getQualifiedCode() + " (CONNECTOR)";
        }
    },
    KSR_TEMRINAL_UPDATE_SUCCESS("KSR/UPDATE/SUCCESS", EventType.SECURITY, EventSeverityType.INFO, true, true, new String[] {
            "Target",
            "Name",
            "CTID",
            "NewFirmwareversion"
    }, LogCategory.KSR) {
        @Override
        public String getQualifiedCode() {
            return super.getQualifiedCode() + " (TERMINAL)";
        }
    },
    KSR_CONNECTOR_UPDATE_END("KSR/UPDATE/END", EventType.SECURITY, EventSeverityType.INFO, true, true, new String[] {
            "Target",
            "Name"
    }, LogCategory.KSR) {
        @Override
        public String getQualifiedCode() {
            return super.getQualifiedCode() + " (CONNECTOR)";
        }
    },
    KSR_TEMRINAL_UPDATE_END("KSR/UPDATE/END", EventType.SECURITY, EventSeverityType.INFO, true, true, new String[] {
            "Target",
            "CTID"
    }, LogCategory.KSR) {
        @Override
        public String getQualifiedCode() {
            return super.getQualifiedCode() + " (TERMINAL)";
        }
    },
    /**
     * The only constant that is not notifiable and has no getQualifiedCode override, so its
     * qualified code is the inherited one, unchanged.
     */
    KSR_UPDATES_AVAILABLE("KSR/UPDATES_AVAILABLE", EventType.SECURITY, EventSeverityType.INFO, false, true, new String[] {
            "ManufacturerID",
            "ProductShortName",
            "ProductName",
            "FirmwareVersion"
    }, LogCategory.KSR);

    private final String code;

    private final EventType eventType;

    private final EventSeverityType severity;

    /**
     * Combined once in the constructor from the event type name and the KSR category marker.
     */
    private Marker marker;

    private final String[] fieldNames;

    private boolean loggable;

    private boolean notifiable;

    /**
     * Because codes repeat, KSR/ERROR yields the first matching constant in declaration order,
     * KSR_CONNECTOR_UPDATE_ERROR, and KSR/UPDATE/START yields KSR_CONNECTOR_UPDATE_START. A null
     * or unknown code throws whatever ExceptionFactory.unknownCode supplies for the group "KSR".
     */
    public final static KsrEvent fromCode(String code) {
        return Arrays.stream(KsrEvent.values())
                .filter((ke) -> (ke.code.equals(code)))
                .findFirst()
                .orElseThrow(ExceptionFactory.unknownCode("KSR", code));
    }

    /**
     * The fourth argument is notifiable and the fifth is loggable, so swapping the two literals in
     * a constant swaps its flags.
     */
    private KsrEvent(String code, EventType eventType, EventSeverityType severity, boolean notifiable, boolean loggable, String[] fieldNames,
            Marker... markers) {
        this.code = code;
        this.eventType = eventType;
        this.severity = severity;
        this.fieldNames = fieldNames;
        this.loggable = loggable;
        this.notifiable = notifiable;
        this.marker = CombinedMarkerFactory.createCobinedMarker(eventType.name(), markers);
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public EventType getEventType() {
        return eventType;
    }

    @Override
    public EventSeverityType getSeverity() {
        return severity;
    }

    /**
     * Returns the constant's own array. Each array here belongs to one constant, and changing it
     * changes that constant's parameter list everywhere.
     */
    @Override
    public String[] getFieldNames() {
        return fieldNames;
    }

    @Override
    public boolean isLoggable() {
        return this.loggable;
    }

    @Override
    public boolean isNotifiable() {
        return this.notifiable;
    }

    @Override
    public Marker getMarker() {
        return this.marker;
    }

}
