/*
 * Defines the card event catalogue. Each constant pairs a slash-separated code with an event type,
 * severity, notify and log flags, the parameter names its events carry, and an SLF4J marker.
 * fromCode maps an incoming code back to its constant by scanning values(). The parameter-name
 * arrays sit in the nested FieldNames class so the constant arguments can refer to them, because
 * static fields of the enum itself are initialised only after its constants. All ten constants use
 * OPERATION at INFO severity with the CARDS log category.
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
        section = "Anhang F S.503")
public enum CardEvent
        implements
        EventSpec {

    /**
     * The fourth argument is notifiable and the fifth is loggable. Only the insert and remove
     * events are notifiable; the PIN events below pass false there but are still logged.
     */
    CARD_INSERTED("CARD/INSERTED", EventType.OPERATION, EventSeverityType.INFO, true, true, FieldNames.insertedFields,
            LogCategory.CARDS),
    CARD_REMOVED("CARD/REMOVED", EventType.OPERATION, EventSeverityType.INFO, true, true, FieldNames.removedFields,
            LogCategory.CARDS),

    CARD_PIN_VERIFY_STARTED("CARD/PIN/VERIFY_STARTED", EventType.OPERATION, EventSeverityType.INFO, false, true,
            FieldNames.pinFields,
            LogCategory.CARDS),
    CARD_PIN_VERIFY_FINISHED("CARD/PIN/VERIFY_FINISHED", EventType.OPERATION, EventSeverityType.INFO, false, true,
            FieldNames.pinResultFields, LogCategory.CARDS),

    CARD_PIN_CHANGE_STARTED("CARD/PIN/CHANGE_STARTED", EventType.OPERATION, EventSeverityType.INFO, false, true, FieldNames.pinFields,
            LogCategory.CARDS),
    CARD_PIN_CHANGE_FINISHED("CARD/PIN/CHANGE_FINISHED", EventType.OPERATION, EventSeverityType.INFO, false, true,
            FieldNames.pinResultFields, LogCategory.CARDS),

    CARD_PIN_ENABLE_STARTED("CARD/PIN/ENABLE_STARTED", EventType.OPERATION, EventSeverityType.INFO, false, true, FieldNames.pinFields,
            LogCategory.CARDS),
    CARD_PIN_ENABLE_FINISHED("CARD/PIN/ENABLE_FINISHED", EventType.OPERATION, EventSeverityType.INFO, false, true, FieldNames.pinFields,
            LogCategory.CARDS),

    CARD_PIN_DISABLE_STARTED("CARD/PIN/DISABLE_STARTED", EventType.OPERATION, EventSeverityType.INFO, false, true, FieldNames.pinFields,
            LogCategory.CARDS),
    CARD_PIN_DISABLE_FINISHED("CARD/PIN/DISABLE_FINISHED", EventType.OPERATION, EventSeverityType.INFO, false, true, FieldNames.pinFields,
            LogCategory.CARDS);

    /**
     * Shared string constants keep names that appear in several arrays identical. The constants
     * refer to these arrays; they do not copy them.
     */
    private static class FieldNames {

        private static final String PIN_REF = "PinRef";
        private static final String PIN_INPUT_CT_ID = "PinInputCtID";
        private static final String SLOT_ID = "SlotID";
        private static final String CT_ID = "CtID";
        private static final String ICCSN = "ICCSN";
        private static final String CARD_VERSION = "CardVersion";
        private static final String CARD_TYPE = "CardType";
        private static final String CARD_HANDLE = "CardHandle";

        final static String[] insertedFields = {
                CARD_HANDLE,
                CARD_TYPE,
                CARD_VERSION,
                ICCSN,
                CT_ID,
                SLOT_ID,
                "InsertTime",
                "CardHolderName",
                "KVNR",
                "CertExpirationDate"
        };

        final static String[] removedFields = {
                CARD_HANDLE,
                "Type",
                CARD_VERSION,
                ICCSN,
                CT_ID,
                SLOT_ID,
                "InsertTime",
                "CardHolderName",
                "KVNR"
        };

        /**
         * Used by the PIN events that carry no outcome parameter. pinResultFields holds the same
         * list plus Result.
         */
        final static String[] pinFields = {
                CARD_HANDLE,
                CARD_TYPE,
                ICCSN,
                CT_ID,
                SLOT_ID,
                PIN_REF,
                PIN_INPUT_CT_ID
        };

        final static String[] pinResultFields = {
                CARD_HANDLE,
                CARD_TYPE,
                ICCSN,
                CT_ID,
                SLOT_ID,
                PIN_REF,
                PIN_INPUT_CT_ID,
                "Result"
        };
    }

    private final String code;

    private final EventType eventType;

    private final EventSeverityType severity;

    /**
     * Built once in the constructor; the code here never reassigns it.
     */
    private Marker marker;

    private final String[] fieldNames;

    private boolean loggable;

    private boolean notifiable;

    /**
     * Compares codes exactly. A null or unknown code matches nothing and throws whatever
     * ExceptionFactory.unknownCode supplies, with "CARD" as the group. Each call scans every
     * constant.
     */
    public final static CardEvent fromCode(String code) {
        return Arrays.stream(CardEvent.values())
                .filter((ke) -> (ke.code.equals(code)))
                .findFirst()
                .orElseThrow(ExceptionFactory.unknownCode("CARD", code));
    }

    /**
     * The marker is combined from the event type name, for example "OPERATION", and the
     * per-constant category markers, here always CARDS.
     */
    private CardEvent(String code, EventType eventType, EventSeverityType severity, boolean notifiable, boolean loggable, String[] fieldNames,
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
     * Returns the array the constant holds, which several constants share through FieldNames, so
     * callers must not modify it.
     */
    @Override
    public String[] getFieldNames() {
        return fieldNames;
    }

    @Override
    public boolean isLoggable() {
        return loggable;
    }

    @Override
    public boolean isNotifiable() {
        return notifiable;
    }

    @Override
    public Marker getMarker() {
        return marker;
    }

}
