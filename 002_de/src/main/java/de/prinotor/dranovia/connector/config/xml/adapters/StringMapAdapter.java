/*
 * Converts a string-to-string map for JAXB into a list of key/value entries and back. toXml
 * returns null for a null or empty map. fromXml returns null when the list or its entries are
 * absent, otherwise a new HashMap.
 */
package de.prinotor.dranovia.connector.config.xml.adapters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlAdapter;

public class StringMapAdapter extends XmlAdapter<StringMapAdapter.EntryList, Map<String, String>> {

	public static class EntryList {
		@XmlElement
		List<Entry2> entries;
	}
	
	public static class Entry2 {
		@XmlElement
		public String key;
		@XmlElement
		public String value;
	}

	public EntryList toXml(Map<String, String> map)
	{
		EntryList xmlEntries = null;
		if(map != null && map.size() > 0) {
			xmlEntries = new EntryList();
			xmlEntries.entries = new ArrayList<>();

			// Entry order is the map's key iteration order, not sorted.
			for(String key : map.keySet()) {

				String value = map.get(key);
				Entry2 entry = new Entry2();
				entry.key = key;
				entry.value = value;

				xmlEntries.entries.add(entry);
			}
		}
		return xmlEntries;
	}

	public Map<String, String> fromXml(EntryList xmlEntries)
	{
		Map<String, String> map = null;

		if(xmlEntries != null && xmlEntries.entries != null) {
			map = new HashMap<>();

			for(Entry2 e : xmlEntries.entries) {
				// A key repeated in the XML resolves to the last value, and a missing value
				// element is stored as null.
				map.put(e.key, e.value);
			}
		}
		return map;
	}

	@Override
	public EntryList marshal(Map<String, String> map)
	{
		return toXml(map);
	}

	@Override
	public Map<String, String> unmarshal(EntryList xmlEntries)
	{
		return fromXml(xmlEntries);
	}
}
