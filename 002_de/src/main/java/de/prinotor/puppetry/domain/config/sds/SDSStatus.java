/*
 * Enumerates the selectable status variants. Each has a display label, a connector product type
 * version, and three flags that mark it deprecated, current or future. changeHost returns the host
 * unchanged, except in WRONG_VSDS_URL, which overrides it for that one constant.
 */
package de.prinotor.puppetry.domain.config.sds;

import de.prinotor.puppetry.domain.config.Version;

public enum SDSStatus {
	// @formatter:off
	SUPPORTED("Standard", new Version(3, 2, 0), false, true, false),
	WRONG_VSDS_URL("Nichtereichbarer VSD-Service", new Version(1, 6, 4), false, true, false) {
		@Override
		public String changeHost(final String host, final String url) {
			// Only a URL containing "vsds" gets the suffix: host "a.b" with such a URL becomes
			// "a.b.invalid", while any other URL keeps "a.b".
			return url.contains("vsds") ? (host + ".invalid") : host;
		}
	},
	SUPPORTED_MULTIPLE("Mehrere Versionen", new Version(1, 6, 4), true, true, true),
	NOT_SUPPORTED("Nicht unterstützt", new Version(0, 5, 0), true, false, false),
	NOT_SUPPORTED_MULTIPLE("Mehrere nicht unterstützte Versionen", new Version(11, 0, 0), true, false, true);
	// @formatter:on

	private String label;
	private Version connectorProductTypeVersion;
	private boolean deprecated;
	private boolean current;
	private boolean future;

	private SDSStatus(final String label, final Version connectorProductTypeVersion, final boolean deprecated,
			final boolean current, final boolean future) {
		this.label = label;
		this.connectorProductTypeVersion = connectorProductTypeVersion;
		this.deprecated = deprecated;
		this.current = current;
		this.future = future;
	}

	public String getLabel() {
		return this.label;
	}

	public Version getConnectorProductTypeVersion() {
		return this.connectorProductTypeVersion;
	}

	public boolean isCurrent() {
		return this.current;
	}

	public boolean isDeprecated() {
		return this.deprecated;
	}

	public boolean isFuture() {
		return this.future;
	}

	/**
	 * Default used by every constant except WRONG_VSDS_URL; it ignores the url argument.
	 */
	public String changeHost(final String host, final String url) {
		return host;
	}
}
