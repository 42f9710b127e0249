/*
 * Holds the connector's XML root configuration: lists of principals, client systems, workspaces
 * and card terminals, each written inside its own wrapper element, plus one broadcast settings
 * block. Every list is created once at construction. The getters hand out those same lists, so
 * callers add or remove entries on them directly. Lookup by MAC address runs over the card
 * terminal list.
 */
package de.prinotor.dranovia.connector.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class BasicConfig {

	@XmlElementWrapper
	@XmlElement(name = "principal")
	private final List<Principal2> principals = new ArrayList<>();

	@XmlElementWrapper
	@XmlElement(name = "clientSystem")
	private final List<ClientSystem> clientSystems = new ArrayList<>();

	@XmlElementWrapper
	@XmlElement(name = "workspace")
	private final List<Workspace> workspaces = new ArrayList<>();

	@XmlElementWrapper
	@XmlElement(name = "cardTerminal")
	private final List<CardTerminalConfig> cardTerminals = new ArrayList<>();

	@XmlElement
	private final BroadcastConfig broadcast = new BroadcastConfig();

	public BasicConfig() {}

	public List<Principal2> getPrincipals() {
		return principals;
	}

	public List<ClientSystem> getClientSystems() {
		return clientSystems;
	}

	public List<Workspace> getWorkspaces() {
		return workspaces;
	}

	public List<CardTerminalConfig> getCardTerminals() {
		return cardTerminals;
	}

	public BroadcastConfig getBroadcast() {
		return broadcast;
	}

	/**
	 * Returns the first terminal in list order whose getMac() equals mac exactly (case-sensitive),
	 * or empty if none does; mac must be non-null whenever the list has entries.
	 */
	public Optional<CardTerminalConfig> findCardTerminalByMAC(String mac) {
		return cardTerminals.parallelStream()
				.filter(c -> mac.equals(c.getMac()))
				.findFirst();
	}
}
