package de.prinotor.dranovia.connector.auth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dranovia.ws.conn.eventservice.v7.Event;
import de.prinotor.dranovia.connector.eventbuilder.MessageBuilder;
import de.prinotor.dranovia.connector.eventbuilder.TemplateBuilder;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Date;
import java.util.stream.Collectors;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.Test;

/**
 * L8: the connector client library builds its TLS socket factory from key stores, and its event
 * builders fill an event message.
 */
class AuthMechanismTest {

    @Test
    void tlsMechanismsBuildASocketFactoryFromKeyStores() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        X500Name name = new X500Name("CN=Clientsystem");
        Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name, BigInteger.ONE,
                new Date(), new Date(System.currentTimeMillis() + 86_400_000L), name, keys.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
        KeyStore store = KeyStore.getInstance("JKS");
        store.load(null, null);
        store.setKeyEntry("client", keys.getPrivate(), "secret".toCharArray(), new Certificate[] { cert });
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        store.store(bytes, "secret".toCharArray());

        AuthenticationData authData = new AuthenticationData();
        authData.setKeystore(new KeyStoreData(bytes.toByteArray(), null, "secret", "client"));
        authData.setTruststore(new KeyStoreData(bytes.toByteArray(), null, "secret", null));

        assertTrue(AuthMechanism.fromLabel("TLS mit Zertifikatsprüfung").createSocketFactory(authData, null).isPresent());
        assertTrue(AuthMechanism.WITHOUT_CLIENT_AUTH.createSocketFactory(null, authData.getTruststore()).isPresent());
        assertFalse(AuthMechanism.NONE.createSocketFactory(authData, null).isPresent());
    }

    @Test
    void eventBuildersFillTheMessage() {
        Event.Message.Parameter handle = new Event.Message.Parameter();
        handle.setKey("CardHandle");
        handle.setValue("H-1");
        Event.Message.Parameter ctId = new Event.Message.Parameter();
        ctId.setKey("CtID");
        ctId.setValue("CT1");

        MessageBuilder<Event> builder = message -> {
            Event event = new Event();
            event.setTopic("CARD/INSERTED");
            event.setMessage(message);
            return event;
        };
        Event event = builder.finishWith(handle, ctId);
        assertEquals("CardHandle=H-1,CtID=CT1", event.getMessage().getParameter().stream()
                .map(p -> p.getKey() + "=" + p.getValue()).collect(Collectors.joining(",")));

        TemplateBuilder<String> text = filled -> filled;
        assertEquals("Karte H-1 in CT1", text.fill("Karte $CardHandle in $CtID", handle, ctId));
    }
}
