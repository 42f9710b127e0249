// Stand-in for a class generated from a third-party schema (connector CardServiceCommon v2.0).
package de.dranovia.ws.conn.cardservicecommon.v2;

import java.math.BigInteger;

import javax.xml.bind.annotation.*;

import de.dranovia.ws.conn.connectorcommon.v5.Status;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PinResponseType", propOrder = { "status", "pinResult", "leftTries" })
public class PinResponseType {

    @XmlElement(name = "Status", namespace = "http://ws.dranovia.de/conn/ConnectorCommon/v5.0", required = true) protected Status status;
    @XmlElement(name = "PinResult", required = true) protected PinResultEnum pinResult;
    @XmlElement(name = "LeftTries") protected BigInteger leftTries;

    // No accessors here, unlike the generated JAXB class, which has getters and setters.
    public PinResponseType() { }
    public PinResponseType(Status status, PinResultEnum pinResult, BigInteger leftTries) {
        this.status = status;
        this.pinResult = pinResult;
        this.leftTries = leftTries;
    }
}
