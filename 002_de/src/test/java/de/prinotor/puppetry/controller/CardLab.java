/*
 * Builds an in-process controller on a given configuration directory and seeds it with one client:
 * mandant M1, client system CS1 and workplace W1, with terminal CT1 set active and connected. A
 * ContextType carrying the same ids is kept alongside it. Tests configure cards with card() and
 * plug them in with insert(), which needs the runtime terminal the constructor looked up.
 */
package de.prinotor.puppetry.controller;

import de.dranovia.ws.conn.connectorcontext.v2.ContextType;
import de.prinotor.commons.crypt.TestCertificates;
import de.prinotor.puppetry.domain.PuppetryInfo;
import de.prinotor.puppetry.domain.config.Client;
import de.prinotor.puppetry.domain.config.ClientSystem;
import de.prinotor.puppetry.domain.config.Terminal;
import de.prinotor.puppetry.domain.config.card.CardType;
import de.prinotor.puppetry.domain.config.card.PINStatus;
import de.prinotor.puppetry.domain.config.card.SMCB;
import de.prinotor.puppetry.domain.config.card.qes.QesData;
import de.prinotor.puppetry.domain.runtime.PluggedCard;
import de.prinotor.puppetry.domain.runtime.RuntimeClient;
import de.prinotor.puppetry.domain.runtime.RuntimeTerminal;

import java.nio.file.Path;
import java.security.Security;
import java.util.Properties;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * The program as Starter wires it (BouncyCastle registered, configuration from a directory, the
 * controller), with one client system, one workplace and one connected card terminal; cards are
 * configured and inserted into its slots.
 */
public class CardLab {

    public final PuppetryController controller;
    public final ClientSystem clientSystem;
    public final ContextType context = new ContextType();
    private final RuntimeTerminal terminal;

    public CardLab(Path configDir) throws Exception {
        // Security.addProvider does nothing when BouncyCastle is already installed, so building
        // several labs in one JVM is harmless.
        Security.addProvider(new BouncyCastleProvider());
        Properties properties = new Properties();
        properties.setProperty(ConfigHolder.CONFIG_DIR, configDir.toString());
        // ConfigHolder must point at the directory before the controller is constructed, because
        // the controller takes its configuration from there.
        ConfigHolder.initialize(properties);
        controller = new PuppetryController(new PuppetryInfo(), () -> { });

        clientSystem = ClientSystem.createPersistentClientSystem();
        clientSystem.setClientSystemId("CS1");
        // The client system is added before the client that refers to it by CS1.
        controller.getConfig().addClientSystem(clientSystem);
        Client client = Client.createPersistentClient();
        client.setPrincipalId("M1");
        client.setClientSystemId("CS1");
        client.setWorkplaceId("W1");
        Terminal terminalConfig = Terminal.createPersistentTerminal();
        terminalConfig.setCtId("CT1");
        client.addTerminal(terminalConfig);
        // The client goes into both the configuration and the runtime; the runtime copy is then
        // looked up by the client's id.
        controller.getConfig().addClient(client);
        controller.getRuntime().addClient(client);
        RuntimeClient runtimeClient = controller.getRuntime().getClient(client.getId());
        runtimeClient.getRuntimeConfig().setActive(true);
        // findTerminalByCtId yields an Optional; get() throws if CT1 was not taken over into the
        // runtime.
        terminal = runtimeClient.findTerminalByCtId("CT1").get();
        terminal.getRuntimeConfig().setConnected(true);

        // The context repeats the client's ids (plus user U1), so calls made with it resolve to
        // this client.
        context.setMandantId("M1");
        context.setClientSystemId("CS1");
        context.setWorkplaceId("W1");
        context.setUserId("U1");
    }

    /**
     * A configured SMC-B or HBA with its own key pair and empty QES data.
     */
    public static SMCB card(CardType type) throws Exception {
        // Both PIN statuses start as NO_ERROR and the holder name is the type's string form
        // followed by a fixed practice name; the subject key pair is what certificate tests
        // compare against.
        SMCB card = SMCB.createPersistentSMCB();
        card.setCardType(type);
        card.setCardHolderName(type + " Praxis Dr. Test");
        card.setInitialPinStatus(PINStatus.NO_ERROR);
        card.setQesPinStatus(PINStatus.NO_ERROR);
        card.setSubjectKeyPair(TestCertificates.rsa());
        card.setQesData(new QesData());
        return card;
    }

    /**
     * The card is registered in the configuration first, then plugged into the given slot; get()
     * throws if the terminal returns no plugged card.
     */
    public PluggedCard insert(SMCB card, int slot) {
        controller.getConfig().addSmcb(card);
        return terminal.addCard(slot, card).get();
    }
}
