/*
 * Checks the connector's transport layer, each test with its own ProgramRig closed by
 * try-with-resources: TLS with and without a client certificate, basic auth per client system and
 * through default credentials, SOAP faults and their codes, service hooks that rewrite the raw
 * answer, and the service directory served both by the rig and by a standalone SdsJettyServer. TLS
 * requests go through post, which takes an SSL context built by tls; other SOAP and REST calls use
 * rig.call. For basic auth the configuration and test data are written with freshConf and
 * XmlConfigs before the new rig starts, so that order matters.
 */
package de.prinotor.puppetry.service;

import static de.prinotor.puppetry.ProgramRig.CONTEXT;
import static de.prinotor.puppetry.ProgramRig.get;
import static de.prinotor.puppetry.ProgramRig.text;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import de.prinotor.commons.crypt.TestCertificates;
import de.prinotor.puppetry.ProgramRig;
import de.prinotor.puppetry.controller.config.XmlConfigs;
import de.prinotor.puppetry.domain.config.TestData;
import de.prinotor.puppetry.domain.config.Interception;
import de.prinotor.puppetry.domain.config.auth.AuthenticationMechanism;
import de.prinotor.puppetry.domain.config.card.EHC;
import de.prinotor.puppetry.domain.config.card.PINStatus;
import de.prinotor.puppetry.domain.config.card.nfd.NFDDetail;
import de.prinotor.puppetry.domain.config.card.nfd.NFDM;
import de.prinotor.puppetry.domain.config.hook.ConMethod;
import de.prinotor.puppetry.domain.config.hook.ServiceHook;
import de.prinotor.puppetry.sds.ConnectorServiceDirectoryHandler;
import de.prinotor.puppetry.sds.SdsJettyServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Base64;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.junit.jupiter.api.Test;

/** TLS, client certificate, basic auth, the open http port; faults, schema check, hooks; the service directory on both servers. */
class ConnectorTransportTest {

    /**
     * Shared GetCardTerminals body; post wraps it with ProgramRig.envelope before sending.
     */
    private static final String TERMINALS = "<GetCardTerminals xmlns=\"http://ws.dranovia.de/conn/EventService/v7.2\">" + CONTEXT + "</GetCardTerminals>";

    @Test
    void tlsWithClientCertificateAndBasicAuthAnswer() throws Exception {
        // The store uses password 123456, the same one tls uses to open it, and the same store is
        // handed to the rig.
        KeyPair keys = TestCertificates.rsa();
        X509Certificate certificate = TestCertificates.selfSigned(keys, "Clientsystem", null);
        byte[] store = TestCertificates.keyStore("PKCS12", keys, certificate, "123456");
        try (ProgramRig rig = ProgramRig.connector(AuthenticationMechanism.CLIENT_AUTH, store)) {
            // With the key presented the call answers; without a key no HTTP status comes back and
            // the request fails with an IOException instead.
            assertThat(text(post(rig, tls(store), null), "CtId")).isEqualTo("CT1");
            assertThatThrownBy(() -> post(rig, tls(null), null)).isInstanceOf(IOException.class);
        }
        // Basic auth: CS1 with its own credentials; CS2 without and, until PUT, no default ones, so it matches no user.
        ProgramRig.freshConf(connector -> {
            connector.setOn(true);
            connector.setAuthenticationMechanism(AuthenticationMechanism.BASIC_AUTH);
        });
        TestData data = ProgramRig.workplace();
        // The first client system gets its own credentials through the override flag.
        data.getClientSystems().get(0).setAuthenticationDataOverride(true);
        data.getClientSystems().get(0).getAuthenticationData().setUsername("user");
        data.getClientSystems().get(0).getAuthenticationData().setPassword("secret");
        XmlConfigs.writeConfig(data, ProgramRig.CONF.resolve("TestData.xml").toFile());
        try (ProgramRig rig = new ProgramRig()) {
            // CS2 and a client M1 on WP2 are added over REST, so a second client system exists
            // that has no credentials.
            rig.call("POST", "clientsystems", "{\"clientSystemId\":\"CS2\"}");
            rig.call("POST", "clients", "{\"principalId\":\"M1\",\"clientSystemId\":\"CS2\",\"workplaceId\":\"WP2\"}");
            // Missing or wrong credentials give 401, which post returns as a string instead of a
            // body.
            assertThat(post(rig, tls(null), null)).isEqualTo("401");
            assertThat(post(rig, tls(null), "user:wrong")).isEqualTo("401");
            assertThat(text(post(rig, tls(null), "user:secret"), "CtId")).isEqualTo("CT1");
            // After this PUT the connector-wide default credentials are accepted as well.
            rig.call("PUT", "connector", "{\"defaultAuthenticationData\":{\"username\":\"cs2\",\"password\":\"pw\"}}");
            assertThat(text(post(rig, tls(null), "cs2:pw"), "CtId")).isEqualTo("CT1");
        }
    }

    @Test
    void faultsCarryTheErrorAndHooksChangeTheRawAnswer() throws Exception {
        // The health card has an active MRPIN whose status is WRONG_PIN, so WriteNFD cannot get
        // past the PIN step.
        try (ProgramRig rig = ProgramRig.connector(AuthenticationMechanism.NONE, null)) {
            EHC ehc = EHC.createPersistentEHC();
            ehc.setNfdm(new NFDM());
            ehc.getNfdm().setNfdDetails(new NFDDetail());
            ehc.getNfdm().getNfdDetails().setPinStatus(PINStatus.WRONG_PIN);
            ehc.getNfdm().getNfdDetails().setMrpinActive(true);
            String handle = rig.insert(ehc, 1);

            // WriteNFD is answered with a SOAP fault whose faultcode ends in Server and whose Code
            // is 4085.
            String wrongPin = rig.call("nfdmservice", nfd("WriteNFD", "<EhcHandle>" + handle + "</EhcHandle><NFD>AA==</NFD>")).body();
            assertThat(text(wrongPin, "faultcode")).endsWith("Server");
            assertThat(text(wrongPin, "Code")).isEqualTo("4085");
            // An unknown handle gives 4047; replacing WP1 with WP9 changes the workplace in the
            // request, and the test expects 4006.
            assertThat(text(rig.call("nfdmservice", nfd("ReadNFD", "<EhcHandle>unknown</EhcHandle>")).body(), "Code")).isEqualTo("4047");
            assertThat(text(rig.call("nfdmservice", nfd("ReadNFD", "<EhcHandle>" + handle + "</EhcHandle>").replace("WP1", "WP9")).body(), "Code"))
                    .isEqualTo("4006");
            // Handle in place of EhcHandle gets 4000, and the call history must then hold an entry
            // starting with the German "SOAP Fehler".
            String malformed = rig.call("nfdmservice", nfd("ReadNFD", "<Handle>" + handle + "</Handle>")).body();
            assertThat(text(malformed, "Code")).isEqualTo("4000");
            assertThat(rig.controller.getCallHistory().getLogEntries()).anyMatch(entry -> entry.getMessage().startsWith("SOAP Fehler"));

            // The hook is attached to the first client's runtime config for GET_CARD_TERMINALS;
            // with INVALID_XML the body still contains CT1 but ends in "</S:Envelope" without the
            // final bracket.
            ServiceHook hook = ServiceHook.createPersistentServiceHook();
            hook.setServiceMethod(ConMethod.GET_CARD_TERMINALS);
            hook.setInterception(Interception.INVALID_XML);
            rig.controller.getRuntime().getClients().get(0).getRuntimeConfig().addServiceHook(hook);
            assertThat(rig.call("eventservice", TERMINALS).body()).contains(">CT1<").endsWith("</S:Envelope");
            // The answer has no Header: the interception adds one with its element.
            hook.setInterception(Interception.ADDITIONAL_SOAP_HEADER);
            // Changing the interception on the same hook object takes effect on the next call
            // without adding the hook again.
            String header = rig.call("eventservice", TERMINALS).body();
            assertThat(text(header, "MessageID")).isEqualTo("uuid:6B29FC40-CA47-1067-B31D-00DD010662DA");
            assertThat(text(header, "CtId")).isEqualTo("CT1");
        }
    }

    @Test
    void serviceDirectoryListsEveryServiceWithItsEndpoint() throws Exception {
        try (ProgramRig rig = ProgramRig.connector(AuthenticationMechanism.NONE, null)) {
            // The rig's own directory is fetched over plain HTTP on its port and must name every
            // service, both card service versions and an https endpoint for nfdmservice.
            String sds = get("http://127.0.0.1:" + rig.port + "/connector.sds");
            assertThat(sds).contains("Name=\"CardService\"", "Name=\"EventService\"", "Name=\"CardTerminalService\"",
                    "Name=\"CertificateService\"", "Name=\"EncryptionService\"", "Name=\"VSDService\"", "Name=\"KVKService\"",
                    "Name=\"NFDService\"", "Name=\"DPEService\"", "Name=\"AMTS_Service\"",
                    "Version=\"8.1.2\"", "Version=\"8.1.0\"", "https://127.0.0.1:" + rig.port + "/nfdmservice");
            assertThat(text(sds, "TLSMandatory")).isEqualTo("true");
            // A standalone SdsJettyServer on a free port serves the same directory handler; stop
            // runs in finally, so the server is stopped even when the assertion fails.
            SdsJettyServer server = new SdsJettyServer(rig.controller, new ConnectorServiceDirectoryHandler(rig.controller),
                    new URL("http://127.0.0.1:" + ProgramRig.freePort()));
            server.start();
            try {
                assertThat(text(get(server.getServiceUrl() + "/connector.sds"), "TLSMandatory")).isEqualTo("true");
            } finally {
                server.stop();
            }

            // The first PUT opens the plain service on a new port while switching the connector
            // off, and the second switches it on again; then TLSMandatory is false and endpoints
            // use the http address.
            int httpPort = ProgramRig.freePort();
            rig.call("PUT", "connector", "{\"serviceOpen\":true,\"httpPort\":" + httpPort + ",\"on\":false}");
            rig.call("PUT", "connector", "{\"on\":true}");
            sds = get("http://127.0.0.1:" + httpPort + "/connector.sds");
            assertThat(text(sds, "TLSMandatory")).isEqualTo("false");
            assertThat(sds).contains("http://127.0.0.1:" + httpPort + "/kvkservice");
        }
    }

    /**
     * Wraps content in an NFD service operation with CONTEXT; the content goes in verbatim, so
     * callers choose the handle element name.
     */
    private static String nfd(String operation, String content) {
        return "<" + operation + " xmlns=\"http://ws.dranovia.de/conn/nfds/NFDService/v1.0\">" + CONTEXT + content + "</" + operation + ">";
    }

    /** POSTs GetCardTerminals over TLS; returns the answer, or the status if it is not 200. */
    private static String post(ProgramRig rig, SSLContext tls, String credentials) throws Exception {
        HttpsURLConnection connection = (HttpsURLConnection) new URL("https://127.0.0.1:" + rig.port + "/eventservice").openConnection();
        // Host name checks are turned off, and credentials are sent as Base64 of "user:password"
        // in UTF-8.
        connection.setSSLSocketFactory(tls.getSocketFactory());
        connection.setHostnameVerifier((host, session) -> true);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        if (credentials != null) {
            connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
        }
        connection.getOutputStream().write(ProgramRig.envelope(TERMINALS).getBytes(StandardCharsets.UTF_8));
        // Any status other than 200 returns only the code, so callers compare with "401"; the body
        // is read only on success.
        if (connection.getResponseCode() != 200) {
            return String.valueOf(connection.getResponseCode());
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Trusts any server; presents the key of the PKCS#12 store if given. */
    private static SSLContext tls(byte[] keyStore) throws Exception {
        // With no store, load(null, ...) creates an empty PKCS12 store, so the key manager holds
        // no key and no client certificate is sent.
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(keyStore != null ? new java.io.ByteArrayInputStream(keyStore) : null, "123456".toCharArray());
        keyManagers.init(store, "123456".toCharArray());
        // Fixed to TLSv1.2; the null SecureRandom lets the platform choose its default.
        SSLContext context = SSLContext.getInstance("TLSv1.2");
        context.init(keyManagers.getKeyManagers(), new TrustManager[] { new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        } }, null);
        return context;
    }
}
