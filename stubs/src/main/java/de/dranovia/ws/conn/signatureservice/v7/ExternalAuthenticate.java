// Stand-in for a class generated from a third-party schema (connector SignatureService v7.4).
package de.dranovia.ws.conn.signatureservice.v7;

import javax.xml.bind.annotation.*;

import de.dranovia.ws.conn.connectorcontext.v2.ContextType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "cardHandle", "context", "optionalInputs", "binaryString" })
@XmlRootElement(name = "ExternalAuthenticate")
public class ExternalAuthenticate {

    @XmlElement(name = "CardHandle", namespace = "http://ws.dranovia.de/conn/ConnectorCommon/v5.0", required = true) protected String cardHandle;
    @XmlElement(name = "Context", namespace = "http://ws.dranovia.de/conn/ConnectorContext/v2.0", required = true) protected ContextType context;
    @XmlElement(name = "OptionalInputs") protected ExternalAuthenticate.OptionalInputs optionalInputs;
    @XmlElement(name = "BinaryString", required = true) protected BinaryDocumentType binaryString;

    // Only getters exist in this stub. An xjc-generated JAXB class would also have a setter for
    // each of these four single-valued properties.
    public String getCardHandle() { return cardHandle; }
    public ContextType getContext() { return context; }
    public ExternalAuthenticate.OptionalInputs getOptionalInputs() { return optionalInputs; }
    public BinaryDocumentType getBinaryString() { return binaryString; }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "signatureType" })
    public static class OptionalInputs {

        @XmlElement(name = "SignatureType", namespace = "urn:oasis:names:tc:dss:1.0:core:schema") @XmlSchemaType(name = "anyURI") protected String signatureType;

        public String getSignatureType() { return signatureType; }
    }
}
