package de.prinotor.dranovia.connector.config;

/**
 * Zustand eines Pairings anhand seiner Zustandsvariablen
 */
public enum PairingState {
	ACTIVE(true, true, true),
	PAIRED(true, true, false),
	ASSIGNED(true, false, null),
	KNOWN(false, false, null),
	UPDATEING(null, null, null);

	Boolean online;
	Boolean paired;
	Boolean assigned;

	PairingState(Boolean on, Boolean p, Boolean a) {
		online = on;
		paired = p;
		assigned = a;
	}

	/**
	 * A null flag matches any value; the first matching state in declaration order is returned.
	 * UPDATEING sets no flag and is never derived from them. If no state matches, KNOWN is returned.
	 */
	public static PairingState fromFlags(final boolean on, final boolean isPaired, final boolean isAssigned) {
	for (PairingState s : PairingState.values()) {
			if( s != UPDATEING && (s.online == null || s.online.booleanValue() == on) &&
				(s.paired == null || s.paired.booleanValue() == isPaired) &&
				(s.assigned == null || s.assigned.booleanValue() == isAssigned) ) {
					return s;
				}
		}
		return KNOWN;
	}
}
