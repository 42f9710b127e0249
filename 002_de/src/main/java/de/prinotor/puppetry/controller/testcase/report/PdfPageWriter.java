package de.prinotor.puppetry.controller.testcase.report;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.fontbox.util.BoundingBox;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDPageTree;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles the cursor page break logic and drawing.
 *
 */
public class PdfPageWriter {

    /**
     * PDF coordinates grow upward. The content area spans x 70 to 582 (width 512) and y 55 to 757
     * (height 702). Page breaks compare the cursor with the lower y of 55.
     */
    public static final PDRectangle PAGE_BOUNDS = new PDRectangle(new BoundingBox(70, 55, 582, 757));
    public static final PDFont BOLD_FONT = PDType1Font.HELVETICA_BOLD;
    public static final PDFont FONT = PDType1Font.HELVETICA;
    public static final Color TEXT_COLOR = Color.black;

    public static final Color LIGHT_GREY = new Color(244, 244, 244);
    public static final Color GREY = new Color(224, 224, 224);
    public static final Color ERROR_COLOR = new Color(249, 209, 209);


    public static final float BODY_FONT_SIZE = 11f;
    public static final float LINE_HEIGHT = BODY_FONT_SIZE + 4;
    public static final float HEADING_FONT_SIZE = 20f;
    public static final float HEADING_HEIGHT = 35;

    public static final float SMALL_FONT_SIZE = 10;
    public static final float SMALL_LINE_HEIGHT = SMALL_FONT_SIZE + 4;

    public static final float TABLE_FONT_SIZE = 8f;
    public static final float TABLE_HEADER_HEIGHT = 18f;
    public static final float TABLE_ROW_HEIGHT = 14f;

    public static final float FOOTER_FONT_SIZE = 10f;
    /**
     * 7.5, half of LINE_HEIGHT (15).
     */
    public static final float HALF_LINE_HEIGHT = (BODY_FONT_SIZE+4)/2;

    protected static final String IMAGES_PATH = "/de/prinotor/puppetry/controller/report/images/";
    protected static final String LOGO_PATH = IMAGES_PATH + "Logo_dranovia_PuppetryPDF.png";

    private static final Logger logger = LoggerFactory.getLogger(PdfPageWriter.class);

    private final PDDocument document;
    private PDPage page;
    private PDPageContentStream contentStream;
    private HeaderRenderer headerRenderer;
    /**
     * Y of the top of the next content. It only decreases on a page and is reset by newPage.
     * Before the first newPage it is 0 and page and contentStream are null, so drawing calls need
     * newPage first.
     */
    private float cursorY;

    public PdfPageWriter(PDDocument document) {
        this.document = document;
    }

    /**
     * Closes the previous page's stream before opening the next, since only the newest page's
     * stream is kept. The cursor starts at the upper bound 757, or at the bottom of whatever the
     * header renderer drew.
     */
    public void newPage() throws IOException {
        if (this.contentStream != null) {
            this.contentStream.close();
        }
        this.page = new PDPage();
        //add new page to document
        this.document.addPage(page);
        this.contentStream = new PDPageContentStream(this.document, this.page);
        //set cursor to page top, or below the header if one is rendered
        this.cursorY = PAGE_BOUNDS.getUpperRightY();
        if (headerRenderer != null) {
            PDRectangle headerRectangle = headerRenderer.renderHeader(this.document, this.page, this.contentStream);
            this.cursorY = headerRectangle.getLowerLeftY();
        }
    }

    public HeaderRenderer getHeaderRenderer() {
        return headerRenderer;
    }

    public void setHeaderRenderer(HeaderRenderer headerRenderer) {
        this.headerRenderer = headerRenderer;
    }

    public PDDocument getDocument() {
        return document;
    }

    public PDPage getPage() {
        return page;
    }

    public PDPageContentStream getContentStream() {
        return contentStream;
    }

    public PDRectangle getPageBounds() {
        return PAGE_BOUNDS;
    }

    /**
     * Return the current y position of the vertical cursor.
     *
     * @return the y value.
     */
    public float getCursorY() {
        return cursorY;
    }

    /**
     * Move the vertical cursor.
     *
     * @param height the distance to move the cursor down.
     */
    public void advanceCursor(float height) {
        // No page-break check is made here, unlike moveCursorBy, so the cursor may drop below the
        // bottom bound.
        cursorY -= height;
    }

    /**
     * Print a labeled text field.
     *
     * @param label the label.
     * @param text the text value.
     * @param useBoldFont whether to use a bold font.
     * @param labelWidth the width of the label column.
     * @return the field rectangle.
     */
    public PDRectangle addLabeledRow(String label, String text, boolean useBoldFont, float labelWidth) {
        float labelX = PAGE_BOUNDS.getLowerLeftX();
        float valueX = labelX + labelWidth;
        // The value column is width - labelWidth wide: with labelWidth 130 it spans x 200 to 582.
        // No page-break check is made here.
        float width = PAGE_BOUNDS.getWidth();
        PDFont font = useBoldFont ? BOLD_FONT : FONT;
        //label
        PDRectangle labelRect
                = //draw label
                PdfDrawHelper.drawTextLine(this.contentStream, labelX, this.cursorY, null, font, BODY_FONT_SIZE, label);
        //text
        PDRectangle textRect = PdfDrawHelper.drawWrappedBlock(text, valueX, this.cursorY, width - valueX + labelX, this.contentStream, font, BODY_FONT_SIZE, LINE_HEIGHT, true);

        PDRectangle rect = PdfDrawHelper.union(labelRect, textRect);

        // The cursor goes below the taller of label and value.
        this.cursorY = rect.getLowerLeftY();
        return rect;
    }

    /**
     * Print a standard labeled field.
     *
     * @param label the label.
     * @param text the text value.
     * @return the field rectangle.
     */
    public PDRectangle addField(String label, String text) throws IOException {
        return addFieldWithOptionalWidth(label, text, false, false);
    }

    /**
     * Print a labeled field.
     *
     * @param label the label.
     * @param text the text value.
     * @param useBoldFont whether to use a bold font.
     * @return the field rectangle.
     */
    public PDRectangle addFieldWithStyle(String label, String text, boolean useBoldFont) throws IOException {
        return addFieldWithOptionalWidth(label, text, useBoldFont, false);
    }

    /**
     * Print a labeled field.
     *
     * @param label the label.
     * @param text the text value.
     * @param useBoldFont whether to use a bold font.
     * @param autoLabelWidth automatically determine the width of the label
     * field.
     * @return the field rectangle.
     */
    public PDRectangle addFieldWithOptionalWidth(String label, String text, boolean useBoldFont, boolean autoLabelWidth) throws IOException {
        // Glyph widths are in thousandths of the font size, hence * size / 1000: 2500 units at 11
        // pt give 27.5 pt. The label is measured in bold even when drawn regular, and no gap is
        // added before the value.
        float labelWidth = autoLabelWidth ? BOLD_FONT.getStringWidth(label) * BODY_FONT_SIZE / 1000 : 130;
        return addLabeledRow(label, text, useBoldFont, labelWidth);
    }

    /**
     * Print a heading.
     *
     * @param text the heading.
     * @return the heading text rect.
     */
    public PDRectangle addHeading(String text) {
        PDRectangle rect = PdfDrawHelper.drawWrappedBlock(text, PAGE_BOUNDS.getLowerLeftX(), this.cursorY, PAGE_BOUNDS.getWidth(), this.contentStream, BOLD_FONT, HEADING_FONT_SIZE + 10, HEADING_HEIGHT + 15, false);
        // Drawn at 30 pt with 50 pt lines, then the cursor gets 10 extra points of space.
        this.cursorY = rect.getLowerLeftY() - 10;
        return rect;
    }

    /**
     * Print a sub heading.
     *
     * @param text the heading.
     * @return the heading text rect.
     */
    public PDRectangle addSubheading(String text) {
        PDRectangle rect = PdfDrawHelper.drawWrappedBlock(text, PAGE_BOUNDS.getLowerLeftX(), this.cursorY, PAGE_BOUNDS.getWidth(), this.contentStream, FONT, HEADING_FONT_SIZE, HEADING_HEIGHT, true);
        this.cursorY = rect.getLowerLeftY();
        return rect;
    }

    /**
     * Add a text block right aligned to the page and the current line position.
     *
     * @param text the text to be printed.
     * @return the print rectangle.
     */
    public PDRectangle addRightText(String text) {
        // A 130-point column at the right edge (x 452 to 582), placed 22.5 points (one and a half
        // lines) above the cursor so it sits beside the line just written. The cursor does not
        // move.
        float x = PAGE_BOUNDS.getUpperRightX() - 130;
        float y = this.cursorY + LINE_HEIGHT + (LINE_HEIGHT / 2);
        return PdfDrawHelper.drawWrappedBlock(text, x, y, 130, this.contentStream, FONT, SMALL_FONT_SIZE, LINE_HEIGHT, false);
    }

    /**
     * Add a small bold text block aligned to the page and the current line
     * position.
     *
     * @param text the text to be printed.
     * @return the print rectangle.
     */
    public PDRectangle addBoldText(String text) {
        PDRectangle rect = PdfDrawHelper.drawWrappedBlock(text, PAGE_BOUNDS.getLowerLeftX(), this.cursorY, PAGE_BOUNDS.getWidth(), this.contentStream, BOLD_FONT, SMALL_FONT_SIZE, SMALL_LINE_HEIGHT, true);
        this.cursorY = rect.getLowerLeftY();
        return rect;
    }

    /**
     * Add a text block aligned to the page and the current line position.
     *
     * @param text the text to be printed.
     * @return the print rectangle.
     */
    public PDRectangle addText(String text) {
        return addLine(text, false);
    }

    /**
     * Add a text block aligned to the page and the current line position.
     *
     * @param text the text to be printed.
     * @param bold style as bold
     * @return the print rectangle.
     */
    public PDRectangle addLine(String text, boolean bold) {
        PDRectangle rect = PdfDrawHelper.drawWrappedBlock(text, PAGE_BOUNDS.getLowerLeftX(), this.cursorY, PAGE_BOUNDS.getWidth(), this.contentStream, bold ? BOLD_FONT : FONT, BODY_FONT_SIZE, LINE_HEIGHT, true);
        this.cursorY = rect.getLowerLeftY();
        return rect;
    }

    /**
     * Add small text aligned to the page and the current line position.
     *
     * @param text the text to be printed.
     * @return the print rectangle.
     */
    public PDRectangle addSmallText(String text) {
        // Uses the 8-point table font size with 14-point lines.
        PDRectangle rect = PdfDrawHelper.drawSmallBlock(text, PAGE_BOUNDS.getLowerLeftX(), this.cursorY, PAGE_BOUNDS.getWidth(), this.contentStream, FONT, TABLE_FONT_SIZE, SMALL_LINE_HEIGHT, false);
        this.cursorY = rect.getLowerLeftY();
        return rect;
    }

    /**
     * Add an indented text block aligned to the page and the current line
     * position.
     *
     * @param text the text to be printed.
     * @param bold style as bold
     * @param indentation the indentation.
     * @return the print rectangle.
     */
    public PDRectangle addIndentedText(String text, boolean bold, int indentation) {
        PDRectangle rect = PdfDrawHelper.drawWrappedBlock(text, PAGE_BOUNDS.getLowerLeftX() + indentation, this.cursorY, PAGE_BOUNDS.getWidth() - indentation, this.contentStream, bold ? BOLD_FONT : FONT, BODY_FONT_SIZE, LINE_HEIGHT, true);
        this.cursorY = rect.getLowerLeftY();
        return rect;
    }

    /**
     * Write a text block.
     *
     * @param lines the text to be printed.
     * @return the print rectangle.
     */
    public PDRectangle addParagraph(List<String> lines) {
        return addStyledParagraph(lines, false);
    }

    /**
     * Write a bold text block.
     *
     * @param lines the text to be printed.
     * @param bold the text style.
     * @return the print rectangle.
     */
    public PDRectangle addStyledParagraph(List<String> lines, boolean bold) {
        PDRectangle rect = PdfDrawHelper.drawListBlock(lines, PAGE_BOUNDS.getLowerLeftX(), this.cursorY, PAGE_BOUNDS.getWidth(), this.contentStream, bold ? BOLD_FONT : FONT, BODY_FONT_SIZE, LINE_HEIGHT, true);
        this.cursorY = rect.getLowerLeftY();
        return rect;
    }

    /**
     * Write a text block with image to the right of the text.
     *
     * @param lines the text lines.
     * @param textWidth the maximum width used by the text block.
     * @param image the image to be printed.
     * @param imageSize the size of the image.
     * @return the print rectangle.
     */
    public PDRectangle addParagraphWithImage(List<String> lines, float textWidth, PDImageXObject image, float imageSize) {
        PDRectangle textRect = PdfDrawHelper.drawListBlock(lines, PAGE_BOUNDS.getLowerLeftX(), this.cursorY, textWidth, this.contentStream, FONT, BODY_FONT_SIZE, LINE_HEIGHT, true);
        // The image area is an imageSize square at the top right, level with the top of the text.
        // It joins the union even when image is null, so the cursor always ends below the lower of
        // the text and the image area.
        PDRectangle targetRect = new PDRectangle(new BoundingBox(PAGE_BOUNDS.getUpperRightX() - imageSize, textRect.getUpperRightY() - imageSize, PAGE_BOUNDS.getUpperRightX(), textRect.getUpperRightY()));
        if (image != null) {
            PdfDrawHelper.drawImage(this.document, this.page, this.contentStream, image, targetRect);
            PdfDrawHelper.drawFrame(this.contentStream, targetRect);
        }
        targetRect = PdfDrawHelper.union(textRect, targetRect);
        this.cursorY = targetRect.getLowerLeftY();
        return targetRect;
    }

    public void addSeparator() throws IOException {
        // Drawn at the cursor, which does not move.
        this.contentStream.drawLine(PAGE_BOUNDS.getLowerLeftX(), this.cursorY, PAGE_BOUNDS.getUpperRightX(), this.cursorY);
    }

    public PdfTable addTable(ColumnSpec... columnSpecs) {
        PdfTable table = new PdfTable(PAGE_BOUNDS.getLowerLeftX(), PAGE_BOUNDS.getUpperRightX(), Color.black,
                FONT, TABLE_FONT_SIZE, Color.black, FONT, TABLE_FONT_SIZE,
                TABLE_ROW_HEIGHT, Color.white, 1, Color.white, 1, 5);
        for (ColumnSpec createColumnSpec : columnSpecs) {
            // Null specs are skipped, so optional columns can be passed as null.
            if (createColumnSpec != null) {
                table.addColumn(createColumnSpec);
            }
        }
        // The 18-point grey header frame is drawn at the cursor before moving past it, with no
        // page-break check.
        PdfDrawHelper.drawTableFrame(this.contentStream, table, this.cursorY, TABLE_HEADER_HEIGHT, GREY);
        this.cursorY -= TABLE_HEADER_HEIGHT;
        return table;
    }

    /**
     * Draw a table row and move the cursor below it.
     *
     * @param table the output table.
     * @param borderColor the border color
     * @param textColor the text color
     * @param borderWidth the border width
     * @param drawTopLine whether to draw the top line
     * @param drawBottomLine whether to draw the bottom line
     * @param backgroundColor the background color of the row or null for no
     * fill.
     * @param iconName an icon to be printed at the top left corner or null for
     * no icon.
     * @param cells the cell texts.
     */
    public void drawTable(PdfTable table, Color borderColor, Color textColor,
            float borderWidth, boolean drawTopLine, boolean drawBottomLine, Color backgroundColor, String iconName, String... cells) throws IOException {
        int maxLines = 0;

        //determine the text lines of the biggest cell
        for (int c = 0; c < cells.length; c++) {
            String cellText = cells[c];
            // Wrap width is the column width minus padding on both sides. A null cell counts as 0
            // lines.
            int linesOfCell = cellText != null ? PdfDrawHelper.wrapLines(cellText, table.column(c).getWidth() - 2 * table.getPadding(), table.getFont(), table.getFontSize()).size() : 0;
            if (linesOfCell > maxLines) {
                maxLines = linesOfCell;
            }
        }
        //calculate the row height from the text lines, the line height and the padding
        float cellHeight = maxLines * table.getLineHeight() + table.getPadding();
        //check cursor and move to new page if needed
        ensureSpaceForHeight(cellHeight);
        
        // Example: 3 lines at line height 14 with padding 5 give a row height of 47. Space is
        // ensured first so the whole row lands on one page, and top is read afterwards so the icon
        // matches the row actually drawn.
        float top = getCursorY();
        //set the border color, text color and line width
        this.contentStream.setStrokingColor(borderColor);
        this.contentStream.setNonStrokingColor(textColor);
        this.contentStream.setLineWidth(borderWidth);

        //draw the value text into the individual cells
        for (int c = 0; c < cells.length; c++) {
            if (backgroundColor != null) {
                //draw the background of the cell
                PdfDrawHelper.fillRow(this.contentStream, table, this.cursorY - 1, cellHeight - 1, c, backgroundColor);
                //reset border, text color and line width
                this.contentStream.setStrokingColor(borderColor);
                this.contentStream.setNonStrokingColor(textColor);
                this.contentStream.setLineWidth(borderWidth);
            }
            String cellText = cells[c];
            // The text baseline starts one font size below the row top.
            PdfDrawHelper.drawCell(this.contentStream, table, this.cursorY - table.getFontSize(), cellHeight, table.getLineHeight(), c, textColor, table.getFont(), table.getFontSize(), cellText);
        }
        if (drawTopLine) {
            //draw top border
            this.contentStream.drawLine(PAGE_BOUNDS.getLowerLeftX(), this.cursorY, PAGE_BOUNDS.getUpperRightX(), this.cursorY);
        }

        // After the space check this stays on the page unless the row does not fit even on a fresh
        // page, so the bottom line is drawn at the row's lower edge.
        moveCursorBy(cellHeight);
        if (drawBottomLine) {
            this.contentStream.drawLine(PAGE_BOUNDS.getLowerLeftX(), this.cursorY, PAGE_BOUNDS.getUpperRightX(), this.cursorY);
        }
        //draw icon if available
        if (iconName != null) {
            // A 12-point icon, 1 point in from the left bound, placed using top as captured before
            // the cursor moved.
            PdfDrawHelper.drawIcon(getDocument(), getPage(), getContentStream(), iconName, PAGE_BOUNDS.getLowerLeftX() + 1, top - 4, 12, 12);
        }
    }

    /**
     * generates footer on all document pages with the file name at the bottom
     * left and the current page number at the bottom right
     *
     * @param testCaseFileName file name
     */
    public void addFooters(String testCaseFileName) throws IOException {
        // Closing first writes out the last page. Afterwards contentStream is closed, so this must
        // be the final drawing call. Each page gets an appended, uncompressed stream.
        closeStream();
        PDPageTree allPages = this.document.getDocumentCatalog().getPages();
        for (int i = 0; i < allPages.getCount(); i++) {
            PDPage page = allPages.get(i);
            PDPageContentStream contentStream = new PDPageContentStream(this.document, page, true, false);
            try {
                contentStream.setStrokingColor(Color.black);
                contentStream.setNonStrokingColor(Color.black);
                // The footer baseline is y 40, 15 points below the bottom bound. The file name gets
                // 412 points and the page number starts at x 482.
                float bottom = PAGE_BOUNDS.getLowerLeftY() - 15;
                PdfDrawHelper.drawTextBlock("Dateiname: " + testCaseFileName, PAGE_BOUNDS.getLowerLeftX(), bottom, PAGE_BOUNDS.getWidth() - 100, contentStream, FONT, FOOTER_FONT_SIZE, 14);
                // Page numbers are 1-based: the third page shows "- 3 -".
                String pageNo = "- " + (i + 1) + " -";
                PdfDrawHelper.drawTextLine(contentStream, PAGE_BOUNDS.getUpperRightX() - 100, bottom, Color.black, FONT, FOOTER_FONT_SIZE, pageNo);
            } finally {
                contentStream.close();
            }
        }
    }

    /**
     * Move the cursor down by half a line. {@link #moveCursorBy(float)}
     */
    public void advanceHalfLine() throws IOException {
        moveCursorBy(HALF_LINE_HEIGHT);
    }

    /**
     * Move the cursor down by a line. {@link #moveCursorBy(float)}
     */
    public void advanceLine() throws IOException {
        moveCursorBy(LINE_HEIGHT);
    }

    /**
     * Move the cursor down and automatically go to a new page if necessary.
     *
     * @param height the vertical distance to move down.
     * @return the new cursor y value.
     */
    public float moveCursorBy(float height) throws IOException {
        // The overshoot is not carried to the new page. After a break, the returned value is the
        // new page's top or header bottom.
        this.cursorY -= height;
        if (this.cursorY < PAGE_BOUNDS.getLowerLeftY()) {
            //move to new page
            newPage();
        }
        return this.cursorY;
    }

    /**
     * Add new page if space is not sufficient to draw rectangle.
     *
     * @param rect the rectangle to be drawn.
     */
    public void ensureSpaceFor(PDRectangle rect) throws IOException {
        // The test is strictly less, so content ending exactly at the bottom bound stays on the
        // page. Content taller than a page still overflows the fresh page.
        if ((this.cursorY - rect.getHeight()) < PAGE_BOUNDS.getLowerLeftY()) {
            newPage();
        }
    }

    /**
     * Add new page if space is not sufficient to draw the lines.
     *
     * @param lines the lines of text.
     */
    public void ensureSpaceForLines(List<String> lines) throws IOException {
        // Assumes LINE_HEIGHT per line, so an empty list never breaks.
        if ((this.cursorY - (LINE_HEIGHT * lines.size())) < PAGE_BOUNDS.getLowerLeftY()) {
            newPage();
        }
    }

    /**
     * Add new page if space is not sufficient to draw the given height.
     *
     * @param check the height needed.
     */
    public void ensureSpaceForHeight(float check) throws IOException {
        if ((this.cursorY - check) < PAGE_BOUNDS.getLowerLeftY()) {
            newPage();
        }
    }

    /**
     * Split the passed in text into multiple lines using the default bounds of
     * the page.
     *
     * @param text the text to be split.
     * @return text split into lines.
     */
    public List<String> wrapToPageWidth(String text) {
        return wrapText(text, PAGE_BOUNDS.getWidth());
    }

    /**
     * Split the passed in text into multiple lines using the given maximum
     * width.
     *
     * @param text the text to be split.
     * @param maxWidth the maximum width of a line.
     * @return text split into lines.
     */
    public List<String> wrapText(String text, float maxWidth) {
        // Measured with the regular body font at 11 pt.
        return PdfDrawHelper.wrapLines(text, maxWidth, FONT, BODY_FONT_SIZE);
    }

    /**
     * Add the passed in images in the given order to the pdf file.
     *
     * @param files the images.
     */
    public void addImages(File[] files) throws IOException {
        for (File file : files) {
            //load image to memory
            PDImageXObject image = PdfDrawHelper.loadImage(this.document, file);
            // A null image from loadImage is skipped.
            if (image != null) {
                //create target rectangle with original image size
                PDRectangle imageRect = new PDRectangle(image.getWidth(), image.getHeight());

                //validate image size and resize to given bounds
                if (image.getWidth() > PAGE_BOUNDS.getWidth()) {
                    imageRect = PdfDrawHelper.scaleToWidth(image, PAGE_BOUNDS.getWidth());
                }
                if (imageRect.getHeight() > PAGE_BOUNDS.getHeight()) {
                    imageRect = PdfDrawHelper.scaleImage(image, PAGE_BOUNDS.getWidth());
                }

                //detect page break
                ensureSpaceFor(imageRect);
                float posX = PAGE_BOUNDS.getLowerLeftX();
                // The image hangs from the cursor: its top is the cursor and its bottom is cursor
                // - height.
                float posY = this.cursorY - imageRect.getHeight();
                //draw image from lower left corner of target rectangle
                PDRectangle rect = PdfDrawHelper.drawImage(this.document, this.page, this.contentStream, image, new PDRectangle(new BoundingBox(posX, posY, posX + imageRect.getWidth(), this.cursorY)));
                this.cursorY = rect.getLowerLeftY();
                //advance cursor to next row
                advanceLine();
            }
        }
    }

    /**
     * An IOException is logged, not thrown. The field keeps the closed stream, so a later call
     * closes it again.
     */
    public void closeStream() {
        if (this.contentStream != null) {
            try {
                this.contentStream.close();
            } catch (IOException e) {
                logger.error("Unable to close content stream. Reason: " + e.getMessage(), e);
            }
        }
    }
}
