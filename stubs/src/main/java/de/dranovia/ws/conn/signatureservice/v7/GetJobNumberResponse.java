// Stand-in for a class generated from a third-party schema (connector SignatureService v7.4).
package de.dranovia.ws.conn.signatureservice.v7;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "jobNumber" })
@XmlRootElement(name = "GetJobNumberResponse")
public class GetJobNumberResponse {

    @XmlElement(name = "JobNumber", required = true) protected String jobNumber;

    public void setJobNumber(String value) { this.jobNumber = value; }
}
