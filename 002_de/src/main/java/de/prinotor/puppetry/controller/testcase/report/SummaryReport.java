/*
 * Builds a PDF report of test-case results with PDFBox, drawing through a PdfPageWriter. generate
 * opens a document and installs a header renderer. In extended mode it writes a cover page first,
 * then a block of result counts, then one table row per test case, and finally closes the stream,
 * adds footers and saves the file. Product names and versions are gathered from the user profile
 * and from every test case's metadata, then either listed or reduced to a single value. The
 * writer's cursor is shared state: each section draws at the current cursor and then advances it.
 */
package de.prinotor.puppetry.controller.testcase.report;

import static de.prinotor.puppetry.controller.testcase.report.PdfPageWriter.ERROR_COLOR;
import static de.prinotor.puppetry.controller.testcase.report.PdfPageWriter.FONT;
import static de.prinotor.puppetry.controller.testcase.report.PdfPageWriter.LIGHT_GREY;
import static de.prinotor.puppetry.controller.testcase.report.PdfPageWriter.PAGE_BOUNDS;

import de.prinotor.puppetry.controller.ConfigHolder;
import de.prinotor.puppetry.domain.config.Application;
import de.prinotor.puppetry.domain.config.PuppetryConfig;
import de.prinotor.puppetry.domain.config.UserProfile;
import de.prinotor.puppetry.domain.config.testcase.MetaData;
import de.prinotor.puppetry.domain.config.testcase.TestCaseDefinition;
import de.prinotor.puppetry.domain.helper.test.TestCasesSummary;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SummaryReport extends ReportBase {
    private static final Logger LOG = LoggerFactory.getLogger(SummaryReport.class);

    /**
     * The same object is passed to the base class; this field keeps the TestCasesSummary type so
     * its specific getters are available.
     */
    private final TestCasesSummary testCasesSummary;
    /**
     * True selects the full "Testbericht" with a cover page; false gives the shorter
     * "Testübersicht" without one.
     */
    private final boolean extended;

    public SummaryReport(TestCasesSummary summary, UserProfile userProfile, boolean extended) {
        super(summary, userProfile);
        testCasesSummary = summary;
        this.extended = extended;
    }

    /**
     * Write a PDF report to the given file
     *
     * @param pdfTestResultReportOutputFile (Output) PDF file where to store the test result report
     */
    public void generate(File pdfTestResultReportOutputFile) throws IOException {
        LOG.debug("generate() - Generating test cases summary report ...");
        // Try-with-resources closes the PDDocument even if a section or the save throws.
        try (PDDocument pdDocument = new PDDocument()) {
            final PdfPageWriter writer = new PdfPageWriter(pdDocument);

            // The page count is read each time the header is rendered. In extended mode the last
            // argument is false while only the cover page exists. In the short mode it is always
            // true.
            writer.setHeaderRenderer((doc, page, stream) ->
                    drawHeader(doc, writer, extended ? "Testbericht" : "Testübersicht", !extended || doc.getNumberOfPages() > 1)
            );
            // A page is opened before any section runs, because every section draws through the
            // writer's current content stream.
            writer.newPage();
            try {
                if (extended) {
                    writeCoverPage(writer);
                }
                writeResultSummary(writer);
                writeTestCaseTable(writer);
            } finally {
                // Closing in finally releases the open content stream even when a section fails.
                // Footers are added only after this, once all pages exist.
                writer.closeStream();
            }

            // Each page footer receives the output file's name.
            writer.addFooters(pdfTestResultReportOutputFile.getName());

            LOG.debug("save PDF to outputStream");
            pdfTestResultReportOutputFile.getParentFile().mkdirs();
            pdDocument.save(pdfTestResultReportOutputFile);
        } finally {
            LOG.debug("generate() - Generating test cases summary report ... DONE");
        }
    }

    /**
     * Starts with the profile's name, or "k.A." if it is null or empty. It then adds each test
     * case's report name, or "k.A." for a missing one. The HashSet drops duplicates, so a profile
     * "X" plus cases "X" and "" yields {"X", "k.A."}.
     */
    private Set<String> collectPsNames() {
        final Set<String> psNames = new HashSet<>();
        if (userProfile.getPsName() != null && !userProfile.getPsName().isEmpty()) {
            psNames.add(userProfile.getPsName());
        } else {
            psNames.add("k.A.");
        }
        for (final MetaData md : testCasesSummary.getTestCases().values()) {
            if (md.getReportPSName() != null && !md.getReportPSName().isEmpty()) {
                psNames.add(md.getReportPSName());
            } else {
                psNames.add("k.A.");
            }
        }
        return psNames;
    }

    @Override
    protected String getPsName() {
        final Set<String> psNames = collectPsNames();
        // The set is never empty because the profile entry is always added. Two or more distinct
        // values give "ungleich"; otherwise the single value is returned.
        return psNames.size() > 1 ? "ungleich" : psNames.iterator().next();
    }

    private String joinPsNames() {
        // The joined order follows HashSet iteration, not the order in which names were added.
        return String.join(", ", collectPsNames());
    }

    /**
     * Uses the same rules as collectPsNames, applied to versions: the profile version or "k.A.",
     * plus each case's version or "k.A.", without duplicates.
     */
    private Set<String> collectPsVersions() {
        final Set<String> psVersions = new HashSet<>();
        if (userProfile.getPsVersion() != null && !userProfile.getPsVersion().isEmpty()) {
            psVersions.add(userProfile.getPsVersion());
        } else {
            psVersions.add("k.A.");
        }
        for (final MetaData md : testCasesSummary.getTestCases().values()) {
            if (md.getReportPSVersion() != null && !md.getReportPSVersion().isEmpty()) {
                psVersions.add(md.getReportPSVersion());
            } else {
                psVersions.add("k.A.");
            }
        }
        return psVersions;
    }

    @Override
    protected String getPsVersion() {
        final Set<String> psVersions = collectPsVersions();
        // Like getPsName, this collapses several distinct versions to "ungleich".
        return psVersions.size() > 1 ? "ungleich" : psVersions.iterator().next();
    }

    private String joinPsVersions() {
        return String.join(", ", collectPsVersions());
    }

    /**
     * Writes fixed headings, then label/value rows with a 130-point label column, ending with a
     * page break.
     */
    private void writeCoverPage(PdfPageWriter writer) throws IOException {

        writer.addHeading("Testbericht");
        writer.advanceLine();
        writer.addSubheading("für die Konformität des Primärsystems");
        writer.advanceLine();
        writer.addSubheading("zur Konnektorschnittstelle");
        writer.advanceLine();
        writer.advanceLine();

        writer.advanceLine();
        writer.advanceLine();
        final float labelWidth = 130;
        writer.addField("Erstellt am", dateFormat.format(testCasesSummary.getNow()) + " Uhr").getHeight();
        writer.advanceLine();
        writer.addLabeledRow("PVS-Hersteller", testCasesSummary.getSystemInfo().getPsManufacturer(), false, labelWidth);
        writer.advanceLine();
        writer.advanceLine();
        writer.addLabeledRow("KoPS 2.1 Version", testCasesSummary.getSystemInfo().getProductVersion(), false, labelWidth);
        writer.advanceLine();
        writer.addLabeledRow("Konfigurationsversion", testCasesSummary.getSystemInfo().getConfigurationVersion(), false, labelWidth);
        writer.advanceLine();
        // Application rows appear only when an application is set. Their test-case and test-data
        // versions come from the global config holder, looked up for that application.
        final Application application = summary.getApplication();
        if (application != null) {
            final String appName = application.getName();
            final PuppetryConfig puppetryConfig = ConfigHolder.getInstance().getConfig();
            final String testCaseVersion = puppetryConfig.getTestCaseVersion(application);
            final String testDataVersion = puppetryConfig.getTestDataVersion(application);
            writer.advanceLine();
            writer.addLabeledRow("Anwendung", appName, false, labelWidth);
            writer.advanceLine();
            writer.addLabeledRow("Testdaten-Version", testDataVersion, false, labelWidth);
            writer.advanceLine();
            writer.addLabeledRow("Testfallkatalog Version", testCaseVersion, false, labelWidth);
            writer.advanceLine();
        }
        writer.advanceLine();
        writer.addLabeledRow("Lizenznummer", testCasesSummary.getSystemInfo().getPsReferencenumber(), false, labelWidth);
        writer.advanceLine();
        writer.advanceLine();
        writer.addLabeledRow("Spezifikationsversion", summary.getSpecVersion(), false, labelWidth);
        writer.advanceLine();
        writer.advanceLine();
        writer.addLabeledRow("PVS Name", joinPsNames(), false, labelWidth);
        writer.advanceLine();
        writer.addLabeledRow("PVS Version", joinPsVersions(), false, labelWidth);
        writer.advanceLine();
        // The LEO and ZLS rows are skipped entirely when the profile value is null or empty.
        if (userProfile.getReferenceNumberLEO() != null && !userProfile.getReferenceNumberLEO().isEmpty()) {
            writer.addLabeledRow("LEO", userProfile.getReferenceNumberLEO(), false, labelWidth);
            writer.advanceLine();
        }
        if (userProfile.getReferenceNumberZLS() != null && !userProfile.getReferenceNumberZLS().isEmpty()) {
            writer.addLabeledRow("ZLS", userProfile.getReferenceNumberZLS(), false, labelWidth);
            writer.advanceLine();
        }
        writer.advanceLine();
        writer.addLabeledRow("Tester", userProfile.getTesterName(), false, labelWidth);
        writer.advanceLine();
        writer.advanceLine();
        // An empty value leaves a labeled blank for a handwritten signature.
        writer.addField("Unterschrift", "");

        // Starts a new page so that the summary never shares the cover page.
        writer.newPage();
    }

    /**
     * Each row is 14 points high. The label is drawn at the left edge plus 5 and the count at the
     * right edge minus 70. Text sits 10 points below the cursor, which is the 8-point font size
     * plus 2.
     */
    private void writeResultSummary(PdfPageWriter writer) throws IOException {
        writer.addSubheading("Zusammenfassung der Testfälle");
        writer.advanceLine();
        // The label cell spans the page width minus 80, and the count cell is 75 wide at the right
        // edge. This leaves a 5-point gap between them. The first row is shaded; the second, drawn
        // next, is not.
        PdfDrawHelper.fillRect(PAGE_BOUNDS.getLowerLeftX(), writer.getCursorY(), PAGE_BOUNDS.getUpperRightX() - PAGE_BOUNDS.getLowerLeftX() - 80, 14, LIGHT_GREY, writer.getContentStream());
        PdfDrawHelper.fillRect(PAGE_BOUNDS.getUpperRightX() - 75, writer.getCursorY(), 75, 14, LIGHT_GREY, writer.getContentStream());
        writer.getContentStream().setNonStrokingColor(Color.black);
        PdfDrawHelper.drawText(writer.getContentStream(), PAGE_BOUNDS.getLowerLeftX() + 5, writer.getCursorY() - 8.0f - 2, null, FONT, 8.0f, "Testfälle insgesamt");
        PdfDrawHelper.drawText(writer.getContentStream(), PAGE_BOUNDS.getUpperRightX() - 70, writer.getCursorY() - 8.0f - 2, null, FONT, 8.0f, testCasesSummary.getTestCases().size() + "");
        writer.moveCursorBy(14);

        writer.getContentStream().setNonStrokingColor(Color.black);
        PdfDrawHelper.drawText(writer.getContentStream(), PAGE_BOUNDS.getLowerLeftX() + 5, writer.getCursorY() - 8.0f - 2, null, FONT, 8.0f, "Testfälle erfolgreich getestet");
        PdfDrawHelper.drawText(writer.getContentStream(), PAGE_BOUNDS.getUpperRightX() - 70, writer.getCursorY() - 8.0f - 2, null, FONT, 8.0f, testCasesSummary.getSuccessful() + "");
        writer.moveCursorBy(14);

        // Any error turns this row's background to the error color and its text red. With zero
        // errors it is shaded grey like the first row.
        Color fill = testCasesSummary.getError() > 0 ? ERROR_COLOR : LIGHT_GREY;
        PdfDrawHelper.fillRect(PAGE_BOUNDS.getLowerLeftX(), writer.getCursorY(), PAGE_BOUNDS.getUpperRightX() - PAGE_BOUNDS.getLowerLeftX() - 80, 14, fill, writer.getContentStream());
        PdfDrawHelper.fillRect(PAGE_BOUNDS.getUpperRightX() - 75, writer.getCursorY(), 75, 14, fill, writer.getContentStream());
        writer.getContentStream().setNonStrokingColor(testCasesSummary.getError() > 0 ? Color.red : Color.black);
        PdfDrawHelper.drawText(writer.getContentStream(), PAGE_BOUNDS.getLowerLeftX() + 5, writer.getCursorY() - 8.0f - 2, null, FONT, 8.0f, "Testfälle mit Fehlern getestet");
        PdfDrawHelper.drawText(writer.getContentStream(), PAGE_BOUNDS.getUpperRightX() - 70, writer.getCursorY() - 8.0f - 2, null, FONT, 8.0f, testCasesSummary.getError() + "");
        writer.moveCursorBy(14);

        // The untested row is drawn only when its count is positive, and has no background fill.
        if (testCasesSummary.getUntested() > 0) {
            writer.getContentStream().setNonStrokingColor(Color.black);
            PdfDrawHelper.drawText(writer.getContentStream(), PAGE_BOUNDS.getLowerLeftX() + 5, writer.getCursorY() - 8.0f - 2, null, FONT, 8.0f, "Testfälle nicht getestet");
            PdfDrawHelper.drawText(writer.getContentStream(), PAGE_BOUNDS.getUpperRightX() - 70, writer.getCursorY() - 8.0f - 2, null, FONT, 8.0f, testCasesSummary.getUntested() + "");
            // If an unsupported row follows, the move is deferred to that block instead. With
            // untested 2 and unsupported 1, the cursor moves once before the unsupported row and
            // once after it. Every drawn row therefore still advances exactly 14 points.
            if (testCasesSummary.getUnsupported() == 0) {
                writer.moveCursorBy(14);
            }
        }

        if (testCasesSummary.getUnsupported() > 0) {
            if (testCasesSummary.getUntested() > 0) {
                writer.moveCursorBy(14);
            }
            PdfDrawHelper.fillRect(PAGE_BOUNDS.getLowerLeftX(), writer.getCursorY(), PAGE_BOUNDS.getUpperRightX() - PAGE_BOUNDS.getLowerLeftX() - 80, 14, LIGHT_GREY, writer.getContentStream());
            PdfDrawHelper.fillRect(PAGE_BOUNDS.getUpperRightX() - 75, writer.getCursorY(), 75, 14, LIGHT_GREY, writer.getContentStream());
            writer.getContentStream().setNonStrokingColor(Color.black);
            PdfDrawHelper.drawText(writer.getContentStream(), PAGE_BOUNDS.getLowerLeftX() + 5, writer.getCursorY() - 8.0f - 2, null, FONT, 8.0f, "Testfälle nicht unterstützt");
            PdfDrawHelper.drawText(writer.getContentStream(), PAGE_BOUNDS.getUpperRightX() - 70, writer.getCursorY() - 8.0f - 2, null, FONT, 8.0f, testCasesSummary.getUnsupported() + "");
            writer.moveCursorBy(14);
        }

        // Four blank lines separate the counts from the table. Resetting the fill to black keeps a
        // red error color from carrying into later text.
        writer.advanceLine();
        writer.advanceLine();
        writer.advanceLine();
        writer.advanceLine();
        writer.getContentStream().setNonStrokingColor(Color.black);
    }

    private void writeTestCaseTable(PdfPageWriter writer) throws IOException {
        writer.addSubheading("Übersicht Testfälle");
        writer.advanceLine();
        final Map<TestCaseDefinition, MetaData> testcases = testCasesSummary.getTestCases();
        // The "Optional" column is added only if at least one test case is optional.
        boolean hasOptionalTests = false;
        for (TestCaseDefinition testCase : testcases.keySet()) {
            if (testCase.isOptional()) {
                hasOptionalTests = true;
                break;
            }
        }
        // When there are no optional tests, that column spec is null. The description column
        // widens from 180 to 222, so the widths total 502 either way.
        final PdfTable table = writer.addTable(
                new ColumnSpec(15, "", Alignment.CENTER, Alignment.LEFT),
                new ColumnSpec(100, "Testfall", Alignment.CENTER, Alignment.LEFT),
                new ColumnSpec(80, "Testergebnis", Alignment.CENTER, Alignment.LEFT),
                new ColumnSpec(85, "Ausgeführt", Alignment.CENTER, Alignment.LEFT),
                hasOptionalTests ? new ColumnSpec(42, "Optional", Alignment.CENTER, Alignment.CENTER) : null,
                new ColumnSpec(hasOptionalTests ? 180 : 222, "Testfallbeschreibung", Alignment.CENTER, Alignment.LEFT)
        );

        // Execution times are shown as day.month.two-digit-year hour:minute, followed by " Uhr".
        final SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yy HH:mm");
        int index = 0;

        // Row order follows the map's key iteration. Index counts rows in that order.
        for (TestCaseDefinition testCase : testcases.keySet()) {
            final MetaData md = testcases.get(testCase);
            String contentOfColumn2 = null;

            // Column 0 holds only the status icon, so its text is empty. Column 2 is filled by the
            // status branch below, and the description moves to index 5 when the optional column
            // exists.
            final String[] row = new String[hasOptionalTests ? 6 : 5];

            row[0] = "";
            row[1] = testCase.getName();

            row[3] = md.getExecutionTime() != null
                    ? sdf.format(md.getExecutionTime()) + " Uhr"
                    : "";
            if (hasOptionalTests) {
                row[4] = testCase.isOptional() ? "X" : "";
            }
            row[hasOptionalTests ? 5 : 4] = testCase.getShortDescription();
            // Even rows have no background and odd rows are grey, giving alternating stripes.
            Color bgColor = index % 2 == 0
                    ? null
                    : LIGHT_GREY;

            float borderWidth = 1;
            int borderOffset = 0;

            // Every row except the last gets a horizontal border below it.
            final boolean drawHorizontalBorder = index < testcases.size() - 1;
            final Color foregroundColor;

            // The checks run in order of precedence: unsupported, then not executed, then failed,
            // then passed. For example, an unsupported case with no execution time shows "nicht
            // umgesetzt".
            if (md.isUnsupportedFlag()) {
                foregroundColor = Color.black;
                row[2] = "nicht umgesetzt";
            } else if (md.getExecutionTime() == null) {
                foregroundColor = Color.black;
                row[2] = "nicht ausgeführt";
            } else if (!md.isResult()) {
                // A failed row replaces the stripe color with the error color and uses red text.
                bgColor = PdfPageWriter.ERROR_COLOR;
                foregroundColor = Color.red;
                row[2] = "nicht bestanden";
                contentOfColumn2 = "/de/prinotor/puppetry/controller/report/images/error.png";
            } else {
                foregroundColor = Color.black;
                row[2] = "bestanden";
                // The success icon variant matches the row's stripe background: white for even
                // rows, grey for odd rows.
                contentOfColumn2 = index % 2 == 0
                        ? "/de/prinotor/puppetry/controller/report/images/success_white.png"
                        : "/de/prinotor/puppetry/controller/report/images/success_grey.png";
            }

            // Unsupported and not-executed rows pass a null image path, so their first column
            // shows no icon.
            writer.drawTable(table, Color.white, foregroundColor, borderWidth, false, drawHorizontalBorder, bgColor, contentOfColumn2, row);

            // Index drives both the stripe color and the last-row border check, so it must
            // increase once per row.
            index++;
        }
    }
}
