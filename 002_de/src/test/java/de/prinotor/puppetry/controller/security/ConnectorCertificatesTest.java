/*
 * Checks the connector's certificates through a card lab in a temporary directory. The TLS test
 * points the client system's trust store at one self-signed client certificate. It makes the
 * connector regenerate its identity after a host change and runs real loopback handshakes: the
 * known client must get through and an unknown one must fail. The role test reads the profession
 * OID from each card's C.AUT admission extension. The OCSP test marks the card holder revoked,
 * signs an enveloped XAdES document and parses the embedded OCSP response. handshake and AnyServer
 * make the client side accept any server, so only the server's trust decides.
 */
package de.prinotor.puppetry.controller.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dranovia.ws.conn.certificateservicecommon.v2.CertRefEnum;
import de.dranovia.ws.conn.signatureservice.v7.DocumentType;
import de.dranovia.ws.conn.signatureservice.v7.SignRequest;
import de.prinotor.commons.crypt.TestCertificates;
import de.prinotor.commons.crypt.cert.CertificateWrapper;
import de.prinotor.puppetry.controller.CardLab;
import de.prinotor.puppetry.controller.signature.DefaultSignatureStrategy;
import de.prinotor.puppetry.controller.signature.SignatureMode;
import de.prinotor.puppetry.domain.config.auth.AuthenticationData;
import de.prinotor.puppetry.domain.config.card.CardType;
import de.prinotor.puppetry.domain.config.card.SMCB;
import de.prinotor.puppetry.domain.config.ocsp.OCSPStatus;
import de.prinotor.puppetry.domain.runtime.PluggedCard;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import javax.xml.parsers.DocumentBuilderFactory;

import oasis.names.tc.dss._1_0.core.schema.SignaturePlacement;

import org.bouncycastle.cert.ocsp.BasicOCSPResp;
import org.bouncycastle.cert.ocsp.OCSPResp;
import org.bouncycastle.cert.ocsp.RevokedStatus;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

/**
 * C1: the connector's TLS identity and client-certificate trust, the role OID of generated card
 * certificates and the OCSP answer for a revoked card certificate.
 */
class ConnectorCertificatesTest {

    @TempDir
    Path dir;

    @Test
    void tlsAcceptsClientOfConfiguredClientSystemOnly() throws Exception {
        // The client's certificate becomes the only entry of the client system's trust store, with
        // the override flag set alongside it.
        CardLab lab = new CardLab(dir);
        KeyPair clientKeys = TestCertificates.rsa();
        X509Certificate clientCertificate = TestCertificates.selfSigned(clientKeys, "Praxissoftware", null);
        AuthenticationData authentication = new AuthenticationData();
        authentication.setTruststore(CertificateUtils.toKeyStoreBytes(CertificateWrapper.fromCertificate(clientCertificate)));
        lab.clientSystem.setAuthenticationData(authentication);
        lab.clientSystem.setAuthenticationDataOverride(true);
        // Loading credentials under the host "other" first leaves a stored identity made for a
        // different host, which the steps that follow must replace.
        lab.controller.getConfig().getConnectorConfig().setHost("other");
        lab.controller.getSecurityConfig().loadCredentials();
        // the host changed: the keystore made for the old one gives way at once
        lab.controller.getConfig().getConnectorConfig().setHost("localhost");
        // The server context is built after the host is back to localhost, and the next lines
        // check that its first credential entry names CN=localhost.
        SSLContext server = lab.controller.getSecurityConfig().createSslContext();
        X509Certificate identity = (X509Certificate) lab.controller.getSecurityConfig().loadCredentials().firstEntry().get().getCertificate().get();
        assertTrue(identity.getSubjectX500Principal().getName().contains("CN=localhost"));

        // The handshake with the configured client must succeed and return the very identity
        // checked above as the server's certificate.
        assertEquals(identity, handshake(server, clientKeys, clientCertificate));
        KeyPair unknownKeys = TestCertificates.rsa();
        // A client certificate absent from the trust store must make the handshake fail with an
        // SSLException on the client side.
        assertThrows(SSLException.class, () -> handshake(server, unknownKeys, TestCertificates.selfSigned(unknownKeys, "Fremd", null)));
    }

    @Test
    void cardCertificatesCarryTheRoleOfTheirProfile() throws Exception {
        CardLab lab = new CardLab(dir);
        PluggedCard smcb = lab.insert(CardLab.card(CardType.SMCB), 1);
        PluggedCard hba = lab.insert(CardLab.card(CardType.HBAX), 2);

        // SMC-B and HBA certificates must carry different profession OIDs, each fixed by the card
        // type.
        assertEquals("1.2.276.0.76.4.50", roleOid(lab, smcb));
        assertEquals("1.2.276.0.76.4.30", roleOid(lab, hba));
    }

    @Test
    void xadesCarriesOcspResponseThatSaysRevoked() throws Exception {
        CardLab lab = new CardLab(dir);
        SMCB smcb = CardLab.card(CardType.SMCB);
        PluggedCard card = lab.insert(smcb, 1);
        // The OCSP store is keyed by card holder name, so the status applies to the certificates
        // of the card just inserted.
        lab.controller.getConfig().getAuthenticationStore().getOcspStore().setOCSPStatus(smcb.getCardHolderName(), OCSPStatus.REVOKED);
        // An XML-DSig signature (RFC 3275), enveloped as first child of the root element, with
        // revocation info requested so an OCSP value is embedded.
        SignRequest request = new SignRequest().withDocument(new DocumentType().withBase64XML("<Befund>gesund</Befund>".getBytes(StandardCharsets.UTF_8)));
        request.setIncludeRevocationInfo(true);
        request.setOptionalInputs(new SignRequest.OptionalInputs());
        request.getOptionalInputs().setSignatureType("urn:ietf:rfc:3275");
        SignaturePlacement placement = new SignaturePlacement();
        placement.setXPathFirstChildOf("/Befund");
        placement.setCreateEnvelopedSignature(true);
        request.getOptionalInputs().setSignaturePlacement(placement);

        byte[] signed = new DefaultSignatureStrategy(lab.controller).sign(lab.context, card, List.of(request), SignatureMode.NONE)
                .get(0).getOptionalOutputs().getDocumentWithSignature().getBase64XML();

        // Namespace awareness is needed for the getElementsByTagNameNS lookup below to match the
        // XAdES 1.3.2 namespace.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element value = (Element) factory.newDocumentBuilder().parse(new ByteArrayInputStream(signed))
                .getElementsByTagNameNS("http://uri.etsi.org/01903/v1.3.2#", "EncapsulatedOCSPValue").item(0);
        // EncapsulatedOCSPValue in OCSPValues, RevocationValues, UnsignedSignatureProperties, UnsignedProperties
        assertEquals("QualifyingProperties", value.getParentNode().getParentNode().getParentNode().getParentNode().getParentNode().getLocalName());
        // The MIME decoder tolerates the line breaks that may sit in base64 element text; the
        // response body is cast to the basic OCSP form.
        BasicOCSPResp ocsp = (BasicOCSPResp) new OCSPResp(Base64.getMimeDecoder().decode(value.getTextContent())).getResponseObject();
        X509Certificate signer = lab.controller.getCertificateHandler().readCardCertificate(card.getCardHandle(), CertRefEnum.C_SIG).getX509Certificate();
        // The first single response must be about the C.SIG certificate, matched by serial number,
        // and must report it revoked.
        assertEquals(signer.getSerialNumber(), ocsp.getResponses()[0].getCertID().getSerialNumber());
        assertInstanceOf(RevokedStatus.class, ocsp.getResponses()[0].getCertStatus());
    }

    /**
     * Follows the admission extension of the C.AUT certificate to the first OID of the first
     * profession info of the first admission; get fails if the extension is absent.
     */
    private static String roleOid(CardLab lab, PluggedCard card) throws Exception {
        X509Certificate certificate = lab.controller.getCertificateHandler().readCardCertificate(card.getCardHandle(), CertRefEnum.C_AUT).getX509Certificate();
        return CertificateWrapper.fromCertificate(certificate).getAdmissionSyntax().get()
                .getContentsOfAdmissions()[0].getProfessionInfos()[0].getProfessionOIDs()[0].getId();
    }

    /**
     * A TLS handshake on loopback against the connector's context; returns the server certificate.
     */
    private static X509Certificate handshake(SSLContext server, KeyPair keys, X509Certificate certificate) throws Exception {
        // Port 0 on loopback with a backlog of one: the server only ever takes the single client
        // of this call.
        try (SSLServerSocket serverSocket = (SSLServerSocket) server.getServerSocketFactory().createServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Client authentication is required, so the connector context's trust managers must
            // accept or refuse the client certificate.
            serverSocket.setNeedClientAuth(true);
            // The accept runs on another thread because the client below blocks in its own
            // handshake; after a successful handshake the server writes one byte.
            CompletableFuture<Void> accepted = CompletableFuture.runAsync(() -> {
                try (SSLSocket socket = (SSLSocket) serverSocket.accept()) {
                    socket.startHandshake();
                    socket.getOutputStream().write(1);
                } catch (Exception e) {
                    // the client sees the refusal
                }
            });
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(new ByteArrayInputStream(TestCertificates.keyStore("PKCS12", keys, certificate, "geheim")), "geheim".toCharArray());
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(store, "geheim".toCharArray());
            // The client presents the given key and certificate from a PKCS12 store protected with
            // "geheim".
            SSLContext client = SSLContext.getInstance("TLSv1.2");
            // AnyServer accepts whatever the server presents, so a failure here can only come from
            // the server refusing the client.
            client.init(keyManagers.getKeyManagers(), new TrustManager[] {new AnyServer()}, null);
            try (SSLSocket socket = (SSLSocket) client.getSocketFactory().createSocket(InetAddress.getLoopbackAddress(), serverSocket.getLocalPort())) {
                socket.startHandshake();
                // Reading the byte shows the server side finished its handshake too, not only the
                // client.
                assertEquals(1, socket.getInputStream().read());
                return (X509Certificate) socket.getSession().getPeerCertificates()[0];
            } finally {
                // Waits for the server task before the server socket is closed; the task swallows
                // its exceptions, so get does not rethrow a refusal.
                accepted.get();
            }
        }
    }

    /**
     * Trust manager that checks nothing and names no accepted issuers.
     */
    private static final class AnyServer implements X509TrustManager {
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
    }
}
