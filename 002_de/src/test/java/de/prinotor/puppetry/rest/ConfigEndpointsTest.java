/*
 * Each test starts the program through ProgramRig on a freshly prepared configuration directory
 * and talks to it over HTTP. The JSON is written with single quotes, which call turns into double
 * quotes. After a change, the tests check the REST answer, the objects the controller holds and
 * the XML files in the directory; the mail test also checks the stored files and the POP3 server.
 * The rig is closed by try-with-resources, and the eGK test opens a second rig on the same
 * directory to see what a restart keeps.
 */
package de.prinotor.puppetry.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.mail.util.MailSSLSocketFactory;

import de.prinotor.puppetry.ProgramRig;
import de.prinotor.puppetry.controller.config.XmlConfigs;
import de.prinotor.puppetry.domain.config.TestData;
import de.prinotor.puppetry.domain.config.card.EHC;
import de.prinotor.puppetry.domain.config.card.PINStatus;
import de.prinotor.puppetry.domain.config.connection.ConError;
import de.prinotor.puppetry.domain.runtime.RuntimeClient;

import java.io.ByteArrayOutputStream;
import java.net.Socket;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.Properties;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The configuration endpoints over HTTP against the program as it starts; each change must
 * reach the controller.
 */
class ConfigEndpointsTest {

    private static final ObjectMapper JSON = new ObjectMapper();
    /**
     * A client with one terminal given inline; a later PUT without a terminal list keeps it.
     */
    private static final String CLIENT = "{'label':'Empfang','principalId':'M1','clientSystemId':'CS1','workplaceId':'WP1',"
            + "'terminal':[{'ctId':'CT1','numberOfSlots':2}]}";
    /**
     * The insured person is reused inside the NFD and as the DPE's insured data; the birth date is
     * a number.
     */
    private static final String INSURED = "{'versichertenID':'A123456789','geburtsdatum':0,'vorname':'Max','nachname':'Muster','geschlecht':'M'}";
    /**
     * A complete NFD; removing the first name from it gives a record the validators reject.
     */
    private static final String NFD = "{'letzteAktualisierungDate':1,'versicherter':{'versicherter':" + INSURED + "},"
            + "'versicherterEinwilligung':{'arztVorname':'Eva','arztNachname':'Arzt','adresse':"
            + "{'postleitzahl':'10115','hausnummer':'1','ort':'Berlin','strasse':'Weg'}}}";
    /**
     * An AMTS consent; removing the town gives the invalid variant.
     */
    private static final String CONSENT = "{'CDM_VERSION':'1.0.1','Einwilligungsdatum':'2024-01-02','Nachname':'Muster','Vorname':'Max',"
            + "'Postleitzahl':'53111','Ort':'Bonn','Strasse':'Weg','Hausnummer':'1'}";

    /**
     * The directory freshConf prepared; the program writes its files here, and the tests read
     * them.
     */
    Path dir;

    @BeforeEach
    void freshConf() throws Exception {
        // The callback given to freshConf leaves its argument unchanged.
        dir = ProgramRig.freshConf(connector -> { });
    }

    private static HttpResponse<String> call(ProgramRig rig, String method, String path, String json) throws Exception {
        // Every single quote is replaced, values included, so no body here may contain an
        // apostrophe; null sends no body.
        return rig.call(method, path, json == null ? null : json.replace('\'', '"'));
    }

    /**
     * The answer's JSON; the call must have succeeded.
     */
    private static JsonNode ok(HttpResponse<String> response) throws Exception {
        // Any 2xx status passes; on failure the message shows status and body.
        assertTrue(response.statusCode() / 100 == 2, response.statusCode() + " " + response.body());
        // An empty body yields null instead of a parse error.
        return response.body().isEmpty() ? null : JSON.readTree(response.body());
    }

    @Test
    void clientsAndTheirTerminalsAreCreatedChangedStoredAndRemoved() throws Exception {
        try (ProgramRig rig = new ProgramRig()) {
            // The POST answer carries the generated id used in the later paths.
            String id = ok(call(rig, "POST", "clients", CLIENT)).get("id").asText();
            JsonNode listed = ok(call(rig, "GET", "clients", null)).get(0);
            assertEquals("Empfang", listed.get("label").asText());
            assertTrue(listed.get("active").asBoolean());
            assertTrue(listed.get("validationResult").get("warnings").isEmpty());

            // The body has no terminal list; the terminal from the POST is still counted below.
            ok(call(rig, "PUT", "clients/" + id, "{'label':'Labor','principalId':'M2','clientSystemId':'CS1','workplaceId':'WP1'}"));
            // Fetched once and checked again after the terminal calls, so those calls must change
            // this object.
            RuntimeClient client = rig.controller.getRuntime().getClient(id);
            assertEquals("M2", client.getClientConfig().getPrincipalId());
            // Read back from disk, so the PUT was persisted and not only applied in memory.
            TestData stored = XmlConfigs.readConfig(TestData.class, dir.resolve("TestData.xml").toFile());
            assertEquals("Labor", stored.getClients().get(0).getLabel());

            String terminals = "clients/" + id + "/terminals";
            String terminalId = ok(call(rig, "POST", terminals, "{'ctId':'CT2','numberOfSlots':3}")).get("id").asText();
            assertEquals(2, ok(call(rig, "GET", terminals, null)).size());
            assertTrue(ok(call(rig, "PUT", terminals + "/" + terminalId, "{'ctId':'CT2','name':'Kasse','numberOfSlots':4}")).get("connected").asBoolean());
            // The lookup uses the principal id M2 from the PUT, the client system, an empty
            // Optional and the CtId.
            assertEquals("Kasse", rig.controller.getRuntime().findTerminalByCtId("M2", "CS1", Optional.empty(), "CT2").get().getTerminalConfig().getName());
            ok(call(rig, "DELETE", terminals + "/" + terminalId, null));
            // Both the client's terminal list and its runtime entries are back to the one terminal
            // from the POST.
            assertEquals(1, client.getTerminals().size());
            assertEquals(1, client.getRuntimeConfig().getTerminals().size());

            ok(call(rig, "DELETE", "clients/" + id, null));
            assertNull(rig.controller.getRuntime().getClient(id));
            assertTrue(rig.controller.getConfiguration().getClients().isEmpty());
            // The id is gone after the first DELETE, so repeating it answers 404.
            assertEquals(404, call(rig, "DELETE", "clients/" + id, null).statusCode());
        }
    }

    @Test
    void clientSystemsKeepTheirAuthenticationData() throws Exception {
        try (ProgramRig rig = new ProgramRig()) {
            // The truststore is sent as Base64 text and kept as bytes.
            String id = ok(call(rig, "POST", "clientsystems", "{'clientSystemId':'CS1','authenticationDataOverride':true,"
                    + "'authenticationData':{'username':'cs','password':'pw','truststore':'AQID','truststoreName':'trust.p12'}}")).get("id").asText();
            ok(call(rig, "PUT", "clientsystems/" + id, "{'clientSystemId':'CS2','authenticationDataOverride':true,"
                    + "'authenticationData':{'username':'cs2','password':'pw','truststore':'BAUG','truststoreName':'trust.p12'}}"));
            JsonNode listed = ok(call(rig, "GET", "clientsystems", null));
            // Taken from the end of the list, where the test expects the system it created.
            assertEquals("CS2", listed.get(listed.size() - 1).get("clientSystemId").asText());
            var clientSystem = rig.controller.getConfiguration().getClientSystems().stream().filter(cs -> id.equals(cs.getId())).findFirst().get();
            assertEquals("cs2", clientSystem.getAuthenticationData().getUsername());
            // Checks the third byte of the bytes stored from the PUT's truststore.
            assertEquals(6, clientSystem.getAuthenticationData().getTruststore()[2]);

            ok(call(rig, "DELETE", "clientsystems/" + id, null));
            assertTrue(rig.controller.getConfiguration().getClientSystems().stream().noneMatch(cs -> id.equals(cs.getId())));
        }
    }

    /**
     * An eGK with its VSD, NFD/DPE and AMTS data; invalid NFD or consent data is not
     * stored and comes back with the validators' results.
     */
    @Test
    void insuredCardsWithValidatedNfdmAndAmtsData() throws Exception {
        // Declared outside the first rig so the second one can reach the same card after the
        // restart.
        String id;
        try (ProgramRig rig = new ProgramRig()) {
            id = ok(call(rig, "POST", "insuredcards", "{'label':'eGK','iccsn':'80276001011699900001',"
                    + "'data':{'insuredId':'A123456789','givenName':'Max','surname':'Muster'},'xmlData':{'pdOverride':true,'pd':'PFBEPjwvUEQ+'},"
                    + "'amts':{'xmldata':{'rowData':'PE1QIHY9IjAyNSIvPg=='}}}")).get("id").asText();
            // The holder name is built from the given name and surname in the posted data.
            assertEquals("Max Muster", cardById(rig, id).getCardHolderName());
            assertEquals("025", cardById(rig, id).getAmts().getData().getV());
            // With application NFDM, the card is expected in NFDM/TestData.xml from then on.
            ok(call(rig, "PUT", "insuredcards/" + id, "{'label':'eGK','iccsn':'80276001011699900001','application':'NFDM',"
                    + "'data':{'insuredId':'A123456789','givenName':'Erika','surname':'Muster'}}"));
            assertEquals("Erika", ok(call(rig, "GET", "insuredcards", null)).get(0).get("data").get("givenName").asText());
            assertTrue(Files.readString(dir.resolve("NFDM/TestData.xml")).contains("Erika"));
            // The PUT sent no pd, yet the stored pd bytes carry the new given name, so they are
            // derived from the card data.
            byte[] pd = XmlConfigs.readConfig(TestData.class, dir.resolve("NFDM/TestData.xml").toFile()).getEhcs().get(0).getXmlData().getPd();
            assertTrue(new String(pd, StandardCharsets.ISO_8859_1).contains("<Vorname>Erika</Vorname>"));

            String nfdm = "insuredcards/" + id + "/nfdm/";
            // A valid NFD is stored, and the answer has an empty fieldWarnings map.
            assertTrue(ok(call(rig, "PUT", nfdm + "nfd", NFD)).get("fieldWarnings").isEmpty());
            HttpResponse<String> invalid = call(rig, "PUT", nfdm + "nfd", NFD.replace("'vorname':'Max',", ""));
            assertEquals(400, invalid.statusCode());
            // The warning key is the dotted path of the missing field.
            assertTrue(JSON.readTree(invalid.body()).get("fieldWarnings").has("nfd.data.versicherter.versicherter.vorname"), invalid.body());
            ok(call(rig, "PUT", nfdm + "dpe", "{'letzteAktualisierungDate':1,'versicherter':" + INSURED + "}"));
            // The body is a bare JSON string, the name of the answer behaviour.
            ok(call(rig, "PUT", nfdm + "antwortverhalten", "'GESUNDHEITSANWENDUNG_GESPERRT'"));
            EHC ehc = cardById(rig, id);
            // The card still holds the NFD from the valid PUT, since the rejected one was not
            // stored.
            assertEquals("Max", ehc.getNfdm().getNfdDetails().getData().getVersicherter().getVersicherter().getVorname());
            assertEquals("Muster", ehc.getNfdm().getDpeDetails().getData().getVersicherter().getNachname());
            // That answer behaviour makes the card answer with E114.
            assertEquals(ConError.E114_EHC_DISABLED, ehc.getNfdm().getAntwortverhalten().getOptConError().get());

            String amts = "insuredcards/" + id + "/amts/";
            ok(call(rig, "PUT", amts + "mp", "{'v':'026'}"));
            ok(call(rig, "PUT", amts + "consent", CONSENT));
            invalid = call(rig, "PUT", amts + "consent", CONSENT.replace("'Ort':'Bonn',", ""));
            assertEquals(400, invalid.statusCode());
            assertTrue(JSON.readTree(invalid.body()).get("fieldWarnings").has("amts.einwilligung.Ort"), invalid.body());
            // This status ends up at index 7 of the card's initial PIN status list, as checked
            // below.
            ok(call(rig, "PUT", amts + "status", "{'pinStatus':'PASSWORD_DISABLED','mrpin':false}"));
            // The consent from the valid PUT is both returned by GET and written to the file.
            assertEquals("Bonn", ok(call(rig, "GET", amts, null)).get("einwilligung").get("Ort").asText());
            TestData stored = XmlConfigs.readConfig(TestData.class, dir.resolve("NFDM/TestData.xml").toFile());
            assertEquals("Bonn", stored.getEhcs().get(0).getAmts().getEinwilligung().getOrt());
            // The in-memory card shows the value set by PUT mp.
            assertEquals("026", ehc.getAmts().getData().getV());
            assertEquals(PINStatus.PASSWORD_DISABLED, ehc.getInitialPinStatusList().get(7).getStatus());
        }
        // After a restart the plan's object model follows the stored XML again (what PUT mp set lived in memory only).
        try (ProgramRig rig = new ProgramRig()) {
            assertEquals("025", ok(call(rig, "GET", "insuredcards/" + id + "/amts", null)).get("data").get("v").asText());
            // Deleting the card removes it from the configuration of the restarted program.
            ok(call(rig, "DELETE", "insuredcards/" + id, null));
            assertTrue(rig.controller.getConfiguration().getEhcs().isEmpty());
        }
    }

    /**
     * An SMC-B with its POP3 account; uploaded mails are stored as files and reach the POP3
     * server without gaps, the mail uploaded while online (one without Message-ID) too. Without a
     * POP3 account an upload is refused and writes nothing.
     */
    @Test
    void healthCardMailUploadLandsInItsPop3Account() throws Exception {
        try (ProgramRig rig = new ProgramRig()) {
            // The POP3 credentials here must match the ones pop3List sends.
            String pop3 = "{'username':'popuser','password':'pw','mailAddress':'praxis@komle.test','antwortverhalten':'ERFOLGREICH'}";
            String id = ok(call(rig, "POST", "healthcards", "{'label':'Praxis','iccsn':'80276001011699900002'}")).get("id").asText();
            assertEquals(400, rig.upload("healthcards/" + id + "/mails", eml("Befund 1")).statusCode());
            // list() returns an array here, so the mail directory exists, empty, even before any
            // accepted upload.
            assertEquals(0, dir.resolve("mails/ENVIRONMENT").toFile().list().length);
            // Deleting a mail is refused the same way while the card has no account.
            assertEquals(400, call(rig, "DELETE", "healthcards/" + id + "/mails/x", null).statusCode());
            ok(call(rig, "PUT", "healthcards/" + id, "{'label':'Praxis Dr. X','iccsn':'80276001011699900002','komLeData':{'pop3Account':" + pop3 + "}}"));
            assertEquals("Praxis Dr. X", ok(call(rig, "GET", "healthcards", null)).get(0).get("label").asText());

            // The answer's path is relative to the configuration directory and names the stored
            // .eml file.
            String first = ok(rig.upload("healthcards/" + id + "/mails", eml("Befund 1"))).get("path").asText();
            ok(call(rig, "PUT", "connector", "{'online':true}"));
            // Sent after the connector goes online, as raw bytes with only a Subject header and no
            // Message-ID.
            String path = ok(rig.upload("healthcards/" + id + "/mails", "Subject: Befund 2\r\n\r\nHallo".getBytes(StandardCharsets.US_ASCII))).get("path").asText();
            assertTrue(Files.isRegularFile(dir.resolve(path)));
            String listed = pop3List(rig.controller.getConfiguration().getConnectorConfig().getPop3sPort());
            // LIST shows entries 1 and 2 and no third, so both uploads reach the mailbox.
            assertTrue(listed.contains("+OK\r\n1 ") && listed.contains("\r\n2 ") && !listed.contains("\r\n3 "), listed);

            // The mail id is the file name without its .eml suffix.
            String mailId = dir.resolve(first).getFileName().toString().replace(".eml", "");
            ok(call(rig, "DELETE", "healthcards/" + id + "/mails/" + mailId, null));
            assertFalse(Files.exists(dir.resolve(first)));
            listed = pop3List(rig.controller.getConfiguration().getConnectorConfig().getPop3sPort());
            // In a new session, the first entry is number 2; the remaining mail keeps its number
            // after the first is deleted.
            assertTrue(!listed.contains("+OK\r\n1 ") && listed.contains("+OK\r\n2 "), listed);
            ok(call(rig, "DELETE", "healthcards/" + id, null));
            assertTrue(rig.controller.getConfiguration().getSmcbs().isEmpty());
        }
    }

    private static byte[] eml(String subject) throws Exception {
        // A minimal message with sender, subject and text body, written in its wire form as an
        // upload sends it.
        MimeMessage message = new MimeMessage(Session.getInstance(new Properties()));
        message.setFrom("arzt@komle.test");
        message.setSubject(subject);
        message.setText("Hallo");
        ByteArrayOutputStream eml = new ByteArrayOutputStream();
        message.writeTo(eml);
        return eml.toByteArray();
    }

    /**
     * What a new POP3 session answers to LIST.
     */
    private static String pop3List(int port) throws Exception {
        MailSSLSocketFactory ssl = new MailSSLSocketFactory();
        // The factory accepts any host's certificate, so the TLS handshake needs no trust store
        // set up for the test.
        ssl.setTrustAllHosts(true);
        try (Socket socket = ssl.createSocket("localhost", port)) {
            // All commands go out at once; readAllBytes returns when the server closes the
            // connection after QUIT.
            socket.getOutputStream().write("USER popuser\r\nPASS pw\r\nLIST\r\nQUIT\r\n".getBytes(StandardCharsets.US_ASCII));
            return new String(socket.getInputStream().readAllBytes(), StandardCharsets.US_ASCII);
        }
    }

    /**
     * A hook makes the hooked SOAP operation fail with its error; a second hook of the same
     * operation replaces it; removing it lets the call through.
     */
    @Test
    void serviceHookFailsTheHookedOperationUntilRemoved() throws Exception {
        try (ProgramRig rig = new ProgramRig()) {
            String id = ok(call(rig, "POST", "clients", CLIENT)).get("id").asText();
            // The connector is switched on before the hooks are added and the SOAP calls made.
            ok(call(rig, "PUT", "connector", "{'on':true}"));
            String hooks = "clients/" + id + "/servicehooks";
            ok(call(rig, "POST", hooks, "{'serviceMethod':'GET_CARDS','serviceError':'E4096_INVALID_TERMINAL_ID'}"));
            // A second hook for GET_CARDS replaces the first, and its id is the one removed later.
            String hookId = ok(call(rig, "POST", hooks, "{'serviceMethod':'GET_CARDS','serviceError':'E4001_INTERNAL'}")).get("id").asText();
            JsonNode listed = ok(call(rig, "GET", hooks, null));
            assertEquals(1, listed.size());
            // GET_CARDS is listed under EVENT_SERVICE, with a validation result attached.
            assertEquals("EVENT_SERVICE", listed.get(0).get("service").asText());
            assertTrue(listed.get(0).has("validationResult"));
            // The hook is persisted in RuntimeData.xml with the error of the replacing hook.
            assertTrue(Files.readString(dir.resolve("RuntimeData.xml")).contains("E4001_INTERNAL"));

            String fault = rig.getCards();
            // The fault carries code 4001 from the replacing hook, not 4096 from the first one.
            assertTrue(fault.contains("<S:Fault") && fault.contains("<Code>4001</Code>"), fault);
            ok(call(rig, "DELETE", hooks + "/" + hookId, null));
            assertTrue(rig.getCards().contains("GetCardsResponse"));
            // DELETE on the whole collection still succeeds when no hook is left.
            ok(call(rig, "DELETE", hooks, null));
        }
    }

    private static EHC cardById(ProgramRig rig, String id) {
        // Used only with ids from the insuredcards endpoint, so the cast to EHC fits.
        return (EHC) rig.controller.getConfiguration().getCardById(id);
    }
}
