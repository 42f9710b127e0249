package de.prinotor.dranovia.connector.auth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dranovia.ws.conn.eventservice.v7.Event;
import de.prinotor.commons.crypt.TestCertificates;
import de.prinotor.dranovia.connector.eventbuilder.MessageBuilder;
import de.prinotor.dranovia.connector.eventbuilder.TemplateBuilder;

import java.security.KeyPair;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * L8: the connector client library builds its TLS socket factory from key stores, and its event
 * builders fill an event message.
 */
class AuthMechanismTest {

    @Test
    void tlsMechanismsBuildASocketFactoryFromKeyStores() throws Exception {
        KeyPair keys = TestCertificates.rsa();
        byte[] store = TestCertificates.keyStore("JKS", keys, TestCertificates.selfSigned(keys, "Clientsystem", null), "secret");

        AuthenticationData authData = new AuthenticationData();
        authData.setKeystore(new KeyStoreData(store, null, "secret", "key"));
        authData.setTruststore(new KeyStoreData(store, null, "secret", null));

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
