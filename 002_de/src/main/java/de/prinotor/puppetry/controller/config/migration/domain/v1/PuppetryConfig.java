/*
 * Root JAXB element of a configuration document, holding a version attribute, connector settings,
 * an authentication store and lists of clients, EHC cards and SMCB cards. Field access means JAXB
 * reads and writes the instance fields directly, and the accessors are plain Java access only.
 * Each field starts with a fresh object, so a document that omits an element leaves an empty
 * default rather than null.
 */
package de.prinotor.puppetry.controller.config.migration.domain.v1;

import de.prinotor.puppetry.domain.config.AuthenticationStore;
import de.prinotor.puppetry.domain.config.Connector;
import de.prinotor.puppetry.domain.config.card.EHC;
import de.prinotor.puppetry.domain.config.card.SMCB;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class PuppetryConfig {

	/**
	 * Read from and written to the root element's version attribute; nothing in this class fills
	 * it, so it stays null unless the document or a caller sets it.
	 */
	@XmlAttribute
	private String version;

	private Connector connectorConfig = new Connector();

	private AuthenticationStore authenticationStore = new AuthenticationStore();

	/**
	 * Each entry is written as a client element inside a clients wrapper and holds this package's
	 * Client type.
	 */
	@XmlElementWrapper
	@XmlElement(name = "client")
	private List<Client> clients = new ArrayList<Client>();

	@XmlElementWrapper
	@XmlElement(name = "ehc")
	private List<EHC> ehcs = new ArrayList<EHC>();

	@XmlElementWrapper
	@XmlElement(name = "smcb")
	private List<SMCB> smcbs = new ArrayList<SMCB>();

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Connector getConnectorConfig() {
		return connectorConfig;
	}

	public void setConnectorConfig(Connector connectorConfig) {
		this.connectorConfig = connectorConfig;
	}

	public AuthenticationStore getAuthenticationStore() {
		return authenticationStore;
	}

	public void setAuthenticationStore(AuthenticationStore authenticationStore) {
		this.authenticationStore = authenticationStore;
	}

	public List<Client> getClients() {
		return clients;
	}

	@XmlTransient
	public void setClients(List<Client> clients) {
		this.clients = clients;
	}

	/**
	 * Both helpers change the shared list; Client leaves equals as identity, so removeClient only
	 * removes the same instance.
	 */
	public boolean addClient(Client client) {
		return clients.add(client);
	}

	public boolean removeClient(Client client) {
		return clients.remove(client);
	}

	public List<EHC> getEhcs() {
		return ehcs;
	}

	@XmlTransient
	public void setEhcs(List<EHC> ehcs) {
		this.ehcs = ehcs;
	}

	public List<SMCB> getSmcbs() {
		return smcbs;
	}

	@XmlTransient
	public void setSmcbs(List<SMCB> smcbs) {
		this.smcbs = smcbs;
	}

}
