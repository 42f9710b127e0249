/*
 * Holds mutable broadcast settings: target address and port, interface name, multicast port and
 * timeout. Address and interface name start null, while port and multicast port both start at 4742
 * and timeout at 10000.
 */
package de.prinotor.dranovia.connector.config;

public class BroadcastConfig {

	public static final int ALT_PORT = 10000;
	public static final int DEFAULT_PORT = 4742;

	public BroadcastConfig() {}

	private String address;
	private int port = DEFAULT_PORT;

	private String interfaceName;
	private int multicastPort = 4742;

	private int timeout = 10_000;

	public String getAddress() { return address; }

	public void setAddress(final String address) {
		this.address = address;
	}

	public int getPort() { return port; }

	public void setPort(int port) { this.port = port; }

	public String getInterfaceName() { return interfaceName; }

	public void setInterfaceName(final String interfaceName) {
		this.interfaceName = interfaceName;
	}

	public int getMulticastPort() { return multicastPort; }

	public void setMulticastPort(int port) {
		this.multicastPort = port;
	}

	public int getTimeout() { return timeout; }

	public void setTimeout(int timeout) { this.timeout = timeout; }
}
