/*
 * Root JAXB element of a configuration document holding a version attribute, a content version,
 * connector settings, an authentication store, a TBAuthConfiguration, and lists of clients, EHC
 * cards, SMCB cards and client systems. With field access JAXB reads and writes the instance
 * fields directly, while the getters and setters serve plain Java callers. Fields start with fresh
 * objects, so a document missing an element leaves an empty default in place instead of null.
 */
package de.prinotor.puppetry.controller.config.migration.domain.v4;

import de.prinotor.puppetry.domain.config.AuthenticationStore;
import de.prinotor.puppetry.domain.config.ClientSystem;
import de.prinotor.puppetry.domain.config.Connector;
import de.prinotor.puppetry.domain.config.TBAuthConfiguration;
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
	 * Static, so JAXB does not bind it; nothing here copies it into the version field, and the
	 * version attribute only carries "4" when a caller passes this constant to setVersion.
	 */
	public static final String VERSION = "4";

	@XmlAttribute
	private String version;

	/**
	 * Mapped as a child element, separate from the version attribute; it stays null when the
	 * document has none.
	 */
	private String contentVersion;

	private Connector connectorConfig = new Connector();

	private AuthenticationStore authenticationStore = new AuthenticationStore();

	/**
	 * Default instance, which unmarshalling replaces when the document carries this element.
	 */
	private TBAuthConfiguration tbAuthConfiguration = new TBAuthConfiguration();

	/**
	 * Holds this package's Client, whose terminals are in turn this package's Terminal.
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

	/**
	 * Each entry becomes a clientSystem element inside a clientSystems wrapper.
	 */
	@XmlElementWrapper
	@XmlElement(name = "clientSystem")
	private List<ClientSystem> clientSystems = new ArrayList<ClientSystem>();

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getContentVersion() {
		return contentVersion;
	}

	public void setContentVersion(String contentVersion) {
		this.contentVersion = contentVersion;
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

	public TBAuthConfiguration getTbAuthConfiguration() {
		return tbAuthConfiguration;
	}

	public void setTbAuthConfiguration(TBAuthConfiguration tbAuthConfiguration) {
		this.tbAuthConfiguration = tbAuthConfiguration;
	}

	public List<Client> getClients() {
		return clients;
	}

	@XmlTransient
	public void setClients(List<Client> clients) {
		this.clients = clients;
	}

	public boolean addClient(Client client) {
		return clients.add(client);
	}

	/**
	 * Client leaves equals as identity, so only the same instance is removed and false is returned
	 * otherwise.
	 */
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

	public List<ClientSystem> getClientSystems() {
		return clientSystems;
	}

	@XmlTransient
	public void setClientSystems(List<ClientSystem> clientSystems) {
		this.clientSystems = clientSystems;
	}

}
