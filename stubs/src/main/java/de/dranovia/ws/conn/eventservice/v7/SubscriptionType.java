// Stand-in for a class generated from a third-party schema (connector EventService v7.2).
package de.dranovia.ws.conn.eventservice.v7;

import javax.xml.bind.annotation.*;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SubscriptionType", propOrder = { "subscriptionID", "terminationTime", "eventTo", "topic", "filter" })
public class SubscriptionType {

    @XmlElement(name = "SubscriptionID") protected String subscriptionID;
    @XmlElement(name = "TerminationTime") @XmlSchemaType(name = "dateTime") protected XMLGregorianCalendar terminationTime;
    @XmlElement(name = "EventTo", required = true) @XmlSchemaType(name = "anyURI") protected String eventTo;
    @XmlElement(name = "Topic", required = true) protected String topic;
    @XmlElement(name = "Filter") protected String filter;

    public String getSubscriptionID() { return subscriptionID; }
    public void setSubscriptionID(String value) { this.subscriptionID = value; }
    public XMLGregorianCalendar getTerminationTime() { return terminationTime; }
    public void setTerminationTime(XMLGregorianCalendar value) { this.terminationTime = value; }
    public String getEventTo() { return eventTo; }
    public void setEventTo(String value) { this.eventTo = value; }
    public String getTopic() { return topic; }
    public void setTopic(String value) { this.topic = value; }
    public String getFilter() { return filter; }
    public void setFilter(String value) { this.filter = value; }
}
