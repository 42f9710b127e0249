package de.prinotor.dranovia.commons;

/**
 * findByCode matches on the code object itself, not on getValue().
 */
public interface CodeValue {
	/**
	 * @return the value of this code
	 */
	String getValue();
}
