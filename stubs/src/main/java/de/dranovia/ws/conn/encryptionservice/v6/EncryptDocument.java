// Stand-in for a class generated from a third-party schema (connector EncryptionService v6.1).
package de.dranovia.ws.conn.encryptionservice.v6;

import javax.xml.bind.annotation.*;

import de.dranovia.ws.conn.connectorcommon.v5.DocumentType;
import de.dranovia.ws.conn.connectorcontext.v2.ContextType;
import oasis.names.tc.dss._1_0.core.schema.PropertiesType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "context", "document", "optionalInputs" })
@XmlRootElement(name = "EncryptDocument")
public class EncryptDocument {

    @XmlElement(name = "Context", namespace = "http://ws.dranovia.de/conn/ConnectorContext/v2.0", required = true) protected ContextType context;
    @XmlElement(name = "Document", namespace = "http://ws.dranovia.de/conn/ConnectorCommon/v5.0", required = true) protected DocumentType document;
    @XmlElement(name = "OptionalInputs") protected EncryptDocument.OptionalInputs optionalInputs;

    // This class and OptionalInputs have getters only here; the JAXB classes made from the schema
    // also have setters.
    public ContextType getContext() { return context; }
    public DocumentType getDocument() { return document; }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "unprotectedProperties" })
    public static class OptionalInputs {

        @XmlElement(name = "UnprotectedProperties") protected PropertiesType unprotectedProperties;

        public PropertiesType getUnprotectedProperties() { return unprotectedProperties; }
    }
}
