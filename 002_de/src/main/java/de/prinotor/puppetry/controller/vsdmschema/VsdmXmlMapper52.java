package de.prinotor.puppetry.controller.vsdmschema;

/**
 * Mapper for CDM 5.2.0. Its schema (Schema_VSD.xsd) holds the three documents in one file; their
 * elements are those of 5.1.0, so parsing and writing are shared with {@link VsdmXmlMapper51}.
 */
public class VsdmXmlMapper52 extends VsdmXmlMapper51 {

	public static final String version = "5.2.0";

	@Override
	protected String getVersion() {
		return version;
	}
}
