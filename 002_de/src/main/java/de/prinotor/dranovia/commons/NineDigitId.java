/*
 * Wraps a string of exactly nine digits in an immutable, serializable value whose equality, hash
 * and string form all come from that string. The constructor checks the value against P.
 */
package de.prinotor.dranovia.commons;

import de.prinotor.commons.validation.ArgumentChecks;
import de.prinotor.commons.processing.NonNull;
import de.prinotor.commons.processing.Nullable;

import java.io.Serializable;
import java.util.regex.Pattern;

/**
 * An identifier consisting of exactly nine digits.
 */
public final class NineDigitId implements Serializable{

	private static final long serialVersionUID = 4467040441433051262L;

	public static final int LENGTH = 9;
	/**
	 * The anchors and fixed count admit only nine digits 0 to 9, matching LENGTH, with no sign,
	 * spaces or surrounding text.
	 */
	public static final Pattern P = Pattern.compile("^\\d{9}$");

	private final String              value;
	public String getValue() {return value;}

	public NineDigitId(@NonNull String value) {
		this.value = ArgumentChecks.checkMatches(value,P);
	}
	
	// Helper methods 
	// (PUBLIC OVERRIDDEN) ====================================
    // ===============================================================================================================
    @Override
    public @NonNull String toString() {
        return getValue();
    }
    
    @Override
	public int hashCode() {
		return getValue().hashCode();
	}
    
    @Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		NineDigitId other = (NineDigitId) obj;
		// Compares the digit strings, so two ids are equal exactly when their nine digits are;
		// leading zeros are kept and count.
		return getValue().equals(other.getValue());
	}
}
