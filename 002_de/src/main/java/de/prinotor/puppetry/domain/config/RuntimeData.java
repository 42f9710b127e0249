/*
 * Root of the per-user runtime file: a version attribute plus one RuntimeClientConfig per client,
 * marshalled by JAXB field access. Client entries are created on demand by getOrAddClientById and
 * pruned against the configured clients by removeUnkonwnClients.
 */
package de.prinotor.puppetry.domain.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Runtime data for extreme user-specific data like config-data of the client's
 * terminals or any transient data.
 *
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class RuntimeData {

	/** Version of the content of this runtime data class. */
	public static final String VERSION = "1";

	/**
	 * Preset to VERSION for new data; a value read from a file replaces it.
	 */
	@XmlAttribute
	private String version = VERSION;

	@XmlElementWrapper
	@XmlElement(name = "client")
	private List<RuntimeClientConfig> clients = new ArrayList<>();

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public List<RuntimeClientConfig> getClients() {
		return clients;
	}

	@XmlTransient
	public void setClients(List<RuntimeClientConfig> clients) {
		this.clients = clients;
	}

	/**
	 * Looks up the first entry whose idRef equals clientId; if there is none, it appends a new
	 * active entry with that ID, so repeated calls return the same object.
	 */
	public RuntimeClientConfig getOrAddClientById(String clientId) {
		Optional<RuntimeClientConfig> clientOptional = this.clients.stream()
				.filter(client -> client.getIdRef().equals(clientId))
				.findFirst();
		if (clientOptional.isPresent()) {
			return clientOptional.get();
		}

		RuntimeClientConfig config = new RuntimeClientConfig();
		config.setIdRef(clientId);
		this.clients.add(config);
		return config;
	}

	/**
	 * Removes every entry whose idRef matches no Client id. An empty list clears all entries.
	 */
	public void removeUnkonwnClients(List<Client> clients) {
		this.clients.removeIf(config -> {
			return clients.stream()
					.filter(t -> t.getId().equals(config.getIdRef()))
					.count() == 0;
		});
	}

	public void removeClient(String id) {
		// The id is dereferenced and must not be null; entries with a null idRef survive.
		clients.removeIf(config -> id.equals(config.getIdRef()));
	}

}
