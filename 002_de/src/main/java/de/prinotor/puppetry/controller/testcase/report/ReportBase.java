package de.prinotor.puppetry.controller.testcase.report;

import de.prinotor.puppetry.domain.config.UserProfile;
import de.prinotor.puppetry.domain.helper.test.AbstractSummary;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.fontbox.util.BoundingBox;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.common.filespecification.PDComplexFileSpecification;
import org.apache.pdfbox.pdmodel.common.filespecification.PDEmbeddedFile;

/**
 * Base class for PDF report generation.
 *
 */
public abstract class ReportBase {

    private static final String IMAGES_PATH = "/de/prinotor/puppetry/controller/report/images/";
    static final String SUCCESS_GREY_ICON = IMAGES_PATH + "success_grey.png";
    static final String SUCCESS_WHITE_ICON = IMAGES_PATH + "success_white.png";
    static final String ERROR_ICON = IMAGES_PATH + "error.png";
    private static final String LOGO_ICON = IMAGES_PATH + "Logo_dranovia_PuppetryPDF.png";

    /**
     * SimpleDateFormat is not thread-safe. Each report has its own instance, so one report must
     * not be rendered from several threads.
     */
    final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yy HH:mm");
    final AbstractSummary summary;
    final Map<String, PDComplexFileSpecification> attachments;
    protected final UserProfile userProfile;

    public ReportBase(AbstractSummary summary, UserProfile userProfile) {
        this.summary = summary;
        this.userProfile = userProfile;
        this.attachments = new HashMap<>();
    }

    PDRectangle drawHeader(PDDocument document, PdfPageWriter writer, String title, boolean drawTestsuiteVersion) throws IOException {
        PDRectangle bounds = writer.getPageBounds();
        // The logo sits at x = 465 (582 - 117), so its 115-point width ends 2 points inside the
        // right page bound.
        PDRectangle logoBox = PdfDrawHelper.drawIcon(document, writer.getPage(), writer.getContentStream(), LOGO_ICON, bounds.getUpperRightX() - 117, bounds.getUpperRightY(), 115, 31);
        writer.advanceCursor(logoBox.getHeight() + 45);

        if (drawTestsuiteVersion) {
            PdfTable table = new PdfTable(bounds.getLowerLeftX(), bounds.getUpperRightX(), Color.black,
                    PdfPageWriter.FONT, 8, Color.black, PdfPageWriter.FONT, 8,
                    14, Color.white, 0, Color.white, 0, 0);

            table.addColumn(new ColumnSpec(90, title, Alignment.LEFT, Alignment.LEFT));
            // Without a user profile the PVS columns keep their widths with blank headers, so the
            // later columns stay in place. The widths sum to 505 of the 512-point page width.
            table.addColumn(new ColumnSpec(90, userProfile != null ? "PVS Name" : "", Alignment.LEFT, Alignment.LEFT));
            table.addColumn(new ColumnSpec(130, userProfile != null ? "PVS Version" : "", Alignment.LEFT, Alignment.LEFT));
            table.addColumn(new ColumnSpec(85, "KoPS 2.1 Version", Alignment.LEFT, Alignment.LEFT));
            table.addColumn(new ColumnSpec(110, "Testfallkatalog Version", Alignment.LEFT, Alignment.LEFT));

            PdfDrawHelper.drawTableFrame(writer.getContentStream(), table, writer.getCursorY(), 9, null);
            writer.advanceCursor(12);
            
            // Cell values must follow the column order above. The first column, headed by the
            // title, shows the report date.
            writer.drawTable(table, Color.white, Color.black, 0, false, false, null, null, 
                    dateFormat.format(summary.getNow()) + " Uhr", getPsName(), getPsVersion(), summary.getSystemInfo().getProductVersion(), summary.getTestSetVersion());
        } else {
            writer.advanceHalfLine();
            writer.advanceHalfLine();
        }

        // If this move passes the bottom margin, a new page is started and the returned rectangle
        // uses that page's cursor.
        float y = writer.moveCursorBy(50);
        // return cursor and header dimension
        return new PDRectangle(new BoundingBox(bounds.getLowerLeftX(), y, bounds.getUpperRightX(), bounds.getUpperRightY()));
    }

    protected String getPsVersion() {
        return userProfile != null ? userProfile.getPsVersion() : "";
    }

    protected String getPsName() {
        return userProfile != null ? userProfile.getPsName() : "";
    }

    /**
     * Embed file in PDF doc and return the name of the attachment.
     *
     * @param document the PDF.
     * @param file the file to embed.
     * @param testStepId prefix of the attachment name.
     * @param attachments receives the created file specification.
     * @return the attachment name, or null if the file does not exist.
     *
     * @throws IOException if the file cannot be read.
     */
    @SneakyThrows
    String embedFile(PDDocument document, File file, String testStepId, Map<String, PDComplexFileSpecification> attachments) {
        // A missing file adds nothing to the map and yields null.
        if (file.exists()) {
            PDComplexFileSpecification fs = new PDComplexFileSpecification();
            // Example: id "TC1" and file "log.txt" give "TC1-log.txt". A repeated id replaces the
            // earlier map entry.
            String attachmentId = testStepId + "-" + file.getName();
            fs.setFile(attachmentId);
            //Embed the file in the PDF
            PDEmbeddedFile ef;
            // The stream is closed once the embedded file has been created from it.
            try (FileInputStream fis = new FileInputStream(file)) {
                ef = new PDEmbeddedFile(document, fis);
            }
            ef.setSubtype("text/plain");
            ef.setSize((int) Files.size(file.toPath()));
            ef.setCreationDate(new GregorianCalendar());
            fs.setEmbeddedFile(ef);
            attachments.put(attachmentId, fs);
            return attachmentId;
        }
        return null;
    }

    /**
     * Add the png and jpg images of the directory whose names start with the
     * given prefix.
     *
     * @param imagesDirectory the directory to search.
     * @param testStepFilename the file name prefix.
     * @param writer the page writer.
     */
    void addMatchingImages(File imagesDirectory, String testStepFilename, PdfPageWriter writer) throws IOException {
        if (imagesDirectory.exists()) {
            // Images follow the order listFiles returns, which is not guaranteed to be sorted.
            File[] images = imagesDirectory.listFiles(file -> matchesImage(testStepFilename, file));
            writer.addImages(images);
        }
    }

    /**
     * Check if the file name starts with the prefix and denotes a png or jpg
     * image, ignoring case.
     *
     * @param testStepFilename the file name prefix.
     * @param file the file to check.
     * @return true if the file matches.
     */
    private boolean matchesImage(String testStepFilename, File file) {
        String name = file.getName().toLowerCase();
        // This is a plain prefix match ignoring case, so prefix "step1" also accepts "Step10.PNG".
        boolean startsWith = name.startsWith(testStepFilename.toLowerCase());
        boolean acceptable = name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg");
        return startsWith && acceptable;
    }
}
