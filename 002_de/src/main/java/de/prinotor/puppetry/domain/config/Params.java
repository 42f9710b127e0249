package de.prinotor.puppetry.domain.config;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.prinotor.puppetry.domain.helper.xmlAdapter.ParameterMapper;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Named string parameters, e.g. the values of an event. Written as a list of key/value entries.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Params {

	/**
	 * Pre-initialised, so an element without entries still leaves an empty map.
	 */
	@XmlJavaTypeAdapter(ParameterMapper.class)
	private Map<String, String> params = new HashMap<>();

	public Params() {
	}

	/**
	 * Returns the live map.
	 */
	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(final Map<String, String> params) {
		this.params = params;
	}

	/**
	 * Null if the parameter is not set.
	 */
	public String getParam(final String name) {
		return params.get(name);
	}

	@JsonIgnore
	public boolean isEmpty() {
		return params.isEmpty();
	}

	@Override
	public String toString() {
		return params.toString();
	}
}
