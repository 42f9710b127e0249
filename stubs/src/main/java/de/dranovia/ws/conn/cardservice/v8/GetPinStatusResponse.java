// Stand-in for a class generated from a third-party schema (connector CardService v8.1).
package de.dranovia.ws.conn.cardservice.v8;

import java.math.BigInteger;

import javax.xml.bind.annotation.*;

import de.dranovia.ws.conn.connectorcommon.v5.Status;

/**
 * Unlike xjc output, this stub has no getters or setters, so its fields are set only through the
 * constructor or by unmarshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "status", "pinStatus", "leftTries" })
@XmlRootElement(name = "GetPinStatusResponse")
public class GetPinStatusResponse {

    @XmlElement(name = "Status", namespace = "http://ws.dranovia.de/conn/ConnectorCommon/v5.0", required = true) protected Status status;
    @XmlElement(name = "PinStatus", required = true) protected PinStatusEnum pinStatus;
    @XmlElement(name = "LeftTries") protected BigInteger leftTries;

    public GetPinStatusResponse() { }
    public GetPinStatusResponse(Status status, PinStatusEnum pinStatus, BigInteger leftTries) {
        this.status = status;
        this.pinStatus = pinStatus;
        this.leftTries = leftTries;
    }
}
