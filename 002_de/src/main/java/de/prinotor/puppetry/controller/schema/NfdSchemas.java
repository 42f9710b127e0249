package de.prinotor.puppetry.controller.schema;

import javax.xml.validation.Schema;

/**
 * Schemas der Notfalldaten.
 */
public enum NfdSchemas {
    V1_4("/fa/nfds/NFD_Document_v1_4.xsd");

    private final String path;

    NfdSchemas(String path) {
        this.path = path;
    }

    public Schema getSchema() {
        throw new UnsupportedOperationException();
    }
}
