/*
 * Holds one directory path and an enabled flag; path is null and enabled false until set.
 */
package de.prinotor.dranovia.connector.config;

public class ManagedShare {

	private String path;
	private boolean enabled;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
