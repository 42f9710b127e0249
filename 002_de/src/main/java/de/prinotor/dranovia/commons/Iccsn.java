/*
 * Holds a 20-digit card serial number as immutable strings: country (2 digits), issuer (3) and
 * serial (5) form the 10-digit iin, accountNumber adds 10 digits, and iccsn is the full
 * concatenation. Three constructors accept the whole number, the iin plus the account number, or
 * all four parts, and each checks its input against the matching patterns. The with methods build
 * a new instance through those constructors, so every change is validated again. Equality and
 * hashing use only the full iccsn string.
 */
package de.prinotor.dranovia.commons;

import de.prinotor.commons.validation.ArgumentChecks;
import de.prinotor.commons.processing.NonNull;
import de.prinotor.commons.processing.Nullable;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Integrated Circuit Card Serial Number (ICCSN).
 */
public final class Iccsn implements Serializable{

	private static final long serialVersionUID = -6401851989944300494L;

	public static final int LENGTH_COUNTRY = 2;
	public static final Pattern PATTERN_COUNTRY = Pattern.compile("^\\d{2}$");
	public final String country;
	
	public static final int LENGTH_ISSUER = 3;
	public static final Pattern PATTERN_ISSUER = Pattern.compile("^\\d{3}$");
	public final String issuer;

	public static final int LENGTH_SERIAL = 5;
	public static final Pattern PATTERN_SERIAL = Pattern.compile("^\\d{5}$"); 
	public final String serial;
	
	/**
	 * Derived lengths: 2+3+5 = 10 for the iin, and 10+10 = 20 for LENGTH_ICCSN.
	 */
	public static final int LENGTH_IIN = LENGTH_COUNTRY + LENGTH_ISSUER + LENGTH_SERIAL;
	public static final Pattern PATTERN_IIN = Pattern.compile("^(\\d{2})(\\d{3})(\\d{5})$"); // Issuer Identification Number [IIN]
	public final String iin;


	public static final int LENGTH_ACCOUNT_NUMBER = 10;
	public static final Pattern PATTERN_ACCOUNT_NUMBER = Pattern.compile("^\\d{10}$");
	public final String accountNumber;
	
	public static final int LENGTH_ICCSN = LENGTH_IIN + LENGTH_ACCOUNT_NUMBER; 
	public static final Pattern PATTERN_ICCSN = Pattern.compile("^(\\d{2})(\\d{3})(\\d{5})(\\d{10})$");
	public final String iccsn;


	public static final boolean isValid(@NonNull String iccsn){
		ArgumentChecks.checkNotNull(iccsn);
		return Iccsn.PATTERN_ICCSN.matcher(iccsn).matches();
	}

	public Iccsn(@NonNull String iccsn) {		
		// A null argument makes Pattern.matcher throw NullPointerException before any field is
		// set.
		Matcher matcher = PATTERN_ICCSN.matcher(iccsn);
		if(matcher.matches()) {
			this.country				= matcher.group(1);
			this.issuer					= matcher.group(2);
			this.serial					= matcher.group(3);
			// iin and iccsn are rebuilt from the groups, which reproduces the input because the
			// pattern admits nothing but the 20 digits.
			this.iin   					= country + issuer + serial;
			this.accountNumber			= matcher.group(4);
			this.iccsn 					= iin + accountNumber;
		} else {
			throw new IllegalArgumentException("The given ICCSN [" + iccsn + "] does not match the pattern [" + PATTERN_ICCSN + "]!");
		}
	}

	public Iccsn(@NonNull String iin, @NonNull String accountNumber) {
		Matcher matcher = PATTERN_IIN.matcher(iin);
		if(matcher.matches()) {
			this.country		= matcher.group(1);
			this.issuer			= matcher.group(2);
			this.serial			= matcher.group(3);
			this.iin    		= iin;
			this.iccsn 			= this.iin + accountNumber;
			this.accountNumber 	= ArgumentChecks.checkMatches(accountNumber,PATTERN_ACCOUNT_NUMBER);
		} else {
			throw new IllegalArgumentException("The given IIN [" + iin + "] does not match the pattern [" + PATTERN_IIN + "]!");
		}
	}

	/**
	 * Each part is checked against its own fixed-width pattern rather than only the joined string.
	 */
	public Iccsn(@NonNull String country, @NonNull String issuer, @NonNull String serial, @NonNull String accountNumber) {
		this.country			= ArgumentChecks.checkMatches(country,PATTERN_COUNTRY);
		this.issuer				= ArgumentChecks.checkMatches(issuer,PATTERN_ISSUER);
		this.serial				= ArgumentChecks.checkMatches(serial,PATTERN_SERIAL);
		this.iin   				= this.country + this.issuer + this.serial;
		this.accountNumber 		= ArgumentChecks.checkMatches(accountNumber,PATTERN_ACCOUNT_NUMBER);
		this.iccsn 				= this.iin + this.accountNumber;
	}

	// ERGÄNZUNG
	// (PUBLIC AUGMENTING AND WITHER-ish) ---i
	// ===============================================================================================================

	public final @NonNull Iccsn withCountry(@NonNull String country) {
		return new Iccsn(country,issuer,serial,accountNumber);
	}

	public final @NonNull Iccsn withIssuer(@NonNull String issuer) {
		return new Iccsn(country,issuer,serial,accountNumber);
	}

	public final @NonNull Iccsn withSerial(@NonNull String serial) {
		return new Iccsn(country,issuer,serial,accountNumber);
	}
	
	/**
	 * Goes through the iin constructor, so the new value must match PATTERN_IIN, and country,
	 * issuer and serial are taken from it.
	 */
	public final @NonNull Iccsn withIin(@NonNull String iin) {
		return new Iccsn(iin,accountNumber);
	}
	
	public final @NonNull Iccsn withAccountNumber(@NonNull String accountNumber) {
		return new Iccsn(country,issuer,serial,accountNumber);
	}

	// Helper methods
	// (PUBLIC OVERRIDDEN) ------------------
	// ===============================================================================================================
	@Override
	public @NonNull String toString() {
		return iccsn; 
	}


	// METHODS OBJECT / COMPARATOR (equals >< hashCode)
	// =================================================================

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashing only iccsn is enough because the parts have fixed widths, so equal iccsn strings
		// always mean equal parts.
		result = prime * result + iccsn.hashCode();
		return result;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Iccsn other = (Iccsn) obj;
		if (!iccsn.equals(other.iccsn))
			return false;
		return true;
	}
}
