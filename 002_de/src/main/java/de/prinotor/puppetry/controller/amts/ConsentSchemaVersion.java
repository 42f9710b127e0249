/*
 * Maps the known AMTS consent document schema versions to their compiled XSDs and recognises which
 * version raw data declares. detect scans CDM_VERSION attribute values and passes each to
 * fromVersionPrefix, which matches by major.minor prefix. latest names the constant callers can
 * fall back on when detection yields null.
 */
package de.prinotor.puppetry.controller.amts;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.XMLConstants;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

/**
 * Holds the association from schema version to schema and schema file.
 *
 */

public enum ConsentSchemaVersion {

    V1_0("1.0.1", "/fa/amtss/AMTS_Einwilligung_Document_v1_0.xsd");

    private static final Logger LOGGER = LoggerFactory.getLogger(ConsentSchemaVersion.class);

    /**
     * Group 0 is the text between the quotes after CDM_VERSION=, with optional spaces around the
     * equals sign; CDM_VERSION="1.0.1" yields 1.0.1.
     */
    private static final Pattern VERSION_PATTERN = Pattern.compile("(?<=CDM_VERSION(\\s)?=(\\s)?\")(.)*(?=\")");

    private final String version;

    private final String shortVersion;

    private final String schemaPath;

    private final Schema schema;



    ConsentSchemaVersion(String version, String schemaPath) {
        this.version = version;
        // For 1.0.1 the prefix is 1.0, so data declaring 1.0.0 or 1.0.7 also resolves to V1_0.
        this.shortVersion = version.substring(0, version.lastIndexOf("."));
        this.schemaPath = schemaPath;
        // initialize schema
        SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        try {
            // Compiling here means an unparsable XSD surfaces as an IllegalArgumentException the
            // first time the enum is used.
            this.schema = factory.newSchema(getClass().getResource(schemaPath));
        } catch (SAXException e) {
            throw new IllegalArgumentException("Could not instantiate SchemaVersion", e);
        }
    }

    public static ConsentSchemaVersion detect(byte[] data) {
        if (data == null) {
            return null;
        }
        // Uses the platform default charset; the search needs only the attribute text.
        return detect(new String(data));
    }

    public static ConsentSchemaVersion detect(String data) {
        try {
            Matcher matcher = VERSION_PATTERN.matcher(data);
            // the first CDM_VERSION value with a known version wins
            while (matcher.find()) {
                ConsentSchemaVersion version = fromVersionPrefix(matcher.group(0));
                if (version != null) {
                    return version;
                }
            }
            return null;
        } catch (RuntimeException e) {
            LOGGER.error("Could not detect the schema version from the data.", e);
            return null;
        }
    }

    public static ConsentSchemaVersion fromVersionPrefix(String version) {
        if (version == null) {
            return null;
        }

        for (ConsentSchemaVersion schemaVersion : values()) {
            // The first constant whose prefix starts the value wins. With no match the caller gets
            // null, not latest().
            if (version.startsWith(schemaVersion.shortVersion)) {
                return schemaVersion;
            }
        }
        return null;
    }

    public static ConsentSchemaVersion latest() {
        return V1_0;
    }

    public String getVersion() {
        return version;
    }

    public String getSchemaPath() {
        return schemaPath;
    }

    public Schema getSchema() {
        return schema;
    }


}
