// Stand-in for a class generated from a third-party schema (connector EventService v7.2).
package de.dranovia.ws.conn.eventservice.v7;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.*;

import de.dranovia.ws.conn.connectorcommon.v5.Status;

/** Response wrapper of EventServicePortType.renewSubscriptions. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "status", "subscribeRenewals" })
@XmlRootElement(name = "RenewSubscriptionsResponse")
public class RenewSubscriptionsResponse {

    // Neither field has an accessor here; the schema-generated class has a getter and a setter for
    // status and for subscribeRenewals.
    @XmlElement(name = "Status", namespace = "http://ws.dranovia.de/conn/ConnectorCommon/v5.0", required = true) protected Status status;
    @XmlElement(name = "SubscribeRenewals", required = true) protected RenewSubscriptionsResponse.SubscribeRenewals subscribeRenewals;

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "subscriptionRenewal" })
    public static class SubscribeRenewals {

        @XmlElement(name = "SubscriptionRenewal", required = true) protected List<SubscriptionRenewal> subscriptionRenewal;

        public List<SubscriptionRenewal> getSubscriptionRenewal() { if (subscriptionRenewal == null) { subscriptionRenewal = new ArrayList<>(); } return subscriptionRenewal; }
    }
}
