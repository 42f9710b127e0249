/*
 * Holds one principal's access configuration: the client systems, workspaces and card terminals it
 * may use, its SMB share entries and per-workspace notes. The lists of client systems, workspaces
 * and card terminals are written as ID references. Client-workspace links are stored twice, in
 * clientWorkspaces (client id to workspace ids) and workspaceClients (workspace id to client ids).
 * Both remove methods clear an id from both maps. The two list getters each touch only their own
 * map, so adding a link means adding it to both returned lists.
 */
package de.prinotor.dranovia.connector.config;

import de.prinotor.dranovia.connector.config.xml.adapters.ClientWorkspaceAdapter;
import de.prinotor.dranovia.connector.config.xml.adapters.StringMapAdapter;
import de.prinotor.dranovia.connector.config.xml.adapters.WorkspaceClientAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

public class Principal2 {

	private String id;

	private String name;

	/**
	 * Liste der bekannten ClientSystems.
	 */
	@XmlElementWrapper
	@XmlElement(name = "clientSystem")
	@XmlIDREF
	private final List<ClientSystem> clientSystems = new ArrayList<>();

	@XmlElementWrapper
	@XmlElement(name = "workspace")
	@XmlIDREF
	private final List<Workspace> workspaces = new ArrayList<>();

	/** Mapping "clientSystem -> workspace" */
	@XmlJavaTypeAdapter(ClientWorkspaceAdapter.class)
	private final Map<String,List<String>> clientWorkspaces = new HashMap<>();
	
	/**
	 * Reverse index of clientWorkspaces, keyed by workspace id; both maps must describe the same
	 * links.
	 */
	@XmlJavaTypeAdapter(WorkspaceClientAdapter.class)
	private final Map<String, List<String>> workspaceClients = new HashMap<>();

	/** Mapping "workspace -> note" */
	@XmlJavaTypeAdapter(StringMapAdapter.class)
	private final Map<String, String> workspaceNotes = new HashMap<>();
	
	/**
	 * Liste der freigegebenen CardTerminals
	 */
	@XmlElementWrapper
	@XmlElement(name = "cardTerminal")
	@XmlIDREF
	private final List<CardTerminalConfig> cardTerminals = new ArrayList<>();

	/**
	 * Verzeichnisse, die per SMB von diesem User freigegeben werden dürfen/dürfen nicht.
	 */
	@XmlElementWrapper
	@XmlElement(name = "smbManaged")
	private final List<ManagedShare> smbManaged = new ArrayList<>(); 


	public Principal2() {}

	@XmlAttribute(name = "id")
	@XmlID
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public List<ManagedShare> getSmbManaged() {
		return smbManaged;
	}

	/**
	 * Drops the client from the list and its own workspace list, then strips its id from every
	 * workspace's client list so no reverse link is left behind.
	 */
	public void removeClientSystem(ClientSystem s) {
		clientSystems.remove(s);
		clientWorkspaces.remove(s.getId());
		for(String wid : workspaceClients.keySet()) {
			workspaceClients.get(wid).remove(s.getId());
		}
	}

	/**
	 * Mirrors removeClientSystem: the workspace's client list is dropped and its id removed from
	 * each client's workspace list.
	 */
	public void removeWorkspace(Workspace w) {
		workspaces.remove(w);
		workspaceClients.remove(w.getId());
		for(String cid : clientWorkspaces.keySet()) {
			clientWorkspaces.get(cid).remove(w.getId());
		}
	}

	/**
	 * Returns the live list stored in workspaceClients, creating and storing an empty one on first
	 * access, so even a plain lookup adds a key that is persisted.
	 */
	public List<String> getClientsForWorkspace(Workspace workspace) {
		String wid = workspace.getId();
		List<String> l = workspaceClients.get(wid);
		if(l == null) {
			l = new ArrayList<String>();
			workspaceClients.put(wid, l);
		}
		return l;
	}

	/**
	 * Same pattern for the other direction; changes to the returned list affect clientWorkspaces
	 * only.
	 */
	public List<String> getWorkspacesForClient(ClientSystem client) {
		String cid = client.getId();
		List<String> l = clientWorkspaces.get(cid);
		if(l == null) {
			l = new ArrayList<String>();
			clientWorkspaces.put(cid, l);
		}
		return l;
	}

	public String getWorkspaceNote(Workspace workspace) {
		return workspaceNotes.get(workspace.getId());
	}

	/**
	 * A null or empty note deletes the entry rather than storing it, so getWorkspaceNote then
	 * returns null.
	 */
	public void setWorkspaceNote(Workspace workspace, final String note) {
		String wid = workspace.getId();
		if(note != null && !note.isEmpty()) {
			workspaceNotes.put(wid, note);
		} else {
			workspaceNotes.remove(wid);
		}
	}
}
