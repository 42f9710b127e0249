// Stand-in for a class generated from a third-party schema (connector AMTSService v1.0).
package de.dranovia.ws.conn.amts.amtsservice.v1;

import javax.xml.bind.annotation.*;

import de.dranovia.ws.conn.connectorcommon.v5.Status;

/**
 * No getter or setter here, though xjc generates both for each field.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "status", "consent" })
@XmlRootElement(name = "ReadConsentResponse")
public class ReadConsentResponse {

    @XmlElement(name = "Status", namespace = "http://ws.dranovia.de/conn/ConnectorCommon/v5.0", required = true) protected Status status;
    @XmlElement(name = "Consent") protected byte[] consent;

    public ReadConsentResponse() { }
    public ReadConsentResponse(Status status, byte[] consent) { this.status = status; this.consent = consent; }
}
