/*
 * Runs the KOM-LE mail servers of a full program (ProgramRig) against a fresh conf/ seeded by
 * PuppetryControllerTest.prepare, talking to them with JavaMail over SMTPS and POP3S. The first
 * rig plugs the SMC-B, goes online, sends a mail, checks that it was stored, then switches the
 * SMTP and POP3 accounts to failure replies. The second rig starts on the same directory. It shows
 * that the stored mail's path survived and that going offline closes both mail ports.
 */
package de.prinotor.puppetry.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.prinotor.puppetry.ProgramRig;
import de.prinotor.puppetry.controller.config.XmlConfigs;
import de.prinotor.puppetry.controller.mail.EmlStorage;
import de.prinotor.puppetry.domain.config.MainConfig;
import de.prinotor.puppetry.domain.config.TestData;
import de.prinotor.puppetry.domain.config.card.komle.KomLeData;
import de.prinotor.puppetry.domain.config.card.komle.POP3Antwortverhalten;
import de.prinotor.puppetry.domain.config.card.komle.SMTPAntwortverhalten;
import de.prinotor.puppetry.domain.mail.StoredMail;

import java.net.ConnectException;
import java.net.Socket;
import java.nio.file.Path;
import java.util.Properties;

import javax.mail.AuthenticationFailedException;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;

/**
 * M1: KOM-LE mail of an SMC-B over SMTPS and POP3S while the connector is online.
 */
class MailServersTest {

    @Test
    void mailIsSentAndStoredWithConfiguredRepliesOnlyWhileOnline() throws Exception {
        Path dir = ProgramRig.freshConf(connector -> { });
        // The mail ports are read from the MainConfig that freshConf wrote; prepare then writes
        // the same object back, so the ports stay unchanged.
        MainConfig main = XmlConfigs.readConfig(MainConfig.class, dir.resolve("MainConfig.xml").toFile());
        TestData data = PuppetryControllerTest.prepare(dir, main);
        int smtps = main.getConnectorConfig().getSmtpsPort();
        int pop3s = main.getConnectorConfig().getPop3sPort();
        Properties props = new Properties();
        // SMTPS login is required, and trusting every host lets the TLS handshake succeed whatever
        // certificate the program presents.
        props.put("mail.smtps.auth", "true");
        props.put("mail.smtps.ssl.trust", "*");
        props.put("mail.pop3s.ssl.trust", "*");
        Session session = Session.getInstance(props);
        MimeMessage message = new MimeMessage(session);
        message.setFrom(PuppetryControllerTest.MAIL);
        message.setRecipients(Message.RecipientType.TO, "arzt@komle.test");
        message.setSubject("Befund");
        message.setText("Hallo");

        StoredMail stored;
        try (ProgramRig rig = new ProgramRig()) {
            PuppetryController controller = rig.controller;
            // Plugs the prepared SMC-B into slot 1 of the client's first terminal, using the ids
            // stored in TestData.
            controller.getCardManager().insertCard(data.getClients().get(0).getId(), data.getClients().get(0).getTerminals().get(0).getId(), 1,
                    data.getSmcbs().get(0).getId());
            // The connector is switched online before sending; the second rig shows that offline
            // closes both mail ports.
            controller.getConnectorState().setOnline(true);
            send(session, smtps, message);
            KomLeData komLe = controller.getConfiguration().getSmcbs().get(0).getKomLeData();
            // The mail lands in the SMC-B's SMTP account; EmlStorage.load reads the stored file
            // back to compare the subject.
            stored = komLe.getSmtpAccount().getStoredMails().get(0);
            assertEquals("Befund", EmlStorage.load(stored).getSubject());

            // With this reply the server refuses the mail with a 451 reply, and with the delay set
            // to 1 the test expects at least 1000 ms to pass before the refusal.
            komLe.getSmtpAccount().setAntwortverhalten(SMTPAntwortverhalten.KEINE_VERSCHLUESSELUNG_MOEGLICH);
            komLe.getSmtpAccount().setDelayForTest(1);
            long begin = System.currentTimeMillis();
            MessagingException refused = assertThrows(MessagingException.class, () -> send(session, smtps, message));
            assertTrue(refused.getMessage().startsWith("451"), refused.getMessage());
            assertTrue(System.currentTimeMillis() - begin >= 1000);
            // This POP3 reply makes the login fail with the exact message asserted below.
            komLe.getPop3Account().setAntwortverhalten(POP3Antwortverhalten.FALSCHE_AUTHENTISIERUNG);
            assertEquals("(Security features not supported)", assertThrows(AuthenticationFailedException.class,
                    () -> session.getStore("pop3s").connect("localhost", pop3s, "popuser", "pw")).getMessage());
        }
        try (ProgramRig rig = new ProgramRig()) {
            // The REST list of health cards shows the stored mail's path under komLeData, proving
            // it survived the restart.
            JsonNode smcb = new ObjectMapper().readTree(rig.call("GET", "healthcards", null).body()).get(0);
            assertEquals(stored.getPath(), smcb.at("/komLeData/smtpAccount/storedMails/0/path").asText());
            rig.controller.getConnectorState().setOnline(false);
            // A ConnectException on both ports shows that no listener remains after going offline.
            assertThrows(ConnectException.class, () -> new Socket("localhost", smtps).close());
            assertThrows(ConnectException.class, () -> new Socket("localhost", pop3s).close());
        }
    }

    /**
     * Logs in with the SMTP user and password from prepare; try-with-resources closes the
     * transport even when sending fails.
     */
    private static void send(Session session, int port, MimeMessage message) throws MessagingException {
        try (Transport transport = session.getTransport("smtps")) {
            transport.connect("localhost", port, "smtpuser", "pw");
            transport.sendMessage(message, message.getAllRecipients());
        }
    }
}
