// Stand-in for a class generated from a third-party schema (connector EventService v7.2).
package de.dranovia.ws.conn.eventservice.v7;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.*;

import de.dranovia.ws.conn.connectorcommon.v5.Status;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "status", "subscriptions" })
@XmlRootElement(name = "GetSubscriptionResponse")
public class GetSubscriptionResponse {

    @XmlElement(name = "Status", namespace = "http://ws.dranovia.de/conn/ConnectorCommon/v5.0", required = true) protected Status status;
    @XmlElement(name = "Subscriptions", required = true) protected GetSubscriptionResponse.Subscriptions subscriptions;

    // Only setters here; the schema-generated class also has getStatus and getSubscriptions.
    public void setStatus(Status value) { this.status = value; }
    public void setSubscriptions(GetSubscriptionResponse.Subscriptions value) { this.subscriptions = value; }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "subscription" })
    public static class Subscriptions {

        @XmlElement(name = "Subscription") protected List<SubscriptionType> subscription;

        public List<SubscriptionType> getSubscription() { if (subscription == null) { subscription = new ArrayList<>(); } return subscription; }
    }
}
