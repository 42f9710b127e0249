/*
 * Builds a TLS SSLContext from optional key and trust stores and wraps its socket factory,
 * forwarding every SSLSocketFactory method to it unchanged. The constructor is private and called
 * only from newDranoviaClientTLSSocketFactory, so the delegate always comes from a context
 * initialised there. All socket overloads therefore share the same client key and trust decisions.
 */
package de.prinotor.dranovia.commons.tls;

import de.prinotor.commons.crypt.keystore.KeyStoreFactories;
import de.prinotor.commons.crypt.keystore.KeyStoreHolder;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Optional;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * TLS client socket factory of a connector client: the client key comes from the key store, the
 * trust from the trust store. Without a key store no client key is offered; without a trust store
 * the platform trust applies.
 */
public class DranoviaTLSSocketFactory extends SSLSocketFactory {

	private final SSLSocketFactory delegate;

	private DranoviaTLSSocketFactory(SSLSocketFactory delegate) {
		this.delegate = delegate;
	}

	public static DranoviaTLSSocketFactory newDranoviaClientTLSSocketFactory(Optional<KeyStoreHolder> keyStore, Optional<KeyStoreHolder> trustStore)
			throws KeyManagementException, NoSuchAlgorithmException {
		// Null is passed to SSLContext.init when no key store is given, which leaves key selection
		// to the installed provider's default.
		KeyManager[] keyManagers = null;
		if (keyStore.isPresent()) {
			// Both factories use the platform's default algorithm, so the choice follows the JVM's
			// security settings.
			KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			KeyStoreFactories.initKeyManagers(factory, keyStore.get());
			keyManagers = factory.getKeyManagers();
		}
		TrustManager[] trustManagers = null;
		if (trustStore.isPresent()) {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			KeyStoreFactories.initTrustManagers(factory, trustStore.get());
			trustManagers = factory.getTrustManagers();
		}
		// The generic "TLS" name leaves the enabled protocol versions to the provider's defaults.
		SSLContext context = SSLContext.getInstance("TLS");
		// A null SecureRandom makes the context use the platform's default source of randomness.
		context.init(keyManagers, trustManagers, null);
		return new DranoviaTLSSocketFactory(context.getSocketFactory());
	}

	@Override
	public String[] getDefaultCipherSuites() {
		return delegate.getDefaultCipherSuites();
	}

	@Override
	public String[] getSupportedCipherSuites() {
		return delegate.getSupportedCipherSuites();
	}

	@Override
	public Socket createSocket() throws IOException {
		// Returns an unconnected socket; the caller connects it, and it still uses this context's
		// keys and trust.
		return delegate.createSocket();
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		return delegate.createSocket(socket, host, port, autoClose);
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException {
		return delegate.createSocket(host, port);
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
		return delegate.createSocket(host, port, localHost, localPort);
	}

	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException {
		return delegate.createSocket(host, port);
	}

	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
		return delegate.createSocket(address, port, localAddress, localPort);
	}
}
