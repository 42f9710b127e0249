/*
 * Maps one-digit insurance type codes to constants, each also carrying a German label and a
 * four-digit KVK status string.
 */
package de.prinotor.puppetry.domain.config.card.ehc;

public enum InsuranceType {
	MEMBER("1", "Mitglied", "1000"),
	FAMILY_INSURED("3", "Familienversichert", "3000"),
	PENSIONER("5", "Rentner", "5000");
	
	private String id;
	private String label;
	private String kvkStatus;

	InsuranceType(String id, String label, String kvkStatus) {
		this.id = id;
		this.label = label;
		this.kvkStatus = kvkStatus;
	}

	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}
	
	public String getKvkStatus() {
		return kvkStatus;
	}

	/**
	 * Matches on id only, so "3" yields FAMILY_INSURED, but the KVK status "3000" or null throws
	 * IllegalArgumentException.
	 */
	public static InsuranceType byId(String id) {
		for (InsuranceType insuranceType : values()) {
			if (insuranceType.id.equals(id)) {
				return insuranceType;
			}
		}
		throw new IllegalArgumentException("ID [" + id + "] is not a valid identifier for a insurace type.");
	}
}
