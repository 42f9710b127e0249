// Stand-in for a class generated from a third-party schema (connector SignatureService v7.4).
package de.dranovia.ws.conn.signatureservice.v7;

import javax.xml.bind.annotation.*;

import de.dranovia.ws.conn.connectorcontext.v2.ContextType;
import oasis.names.tc.dss._1_0.core.schema.SignatureObject;
import oasis.names.tc.dss_x._1_0.profiles.verificationreport.schema_.ReturnVerificationReport;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "context", "optionalInputs", "document", "signatureObject" })
@XmlRootElement(name = "VerifyDocument")
public class VerifyDocument {

    @XmlElement(name = "Context", namespace = "http://ws.dranovia.de/conn/ConnectorContext/v2.0", required = true) protected ContextType context;
    @XmlElement(name = "OptionalInputs") protected VerifyDocument.OptionalInputs optionalInputs;
    @XmlElement(name = "Document") protected DocumentType document;
    @XmlElement(name = "SignatureObject", namespace = "urn:oasis:names:tc:dss:1.0:core:schema") protected SignatureObject signatureObject;

    public ContextType getContext() { return context; }
    // This stub has no setOptionalInputs, and OptionalInputs below has no setter for its field.
    // xjc would generate both.
    public VerifyDocument.OptionalInputs getOptionalInputs() { return optionalInputs; }
    public DocumentType getDocument() { return document; }
    public SignatureObject getSignatureObject() { return signatureObject; }
    public void setContext(ContextType value) { this.context = value; }
    public void setDocument(DocumentType value) { this.document = value; }
    public void setSignatureObject(SignatureObject value) { this.signatureObject = value; }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "returnVerificationReport" })
    public static class OptionalInputs {

        @XmlElement(name = "ReturnVerificationReport", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:schema#")
        protected ReturnVerificationReport returnVerificationReport;

        public ReturnVerificationReport getReturnVerificationReport() { return returnVerificationReport; }
    }
}
