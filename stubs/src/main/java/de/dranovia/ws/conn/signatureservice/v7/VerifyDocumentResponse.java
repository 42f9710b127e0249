// Stand-in for a class generated from a third-party schema (connector SignatureService v7.4).
package de.dranovia.ws.conn.signatureservice.v7;

import javax.xml.bind.annotation.*;

import de.dranovia.ws.conn.connectorcommon.v5.Status;
import oasis.names.tc.dss_x._1_0.profiles.verificationreport.schema_.VerificationReportType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "status", "verificationResult", "optionalOutputs" })
@XmlRootElement(name = "VerifyDocumentResponse")
public class VerifyDocumentResponse {

    @XmlElement(name = "Status", namespace = "http://ws.dranovia.de/conn/ConnectorCommon/v5.0", required = true) protected Status status;
    @XmlElement(name = "VerificationResult", required = true) protected VerificationResultType verificationResult;
    @XmlElement(name = "OptionalOutputs") protected VerifyDocumentResponse.OptionalOutputs optionalOutputs;

    // getStatus, getOptionalOutputs and OptionalOutputs.getVerificationReport are missing in this
    // stub. xjc generates a getter for every field.
    public void setStatus(Status value) { this.status = value; }
    public VerificationResultType getVerificationResult() { return verificationResult; }
    public void setVerificationResult(VerificationResultType value) { this.verificationResult = value; }
    public void setOptionalOutputs(VerifyDocumentResponse.OptionalOutputs value) { this.optionalOutputs = value; }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "verificationReport" })
    public static class OptionalOutputs {

        @XmlElement(name = "VerificationReport", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
        protected VerificationReportType verificationReport;

        public void setVerificationReport(VerificationReportType value) { this.verificationReport = value; }
    }
}
