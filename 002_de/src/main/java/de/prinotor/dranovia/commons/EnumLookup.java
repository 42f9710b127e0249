package de.prinotor.dranovia.commons;

import de.prinotor.commons.processing.NonNull;

import java.util.Arrays;

/**
 * Lookup over an enumeration whose constants carry a code.
 * <p>Suche in einer Enumeration, deren Konstanten einen Schlüssel tragen.
 * 
 * @param <FID> the enum type of the codes <br> der Enum-Typ der Schlüssel
 * @param <F> the type of the enumeration to decode <br> der Typ der Enumeration, welche dekodiert werden soll
 */
public interface EnumLookup<FID extends Enum<FID> & CodeValue, F extends Enum<F> & CodeHolder<FID>> {
	
	/**
	 * 
	 * @return the name of the lookup<br> Name des Decoders
	 */
	@NonNull String getName();
	
	@NonNull Class<F> getEnumClass();
	/**
	 * 
	 * @param code the code to look up<br>der gesuchte Schlüssel
	 * @return the first constant of {@link #getEnumClass()} whose code equals the given code
	 *          <br>die erste Konstante, deren Schlüssel dem gegebenen Schlüssel entspricht
	 * @throws java.util.NoSuchElementException if no constant has the given code
	 */
	default @NonNull F findByCode(@NonNull FID code) {
		// Linear scan over getEnumConstants() on every call. Codes are compared with equals, so an
		// enum code type matches by identity.
		return Arrays.stream(getEnumClass().getEnumConstants()).filter(f -> f.getCode().equals(code)).findFirst().get();
	}
	
	@NonNull F fromName(@NonNull String code);
}
