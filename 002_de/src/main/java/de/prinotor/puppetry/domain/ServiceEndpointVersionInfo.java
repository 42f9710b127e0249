/*
 * Implementations supply a name, an abstract and a version. The default methods build a target
 * namespace from a fixed prefix, the name and the version as major.minor.
 */
package de.prinotor.puppetry.domain;

import de.prinotor.puppetry.domain.config.Version;

public interface ServiceEndpointVersionInfo {

	String getName();

	String getAbstract();

	Version getVersion();

	default String getTargetNamespace() {
		return getTargetNamespace( getVersion() );
	}

	/**
	 * For a name X with major 7 and minor 2, the result ends in "X/WSDL/v7.2"; the patch level or
	 * any other part of the version is not used.
	 */
	default String getTargetNamespace(Version version) {
		final StringBuilder sb = new StringBuilder();

		sb.append("http://ws.dranovia.de/conn/");
		sb.append(getName());
		sb.append("/WSDL/v");
		sb.append(version.getMajor());
		sb.append(".");
		sb.append(version.getMinor());

		return sb.toString();
	}
}
