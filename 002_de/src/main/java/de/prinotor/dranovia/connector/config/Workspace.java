package de.prinotor.dranovia.connector.config;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlID;

/**
 * Arbeitsplatz, known by its id. Principals refer to it by that id.
 */
public class Workspace {

	private String id;

	public Workspace() {}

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
}
