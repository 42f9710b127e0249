// Stand-in for a class generated from a third-party schema (connector SignatureService v7.4).
package de.dranovia.ws.conn.signatureservice.v7;

import javax.xml.bind.annotation.*;

import oasis.names.tc.dss._1_0.core.schema.ReturnUpdatedSignature;
import oasis.names.tc.dss._1_0.core.schema.SignaturePlacement;
import oasis.names.tc.dss_x._1_0.profiles.signaturepolicy.schema_.SignaturePolicyDetailsType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "optionalInputs", "document", "includeRevocationInfo" })
@XmlRootElement(name = "SignRequest")
public class SignRequest {

    @XmlElement(name = "OptionalInputs") protected SignRequest.OptionalInputs optionalInputs;
    @XmlElement(name = "Document", required = true) protected DocumentType document;
    @XmlElement(name = "IncludeRevocationInfo") protected boolean includeRevocationInfo;
    @XmlAttribute(name = "RequestID", required = true) protected String requestID;

    public SignRequest.OptionalInputs getOptionalInputs() { return optionalInputs; }
    public void setOptionalInputs(SignRequest.OptionalInputs value) { this.optionalInputs = value; }
    public DocumentType getDocument() { return document; }
    public boolean isIncludeRevocationInfo() { return includeRevocationInfo; }
    public String getRequestID() { return requestID; }
    public void setIncludeRevocationInfo(boolean value) { this.includeRevocationInfo = value; }
    public void setRequestID(String value) { this.requestID = value; }

    // This stub has no setDocument, which xjc would generate alongside the getter.
    public SignRequest withDocument(DocumentType value) { this.document = value; return this; }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "signatureType", "includeEContent", "includeObjects", "signaturePlacement",
            "returnUpdatedSignature", "generateUnderSignaturePolicy" })
    public static class OptionalInputs {

        @XmlElement(name = "SignatureType", namespace = "urn:oasis:names:tc:dss:1.0:core:schema") @XmlSchemaType(name = "anyURI") protected String signatureType;
        @XmlElement(name = "IncludeEContent") protected Boolean includeEContent;
        @XmlElement(name = "IncludeObjects") protected SignRequest.OptionalInputs.IncludeObjects includeObjects;
        @XmlElement(name = "SignaturePlacement", namespace = "urn:oasis:names:tc:dss:1.0:core:schema") protected SignaturePlacement signaturePlacement;
        @XmlElement(name = "ReturnUpdatedSignature", namespace = "urn:oasis:names:tc:dss:1.0:core:schema") protected ReturnUpdatedSignature returnUpdatedSignature;
        @XmlElement(name = "GenerateUnderSignaturePolicy", namespace = "urn:oasis:names:tc:dss-x:1.0:profiles:signaturepolicy:schema#")
        protected SignaturePolicyDetailsType generateUnderSignaturePolicy;

        public String getSignatureType() { return signatureType; }
        public void setSignatureType(String value) { this.signatureType = value; }
        public Boolean getIncludeEContent() { return includeEContent; }
        public void setIncludeEContent(Boolean value) { this.includeEContent = value; }
        // OptionalInputs in this stub lacks setIncludeObjects and setGenerateUnderSignaturePolicy,
        // which xjc would generate for those single-valued fields.
        public void setSignaturePlacement(SignaturePlacement value) { this.signaturePlacement = value; }
        public void setReturnUpdatedSignature(ReturnUpdatedSignature value) { this.returnUpdatedSignature = value; }
        public SignRequest.OptionalInputs.IncludeObjects getIncludeObjects() { return includeObjects; }
        public SignaturePlacement getSignaturePlacement() { return signaturePlacement; }
        public ReturnUpdatedSignature getReturnUpdatedSignature() { return returnUpdatedSignature; }
        public SignaturePolicyDetailsType getGenerateUnderSignaturePolicy() { return generateUnderSignaturePolicy; }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class IncludeObjects {
        }
    }
}
