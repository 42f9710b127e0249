/*
 * Holds intermediary settings loaded from XML: base URL, a key string, a TLS keystore reference
 * and two flags that stay false unless set. buildIntermediaerURL joins the base URL with a path
 * and a type to form endpoint addresses.
 */
package de.prinotor.dranovia.connector.config;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class FMConfig {

	private String intermediaryUrl;

	private String pnKey;

	/** 
	 * Keystore fuer TLS
	 */
	private String tlsKeyStore;
	
	private boolean createPN;
	
	private boolean encryptPN;


	public String getIntermediaryUrl() {
		return intermediaryUrl;
	}

	public void setIntermediaryUrl(String intermediaryUrl) {
		this.intermediaryUrl = intermediaryUrl;
	}
	
	/**
	 * Setzt die URL zu einem Intermediaerendpoint zusammen. Endet die konfigurierte
	 * URL nicht auf /, wird es ergaenzt.
	 * 
	 * @return URL der Form intermediaryUrl/path/typ/2.0/
	 */
	public String buildIntermediaerURL(final String typ, final String path) {
		// intermediaryUrl must be set before this call, otherwise endsWith is invoked on null.
		String url = this.intermediaryUrl;
		if(!url.endsWith("/")) {
			url += "/";
		}
		// path comes before typ in the result, the reverse of the parameter order; base "base",
		// typ "T", path "p" gives "base/p/T/2.0/".
		return url + path + "/" + typ + "/2.0/";
	}

	public String getPnKey() {
		return pnKey;
	}

	public void setPnKey(String pnKey) {
		this.pnKey = pnKey;
	}

	public String getTlsKeyStore() {
		return tlsKeyStore;
	}

	public void setTlsKeyStore(String tlsKeyStore) {
		this.tlsKeyStore = tlsKeyStore;
	}

	public boolean isCreatePN() {
		return createPN;
	}

	public void setCreatePN(boolean createPN) {
		this.createPN = createPN;
	}

	public boolean isEncryptPN() {
		return encryptPN;
	}

	public void setEncryptPN(boolean encryptPN) {
		this.encryptPN = encryptPN;
	}

}
