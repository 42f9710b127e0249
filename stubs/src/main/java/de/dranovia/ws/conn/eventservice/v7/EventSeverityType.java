// Stand-in for a class generated from a third-party schema (connector EventService v7.2).
package de.dranovia.ws.conn.eventservice.v7;

import javax.xml.bind.annotation.*;

@XmlType(name = "EventSeverityType")
@XmlEnum
public enum EventSeverityType {

    @XmlEnumValue("Info") INFO("Info"),
    @XmlEnumValue("Error") ERROR("Error");

    private final String value;

    EventSeverityType(String v) { value = v; }

    public String value() { return value; }

    public static EventSeverityType fromValue(String v) {
        for (EventSeverityType c : values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
