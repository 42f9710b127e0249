/*
 * Converts the workspace-to-clients map for JAXB, mirroring ClientWorkspaceAdapter but keyed by
 * workspace id, with client ids wrapped as clientSystem elements. A null or empty map marshals to
 * null. An absent list or absent entries unmarshal to null.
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

public class WorkspaceClientAdapter extends XmlAdapter<WorkspaceClientAdapter.EntryList, Map<String, List<String>>> {

	/**
	 * Type names differ from those in ClientWorkspaceAdapter so the two nested EntryList and
	 * Entry2 classes do not clash.
	 */
	@XmlType(name = "workspaceClientEntryList")
	public static class EntryList {
		@XmlElement
		List<Entry2> entries;
	}

	@XmlType(name = "workspaceClientEntry")
	public static class Entry2 {
		@XmlElement
		public String workspaceId;

		@XmlElementWrapper
		@XmlElement(name = "clientSystem")
		public List<String> clientIds;
	}

	public EntryList toXml(Map<String, List<String>> map)
	{
		EntryList xmlEntries = null;
		if(map != null && map.size() > 0) {
			xmlEntries = new EntryList();
			xmlEntries.entries = new ArrayList<>();

			for(String wid : map.keySet()) {

				List<String> clientIds = map.get(wid);
				Entry2 entry = new Entry2();
				entry.workspaceId = wid;
				// The entry keeps a reference to the map's own list.
				entry.clientIds = clientIds;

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
				// A workspace id repeated in the XML keeps only the last entry's client list.
				map.put(e.workspaceId, e.clientIds);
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
