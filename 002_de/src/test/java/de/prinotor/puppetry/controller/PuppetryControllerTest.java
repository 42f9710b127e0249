/*
 * Tests how PuppetryController loads and persists its configuration directory. start() points
 * ConfigHolder at a directory and constructs a controller; prepare() writes a MainConfig and a
 * TestData with one client, one eGK and one SMC-B carrying KOM-LE accounts. The tests cover
 * default files for an empty directory, stored configuration and plugged cards surviving a second
 * start, migration and removal of a legacy single file, and connector errors for a bad terminal id
 * or slot. MailServersTest reuses prepare and MAIL.
 */
package de.prinotor.puppetry.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.prinotor.puppetry.controller.config.XmlConfigs;
import de.prinotor.puppetry.controller.config.migration.domain.v4.PuppetryConfig;
import de.prinotor.puppetry.domain.ConnectorException;
import de.prinotor.puppetry.domain.PuppetryInfo;
import de.prinotor.puppetry.domain.config.Client;
import de.prinotor.puppetry.domain.config.Connector;
import de.prinotor.puppetry.domain.config.MainConfig;
import de.prinotor.puppetry.domain.config.Terminal;
import de.prinotor.puppetry.domain.config.TestData;
import de.prinotor.puppetry.domain.config.auth.AuthenticationMechanism;
import de.prinotor.puppetry.domain.config.card.EHC;
import de.prinotor.puppetry.domain.config.card.PINStatus;
import de.prinotor.puppetry.domain.config.card.SMCB;
import de.prinotor.puppetry.domain.config.card.komle.KomLeData;
import de.prinotor.puppetry.domain.config.card.komle.POP3Account;
import de.prinotor.puppetry.domain.config.card.komle.POP3Antwortverhalten;
import de.prinotor.puppetry.domain.config.card.komle.SMTPAccount;
import de.prinotor.puppetry.domain.config.card.komle.SMTPAntwortverhalten;
import de.prinotor.puppetry.domain.config.card.komle.VZDData;
import de.prinotor.puppetry.domain.config.connection.ConError;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The controller as ServicesManager creates it, over a configuration directory.
 */
class PuppetryControllerTest {

    /**
     * Sender and account address of the prepared SMC-B's KOM-LE accounts, also listed in its VZD
     * data.
     */
    static final String MAIL = "praxis@komle.test";

    @TempDir
    Path dir;

    /**
     * ConfigHolder is initialised before each construction, so calling start again on the same
     * directory loads whatever the previous controller left there, as a restart does.
     */
    static PuppetryController start(Path dir) throws Exception {
        Properties props = new Properties();
        props.put(ConfigHolder.CONFIG_DIR, dir.toString());
        ConfigHolder.initialize(props);
        return new PuppetryController(new PuppetryInfo(), null);
    }

    /**
     * Client M1/CS1/WP1 with terminal CT1 (3 slots), an eGK and an SMC-B with KOM-LE accounts.
     */
    static TestData prepare(Path dir, MainConfig main) throws Exception {
        TestData data = new TestData();
        Client client = Client.createPersistentClient();
        client.setPrincipalId("M1");
        client.setClientSystemId("CS1");
        client.setWorkplaceId("WP1");
        Terminal terminal = Terminal.createPersistentTerminal();
        terminal.setCtId("CT1");
        // Three slots make 1 to 3 valid slot ids; the slot test relies on 4 being out of range.
        terminal.setNumberOfSlots(3);
        client.addTerminal(terminal);
        data.getClients().add(client);
        EHC ehc = EHC.createPersistentEHC();
        ehc.setIccsn("80276001011699900001");
        data.getEhcs().add(ehc);
        SMCB smcb = SMCB.createPersistentSMCB();
        smcb.setIccsn("80276001011699900002");
        smcb.setInitialPinStatus(PINStatus.NO_ERROR);
        KomLeData komLe = new KomLeData();
        SMTPAccount smtp = new SMTPAccount();
        smtp.setAntwortverhalten(SMTPAntwortverhalten.ERFOLGREICH);
        POP3Account pop3 = new POP3Account();
        pop3.setAntwortverhalten(POP3Antwortverhalten.ERFOLGREICH);
        // Both accounts get the same password and address; the username depends on which account
        // it is, smtpuser or popuser, the logins used by MailServersTest and by
        // findSmcbByPop3Login.
        for (var account : List.of(smtp, pop3)) {
            account.setUsername(account == smtp ? "smtpuser" : "popuser");
            account.setPassword("pw");
            account.setMailAddress(MAIL);
        }
        komLe.setSmtpAccount(smtp);
        komLe.setPop3Account(pop3);
        komLe.setVzdData(new VZDData());
        komLe.getVzdData().getMails().add(MAIL);
        smcb.setKomLeData(komLe);
        data.getSmcbs().add(smcb);
        // The caller passes MainConfig in so it can keep ports chosen elsewhere; both files are
        // overwritten.
        XmlConfigs.writeConfig(main, dir.resolve("MainConfig.xml").toFile());
        XmlConfigs.writeConfig(data, dir.resolve("TestData.xml").toFile());
        return data;
    }

    @Test
    void defaultsPreparedDirectoryAndChangesSurviveARestart() throws Exception {
        // Starting on a subdirectory with no files yet must produce all four configuration files.
        start(dir.resolve("empty"));
        for (String name : List.of("MainConfig.xml", "TestData.xml", "TBAuth.xml", "RuntimeData.xml")) {
            assertTrue(dir.resolve("empty").resolve(name).toFile().isFile(), name);
        }

        TestData data = prepare(dir, new MainConfig());
        PuppetryController controller = start(dir);
        assertEquals("CT1", controller.getRuntime().getClients().get(0).getTerminals().get(0).getTerminalConfig().getCtId());
        // The prepared SMC-B is found by its POP3 login, popuser.
        assertEquals(data.getSmcbs().get(0).getId(), controller.getCardManager().findSmcbByPop3Login("popuser").get().getId());

        Client added = Client.createPersistentClient();
        controller.getConfiguration().addClient(added);
        controller.getRuntime().addClient(added);
        controller.getConfiguration().addEhc(EHC.createPersistentEHC());
        // The added client and eHC are stored explicitly, while the eGK is then plugged into slot
        // 1 through the card manager.
        ConfigHolder.getInstance().store(controller.getConfiguration());
        Client client = data.getClients().get(0);
        controller.getCardManager().insertCard(client.getId(), client.getTerminals().get(0).getId(), 1, data.getEhcs().get(0).getId());

        // Second start on the same directory: two clients (the prepared one and the added one),
        // two eHCs, and the eGK still in slot 1 by its ICCSN.
        PuppetryController restarted = start(dir);
        assertEquals(2, restarted.getRuntime().getClients().size());
        assertEquals(2, restarted.getConfiguration().getEhcs().size());
        assertEquals(1, restarted.getRuntime().findCardByIccsn("80276001011699900001").get().getSlotId());
    }

    @Test
    void legacySingleFileIsMigrated() throws Exception {
        // A legacy configuration with version 2, authentication NONE, port 8080 and one eHC.
        PuppetryConfig legacy = new PuppetryConfig();
        legacy.setVersion("2");
        legacy.getConnectorConfig().setAuthenticationMechanism(AuthenticationMechanism.NONE);
        legacy.getConnectorConfig().setPort(8080);
        legacy.getEhcs().add(EHC.createPersistentEHC());
        File file = dir.resolve(ConfigHolder.LEGACY_FILE).toFile();
        XmlConfigs.writeConfig(legacy, file);
        // Removes the default namespace attribute the writer put on the root element, so the
        // legacy file is read without it.
        Files.writeString(file.toPath(), Files.readString(file.toPath()).replace(" xmlns=\"http://testcase.defintion.ehex\"", ""));

        PuppetryController controller = start(dir);

        // Migration deletes the legacy file, writes MainConfig.xml, maps port 8080 to the HTTP
        // port and NONE to WITHOUT_CLIENT_AUTH, and gives the eHC a card version.
        assertFalse(file.exists());
        assertTrue(dir.resolve("MainConfig.xml").toFile().isFile());
        Connector connector = controller.getConfiguration().getConnectorConfig();
        assertEquals(8080, connector.getHttpPort());
        assertEquals(AuthenticationMechanism.WITHOUT_CLIENT_AUTH, connector.getAuthenticationMechanism());
        assertNotNull(controller.getConfiguration().getEhcs().get(0).getCardVersion());
    }

    @Test
    void unknownTerminalAndSlotOutsideTheTerminalFail() throws Exception {
        TestData data = prepare(dir, new MainConfig());
        PuppetryController controller = start(dir);
        String clientId = data.getClients().get(0).getId();
        String terminalId = data.getClients().get(0).getTerminals().get(0).getId();

        // An unknown terminal id fails with E4096, and ejecting from slot 4 of the three-slot
        // terminal fails with E4097.
        assertEquals(ConError.E4096_INVALID_TERMINAL_ID, assertThrows(ConnectorException.class,
                () -> controller.getTerminalManager().insertCard(clientId, "unknown", 1, data.getSmcbs().get(0).getId())).getError());
        assertEquals(ConError.E4097_INVALID_SLOT_ID, assertThrows(ConnectorException.class,
                () -> controller.getTerminalManager().ejectCard(clientId, terminalId, 4)).getError());
    }
}
