package de.prinotor.dranovia.commons;

import de.prinotor.commons.processing.NonNull;

/**
 * findByCode calls equals on this code, so it must not return null.
 */
public interface CodeHolder<FID extends CodeValue>{

	/**
	 * 
	 * @return the lookup-code of the specific identification data type used for decoding
	 * <br>der Schlüssel des Decoders
	 */
	@NonNull FID getCode();
}
