// Stand-in for a class generated from a third-party schema (connector CertificateService v6.0).
package de.dranovia.ws.conn.certificateservice.v6;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.*;

import de.dranovia.ws.conn.connectorcommon.v5.Status;
import de.dranovia.ws.tel.error.v2.Error;

/** Response wrapper of CertificateServicePortType.verifyCertificate. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "status", "verificationStatus", "roleList" })
@XmlRootElement(name = "VerifyCertificateResponse")
public class VerifyCertificateResponse {

    // This stub gives the three outer fields no getters or setters, so only JAXB can fill or read
    // them; the JAXB class made from the schema has an accessor pair for each.
    @XmlElement(name = "Status", namespace = "http://ws.dranovia.de/conn/ConnectorCommon/v5.0", required = true) protected Status status;
    @XmlElement(name = "VerificationStatus", required = true) protected VerifyCertificateResponse.VerificationStatus verificationStatus;
    @XmlElement(name = "RoleList") protected VerifyCertificateResponse.RoleList roleList;

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "verificationResult", "error" })
    public static class VerificationStatus {

        @XmlElement(name = "VerificationResult", required = true) protected String verificationResult;
        @XmlElement(name = "Error", namespace = "http://ws.dranovia.de/tel/error/v2.0") protected Error error;

        public String getVerificationResult() { return verificationResult; }
        public void setVerificationResult(String value) { this.verificationResult = value; }
        public Error getError() { return error; }
        public void setError(Error value) { this.error = value; }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "role" })
    public static class RoleList {

        @XmlElement(name = "Role", required = true) protected List<String> role;

        public List<String> getRole() { if (role == null) { role = new ArrayList<>(); } return role; }
    }
}
