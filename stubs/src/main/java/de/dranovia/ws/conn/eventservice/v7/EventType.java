// Stand-in for a class generated from a third-party schema (connector EventService v7.2).
package de.dranovia.ws.conn.eventservice.v7;

import javax.xml.bind.annotation.*;

@XmlType(name = "EventType")
@XmlEnum
public enum EventType {

    @XmlEnumValue("Operation") OPERATION("Operation"),
    @XmlEnumValue("Security") SECURITY("Security");

    private final String value;

    EventType(String v) { value = v; }

    public String value() { return value; }

    public static EventType fromValue(String v) {
        for (EventType c : values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
