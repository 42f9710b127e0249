package de.prinotor.dranovia.commons;

@FunctionalInterface
public interface Version2 {
	
	/**
	 * A standard string representation of a four-part (X.Y.V.F) version.
	 * @return the string in the format "X.Y.V.F"<br>
	 * <p>standard Darstellung der vier Versionselemente nach dem Muster "X.Y.V.F"
	 */
	String version();
	
	/**
	 * Replaces dots in the string-value of this {@link Version2} by dashes, e.g. "X.Y.V.F" becomes "X-Y-V-F"
	 * @return The string with replaced dots by dashes.<br>
	 * <p>Erzeugt eine Repräsentation dieses Datentyps als String, indem Punkte ('.') durch Bindestriche ('-') ersetzt werden
	 */
	default String toDashed(){
		// Replaces every dot, so a version with more or fewer than four parts is converted all the
		// same.
		return version().replace(".", "-");
	}
	
	/**
	 * Replaces dashes in the given string by dots, e.g. "X-Y-V-F" becomes "X.Y.V.F"
	 * @param version the string with dash-separated values<br>Zeichenkette mit vier Teilen im Format 'X-Y-V-F'
	 * @return a four-part {@link Version2}<br>ein Repräsentant für die vier Teile einer Versionsnummer
	 */
	public static Version2 fromDashed(String version){
		// The lambda keeps the argument and converts it on each version() call. A null argument
		// therefore fails only when version() runs.
		return () -> version.replace("-", ".");
	}
}
