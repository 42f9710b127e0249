/*
 * Wraps an SSLSocketFactory from a TLSv1.2 SSLContext that presents one keystore alias through a
 * single-alias key manager and checks peers with one given trust manager. Every createSocket
 * overload delegates to that inner factory and then passes the socket through setTLSSettings. That
 * step fixes the cipher list, enables only TLSv1.2, sets a read timeout and client mode, and
 * constrains Diffie-Hellman parameters when DheModpProvider enforces a key size. The cipher list
 * reported by getDefaultCipherSuites and getSupportedCipherSuites is the same list enabled on each
 * socket.
 */
package de.prinotor.puppetry.controller.security;

import de.prinotor.commons.crypt.keystore.KeyStoreHolder;
import de.prinotor.commons.crypt.tls.SingleAliasKeyManager;
import de.prinotor.commons.processing.Described;
import de.prinotor.commons.processing.MethodMarker;
import de.prinotor.commons.processing.NonNull;
import de.prinotor.commons.processing.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

@Described
public class DranoviaPSTLSSocketFactory extends SSLSocketFactory {

    public static final @NonNull String TLS_PROTOCOL_V1_1 = "TLSv1.1";
    public static final @NonNull String TLS_PROTOCOL_V1_2 = "TLSv1.2";

    public static final @NonNull String TLS_DHE_RSA_WITH_AES_128_CBC_SHA = "TLS_DHE_RSA_WITH_AES_128_CBC_SHA";
    public static final @NonNull String TLS_DHE_RSA_WITH_AES_256_CBC_SHA = "TLS_DHE_RSA_WITH_AES_256_CBC_SHA";
    public static final @NonNull String TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA = "TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA";
    public static final @NonNull String TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA = "TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA";
    public static final @NonNull String TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256 = "TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256";
    public static final @NonNull String TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA384 = "TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA384";
    public static final @NonNull String TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256 = "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256";
    public static final @NonNull String TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384 = "TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384";

    private final @NonNull SSLSocketFactory tlsFactory;

    /**
     * The alias chooses the one key entry offered as client credential. A null SecureRandom makes
     * SSLContext.init use its default source of randomness.
     */
    public DranoviaPSTLSSocketFactory(final @NonNull KeyStoreHolder certHolder, final String keyAlias, final @NonNull TrustManager trustManager) throws KeyManagementException, NoSuchAlgorithmException {
        this(getKeyManagers(certHolder, keyAlias),
                new TrustManager[]{
                        trustManager
                }, null);
    }

    private DranoviaPSTLSSocketFactory(@NonNull KeyManager[] keyManager, @NonNull TrustManager[] trustManager, @Nullable SecureRandom secureRandom) throws KeyManagementException, NoSuchAlgorithmException {
        // Only selects the context's protocol family; the protocols actually enabled are set on
        // each socket in setTLSSettings.
        SSLContext context = SSLContext.getInstance(TLS_PROTOCOL_V1_2);
        context.init(keyManager, trustManager, secureRandom);
        tlsFactory = context.getSocketFactory();
    }

    public static final @NonNull String SUN_X509_ALGORITHM = "SunX509";

    @Override
    public @NonNull String[] getDefaultCipherSuites() {
        return getSupportedCipherSuites();
    }

    @MethodMarker
    @Override
    public @NonNull String[] getSupportedCipherSuites()
    {
        // A fresh array per call. setEnabledCipherSuites throws IllegalArgumentException if the
        // running JSSE provider does not support any of these names.
        String[] ciphers = new String[]{
                TLS_DHE_RSA_WITH_AES_128_CBC_SHA, TLS_DHE_RSA_WITH_AES_256_CBC_SHA,
                TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA, TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256, TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA384,
                TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256, TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384
        };

        return ciphers;
    }

    /**
     * The cast requires an SSLSocket; sockets from an SSLContext factory are SSLSockets, and
     * anything else would raise ClassCastException.
     */
    private void setTLSSettings(@NonNull Socket s) throws SocketException {
        SSLSocket socket;

        socket = (SSLSocket) s;
        socket.setEnabledCipherSuites(getSupportedCipherSuites());
        // The value is in milliseconds, so a read blocking longer than ten seconds throws
        // SocketTimeoutException.
        socket.setSoTimeout(10000);
        socket.setEnabledProtocols(new String[]{TLS_PROTOCOL_V1_2});
        // The mode has to be chosen before the handshake starts, which is why settings are applied
        // right after creation.
        socket.setUseClientMode(true);

        if (DheModpProvider.isKeySizeEnforced()) {
            // restrict the accepted DH parameters to the configured group
            SSLParameters sslParameters = socket.getSSLParameters();
            // Limits accepted DH parameters to the group spec supplied by DheModpProvider.
            sslParameters.setAlgorithmConstraints(new DhGroupConstraints(DheModpProvider.ephemeralDhGroup().getParameterSpec()));
            socket.setSSLParameters(sslParameters);
        }
    }

    @Override
    public @NonNull Socket createSocket() throws IOException {
        // The socket is still unconnected, and its settings are already in place before connect is
        // called.
        Socket socket = tlsFactory.createSocket();
        setTLSSettings(socket);
        return socket;
    }

    @Override
    public @NonNull Socket createSocket(@NonNull InetAddress host, int port) throws IOException {
        Socket socket = tlsFactory.createSocket(host, port);
        setTLSSettings(socket);
        return socket;
    }

    @Override
    public @NonNull Socket createSocket(@NonNull InetAddress host, int port, @NonNull InetAddress localHost, int localPort) throws IOException {
        Socket socket = tlsFactory.createSocket(host, port, localHost, localPort);
        setTLSSettings(socket);
        return socket;
    }

    @Override
    public @NonNull Socket createSocket(@NonNull Socket socket, @NonNull InputStream inputStream, boolean bl) throws IOException {
        // Layers TLS over an accepted socket whose first bytes were already read into the stream.
        socket = tlsFactory.createSocket(socket, inputStream, bl);
        setTLSSettings(socket);
        ((SSLSocket) socket).setUseClientMode(false);
        return socket;
    }

    @Override
    public @NonNull Socket createSocket(@NonNull Socket socket, @NonNull String string, int port, boolean bl) throws IOException {
        // Layers TLS over an existing connected socket as a client; the boolean is the autoClose
        // flag for the underlying socket.
        socket = tlsFactory.createSocket(socket, string, port, bl);
        setTLSSettings(socket);
        return socket;
    }

    @Override
    public @NonNull Socket createSocket(@NonNull String string, int port) throws IOException {
        Socket socket = tlsFactory.createSocket(string, port);
        setTLSSettings(socket);
        return socket;
    }

    @Override
    public @NonNull Socket createSocket(@NonNull String string, int port, @NonNull InetAddress localHost, int localPort) throws IOException {
        Socket socket = tlsFactory.createSocket(string, port, localHost, localPort);
        // Checked only when assertions are enabled; otherwise the cast in setTLSSettings is the
        // check.
        assert socket instanceof SSLSocket;
        setTLSSettings(socket);
        return socket;
    }

    /**
     * Binds the returned key manager to one alias of the given keystore.
     */
    public static @NonNull KeyManager[] getKeyManagers(@NonNull KeyStoreHolder store, String alias) {
        return new KeyManager[]{new SingleAliasKeyManager(store, alias)};
    }
}
