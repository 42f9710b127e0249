/*
 * Fixed schema version strings, one constant per abbreviation, with no behavior.
 */
package de.prinotor.puppetry.domain.config;

/**
 * Provides the schema versions.
 *
 */
public class SchemaVersions {

	public static final String AMTS = "1.5.0";
	public static final String AMTS_EINWILLIGUNG = "1.0.1";
	public static final String NFD = "1.4.0";
	public static final String DPE = "1.1.0";
	public static final String VSD = "5.2.0";

}
