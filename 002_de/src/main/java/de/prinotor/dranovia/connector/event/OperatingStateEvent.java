/*
 * Lists the connector's operating-state events as constants holding a topic, an event type and a
 * severity, which can only be read through getters. Six are of type OPERATION; the two for TSL
 * update and secure key store are SECURITY with severity ERROR.
 */
package de.prinotor.dranovia.connector.event;

import de.dranovia.ws.conn.eventservice.v7.EventSeverityType;
import de.dranovia.ws.conn.eventservice.v7.EventType;

/**
 * Betriebszustände des Konnektors. The text of a topic after "OPERATIONAL_STATE/" is the error
 * condition; "$CtId" in it stands for the id of each card terminal.
 */
public enum OperatingStateEvent {

    /**
     * ERROR here and for the online connection, TSL update and key store; the other four are INFO.
     */
    STATE_NO_VPN("OPERATIONAL_STATE/EC_No_VPN_TI_Connection", EventType.OPERATION, EventSeverityType.ERROR),
    STATE_NO_VPN_SIS("OPERATIONAL_STATE/EC_No_VPN_SIS_Connection", EventType.OPERATION, EventSeverityType.INFO),
    STATE_NO_ONLINE("OPERATIONAL_STATE/EC_No_Online_Connection", EventType.OPERATION, EventSeverityType.ERROR),
    STATE_TIME_SYNC_NOT_SUCCESSFUL("OPERATIONAL_STATE/EC_Time_Sync_Not_Successful", EventType.OPERATION, EventSeverityType.INFO),
    STATE_CONNECTOR_SOFTWARE_OUT_OF_DATE("OPERATIONAL_STATE/EC_Connector_Software_Out_Of_Date", EventType.OPERATION, EventSeverityType.INFO),
    /**
     * getTopic returns this text with the literal $CtId still in it; nothing in this enum replaces
     * it with a terminal id.
     */
    STATE_CARDTERMINAL_SOFTWARE_OUT_OF_DATE("OPERATIONAL_STATE/EC_CardTerminal_Software_Out_Of_Date_$CtId", EventType.OPERATION, EventSeverityType.INFO),
    STATE_TSL_UPDATE_NOT_SUCCESSFUL("OPERATIONAL_STATE/EC_TSL_Update_Not_Successful", EventType.SECURITY, EventSeverityType.ERROR),
    STATE_SECURE_KEYSTORE_NOT_AVAILABLE("OPERATIONAL_STATE/EC_Secure_KeyStore_Not_Available", EventType.SECURITY, EventSeverityType.ERROR);

    private final String topic;

    private final EventType type;

    private final EventSeverityType severity;

    private OperatingStateEvent(final String topic, final EventType type, final EventSeverityType severity) {
        this.topic = topic;
        this.type = type;
        this.severity = severity;
    }

    public String getTopic() {
        return topic;
    }

    public EventType getType() {
        return type;
    }

    public EventSeverityType getSeverity() {
        return severity;
    }
}
