/*
 * Tests three parts of the connector client library with data made on the spot. One key store
 * holding a fresh RSA key and certificate serves as both key store and trust store for the TLS
 * mechanisms. Hand-built CardHandle and CtID parameters feed the event and template builders
 * through lambdas, and a small BasicConfig makes a JAXB round trip.
 */
package de.prinotor.dranovia.connector.auth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dranovia.ws.conn.eventservice.v7.Event;
import de.prinotor.commons.crypt.TestCertificates;
import de.prinotor.dranovia.connector.config.BasicConfig;
import de.prinotor.dranovia.connector.config.ClientSystem;
import de.prinotor.dranovia.connector.config.Principal2;
import de.prinotor.dranovia.connector.config.Workspace;
import de.prinotor.dranovia.connector.eventbuilder.MessageBuilder;
import de.prinotor.dranovia.connector.eventbuilder.TemplateBuilder;

import java.io.StringReader;
import java.io.StringWriter;
import java.security.KeyPair;
import java.util.List;
import java.util.stream.Collectors;

import javax.xml.bind.JAXBContext;

import org.junit.jupiter.api.Test;

/**
 * The connector client library builds its TLS socket factory from key stores, and its event
 * builders fill an event message with the values as given; its config model is written and read
 * back as XML.
 */
class AuthMechanismTest {

    @Test
    void tlsMechanismsBuildASocketFactoryFromKeyStores() throws Exception {
        KeyPair keys = TestCertificates.rsa();
        byte[] store = TestCertificates.keyStore("JKS", keys, TestCertificates.selfSigned(keys, "Clientsystem", null), "secret");

        AuthenticationData authData = new AuthenticationData();
        // The same bytes serve as key store, with alias "key" to match TestCertificates, and as
        // trust store without an alias.
        authData.setKeystore(new KeyStoreData(store, null, "secret", "key"));
        authData.setTruststore(new KeyStoreData(store, null, "secret", null));

        // The mechanism is looked up by its display label; the one without client authentication
        // is given only the trust store.
        assertTrue(AuthMechanism.fromLabel("TLS mit Zertifikatsprüfung").createSocketFactory(authData, null).isPresent());
        assertTrue(AuthMechanism.WITHOUT_CLIENT_AUTH.createSocketFactory(null, authData.getTruststore()).isPresent());
        // NONE yields no socket factory even though authentication data is present.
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

        // The lambda only wraps the message; finishWith supplies a message holding the parameters
        // in the order given.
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
        // Each $Key is replaced by the value of the parameter with that key.
        assertEquals("Karte H-1 in CT1", text.fill("Karte $CardHandle in $CtID", handle, ctId));
        // A backslash and "$1" are special in regex replacement strings; the value must still come
        // out unchanged.
        ctId.setValue("C:\\temp\\$1");
        assertEquals("in C:\\temp\\$1", text.fill("in $CtID", ctId));
    }

    @Test
    void configModelIsWrittenAndReadBack() throws Exception {
        BasicConfig config = new BasicConfig();
        ClientSystem client = new ClientSystem();
        client.setId("CS1");
        Workspace workspace = new Workspace();
        workspace.setId("WP1");
        config.getClientSystems().add(client);
        config.getWorkspaces().add(workspace);
        Principal2 principal = new Principal2();
        principal.setId("P1");
        principal.getClientSystems().add(client);
        // Lookups after the round trip use the original client and workspace objects, not the ones
        // read back, so these associations must be found through something the XML keeps.
        principal.getWorkspacesForClient(client).add("WP1");
        principal.getClientsForWorkspace(workspace).add("CS1");
        principal.setWorkspaceNote(workspace, "Empfang");
        config.getPrincipals().add(principal);

        JAXBContext context = JAXBContext.newInstance(BasicConfig.class);
        StringWriter xml = new StringWriter();
        context.createMarshaller().marshal(config, xml);
        BasicConfig read = (BasicConfig) context.createUnmarshaller().unmarshal(new StringReader(xml.toString()));

        Principal2 back = read.getPrincipals().get(0);
        assertEquals(List.of("WP1"), back.getWorkspacesForClient(client));
        assertEquals(List.of("CS1"), back.getClientsForWorkspace(workspace));
        assertEquals("Empfang", back.getWorkspaceNote(workspace));
        // The principal's client system reference comes back with its id.
        assertEquals("CS1", back.getClientSystems().get(0).getId());
    }
}
