/*
 * Lists the certificate status values. Each value has a label equal to its constant name and a
 * status URI, and NOT_AVAILABLE has an empty URI.
 */
package de.prinotor.puppetry.domain.config.ocsp;

public enum OCSPStatus {

	GOOD("GOOD", "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:certstatus:good"),
	REVOKED("REVOKED", "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:certstatus:revoked"),
	UNKNOWN("UNKNOWN", "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:certstatus:unknown"),
	NOT_AVAILABLE("NOT_AVAILABLE", "");

	private String label;
	private String uri;

	private OCSPStatus(final String label, final String uri) {
		this.label = label;
		this.uri = uri;
	}

	public String getLabel() {
		return this.label;
	}

	public String getUri() {
		return this.uri;
	}

}
