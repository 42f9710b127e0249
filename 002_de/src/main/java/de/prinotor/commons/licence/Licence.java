package de.prinotor.commons.licence;

import java.util.Arrays;
import java.util.Date;
import java.util.Properties;

/**
 * A licence read from or written to a licence file.
 */
public class Licence {

	private final String productCode;
	private final Date issueDate;
	private final Date expireDate;
	private final String features;
	private final Properties properties;

	/**
	 * @param _productCode The product's code.
	 * @param _issueDate The date the licence was issued.
	 * @param _expireDate The date the licence expires, {@code null} if it never does.
	 * @param _features The features the licence grants, separated by commas or blanks.
	 * @param _properties All licence properties.
	 */
	public Licence(final String _productCode, final Date _issueDate, final Date _expireDate, final String _features, final Properties _properties) {
		this.productCode = _productCode;
		this.issueDate = _issueDate;
		this.expireDate = _expireDate;
		this.features = _features;
		this.properties = _properties;
	}

	/**
	 * @param _feature The feature code.
	 * @return {@code true} if the feature is one of the licence's features.
	 */
	public boolean hasFeature(final String _feature) {
		return this.features != null && Arrays.asList(this.features.trim().split("[,;\\s]+")).contains(_feature);
	}

	/**
	 * @throws LicenceException If the licence has expired.
	 */
	public void checkExperation() throws LicenceException {
		if (this.expireDate != null && this.expireDate.before(new Date())) {
			throw new LicenceException("Licence for product code '" + this.productCode + "' expired at " + this.expireDate + ".");
		}
	}

	public Properties getProperties() {
		return this.properties;
	}

	@Override
	public String toString() {
		return "Licence [productCode=" + this.productCode + ", issueDate=" + this.issueDate + ", expireDate=" + this.expireDate + ", features=" + this.features + "]";
	}
}
