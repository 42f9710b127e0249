package de.prinotor.dranovia.connector.config;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * Speichert die default OCSP URL und die Liste der TSL Files.
 */
@XmlRootElement
public class CertConfig {

	/**
	 * URL des default OCSP Servers, wenn nicht vom Anwender
	 * konfiguriert.
	 */
	private String defaultOCSPUrl;
	
	/**
	 * Each entry is written as a tslFile element inside a wrapper element.
	 */
	@XmlElementWrapper
	@XmlElement(name = "tslFile")
	private List<String> tslFiles = new ArrayList<>();

	
	public String getDefaultOCSPUrl() {
		return defaultOCSPUrl;
	}

	public void setDefaultOCSPUrl(String ocspUrl) {
		this.defaultOCSPUrl = ocspUrl;
	}

	
	public List<String> getTslFiles() {
		return tslFiles;
	}

	/**
	 * The list is bound through the field, so XML binding ignores this setter.
	 */
	@XmlTransient
	public void setTslFiles(List<String> tslFiles) {
		this.tslFiles = tslFiles;
	}
}
