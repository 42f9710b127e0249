/*
 * Holds one mutable string value, null until setValue is called.
 */
package de.prinotor.dranovia.connector.config;

public class Label {

	private String value;
	
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
}
