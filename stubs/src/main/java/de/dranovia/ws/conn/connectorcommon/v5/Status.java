// Stand-in for a class generated from a third-party schema (connector ConnectorCommon v5.0).
package de.dranovia.ws.conn.connectorcommon.v5;

import javax.xml.bind.annotation.*;

import de.dranovia.ws.tel.error.v2.Error;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "result", "error" })
@XmlRootElement(name = "Status")
public class Status {

    @XmlElement(name = "Result", required = true) protected String result;
    @XmlElement(name = "Error", namespace = "http://ws.dranovia.de/tel/error/v2.0") protected Error error;

    // Only setters here; the JAXB class also has getters.
    public void setResult(String value) { this.result = value; }
    public void setError(Error value) { this.error = value; }
}
