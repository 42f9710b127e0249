/*
 * Maps one-letter gender codes to enum constants that carry German display labels.
 */
package de.prinotor.puppetry.domain.config.card.ehc;

public enum Gender {
	MAN("M", "Männlich"),
	WOMAN("W", "Weiblich"),
	DIVERSE("D", "Divers"),
	UNDEFINED("X", "Unbestimmt");
	
	private String id;
	private String label;

	Gender(String id, String label) {
		this.id = id;
		this.label = label;
	}
	
	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Does a linear, case-sensitive scan over the id codes, so "W" gives WOMAN, while "w" or null
	 * throws IllegalArgumentException.
	 */
	public static Gender byId(String id) {
		for (Gender gender : values()) {
			if (gender.id.equals(id)) {
				return gender;
			}
		}
		throw new IllegalArgumentException("ID [" + id + "] is not a valid identifier for a gender.");
	}
}
