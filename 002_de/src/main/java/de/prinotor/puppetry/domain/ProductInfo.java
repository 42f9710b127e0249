package de.prinotor.puppetry.domain;

import de.prinotor.commons.licence.Feature;

/**
 * Declares the product code and two enums. Features wraps each licence feature label in a Feature
 * object; Values maps entries to property keys.
 */
public interface ProductInfo {
	
	String PRODUCT_CODE = "de.prinotor.kops";
	
	/**
	 * Enumeration of licence features of the product.
	 */
	enum Features {
		
		LIVE("Live"),
		
		ADMIN("Admin"),
		
		SUPER_ADMIN("SuperAdmin"),
		
		TEST_CASE("TestCase"),
		
		NO_SOAP_SCHEMA_VAL("NoSOAPSchemaValidation"),
		
		ENC_SERVICE_NO_ENC("EncryptionServiceNoEncryption");
		
		private final Feature feature;
		
		private Features(String label) {
			// The Feature is built once, when the enum constant is initialised, and shared by
			// every call to feature().
			this.feature = new Feature(label);
		}
		
		public Feature feature() {
			return feature;
		}
		
		public String code() {
			// The code comes from Feature.getCode, not directly from the label passed to the
			// constructor.
			return feature().getCode();
		}
	}
	
	/**
	 * Enumeration of licence value keys of the product.
	 */
	enum Values {
		/**
		 * PuppetryInfo reads the manufacturer and reference number from licence properties under
		 * these two keys.
		 */
		MANUFACTURER("manufacturer"),
		REFERENCE_NUMBER("referencenumber"),
		CONFIG_FOLDER("config"),
		CONFIG_PROTECTION_PUBLIC_KEY("config.key"),
		CONFIG_PROTECTION_PRIVATE_KEY("config.signer")
		;
		
		private final String key;

		private Values(String key) {
			this.key = key;
		}
		
		public String getKey() {
			return key;
		}
	}
}
