/*
 * JAXB adapter that converts a string-to-string parameter map into a ValidationParameters list of
 * key and value entries, and back.
 */
package de.prinotor.puppetry.domain.helper.xmlAdapter;

import de.prinotor.puppetry.domain.config.util.jaxb.Entry;
import de.prinotor.puppetry.domain.config.util.jaxb.ValidationParameters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class ParameterMapper extends XmlAdapter<ValidationParameters, Map<String, String>> {
    @Override
    public ValidationParameters marshal(Map<String, String> map) {
        // Unlike the slot adapters, an empty map still produces a wrapper with an empty entry
        // list. A null map throws NullPointerException at entrySet.
        List<Entry> entryList = new ArrayList<Entry>();

        for (Map.Entry<String, String> entry : map.entrySet()) {
            entryList.add(new Entry(entry.getKey(), entry.getValue()));
        }

        ValidationParameters parameters = new ValidationParameters();
        parameters.entrys = entryList;
        return parameters;
    }

    @Override
    public Map<String, String> unmarshal(ValidationParameters param) {
        // Reading always returns a map, which may be empty. A null param throws when its entry
        // list is accessed.
        Map<String, String> result = new HashMap<>();

        // If a key appears more than once, the last value wins. An empty element has no entry list.
        if (param.entrys != null) {
            for (Entry entry : param.entrys) {
                result.put(entry.key, entry.value);
            }
        }

        return result;
    }
}
