// Stand-in for a class generated from a third-party schema (connector EncryptionService v6.1).
package de.dranovia.ws.conn.encryptionservice.v6;

import javax.xml.bind.annotation.*;

import de.dranovia.ws.conn.connectorcommon.v5.DocumentType;
import de.dranovia.ws.conn.connectorcontext.v2.ContextType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "context", "privateKeyOnCard", "document" })
@XmlRootElement(name = "DecryptDocument")
public class DecryptDocument {

    @XmlElement(name = "Context", namespace = "http://ws.dranovia.de/conn/ConnectorContext/v2.0", required = true) protected ContextType context;
    @XmlElement(name = "PrivateKeyOnCard", required = true) protected DecryptDocument.PrivateKeyOnCard privateKeyOnCard;
    @XmlElement(name = "Document", namespace = "http://ws.dranovia.de/conn/ConnectorCommon/v5.0", required = true) protected DocumentType document;

    // This stub has only getters, so a request cannot be built with it; the JAXB class made from
    // the schema also has setters.
    public ContextType getContext() { return context; }
    public DecryptDocument.PrivateKeyOnCard getPrivateKeyOnCard() { return privateKeyOnCard; }
    public DocumentType getDocument() { return document; }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "cardHandle" })
    public static class PrivateKeyOnCard {

        @XmlElement(name = "CardHandle", namespace = "http://ws.dranovia.de/conn/ConnectorCommon/v5.0", required = true) protected String cardHandle;

        public String getCardHandle() { return cardHandle; }
    }
}
