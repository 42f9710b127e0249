/*
 * Fixed codes, each carrying the string used for it in JSON.
 */
package de.prinotor.puppetry.domain.config.card.nfd.json;

import com.fasterxml.jackson.annotation.JsonValue;

public enum Seitenlokalisation {
	EMPTY(""),
	L("L"),
	R("R"),
	B("B");
	
	/**
	 * Jackson writes this string, not the constant name.
	 */
	@JsonValue
	private String value;
	
	private Seitenlokalisation(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
