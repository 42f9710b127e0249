/*
 * Maps each known AMTS schema version to its converter and its compiled XSD, and recognises a
 * version in raw medication plan data. detect scans the data for CDM_VERSION values and matches
 * each one by its major.minor prefix through fromVersionPrefix. convert falls back to latest when
 * nothing is recognised and hands the card to that version's converter. Each schema is compiled
 * when the enum constants are created, so an XSD that fails to parse turns into an
 * IllegalArgumentException during enum initialisation.
 */
package de.prinotor.puppetry.controller.amts;

import de.prinotor.puppetry.domain.config.card.EHC;

import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.XMLConstants;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

/**
 * Holds the association from schema version to corresponding json
 * converter, schema and schema file.
 *
 */

public enum AmtsSchemaVersion {

    /**
     * Each constant holds one converter instance, which serves every conversion for that version.
     */
    V1_5("1.5.0", new AmtsDataConverterV15(), "/fa/amtss/AMTS_Document_v1_5.xsd");

    private static final Logger LOGGER = LoggerFactory.getLogger(AmtsSchemaVersion.class);

    /**
     * Captures the quoted value after CDM_VERSION=, with an optional space on either side of the
     * equals sign; CDM_VERSION = "1.5.0" yields 1.5.0. The lookbehind and lookahead keep the
     * quotes out of group 0. The greedy group can run to the last quote on that line, and
     * fromVersionPrefix only checks its start.
     */
    private static final Pattern VERSION_PATTERN = Pattern.compile("(?<=CDM_VERSION(\\s)?=(\\s)?\")(.)*(?=\")");

    private final String version;

    private final String shortVersion;

    private final String schemaPath;

    private final AmtsDataConverter converter;

    private final Schema schema;

    AmtsSchemaVersion(String version, AmtsDataConverter converter, String schemaPath) {
        this.version = version;
        // Keeps major.minor, so 1.5.0 becomes 1.5. A version without a dot makes lastIndexOf
        // return -1, and substring then throws.
        this.shortVersion = version.substring(0, version.lastIndexOf("."));
        this.converter = converter;
        this.schemaPath = schemaPath;
        // initialize schema
        SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        try {
            this.schema = factory.newSchema(getClass().getResource(schemaPath));
        } catch (SAXException e) {
            throw new IllegalArgumentException("Could not instantiate SchemaVersion", e);
        }
    }

    public static AmtsSchemaVersion detect(byte[] data) {
        if (data == null) {
            return null;
        }
        // The bytes are decoded with the platform's default charset before the search.
        return detect(new String(data));
    }

    public static AmtsSchemaVersion detect(String data) {
        try {
            Matcher matcher = VERSION_PATTERN.matcher(data);
            // the first CDM_VERSION value with a known version wins
            while (matcher.find()) {
                AmtsSchemaVersion version = fromVersionPrefix(matcher.group(0));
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

    /**
     * Builds the object model of the eGK's medication plan from its MP XML, with the converter of
     * the XML's version (else the latest).
     */
    public static void convert(EHC ehc) {
        if (ehc.getAmts() != null && ehc.getAmts().getXmldata() != null) {
            // A missing or unrecognised version falls back to latest(), so a converter runs
            // whenever AMTS XML data exists. That converter itself skips null raw bytes.
            Optional.ofNullable(detect(ehc.getAmts().getXmldata().getRowData())).orElse(latest()).getConverter().convert(ehc);
        }
    }

    public static AmtsSchemaVersion fromVersionPrefix(String version) {
        if (version == null) {
            return null;
        }

        for (AmtsSchemaVersion schemaVersion : values()) {
            // This is a prefix match: 1.5.0, 1.5.2 and even 1.55 all start with 1.5 and map to
            // V1_5.
            if (version.startsWith(schemaVersion.shortVersion)) {
                return schemaVersion;
            }
        }
        return null;
    }

    public static AmtsSchemaVersion latest() {
        return V1_5;
    }

    public String getVersion() {
        return version;
    }

    public String getSchemaPath() {
        return schemaPath;
    }

    public AmtsDataConverter getConverter() {
        return converter;
    }

    public Schema getSchema() {
        return schema;
    }
}
