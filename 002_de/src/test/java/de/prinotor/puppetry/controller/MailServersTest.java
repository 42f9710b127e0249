package de.prinotor.puppetry.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.prinotor.puppetry.controller.mail.EmlStorage;
import de.prinotor.puppetry.domain.config.MainConfig;
import de.prinotor.puppetry.domain.config.TestData;
import de.prinotor.puppetry.domain.config.card.SMCB;
import de.prinotor.puppetry.domain.config.card.komle.KomLeData;
import de.prinotor.puppetry.domain.config.card.komle.POP3Antwortverhalten;
import de.prinotor.puppetry.domain.config.card.komle.SMTPAntwortverhalten;
import de.prinotor.puppetry.domain.mail.StoredMail;

import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Path;
import java.util.Properties;

import javax.mail.AuthenticationFailedException;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * M1: KOM-LE mail of an SMC-B over SMTPS and POP3S while the connector is online.
 */
class MailServersTest {

    @Test
    void mailIsSentStoredAndRetrievedWithConfiguredRepliesOnlyWhileOnline(@TempDir Path dir) throws Exception {
        int smtps = freePort();
        int pop3s = freePort();
        MainConfig main = new MainConfig();
        main.getConnectorConfig().setSmtpsPort(smtps);
        main.getConnectorConfig().setPop3sPort(pop3s);
        TestData data = PuppetryControllerTest.prepare(dir, main);
        PuppetryController controller = PuppetryControllerTest.start(dir);
        String clientId = data.getClients().get(0).getId();
        controller.getCardManager().insertCard(clientId, data.getClients().get(0).getTerminals().get(0).getId(), 1,
                data.getSmcbs().get(0).getId());
        SMCB smcb = controller.getConfiguration().getSmcbs().get(0);
        KomLeData komLe = smcb.getKomLeData();

        controller.getConnectorState().setOnline(true);
        try {
            Properties props = new Properties();
            props.put("mail.smtps.auth", "true");
            props.put("mail.smtps.ssl.trust", "*");
            props.put("mail.pop3s.ssl.trust", "*");
            Session session = Session.getInstance(props);
            MimeMessage message = new MimeMessage(session);
            message.setFrom(PuppetryControllerTest.MAIL);
            message.setRecipients(Message.RecipientType.TO, "arzt@komle.test");
            message.setSubject("Befund");
            message.setText("Hallo");
            send(session, smtps, message);
            StoredMail stored = komLe.getSmtpAccount().getStoredMails().get(0);
            assertEquals("Befund", stored.getMessage().getSubject());

            EmlStorage.save(stored, smcb);
            komLe.getPop3Account().addStoredMail(stored);
            Store store = session.getStore("pop3s");
            store.connect("localhost", pop3s, "popuser", "pw");
            Folder inbox = store.getFolder("INBOX");
            inbox.open(Folder.READ_ONLY);
            assertEquals(1, inbox.getMessageCount());
            assertEquals("Befund", inbox.getMessage(1).getSubject());
            store.close();

            komLe.getSmtpAccount().setAntwortverhalten(SMTPAntwortverhalten.KEINE_VERSCHLUESSELUNG_MOEGLICH);
            komLe.getSmtpAccount().setDelayForTest(1);
            long begin = System.currentTimeMillis();
            MessagingException refused = assertThrows(MessagingException.class, () -> send(session, smtps, message));
            assertTrue(refused.getMessage().startsWith("451"), refused.getMessage());
            assertTrue(System.currentTimeMillis() - begin >= 1000);
            komLe.getPop3Account().setAntwortverhalten(POP3Antwortverhalten.FALSCHE_AUTHENTISIERUNG);
            assertEquals("(Security features not supported)", assertThrows(AuthenticationFailedException.class,
                    () -> session.getStore("pop3s").connect("localhost", pop3s, "popuser", "pw")).getMessage());
            // A restart builds a new controller, which takes the ports over from its predecessor.
            PuppetryControllerTest.start(dir).getConnectorState().setOnline(false);
        } finally {
            controller.getConnectorState().setOnline(false);
        }
        assertThrows(ConnectException.class, () -> new Socket("localhost", smtps).close());
        assertThrows(ConnectException.class, () -> new Socket("localhost", pop3s).close());
    }

    private static void send(Session session, int port, MimeMessage message) throws MessagingException {
        try (Transport transport = session.getTransport("smtps")) {
            transport.connect("localhost", port, "smtpuser", "pw");
            transport.sendMessage(message, message.getAllRecipients());
        }
    }

    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
