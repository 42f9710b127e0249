package de.prinotor.puppetry.controller.schema;

import javax.xml.XMLConstants;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

/**
 * Schemas der Notfalldaten.
 */
public enum NfdSchemas {
    V1_4("/fa/nfds/NFD_Document_v1_4.xsd");

    private final String path;

    private Schema schema;

    NfdSchemas(String path) {
        this.path = path;
    }

    /**
     * Das Schema wird beim ersten Gebrauch geladen, damit ein fehlendes Schema nur die Prüfung der
     * Notfalldaten trifft.
     */
    public synchronized Schema getSchema() {
        if (schema == null) {
            try {
                schema = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(NfdSchemas.class.getResource(path));
            } catch (SAXException e) {
                throw new IllegalStateException("Schema " + path + " nicht lesbar", e);
            }
        }
        return schema;
    }
}
