/*
 * JAXB adapter that turns a map from certificate key string to OCSPStatus into a wrapper list of
 * key and status entries, and rebuilds the map when reading.
 */
package de.prinotor.puppetry.domain.helper.xmlAdapter;

import de.prinotor.puppetry.domain.config.ocsp.OCSPStatus;
import de.prinotor.puppetry.domain.config.util.jaxb.OCSPStatusByCertificateEntryType;
import de.prinotor.puppetry.domain.config.util.jaxb.OCSPStatusByCertificateWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class OCSPStatusByCertificateAdapter extends XmlAdapter<OCSPStatusByCertificateWrapper, Map<String, OCSPStatus>> {

    @Override
    public OCSPStatusByCertificateWrapper marshal(Map<String, OCSPStatus> v) {
        // A null or empty input marshals to null, not to a wrapper with an empty list.
        OCSPStatusByCertificateWrapper result = null;

        if(v != null && v.size() > 0) {
            result = new OCSPStatusByCertificateWrapper();
            result.certificateStatus = new ArrayList<>();
            // Entries follow the map's iteration order. Keys and statuses are copied as they are,
            // including nulls.
            for (String key : v.keySet()) {
                OCSPStatus value = v.get(key);
                OCSPStatusByCertificateEntryType entry = new OCSPStatusByCertificateEntryType();
                entry.key = key;
                entry.status = value;
                result.certificateStatus.add(entry);
            }
        }

        return result;
    }

    @Override
    public Map<String, OCSPStatus> unmarshal(OCSPStatusByCertificateWrapper v) {
        // A null wrapper or a null list gives null, and an empty list gives an empty map. A
        // repeated key keeps the status read last.
        Map<String, OCSPStatus> result = null;

        if (v != null && v.certificateStatus!= null) {
            result = new HashMap<>();
            for (OCSPStatusByCertificateEntryType entry : v.certificateStatus) {
                result.put(entry.key, entry.status);
            }
        }

        return result;
    }
}
