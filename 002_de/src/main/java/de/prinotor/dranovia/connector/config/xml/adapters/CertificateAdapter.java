/*
 * Converts a javax.security.cert X509Certificate for JAXB into an EncodedCertificate holding its
 * encoded bytes, which JAXB writes as base64 text. marshal and unmarshal only delegate to toXml
 * and fromXml. A null certificate or wrapper becomes null in both directions.
 */
package de.prinotor.dranovia.connector.config.xml.adapters;

import javax.security.cert.CertificateEncodingException;
import javax.security.cert.CertificateException;
import javax.security.cert.X509Certificate;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.adapters.XmlAdapter;

public class CertificateAdapter extends XmlAdapter<CertificateAdapter.EncodedCertificate, X509Certificate> {

		public static class EncodedCertificate {
               		@XmlElement
                	byte[] encoded;
        	}
	
	public X509Certificate fromXml(EncodedCertificate encodedCert) throws CertificateException
	{
		X509Certificate jxcert = null;
		if(encodedCert != null) {
			// Parses the stored bytes back into a certificate; malformed bytes raise
			// CertificateException out of unmarshal.
			jxcert = X509Certificate.getInstance(encodedCert.encoded);
		}
		return jxcert;
	}

	public EncodedCertificate toXml(X509Certificate jxcert) throws CertificateEncodingException
	{
		EncodedCertificate encodedCert = null;
		if(jxcert != null) {

			encodedCert = new EncodedCertificate();
			encodedCert.encoded = jxcert.getEncoded();
		}
		return encodedCert;
	}

	@Override
	public EncodedCertificate marshal(X509Certificate jxcert) throws CertificateEncodingException
	{
		return toXml(jxcert);
	}

	@Override
	public X509Certificate unmarshal(EncodedCertificate encodedCert) throws CertificateException
	{
		return fromXml(encodedCert);
	}
}
