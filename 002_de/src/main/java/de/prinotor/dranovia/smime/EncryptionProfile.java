/*
 * Two profile constants, each carrying a dotted identifier string that getValue returns.
 */
package de.prinotor.dranovia.smime;

public enum EncryptionProfile {
	C_ENC("C.ENC"),
	C_ENC1_R2048("C.ENC1.R2048");

	private String value;

	private EncryptionProfile(String value) {
		this.value = value;
	}

	/**
	 * @return the value
	 */
	public String getValue() {
		return this.value;
	}

}
