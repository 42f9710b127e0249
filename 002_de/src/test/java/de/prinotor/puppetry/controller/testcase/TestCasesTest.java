/*
 * Builds one configuration directory with a client, a terminal with two slots and an eGK, writes a
 * test case file whose ids are filled in by String.format, and starts a PuppetryController on it
 * once for the whole class. The step test walks TC1 through a helper that drives each step's
 * handler in the order a runner would: start, execute, complete, validate, advance. After each
 * step it checks the controller's runtime. The report test puts both test cases into a summary and
 * reads the written PDF back as text. Both tests share the static controller and its state.
 */
package de.prinotor.puppetry.controller.testcase;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.prinotor.puppetry.controller.ConfigHolder;
import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.controller.config.XmlConfigs;
import de.prinotor.puppetry.controller.testcase.handler.StepHandler;
import de.prinotor.puppetry.controller.testcase.handler.StepHandlerFactory;
import de.prinotor.puppetry.controller.testcase.report.SummaryReport;
import de.prinotor.puppetry.controller.testcase.validation.TestCaseStepValidator;
import de.prinotor.puppetry.domain.PuppetryInfo;
import de.prinotor.puppetry.domain.config.Client;
import de.prinotor.puppetry.domain.config.Connector;
import de.prinotor.puppetry.domain.config.Terminal;
import de.prinotor.puppetry.domain.config.TestData;
import de.prinotor.puppetry.domain.config.auth.AuthenticationMechanism;
import de.prinotor.puppetry.domain.config.card.EHC;
import de.prinotor.puppetry.domain.config.hook.ConMethod;
import de.prinotor.puppetry.domain.config.sds.SDSStatus;
import de.prinotor.puppetry.domain.config.testcase.MetaData;
import de.prinotor.puppetry.domain.config.testcase.TestCaseDefinition;
import de.prinotor.puppetry.domain.config.testcase.TestCases;
import de.prinotor.puppetry.domain.config.testcase.validation.ValidationResult;
import de.prinotor.puppetry.domain.helper.test.TestCasesSummary;
import de.prinotor.puppetry.domain.runtime.PluggedCard;
import de.prinotor.puppetry.domain.runtime.testcase.TestCase;
import de.prinotor.puppetry.domain.runtime.testcase.step.TestCaseStep;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Test cases loaded with the configuration, run step by step on the controller, and
 * their PDF summary; the Excel export over REST is in ControlEndpointsTest.
 */
class TestCasesTest {

    /**
     * A PinStatusValidator element used as a format fragment. %3$s becomes the card id when
     * configure formats the file, while %4$s is replaced textually with a PIN status before that,
     * so each copy expects one status.
     */
    private static final String PIN = "<validator><className>" + "de.prinotor.puppetry.controller.testcase.validation.PinStatusValidator"
            + "</className><parameters><entry><key>CARD</key><value>%3$s</value></entry>"
            + "<entry><key>PIN_STATUS</key><value>%4$s</value></entry></parameters></validator>";

    /**
     * The placeholders %1$s, %2$s and %3$s take the client, terminal and card ids. TC1 has twelve
     * top-level steps, s1 to s12, in the order the step test runs them, with the eject nested in
     * the combine step. The info step's validator is named by the binary class name of this test's
     * nested EndAfterStart. TC2 is optional and holds one info step.
     */
    private static final String CASES = "<testCases xmlns='http://testcase.defintion.ehex'><contentVersion>1.2</contentVersion>"
            + "<testCase id='TC1'><name>Karte stecken</name><description>Alle Schritte</description><steps>"
            + "<info id='s1'><validation><validators><validator><className>" + EndAfterStart.class.getName() + "</className></validator>"
            + "</validators></validation></info>"
            + "<connectTerminal id='s2'><client>%1$s</client><terminal>%2$s</terminal><state>true</state></connectTerminal>"
            + "<insertCard id='s3'><validation><validators>" + PIN.replace("%4$s", "TRANSPORT_PIN") + PIN.replace("%4$s", "NO_ERROR")
            + "</validators></validation><card>%3$s</card><client>%1$s</client><terminal>%2$s</terminal><slot>1</slot></insertCard>"
            + "<updateOnStatus id='s4'><on>true</on></updateOnStatus><updateOnlineStatus id='s5'><online>true</online></updateOnlineStatus>"
            + "<updateSdsStatus id='s6'><sdsStatus>NOT_SUPPORTED</sdsStatus></updateSdsStatus>"
            + "<updateAuthenticationMechanism id='s7'><authenticationMechanism>BASIC_AUTH</authenticationMechanism>"
            + "<cetpAuthenticationMechanism>WITHOUT_CLIENT_AUTH</cetpAuthenticationMechanism></updateAuthenticationMechanism>"
            + "<fireEvent id='s8'><topic>CARD/INSERTED</topic></fireEvent>"
            + "<raiseServiceHook id='s9'><client>%1$s</client><serviceHook><serviceMethod>REQUEST_CARD</serviceMethod></serviceHook></raiseServiceHook>"
            + "<suppressEvents id='s10'><suppressEvents>true</suppressEvents></suppressEvents><uploadData id='s11'/>"
            + "<combine id='s12'><steps><ejectCard id='s12a'><card>%3$s</card><client>%1$s</client><terminal>%2$s</terminal><slot>1</slot></ejectCard>"
            + "</steps></combine></steps></testCase>"
            + "<testCase id='TC2'><name>Optionaler Fall</name><description>Nur Info</description><optional>true</optional>"
            + "<steps><info id='t1'/></steps></testCase></testCases>";

    @TempDir
    static Path dir;
    /**
     * Built once in configure and shared by both tests.
     */
    static PuppetryController controller;
    /**
     * The persistent client, terminal and card whose ids are formatted into the test case file and
     * looked up again in the assertions.
     */
    static Client client;
    static EHC card;
    static Terminal terminal;

    @BeforeAll
    static void configure() throws Exception {
        TestData data = new TestData();
        client = Client.createPersistentClient();
        terminal = Terminal.createPersistentTerminal();
        terminal.setCtId("CT1");
        terminal.setNumberOfSlots(2);
        client.addTerminal(terminal);
        data.getClients().add(client);
        card = EHC.createPersistentEHC();
        data.getEhcs().add(card);
        // TestData.xml in the root of the directory holds the objects the test case refers to by
        // id.
        Files.write(dir.resolve("TestData.xml"), XmlConfigs.toBytes(data));
        Files.createDirectories(dir.resolve("VSDM"));
        // cases() later looks this set up by the id VSDM, the same name as this subdirectory.
        Files.writeString(dir.resolve("VSDM/TestCases.xml"), String.format(CASES, client.getId(), terminal.getId(), card.getId()));
        Properties props = new Properties();
        props.setProperty(ConfigHolder.CONFIG_DIR, dir.toString());
        // The directory is registered with ConfigHolder before the controller is built, and the
        // controller's configuration, test cases included, is then read from it.
        ConfigHolder.initialize(props);
        // The second argument is a callback that does nothing here.
        controller = new PuppetryController(new PuppetryInfo("2.1.0", "Hersteller", "4711"), () -> { });
    }

    private static TestCases cases() {
        // get() throws NoSuchElementException if no set with this id was loaded.
        return controller.getConfig().getTestCasesList().stream().filter(c -> "VSDM".equals(c.getId())).findFirst().get();
    }

    /**
     * Runs one step as the runner does and checks the runtime after it.
     */
    private static List<ValidationResult> run(TestCase testCase) throws Exception {
        TestCaseStep step = testCase.getCurrentStep();
        // A new handler is made for every step from the step itself and works on the shared
        // controller.
        StepHandler handler = StepHandlerFactory.create(step, controller);
        // start comes before execute and complete after it, so both step times exist before
        // validate runs; EndAfterStart reads them as START and END.
        step.start();
        handler.execute();
        step.complete();
        List<ValidationResult> results = handler.validate();
        // The results are stored on the step as well as returned, in validator order, so callers
        // can check them by index.
        results.forEach(step::addValidationResult);
        // After the last step, getCurrentStep returns null, which the step test checks at its end.
        testCase.nextStep();
        return results;
    }

    private static long sentEvents() {
        // Counts call history entries for the CARD/INSERTED event by message prefix; the step test
        // compares counts before and after fireEvent rather than an absolute number.
        return controller.getCallHistory().getLogEntries().stream().filter(e -> e.getMessage().startsWith("Event [CARD/INSERTED] wird")).count();
    }

    @Test
    void stepsRunInOrderAndChangeTheRuntime() throws Exception {
        // The test case is started before the first run, so getCurrentStep yields s1.
        TestCase testCase = new TestCase(cases().getTestCaseById("TC1"));
        testCase.start();
        // The connector is fetched once and read again after several steps, so those steps must
        // change this same instance.
        Connector connector = controller.getConnectorState().getConnector();

        assertTrue(run(testCase).get(0).isSuccess(), "END and START reach the validator as dates");
        // s2 connects the terminal.
        run(testCase);
        assertTrue(controller.getRuntime().findTerminalById(terminal.getId()).get().getRuntimeConfig().isConnected());
        // s3 plugs the card into slot 1. Of its two PIN validators, the first passes and the
        // second fails, so a failing validator does not drop the other's result.
        List<ValidationResult> pin = run(testCase);
        List<PluggedCard> plugged = controller.getCardManager().findCardById(card.getId());
        assertEquals(1, plugged.size());
        assertEquals(1, plugged.get(0).getSlotId());
        assertTrue(pin.get(0).isSuccess());
        assertFalse(pin.get(1).isSuccess());
        // s4 to s7 switch the connector on and online, then set the SDS status and both
        // authentication mechanisms.
        run(testCase);
        assertTrue(connector.isOn());
        run(testCase);
        assertTrue(connector.isOnline());
        run(testCase);
        assertEquals(SDSStatus.NOT_SUPPORTED, connector.getSDSStatus());
        run(testCase);
        assertEquals(AuthenticationMechanism.BASIC_AUTH, connector.getAuthenticationMechanism());
        assertEquals(AuthenticationMechanism.WITHOUT_CLIENT_AUTH, connector.getCetpAuthenticationMechanism());
        // The count is taken just before s8, so the fireEvent step must add exactly one entry.
        long sent = sentEvents();
        run(testCase);
        assertEquals(sent + 1, sentEvents());
        // s9 registers a REQUEST_CARD hook in the client's runtime configuration.
        run(testCase);
        assertEquals(ConMethod.REQUEST_CARD, controller.getClientManager().getClient(client.getId()).getRuntimeConfig().getServiceHooks().get(0).getServiceMethod());
        // s10 sets suppressEvents in the connector configuration.
        run(testCase);
        assertTrue(controller.getConfig().getConnectorConfig().isSuppressEvents());
        // s11, uploadData, has no content, and nothing is asserted after it.
        run(testCase);
        // s12 runs its nested ejectCard. Afterwards the card is no longer plugged, and the test
        // case has no step left.
        run(testCase);
        assertTrue(controller.getCardManager().findCardById(card.getId()).isEmpty());
        assertEquals(null, testCase.getCurrentStep());
    }

    /**
     * Passes when both step times reach the validator as dates and END is not before START.
     */
    public static class EndAfterStart extends TestCaseStepValidator {
        @Override
        public ValidationResult validate() {
            // A missing or unreadable time gives null, which counts as failure below.
            Date start = getParameterAsDate(StepHandler.START_KEY);
            Date end = getParameterAsDate(StepHandler.END_KEY);
            // Equal times pass, since only END before START fails.
            return new ValidationResult(start != null && end != null && !end.before(start), "END " + end);
        }
    }

    @Test
    void summaryReportHoldsTheTestCases() throws Exception {
        TestCases cases = cases();
        TestCaseDefinition passed = cases.getTestCaseById("TC1");
        TestCaseDefinition failed = cases.getTestCaseById("TC2");
        TestCasesSummary summary = new TestCasesSummary(controller.getInfo(), cases.getContentVersion(), "1.0", cases);
        // The boolean after the date is true for TC1 and false for TC2; the report is expected to
        // show exactly one case with errors.
        summary.add(passed, new MetaData(new Date(), true, false, "VSDM", null, "PVS", "1.0"));
        summary.add(failed, new MetaData(new Date(), false, false, "VSDM", null, "PVS", "1.0"));
        // The report subdirectory does not exist yet, so generate has to create it.
        File pdf = dir.resolve("report/summary.pdf").toFile();

        new SummaryReport(summary, controller.getUserProfileHolder().getUserProfile(), true).generate(pdf);

        // PDFBox reads the file back and extracts its text to check the title, both case names and
        // the failure count.
        try (PDDocument document = PDDocument.load(pdf)) {
            assertEquals(2, document.getNumberOfPages());
            String text = new PDFTextStripper().getText(document);
            assertTrue(text.contains("Testbericht") && text.contains("Karte stecken") && text.contains("Optionaler Fall"), text);
            assertTrue(text.contains("Testfälle mit Fehlern getestet 1") && text.contains("nicht bestanden"), text);
        }
    }
}
