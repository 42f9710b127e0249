// Stand-in for a class generated from a third-party schema (connector EventService v7.2).
package de.dranovia.ws.conn.eventservice.v7;

import javax.xml.bind.annotation.*;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "subscriptionID", "terminationTime" })
@XmlRootElement(name = "SubscriptionRenewal")
public class SubscriptionRenewal {

    @XmlElement(name = "SubscriptionID", required = true) protected String subscriptionID;
    @XmlElement(name = "TerminationTime", required = true) @XmlSchemaType(name = "dateTime") protected XMLGregorianCalendar terminationTime;

    // Only setters here; the schema-generated class also has getSubscriptionID and
    // getTerminationTime.
    public void setSubscriptionID(String value) { this.subscriptionID = value; }
    public void setTerminationTime(XMLGregorianCalendar value) { this.terminationTime = value; }
}
