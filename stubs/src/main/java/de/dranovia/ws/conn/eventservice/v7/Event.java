// Stand-in for a class generated from a third-party schema (connector EventService v7.2).
package de.dranovia.ws.conn.eventservice.v7;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "topic", "type", "severity", "subscriptionID", "message" })
@XmlRootElement(name = "Event")
public class Event {

    @XmlElement(name = "Topic", required = true) protected String topic;
    @XmlElement(name = "Type", required = true) protected EventType type;
    @XmlElement(name = "Severity", required = true) protected EventSeverityType severity;
    @XmlElement(name = "SubscriptionID", required = true) protected String subscriptionID;
    @XmlElement(name = "Message", required = true) protected Event.Message message;

    public String getTopic() { return topic; }
    public void setTopic(String value) { this.topic = value; }
    // In this stub Type and Severity have setters but no getters, while the other fields have
    // both. The JAXB class made from the schema has a getter for each property.
    public void setType(EventType value) { this.type = value; }
    public void setSeverity(EventSeverityType value) { this.severity = value; }
    public String getSubscriptionID() { return subscriptionID; }
    public void setSubscriptionID(String value) { this.subscriptionID = value; }
    public Event.Message getMessage() { return message; }
    public void setMessage(Event.Message value) { this.message = value; }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "parameter" })
    public static class Message {

        @XmlElement(name = "Parameter") protected List<Event.Message.Parameter> parameter;

        public List<Event.Message.Parameter> getParameter() { if (parameter == null) { parameter = new ArrayList<>(); } return parameter; }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = { "key", "value" })
        public static class Parameter {

            @XmlElement(name = "Key", required = true) protected String key;
            @XmlElement(name = "Value", required = true) protected String value;

            public String getKey() { return key; }
            public void setKey(String value) { this.key = value; }
            public String getValue() { return value; }
            public void setValue(String value) { this.value = value; }
        }
    }
}
