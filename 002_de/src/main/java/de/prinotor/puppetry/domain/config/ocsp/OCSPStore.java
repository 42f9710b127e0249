/*
 * Keeps per-certificate OCSP status overrides in a map keyed by certificate string, marshalled
 * through an adapter as ocspStatus elements. A certificate without an entry reads as GOOD, so
 * resetting removes the override instead of storing GOOD.
 */
package de.prinotor.puppetry.domain.config.ocsp;

import de.prinotor.puppetry.domain.helper.xmlAdapter.OCSPStatusByCertificateAdapter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OCSPStore {

	private static final Logger LOG = LoggerFactory.getLogger(OCSPStore.class);

	@XmlElement(name = "ocspStatus")
	@XmlJavaTypeAdapter(OCSPStatusByCertificateAdapter.class)
	private final Map<String, OCSPStatus> ocspStatusByCertificate = new HashMap<>();

	public OCSPStatus getOCSPStatus(final String certificate) {
		// Unknown keys, including one just passed to resetOCSPStatus, fall back to GOOD.
		return this.ocspStatusByCertificate.getOrDefault(certificate, OCSPStatus.GOOD);
	}

	public void setOCSPStatus(final String certificate, final OCSPStatus status) {
		this.ocspStatusByCertificate.put(certificate, status);
	}

	public void resetOCSPStatus(final String certificate) {
		this.ocspStatusByCertificate.remove(certificate);
	}

	public Map<String, OCSPStatus> getOcspStatusByCertificate() {
		// Read-only view backed by the live map, so later set and reset calls show through it, and
		// writing to it throws.
		return Collections.unmodifiableMap(this.ocspStatusByCertificate);
	}

}
