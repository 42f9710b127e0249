/*
 * Lists revocation reasons, each with a label equal to its constant name, a reason URI and a
 * numeric extern code. findByExtern maps a code back to its constant by a linear search over the
 * constants.
 */
package de.prinotor.puppetry.domain.config.ocsp;

public enum RevocationReason {

	UNSPECIFIED("UNSPECIFIED", "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:revocationreason:unspecified", 0),
	KEY_COMPROMISE("KEY_COMPROMISE", "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:revocationreason:keyCompromise", 1),
	CA_COMPROMISE("CA_COMPROMISE", "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:revocationreason:cACompromise", 2),
	AFFILIATION_CHANGED("AFFILIATION_CHANGED", "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:revocationreason:affiliationChanged", 3),
	SUPERSEDED("SUPERSEDED", "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:revocationreason:superseded", 4),
	CESSATION_OF_OPERATION("CESSATION_OF_OPERATION", "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:revocationreason:cessationOfOperation", 5),
	CERTIFICATE_HOLD("CERTIFICATE_HOLD", "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:revocationreason:certificateHold", 6),
	/**
	 * The codes skip 7, so REMOVED_FROM_CRL follows CERTIFICATE_HOLD with 8, and the last three
	 * constants are offset by one from their positions.
	 */
	REMOVED_FROM_CRL("REMOVED_FROM_CRL", "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:revocationreason:removeFromCRL", 8),
	PRIVILEGE_WITHDRAWN("PRIVILEGE_WITHDRAWN", "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:revocationreason:privilegeWithdrawn", 9),
	AA_COMPROMISE("AA_COMPROMISE", "urn:oasis:names:tc:dss-x:1.0:profiles:verificationreport:revocationreason:aACompromise", 10);

	private String label;
	private String uri;
	private int extern;

	private RevocationReason(final String label, final String uri, final int extern) {
		this.label = label;
		this.uri = uri;
		this.extern = extern;
	}

	public String getLabel() {
		return this.label;
	}

	public String getUri() {
		return this.uri;
	}

	public int getExtern() {
		return this.extern;
	}

	/**
	 * Checks all ten constants in declaration order and returns the one whose code equals value;
	 * the codes are distinct, so at most one matches. For example, 8 returns REMOVED_FROM_CRL,
	 * while 7, a negative number or anything above 10 returns null, so callers need a null check.
	 */
	public static RevocationReason findByExtern(final int value) {
		for (final RevocationReason reason : RevocationReason.values()) {
			if (reason.extern == value) {
				return reason;
			}
		}
		return null;
	}

}
