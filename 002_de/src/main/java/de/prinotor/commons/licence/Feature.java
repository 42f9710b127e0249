package de.prinotor.commons.licence;

/**
 * A feature a licence may grant, named by its code.
 */
public class Feature {

	private final String code;

	/**
	 * @param _code The feature's code as listed in the licence.
	 */
	public Feature(final String _code) {
		this.code = _code;
	}

	public String getCode() {
		return this.code;
	}
}
