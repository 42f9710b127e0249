package de.prinotor.dranovia.connector.config;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlID;

/**
 * Kartenterminal, known by its id and found by its MAC address.
 */
public class CardTerminalConfig {

	private String id;

	private String mac;

	public CardTerminalConfig() {}

	/**
	 * An XML ID, so it must be unique among all IDs in the document.
	 */
	@XmlAttribute(name = "id")
	@XmlID
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}
}
