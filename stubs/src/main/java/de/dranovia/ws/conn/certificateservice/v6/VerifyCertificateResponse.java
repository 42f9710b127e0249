// Stand-in for a class generated from a third-party schema (connector CertificateService v6.0).
package de.dranovia.ws.conn.certificateservice.v6;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.*;

import de.dranovia.ws.conn.connectorcommon.v5.Status;

/** Response wrapper of CertificateServicePortType.verifyCertificate. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "status", "verificationStatus", "roleList" })
@XmlRootElement(name = "VerifyCertificateResponse")
public class VerifyCertificateResponse {

    @XmlElement(name = "Status", namespace = "http://ws.dranovia.de/conn/ConnectorCommon/v5.0", required = true) protected Status status;
    @XmlElement(name = "VerificationStatus", required = true) protected VerifyCertificateResponse.VerificationStatus verificationStatus;
    @XmlElement(name = "RoleList") protected VerifyCertificateResponse.RoleList roleList;

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class VerificationStatus {
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "role" })
    public static class RoleList {

        @XmlElement(name = "Role", required = true) protected List<String> role;

        public List<String> getRole() { if (role == null) { role = new ArrayList<>(); } return role; }
    }
}
