/*
 * Converts the client-to-workspaces map for JAXB into a list of entries, each a client id with its
 * workspace ids wrapped as workspace elements, and back. A null or empty map marshals to null. An
 * absent list or absent entries unmarshal to null rather than an empty map.
 */
package de.prinotor.dranovia.connector.config.xml.adapters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlAdapter;

public class ClientWorkspaceAdapter extends XmlAdapter<ClientWorkspaceAdapter.EntryList, Map<String, List<String>>> {

	/**
	 * The explicit type names keep these nested classes apart from the same-named nested classes
	 * of the other map adapters.
	 */
	@XmlType(name = "clientWorkspaceEntryList")
	public static class EntryList {
		@XmlElement
		List<Entry2> entries;
	}

	@XmlType(name = "clientWorkspaceEntry")
	public static class Entry2 {
		@XmlElement
		public String clientId;

		@XmlElementWrapper
		@XmlElement(name = "workspace")
		public List<String> workspaceIds;
	}

	public EntryList toXml(Map<String, List<String>> map)
	{
		EntryList xmlEntries = null;
		if(map != null && map.size() > 0) {
			xmlEntries = new EntryList();
			xmlEntries.entries = new ArrayList<>();

			// Entries follow the map's key iteration order, and each entry holds the map's own
			// list object.
			for(String clientId : map.keySet()) {

				List<String> workspaceIds = map.get(clientId);
				Entry2 entry = new Entry2();
				entry.clientId = clientId;
				entry.workspaceIds = workspaceIds;

				xmlEntries.entries.add(entry);
			}
		}
		return xmlEntries;
	}

	public Map<String, List<String>> fromXml(EntryList xmlEntries)
	{
		Map<String, List<String>> map = null;

		if(xmlEntries != null && xmlEntries.entries != null) {
			map = new HashMap<>();

			for(Entry2 e : xmlEntries.entries) {
				// A client id repeated in the XML keeps only the last entry's workspace list.
				map.put(e.clientId, e.workspaceIds);
			}
		}
		return map;
	}

	@Override
	public EntryList marshal(Map<String, List<String>> map)
	{
		return toXml(map);
	}

	@Override
	public Map<String, List<String>> unmarshal(EntryList xmlEntries)
	{
		return fromXml(xmlEntries);
	}
}
