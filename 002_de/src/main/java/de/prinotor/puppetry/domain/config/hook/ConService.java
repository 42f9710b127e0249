package de.prinotor.puppetry.domain.config.hook;

/**
 * Aufzaehlung aller Konnektor Schnittstellen.
 *
 */
public enum ConService {

	/**
	 * Each constant carries the interface name used for lookup, which can differ from the constant
	 * name. For example, AMTS_SERVICE maps to "AMTS_Service" and TBAUTH_PASSIVE_CLIENT to
	 * "PassiveClientService".
	 */
	CARD_TERMINAL_SERVICE("CardTerminalService"),
	CARD_SERVICE("CardService"),
	EVENT_SERVICE("EventService"),
	ENCRYPTION_SERVICE("EncryptionService"),
	SIGNATURE_SERVICE("SignatureService"),
	CERTIFICATE_SERVICE("CertificateService"),
	VSD_SERVICE("VSDService"),
	KVK_SERVICE("KVKService"),
	NFD_SERVICE("NFDService"),
	DPE_SERVICE("DPEService"),
	AMTS_SERVICE("AMTS_Service"),
	I_IDP_AUTH_ACTIVE_CLIENT_SERVICE("IIDPAuthActiveClientService"),
	TBAUTH_PASSIVE_CLIENT("PassiveClientService"),
	I_LOCAL_IDP_SERVICE("ILocalIDPService");

	/** Name. */
	private String name;

	/**
	 * Konstruktor.
	 *
	 * @param name
	 *            {@link String}
	 */
	private ConService(final String name) {
		this.name = name;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Hole die Aufzählung der Connector Schnittstelle entsprechend der
	 * angegebenen #name.
	 *
	 * @param name
	 *            {@link String}
	 *            Name
	 * @return ConnectorService
	 */
	public static ConService byName(final String name) {
		for (final ConService currentService : ConService.values()) {
			// Exact, case-sensitive match on the interface name, not the constant name. A null
			// name matches nothing and leads to the exception.
			if (currentService.name.equals(name)) {
				return currentService;
			}
		}

		throw new IllegalArgumentException("Name [" + name + "] is not a valid name for a connector service.");
	}

	/**
	 * Hole die Aufzählung der Connector Schnittstelle entsprechend der
	 * angegebenen #name.
	 *
	 * @param name
	 *            {@link String}
	 *            Name
	 * @return ConnectorService {@link ConService}
	 */
	public static ConService fromValue(final String name) {
		// Same lookup as byName, including its exception.
		return byName(name);
	}

}
