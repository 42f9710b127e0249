/*
 * Drives manual test runs over REST: it lists the test case sets from the configuration, starts
 * one test case, executes its steps one at a time, records the tester's verdict, and renders a set
 * as a PDF report or an Excel workbook. At most one test case runs at a time. start replaces it,
 * while next and complete require it and fail with HTTP 400 otherwise. Verdicts are kept in
 * memory, keyed by definition, and feed the listing, the report and the export. All public methods
 * are synchronized on the endpoint because they share this state.
 */
package de.prinotor.puppetry.rest;

import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.controller.testcase.excel.StepColumn;
import de.prinotor.puppetry.controller.testcase.excel.TestCaseColumn;
import de.prinotor.puppetry.controller.testcase.handler.StepHandler;
import de.prinotor.puppetry.controller.testcase.handler.StepHandlerFactory;
import de.prinotor.puppetry.controller.testcase.report.SummaryReport;
import de.prinotor.puppetry.domain.config.UserProfile;
import de.prinotor.puppetry.domain.config.testcase.MetaData;
import de.prinotor.puppetry.domain.config.testcase.TestCaseDefinition;
import de.prinotor.puppetry.domain.config.testcase.TestCases;
import de.prinotor.puppetry.domain.helper.test.TestCasesSummary;
import de.prinotor.puppetry.domain.runtime.testcase.TestCase;
import de.prinotor.puppetry.domain.runtime.testcase.step.TestCaseStep;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import javax.ws.rs.BadRequestException;
import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.NotFoundException;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.io.FileUtils;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Testfälle auflisten, schrittweise ausführen, Ergebnisse, PDF-Bericht und Excel-Export.
 */
@Path("testcases")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class TestCaseEndpoint {

    private final PuppetryController backend;
    /**
     * Der laufende Testfall, sein Testfallset und die Ergebnisse der abgeschlossenen Testfälle.
     */
    private TestCase current;
    /**
     * Set id given to start; it is echoed in every state response and stored with the verdict.
     */
    private String currentSet;
    /**
     * Verdicts keyed by definition, compared by its equals and hashCode; completing the same
     * definition again overwrites its earlier entry.
     */
    private final Map<TestCaseDefinition, MetaData> results = new HashMap<>();

    public TestCaseEndpoint(PuppetryController backend) {
        this.backend = backend;
    }

    /**
     * Je Testfallset seine Testfälle mit dem Ergebnis, sofern abgeschlossen.
     */
    @GET
    public synchronized List<Map<String, Object>> getTestCases() {
        List<Map<String, Object>> sets = new ArrayList<>();
        for (TestCases cases : backend.getConfiguration().getTestCasesList()) {
            List<Map<String, Object>> testCases = new ArrayList<>();
            for (TestCaseDefinition definition : cases.getTestCases()) {
                Map<String, Object> testCase = new LinkedHashMap<>();
                testCase.put("id", definition.getId());
                testCase.put("name", definition.getName());
                testCase.put("description", definition.getDescription());
                testCase.put("optional", definition.isOptional());
                // null marks a test case without a recorded verdict, as distinct from false for a
                // failed one.
                testCase.put("result", results.containsKey(definition) ? results.get(definition).isResult() : null);
                testCases.add(testCase);
            }
            Map<String, Object> set = new LinkedHashMap<>();
            set.put("id", cases.getId());
            set.put("contentVersion", cases.getContentVersion());
            set.put("testCases", testCases);
            sets.add(set);
        }
        return sets;
    }

    @POST
    @Path("{set}/{id}/start")
    public synchronized Map<String, Object> start(@PathParam("set") String set, @PathParam("id") String id) {
        TestCaseDefinition definition;
        try {
            // An unknown set already fails inside findSet with 404; an unknown id inside the set
            // raises NoSuchElementException, which is turned into 404 as well.
            definition = findSet(set).getTestCaseById(id);
        } catch (NoSuchElementException e) {
            throw new NotFoundException("Unknown test case [" + id + "]");
        }
        // Replaces any running test case without completing it, so that run is never recorded.
        current = new TestCase(definition);
        currentSet = set;
        current.start();
        backend.getCallHistory().logTestcase("Testfall [" + id + "] " + definition.getName() + " gestartet.");
        // No step has run yet, so validationResults is empty.
        return state(null);
    }

    /**
     * Führt den aktuellen Schritt aus, prüft ihn mit seinen Validatoren und geht zum nächsten.
     */
    @POST
    @Path("current/next")
    public synchronized Map<String, Object> next() throws ConfigurationException {
        // running() rejects the call with 400 when nothing is started; a null current step means
        // every step has already been executed.
        TestCaseStep step = running().getCurrentStep();
        if (step == null) {
            throw new BadRequestException("No further step");
        }
        StepHandler handler = StepHandlerFactory.create(step, backend);
        // The order is start, execute, complete, then validate, so the validators see the finished
        // step; if execute throws, nextStep is never reached and the current step stays the same.
        step.start();
        handler.execute();
        step.complete();
        handler.validate().forEach(step::addValidationResult);
        // Advances before state() so the response shows the following step next to the results of
        // the one just executed.
        current.nextStep();
        backend.getCallHistory().logTestcase("Testfall [" + current.getId() + "] Schritt " + step.getStepNo() + " ausgeführt.");
        return state(step);
    }

    /**
     * Schließt den laufenden Testfall mit dem Ergebnis des Testers ab.
     */
    @POST
    @Path("current/complete")
    public synchronized Map<String, Object> complete(Completion completion) {
        TestCase testCase = running();
        testCase.complete();
        UserProfile profile = backend.getUserProfileHolder().getUserProfile();
        // The verdict is taken from the request body as given; start time, set id and the user
        // profile's product name and version are stored with it.
        results.put(testCase.getDefinition(), new MetaData(testCase.getStart(), completion.result, false, currentSet, null,
                profile.getPsName(), profile.getPsVersion()));
        backend.getCallHistory().logTestcase("Testfall [" + testCase.getId() + "] " + (completion.result ? "bestanden." : "nicht bestanden."));
        // The state is built before current is cleared, because state() reads current.
        Map<String, Object> state = state(null);
        current = null;
        return state;
    }

    /**
     * Bericht über alle Testfälle des Sets; nicht ausgeführte gelten als ungetestet.
     */
    @GET
    @Path("{set}/report")
    @Produces("application/pdf")
    public synchronized Response report(@PathParam("set") String set, @DefaultValue("true") @QueryParam("extended") boolean extended)
            throws IOException {
        // Der Bericht nennt in der Fußzeile den Namen seiner Datei.
        File dir = Files.createTempDirectory("summary").toFile();
        // A fresh temporary directory per request lets the file carry the plain set name without
        // clashing between calls; the bytes are read in full before finally deletes the directory,
        // whether or not generation succeeded.
        try {
            File pdf = new File(dir, set + ".pdf");
            new SummaryReport(summary(set), backend.getUserProfileHolder().getUserProfile(), extended).generate(pdf);
            return Response.ok(Files.readAllBytes(pdf.toPath())).header("Content-Disposition", "attachment; filename=\"" + set + ".pdf\"").build();
        } finally {
            FileUtils.deleteDirectory(dir);
        }
    }

    /**
     * Excel-Export aller Testfälle des Sets mit ihren Ergebnissen und je Testfall ein Blatt seiner Schritte.
     */
    @GET
    @Path("{set}/excel")
    @Produces("application/vnd.ms-excel")
    public synchronized Response excel(@PathParam("set") String set) throws IOException {
        // summary returns every definition of the set, including untested ones, so the export
        // lists the whole set.
        Map<TestCaseDefinition, MetaData> testCases = summary(set).getTestCases();
        try (HSSFWorkbook workbook = new HSSFWorkbook()) {
            HSSFSheet sheet = workbook.createSheet("Testfälle");
            TestCaseColumn.setColumnWidths(sheet);
            TestCaseColumn.writeHeader(workbook, sheet, sheet.createRow(0));
            for (TestCaseDefinition definition : testCases.keySet()) {
                // New rows go after the last one: with only the header in row 0, getLastRowNum()
                // is 0 and the first test case lands in row 1.
                TestCaseColumn.writeRow(workbook, sheet, sheet.createRow(sheet.getLastRowNum() + 1), definition, testCases.get(definition));
                // One sheet per test case, named by its id; a workbook cannot hold two sheets with
                // the same name, so two definitions with the same id make createSheet fail.
                HSSFSheet steps = workbook.createSheet(definition.getId());
                StepColumn.setColumnWidths(steps);
                StepColumn.writeHeader(workbook, steps, steps.createRow(0));
                for (int i = 0; i < definition.getSteps().size(); i++) {
                    // Step rows start at row 1 below the header, and the same 1-based index is
                    // passed as the step number.
                    StepColumn.writeRow(workbook, steps, steps.createRow(i + 1), definition.getSteps().get(i), i + 1);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The workbook is written to memory while still open; try-with-resources closes it
            // after the response has been built.
            workbook.write(out);
            return Response.ok(out.toByteArray()).header("Content-Disposition", "attachment; filename=\"" + set + ".xls\"").build();
        }
    }

    /**
     * Alle Testfälle des Sets mit ihren Ergebnissen; nicht ausgeführte gelten als ungetestet.
     */
    private TestCasesSummary summary(String set) {
        TestCases cases = findSet(set);
        TestCasesSummary summary = new TestCasesSummary(backend.getInfo(), cases.getContentVersion(), cases.getBasedOnSpec(), cases);
        for (TestCaseDefinition definition : cases.getTestCases()) {
            // getOrDefault creates the default MetaData on every pass, but only definitions
            // without a recorded verdict use it.
            summary.add(definition, results.getOrDefault(definition, new MetaData(set)));
        }
        return summary;
    }

    private TestCases findSet(String set) {
        // The first set with a matching id wins; an unknown id gives 404.
        return backend.getConfiguration().getTestCasesList().stream().filter(cases -> set.equals(cases.getId())).findFirst()
                .orElseThrow(() -> new NotFoundException("Unknown test case set [" + set + "]"));
    }

    private TestCase running() {
        // Guards next and complete; once complete has cleared current, both get 400 until start is
        // called again.
        if (current == null) {
            throw new BadRequestException("No test case started");
        }
        return current;
    }

    /**
     * Der laufende Testfall, sein nächster Schritt und die Prüfergebnisse des ausgeführten.
     */
    private Map<String, Object> state(TestCaseStep executed) {
        Map<String, Object> state = new LinkedHashMap<>();
        // Callers only invoke this while current is set; complete calls it before clearing
        // current.
        state.put("id", current.getId());
        state.put("set", currentSet);
        TestCaseStep step = current.getCurrentStep();
        Map<String, Object> next = null;
        // After the last step there is no current step, so nextStep is null in the JSON.
        if (step != null) {
            next = new LinkedHashMap<>();
            next.put("stepNo", step.getStepNo());
            next.put("type", step.getType());
            next.put("description", step.getShortDescription());
        }
        state.put("nextStep", next);
        // Only an executed step contributes validation results; start and complete pass null and
        // return an empty list.
        state.put("validationResults", executed == null ? List.of() : executed.getValidationResultList());
        return state;
    }

    /**
     * Request body for complete, carrying only the tester's pass or fail verdict.
     */
    public static class Completion {
        public boolean result;
    }
}
