/*
 * Lists the supported VSDM schema versions and ties each one to the mapper that reads and writes
 * its XML. Each version also holds compiled XML Schemas for the personal, insurance and protected
 * data, plus a proof schema shared by all versions. All schemas are compiled once, when the enum
 * class is initialised, so a missing or broken schema file surfaces there. Incoming XML is matched
 * to a constant by taking each CDM_VERSION="..." value from the text and comparing its start with
 * the constant's major version.
 */
package de.prinotor.puppetry.controller.vsdmschema;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

public enum SchemaVersion {
	
	/**
	 * Version 5.1 keeps the three data kinds in separate schema files, while 5.2 uses one file for
	 * all three.
	 */
	V5_1("5.1.0", new VsdmXmlMapper51(), "/fa/vsds/UC_PersoenlicheVersichertendatenXML.xsd", 
			"/fa/vsds/UC_AllgemeineVersicherungsdatenXML.xsd", "/fa/vsds/UC_GeschuetzteVersichertendatenXML.xsd"),
	V5_2("5.2.0", new VsdmXmlMapper52(), "/fa/vsds/Schema_VSD.xsd");
	
	private static final Logger logger = LoggerFactory.getLogger(SchemaVersion.class);
		
	/**
	 * The lookbehind and lookahead keep only the text between the quotes that follow CDM_VERSION =
	 * (spaces optional). Because .* is greedy, the match can run to the last quote on that line,
	 * which is why callers only compare its beginning.
	 */
	private static final Pattern cdmVersionPattern = Pattern.compile("(?<=CDM_VERSION(\\s)?=(\\s)?\")(.)*(?=\")");
	
	/**
	 * Holds the version with its last dot-separated part removed, e.g. "5.2.0" becomes "5.2";
	 * findByVersionPrefix uses it as the prefix.
	 */
	private final String majorVersion;
	private final String version;
	private final VsdmXmlMapper mapper;
	
	private final Schema personalSchema;
	private final Schema insuranceSchema;
	private final Schema protectedSchema;
	private final Schema proofSchema;
	
	SchemaVersion(final String version, final VsdmXmlMapper mapper, final String schema) {
		// In the single-file form, the same schema validates personal, insurance and protected
		// data.
		this(version, mapper, schema, schema, schema); 
	}
	
	SchemaVersion(final String version, final VsdmXmlMapper mapper, final String personalSchema, final String insuranceSchema, final String protectedSchema) {
		this.version = version;
		this.majorVersion = version.substring(0, version.lastIndexOf("."));
		this.mapper = mapper;
		final SchemaFactory schemaFactory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
		Schema sPersonalSchema = null;
		Schema sInsuranceSchema = null;
		Schema sProtectedSchema = null;
		Schema sProofSchema = null;
		try {
			sPersonalSchema = schemaFactory.newSchema(getClass().getResource(personalSchema));
			sInsuranceSchema = schemaFactory.newSchema(getClass().getResource(insuranceSchema));
			sProtectedSchema = schemaFactory.newSchema(getClass().getResource(protectedSchema));
			// The proof schema is the same file for every version.
			sProofSchema = schemaFactory.newSchema(getClass().getResource("/fa/vsds/Pruefungsnachweis.xsd"));
		} catch (SAXException e) {
			// Thrown from an enum constructor, this aborts initialisation of the whole enum class.
			throw new IllegalArgumentException("Could not instantiate SchemaVersion", e);
		}
		this.personalSchema = sPersonalSchema;
		this.insuranceSchema = sInsuranceSchema;
		this.protectedSchema = sProtectedSchema;
		this.proofSchema = sProofSchema;
	}
	
	public String getVersion() {
		return version;
	}
	
	public VsdmXmlMapper getMapper() {
		return mapper;
	}
	
	public Schema getPersonalSchema() {
		return personalSchema;
	}
	
	public Schema getInsuranceSchema() {
		return insuranceSchema;
	}
	
	public Schema getProtectedSchema() {
		return protectedSchema;
	}
	
	public Schema getProofSchema() {
		return proofSchema;
	}
	
	public static SchemaVersion detectVersion(final byte[] xmlData) {
		if(xmlData == null) {
			return null;
		}
		// The bytes are decoded with the platform default charset.
		final String dataString = new String(xmlData);
		return detectVersion(dataString);
	}
	
	public static SchemaVersion detectVersion(final String xmlData) {
		try {
			// A null string makes matcher throw NullPointerException, which the catch below turns
			// into a null result.
			final Matcher matcher = cdmVersionPattern.matcher(xmlData);
			SchemaVersion versionByMatchedPrefix = null;
			// Tries every CDM_VERSION match in document order and returns the first one whose
			// start names a known version; unknown values are skipped.
			while (matcher.find()) {
				final String matchGroup = matcher.group(0);
				if((versionByMatchedPrefix = findByVersionPrefix(matchGroup)) != null) {
					return versionByMatchedPrefix;
				}
			}
			return null;
		} catch(final RuntimeException e) {
			logger.error("Could not detect the schema version from the data.", e);
			return null;
		}
	}
	
	public static SchemaVersion findByVersionPrefix(final String prefix) {
		if(prefix == null) {
			return null;
		}
		// Checks constants in declaration order, so 5.1 is tested before 5.2; for example "5.2.0"
		// fails the "5.1" prefix and matches "5.2".
		for (SchemaVersion val : SchemaVersion.values()) {
			if(prefix.startsWith(val.majorVersion)) {
				return val;
			}
		}
		return null;
	}
	
	public static SchemaVersion getLatest() {
		return SchemaVersion.V5_2;
	}
	
}
