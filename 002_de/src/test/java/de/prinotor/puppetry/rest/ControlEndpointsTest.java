/*
 * Drives the program's REST server over real HTTP through ProgramRig, and checks both the HTTP
 * answers and the controller state behind them. Before each test a fresh configuration directory
 * is prepared. Tests that need data write TestData.xml or test cases into it before opening the
 * rig, which try-with-resources closes again. The json helper pairs a status check with parsing,
 * so a wrong status fails with the response body as the message. The tests cover connector
 * switching, runtime actions, the log, profile, licence and system info, backup and restore,
 * OpenAPI and Swagger, and a test-case run with its PDF and Excel exports.
 */
package de.prinotor.puppetry.rest;

import static de.prinotor.puppetry.ProgramRig.listening;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.prinotor.puppetry.ProgramRig;
import de.prinotor.puppetry.controller.ConfigHolder;
import de.prinotor.puppetry.controller.config.XmlConfigs;
import de.prinotor.puppetry.controller.testcase.excel.StepColumn;
import de.prinotor.puppetry.controller.testcase.excel.TestCaseColumn;
import de.prinotor.puppetry.domain.ProductInfo;
import de.prinotor.puppetry.domain.config.Client;
import de.prinotor.puppetry.domain.config.Connector;
import de.prinotor.puppetry.domain.config.EventClientBehaviour;
import de.prinotor.puppetry.domain.config.MainConfig;
import de.prinotor.puppetry.domain.config.Terminal;
import de.prinotor.puppetry.domain.config.TestData;
import de.prinotor.puppetry.domain.config.UserProfile;
import de.prinotor.puppetry.domain.config.auth.AuthenticationMechanism;
import de.prinotor.puppetry.domain.config.card.EHC;
import de.prinotor.puppetry.domain.config.sds.SDSStatus;
import de.prinotor.puppetry.domain.livelog.LogEntry;
import de.prinotor.puppetry.domain.runtime.ContextFilter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.ConnectException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The control endpoints over HTTP against the REST server as the program starts it, the
 * test-case report and Excel export too.
 */
class ControlEndpointsTest {

    /**
     * One mapper is shared by every test and is used only to parse response bodies into trees.
     */
    private static final ObjectMapper JSON = new ObjectMapper();

    /**
     * Configuration directory that freshConf replaces before each test. cardTerminal and the tests
     * write their files here, and the backup test checks that nothing is written beside it.
     */
    Path dir;

    @BeforeEach
    void freshConf() throws Exception {
        // The connector callback is an empty lambda, so it makes no change to the connector
        // settings that freshConf writes.
        dir = ProgramRig.freshConf(connector -> { });
    }

    /**
     * Asserts the status before parsing, with the body as the failure message, so an error answer
     * shows its text rather than a JSON parse error. The result is the parsed object or array.
     */
    static JsonNode json(HttpResponse<String> response, int status) throws Exception {
        assertEquals(status, response.statusCode(), response.body());
        return JSON.readTree(response.body());
    }

    /**
     * Switching on starts the connector services (a SOAP call answers), off stops them; online
     * runs the mail servers; suppressed events are only logged.
     */
    @Test
    void connectorSettingsSwitchServicesAndMail() throws Exception {
        // The workplace and eGK go to disk before the rig starts, so the program reads them when
        // it starts.
        cardTerminal();
        try (ProgramRig rig = new ProgramRig()) {
            // The POP3S port is read from the connector settings. While the connector is still
            // off, the SOAP call is refused and nothing listens on that port.
            int pop3s = json(rig.call("GET", "connector", null), 200).get("pop3sPort").asInt();
            assertThrows(ConnectException.class, rig::getCards);
            assertFalse(listening(pop3s));

            // A single PUT sets the three enum settings, suppressEvents, on and online together,
            // and the answer echoes the resulting settings.
            JsonNode answer = json(rig.call("PUT", "connector", "{\"cetpAuthenticationMechanism\":\"CLIENT_AUTH\","
                    + "\"sdsstatus\":\"NOT_SUPPORTED\",\"eventClientBehaviour\":\"REUSE_SOCKET\",\"suppressEvents\":true,\"on\":true,\"online\":true}"), 200);
            assertTrue(answer.get("on").asBoolean());
            assertTrue(rig.getCards().contains("GetCardsResponse"));
            assertTrue(listening(pop3s));
            // Reads MainConfig back from ConfigHolder to prove the values were stored and not only
            // echoed in the answer.
            Connector stored = ConfigHolder.getInstance().get(MainConfig.class, null).getConnectorConfig();
            assertEquals(AuthenticationMechanism.CLIENT_AUTH, stored.getCetpAuthenticationMechanism());
            assertEquals(SDSStatus.NOT_SUPPORTED, stored.getSDSStatus());
            assertEquals(EventClientBehaviour.REUSE_SOCKET, stored.getEventClientBehaviour());
            assertTrue(stored.isOn() && stored.isOnline());
            // With suppressEvents set, posting an event still answers 204, but it leaves exactly
            // one EVENT_SUPPRESSED entry in the log.
            assertEquals(204, rig.call("POST", "runtime/events", "{\"topic\":\"CARD/INSERTED\"}").statusCode());
            assertEquals(1, json(rig.call("GET", "log?type=EVENT_SUPPRESSED", null), 200).size());

            // Switching both flags off must stop the SOAP services and close the mail port again.
            json(rig.call("PUT", "connector", "{\"on\":false,\"online\":false}"), 200);
            assertThrows(ConnectException.class, rig::getCards);
            assertFalse(listening(pop3s));
        }
    }

    /**
     * The rig's workplace with an eGK, written as TestData.xml.
     */
    TestData cardTerminal() throws Exception {
        // Starts from the rig's workplace and adds one persistent eGK with a fixed ICCSN, then
        // writes the data into dir. Call this before creating the rig.
        TestData data = ProgramRig.workplace();
        EHC ehc = EHC.createPersistentEHC();
        ehc.setIccsn("80276001011699900001");
        data.getEhcs().add(ehc);
        XmlConfigs.writeConfig(data, dir.resolve("TestData.xml").toFile());
        return data;
    }

    @Test
    void runtimeActionsReachCardsTerminalsAndEvents() throws Exception {
        // The ids of the client, terminal and card written to disk are used to address the runtime
        // API.
        TestData data = cardTerminal();
        Client client = data.getClients().get(0);
        Terminal terminal = client.getTerminals().get(0);
        EHC ehc = data.getEhcs().get(0);
        try (ProgramRig rig = new ProgramRig()) {
            // Shared JSON prefix for insert and eject, deliberately left unclosed. Insert appends
            // cardId and the closing brace, eject only the brace.
            String slot = "{\"clientId\":\"" + client.getId() + "\",\"terminalId\":\"" + terminal.getId() + "\",\"slot\":1";
            // The connection state is passed as a query parameter and then checked directly in the
            // controller's runtime.
            assertEquals(204, rig.call("PUT", "runtime/terminals/" + client.getId() + "/" + terminal.getId() + "?connected=true", null).statusCode());
            assertTrue(rig.controller.getRuntime().getClient(client.getId()).getTerminals().get(0).getRuntimeConfig().isConnected());

            // Inserting places the card in slot 1, found by its ICCSN. Ejecting removes it, so the
            // same lookup comes back empty.
            assertEquals(204, rig.call("POST", "runtime/insert", slot + ",\"cardId\":\"" + ehc.getId() + "\"}").statusCode());
            assertEquals(1, rig.controller.getRuntime().findCardByIccsn(ehc.getIccsn()).get().getSlotId());
            assertEquals(204, rig.call("POST", "runtime/eject", slot + "}").statusCode());
            assertFalse(rig.controller.getRuntime().findCardByIccsn(ehc.getIccsn()).isPresent());

            // Registers a subscription directly with the event manager, for mandant M1 and client
            // system CS1, to a cetp address on port 1. The list endpoint filters by context:
            // M1/CS1 returns it, M2 returns nothing, and no filter returns it too.
            String id = rig.controller.getEventManager().subscribe(URI.create("cetp://127.0.0.1:1"), Optional.empty(), Optional.empty(),
                    new ContextFilter("M1", Optional.of("CS1"), Optional.empty()), Optional.empty(), Optional.empty()).getSubscriptionID();
            JsonNode subscriptions = json(rig.call("GET", "runtime/subscriptions?mandantId=M1&clientSystemId=CS1", null), 200);
            assertEquals(id, subscriptions.get(0).get("subscriptionId").asText());
            assertEquals(0, json(rig.call("GET", "runtime/subscriptions?mandantId=M2&clientSystemId=CS1", null), 200).size());
            assertEquals(id, json(rig.call("GET", "runtime/subscriptions", null), 200).get(0).get("subscriptionId").asText());

            // The event is checked through the call history. Its message must name the topic, the
            // ICCSN parameter and the subscriber's address. An unknown topic answers 404.
            assertEquals(204, rig.call("POST", "runtime/events", "{\"topic\":\"CARD/INSERTED\",\"params\":{\"ICCSN\":\"4711\"}}").statusCode());
            assertTrue(rig.controller.getCallHistory().getLogEntries().stream().map(LogEntry::getMessage)
                    .anyMatch(m -> m.startsWith("Event [CARD/INSERTED]") && m.contains("ICCSN=4711") && m.contains("cetp://127.0.0.1:1")));
            assertEquals(404, rig.call("POST", "runtime/events", "{\"topic\":\"CARD/UNKNOWN\"}").statusCode());
        }
    }

    @Test
    void logListsCallsDetailsAndClears() throws Exception {
        cardTerminal();
        try (ProgramRig rig = new ProgramRig()) {
            // Only on is switched, which is enough for GetCards to answer. The call leaves a
            // request entry followed by a response entry in the log.
            json(rig.call("PUT", "connector", "{\"on\":true}"), 200);
            assertTrue(rig.getCards().contains("GetCardsResponse"));

            JsonNode log = json(rig.call("GET", "log", null), 200);
            assertEquals("CALL_REQUEST", log.get(0).get("type").asText());
            assertEquals("CALL_RESPONSE", log.get(1).get("type").asText());
            assertEquals(1, json(rig.call("GET", "log?type=CALL_RESPONSE", null), 200).size());
            // The request entry's rid opens the call details, and the response entry's uuid
            // resolves to the same call record id.
            long rid = log.get(0).get("rid").asLong();
            JsonNode details = json(rig.call("GET", "log/calls/" + rid, null), 200);
            assertEquals("GET_CARDS", details.get("method").asText());
            assertEquals("M1", details.get("context").get("MandantId").asText());
            assertTrue(details.get("completed").asBoolean());
            assertEquals(rid, rig.controller.getCallHistory().findCallRecord(log.get(1).get("uuid").asText()).get().getId());

            // DELETE empties the log list and also drops the call details, which then answer 404.
            assertEquals(204, rig.call("DELETE", "log", null).statusCode());
            assertEquals(0, json(rig.call("GET", "log", null), 200).size());
            assertEquals(404, rig.call("GET", "log/calls/" + rid, null).statusCode());
        }
    }

    @Test
    void profileLicenceAndVersions() throws Exception {
        // TestData holds nothing but a content version, which the system endpoint reports as
        // configurationVersion.
        TestData data = new TestData();
        data.setContentVersion("TD-7");
        XmlConfigs.writeConfig(data, dir.resolve("TestData.xml").toFile());
        try (ProgramRig rig = new ProgramRig()) {
            // PUT answers with the stored profile, which ConfigHolder keeps under UserProfile id
            // "1".
            assertEquals("Erika", json(rig.call("PUT", "profile", "{\"testerName\":\"Erika\",\"psName\":\"PVS\"}"), 200).get("testerName").asText());
            assertEquals("PVS", json(rig.call("GET", "profile", null), 200).get("psName").asText());
            assertEquals("Erika", ConfigHolder.getInstance().get(UserProfile.class, "1").getTesterName());

            // With no licence present, the endpoint answers 404, and its error text names the
            // product code.
            JsonNode licence = json(rig.call("GET", "licence", null), 404);
            assertTrue(licence.get("error").asText().contains(ProductInfo.PRODUCT_CODE), licence.toString());

            JsonNode system = json(rig.call("GET", "system", null), 200);
            assertEquals("1.0.0", system.get("productVersion").asText());
            assertEquals("Hersteller", system.get("psManufacturer").asText());
            assertEquals("TD-7", system.get("configurationVersion").asText());
            assertEquals("UNKNOWN", system.get("vsdmTestDataVersion").asText());
        }
    }

    @Test
    void backupIsDownloadedAndRestoredWithRestart() throws Exception {
        try (ProgramRig rig = new ProgramRig()) {
            // The port is set to 8081 before the backup and to 8082 afterwards, so a successful
            // restore shows up as 8081 again.
            json(rig.call("PUT", "connector", "{\"httpPort\":8081}"), 200);
            HttpResponse<byte[]> backup = rig.download("backup");
            assertEquals(200, backup.statusCode());
            List<String> names = new ArrayList<>();
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(backup.body()))) {
                // Collects all entry names, which must include MainConfig.xml and RuntimeData.xml.
                for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                    names.add(entry.getName());
                }
            }
            assertTrue(names.contains("MainConfig.xml") && names.contains("RuntimeData.xml"), names.toString());

            json(rig.call("PUT", "connector", "{\"httpPort\":8082}"), 200);
            // Adding an insured card writes VSDM/TestData.xml, a file created after the backup was
            // taken.
            json(rig.call("POST", "insuredcards", "{\"iccsn\":\"80276001011699900002\",\"application\":\"VSDM\"}"), 200);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Builds a zip whose single entry name climbs out of the directory. The upload must be
            // refused with 400 and leave no file beside dir.
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("../outside.xml"));
            }
            assertEquals(400, rig.upload("backup", bytes.toByteArray()).statusCode());
            assertFalse(dir.resolveSibling("outside.xml").toFile().exists());
            // Bytes that are not a zip are also refused with 400. Neither refused upload removes
            // the existing VSDM/TestData.xml.
            assertEquals(400, rig.upload("backup", "no zip".getBytes()).statusCode());
            assertTrue(dir.resolve("VSDM/TestData.xml").toFile().isFile());

            // A valid backup is accepted with 202, and the restart runs after the answer, hence
            // the polling below.
            assertEquals(202, rig.upload("backup", backup.body()).statusCode());
            // The restart is done once a new controller serves and the SDS (port 443) listens again.
            for (int i = 0; i < 100 && (rig.services.getController() == rig.controller || !listening(443)); i++) {
                // Waits at most 100 rounds of 100 ms, about 10 s. The loop ends without failing on
                // its own, so a restart that never finishes fails at the next assertions instead.
                Thread.sleep(100);
            }
            assertEquals(8081, json(rig.call("GET", "connector", null), 200).get("httpPort").asInt());
            // The card added after the backup was in a file the backup did not hold.
            assertEquals(0, json(rig.call("GET", "insuredcards", null), 200).size());
        }
    }

    @Test
    void openApiRedirectAndSwaggerUi() throws Exception {
        try (ProgramRig rig = new ProgramRig()) {
            // openapi.json must list every endpoint path named below.
            JsonNode openApi = json(rig.call("GET", "openapi.json", null), 200);
            JsonNode paths = openApi.get("paths");
            for (String path : List.of("/connector", "/runtime/insert", "/log", "/profile", "/testcases/current/next", "/backup", "/licence", "/system")) {
                assertTrue(paths.has(path), path);
            }
            // The schemas name the fields as the API's JSON takes them (JAXB annotations).
            JsonNode schemas = openApi.get("components").get("schemas");
            assertTrue(schemas.get("Client").get("properties").has("terminal"), schemas.get("Client").toString());
            assertTrue(schemas.get("Einwilligung").get("properties").has("Einwilligungsdatum"), schemas.get("Einwilligung").toString());
            // Java's default HttpClient does not follow redirects, so the raw 302 and its Location
            // header can be checked.
            HttpResponse<Void> root = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(rig.base).resolve("/")).build(),
                    HttpResponse.BodyHandlers.discarding());
            assertEquals(302, root.statusCode());
            assertTrue(root.headers().firstValue("Location").get().endsWith("/KoPS2.1/web"));

            // The Swagger page must load the specification through a URL relative to swagger/.
            HttpResponse<String> page = rig.call("GET", "swagger/", null);
            assertEquals(200, page.statusCode());
            assertTrue(page.body().contains("url: \"../openapi.json\""));
            // Every src or href value on the page is fetched relative to swagger/ and must answer
            // 200. Exactly two such assets are expected.
            Matcher assets = Pattern.compile("(?:src|href)=\"([^\"]+)\"").matcher(page.body());
            int found = 0;
            for (; assets.find(); found++) {
                assertEquals(200, rig.download("swagger/" + assets.group(1)).statusCode(), assets.group(1));
            }
            assertEquals(2, found);
        }
    }

    @Test
    void testCaseRunsStepByStepAndIsReported() throws Exception {
        TestData data = cardTerminal();
        String client = data.getClients().get(0).getId();
        String terminal = data.getClients().get(0).getTerminals().get(0).getId();
        String card = data.getEhcs().get(0).getId();
        // TC1 connects the terminal, then inserts the card with a PIN status validator that
        // expects TRANSPORT_PIN. TC2 has a single info step. The file goes under VSDM, the group
        // name used in the URLs below.
        Files.createDirectories(dir.resolve("VSDM"));
        Files.writeString(dir.resolve("VSDM/TestCases.xml"), "<testCases xmlns='http://testcase.defintion.ehex'><testCase id='TC1'>"
                + "<name>Karte stecken</name><steps><connectTerminal id='s1'><client>" + client + "</client><terminal>" + terminal
                + "</terminal><state>true</state></connectTerminal><insertCard id='s2'><validation><validators><validator><className>"
                + "de.prinotor.puppetry.controller.testcase.validation.PinStatusValidator</className><parameters><entry><key>CARD</key>"
                + "<value>" + card + "</value></entry><entry><key>PIN_STATUS</key><value>TRANSPORT_PIN</value></entry></parameters>"
                + "</validator></validators></validation><card>" + card + "</card><client>" + client + "</client><terminal>" + terminal
                + "</terminal><slot>1</slot></insertCard></steps></testCase><testCase id='TC2'><name>Nur Info</name><steps><info id='t1'/>"
                + "</steps></testCase></testCases>");
        try (ProgramRig rig = new ProgramRig()) {
            // The list is grouped: the first group's first test case must be TC1. Next without a
            // started test case answers 400.
            assertEquals("TC1", json(rig.call("GET", "testcases", null), 200).get(0).get("testCases").get(0).get("id").asText());
            assertEquals(400, rig.call("POST", "testcases/current/next", null).statusCode());
            // Starting answers with the first step, here the terminal connection.
            assertEquals("CONNECT_TERMINAL", json(rig.call("POST", "testcases/VSDM/TC1/start", null), 200).get("nextStep").get("type").asText());

            // Each call to next runs one step. The first connects the terminal, and the second
            // inserts the card into slot 1 with a successful validation. After the last step,
            // nextStep is null.
            json(rig.call("POST", "testcases/current/next", null), 200);
            assertTrue(rig.controller.getRuntime().findTerminalById(terminal).get().getRuntimeConfig().isConnected());
            JsonNode inserted = json(rig.call("POST", "testcases/current/next", null), 200);
            assertTrue(inserted.get("validationResults").get(0).get("success").asBoolean(), inserted.toString());
            assertEquals(1, rig.controller.getCardManager().findCardById(card).get(0).getSlotId());
            assertTrue(inserted.get("nextStep").isNull());

            // Completing with result true marks TC1 as passed in the list.
            json(rig.call("POST", "testcases/current/complete", "{\"result\":true}"), 200);
            assertTrue(json(rig.call("GET", "testcases", null), 200).get(0).get("testCases").get(0).get("result").asBoolean());
            // The PDF report must contain the test case name and the file name VSDM.pdf.
            HttpResponse<byte[]> report = rig.download("testcases/VSDM/report");
            assertEquals(200, report.statusCode());
            try (PDDocument pdf = PDDocument.load(report.body())) {
                String text = new PDFTextStripper().getText(pdf);
                assertTrue(text.contains("Karte stecken") && text.contains("Dateiname: VSDM.pdf"), text);
            }

            // The Excel file comes as a VSDM.xls attachment. Sheet 0 has a header row and one row
            // per test case (TC1 passed, TC2 not run). Each test case also has a sheet of its own
            // after a header row: TC1's two steps give a last row index of 2, and TC2's single
            // step gives 1.
            HttpResponse<byte[]> excel = rig.download("testcases/VSDM/excel");
            assertEquals("attachment; filename=\"VSDM.xls\"", excel.headers().firstValue("Content-Disposition").orElse(null));
            try (HSSFWorkbook workbook = new HSSFWorkbook(new ByteArrayInputStream(excel.body()))) {
                HSSFSheet cases = workbook.getSheetAt(0);
                assertEquals("Testergebnis", cases.getRow(0).getCell(0).getStringCellValue());
                assertEquals("bestanden", cases.getRow(1).getCell(0).getStringCellValue());
                assertEquals("nicht ausgeführt", cases.getRow(2).getCell(0).getStringCellValue());
                assertEquals("Nur Info", cases.getRow(2).getCell(TestCaseColumn.NAME.ordinal()).getStringCellValue());
                assertEquals(2, workbook.getSheet("TC1").getLastRowNum());
                // Row 2 of TC1 is the card insertion, whose validation cell lists the validator's
                // parameters.
                assertTrue(workbook.getSheet("TC1").getRow(2).getCell(StepColumn.VALIDATION.ordinal()).getStringCellValue().contains("PIN_STATUS = TRANSPORT_PIN"));
                assertEquals(1, workbook.getSheet("TC2").getLastRowNum());
            }
        }
    }
}
