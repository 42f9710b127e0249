/*
 * Marshals the top-level configuration through JAXB by field access. It holds a version attribute,
 * a connector configuration and an authentication store. Both nested objects start as fresh
 * instances, so a newly built config never returns null for them unless a setter puts null there.
 */
package de.prinotor.puppetry.domain.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class MainConfig {

	/** Version of the config files content. */
	public static final String VERSION = "1";

	 /**
	  * Written as an XML attribute and preset to VERSION, so new files carry the current version;
	  * a value read from a file replaces it.
	  */
	 @XmlAttribute
	private String version = VERSION;

	private Connector connectorConfig = new Connector();

	private AuthenticationStore authenticationStore = new AuthenticationStore();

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

}
