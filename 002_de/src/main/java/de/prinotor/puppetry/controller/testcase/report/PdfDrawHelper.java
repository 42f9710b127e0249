package de.prinotor.puppetry.controller.testcase.report;

import java.awt.Color;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.commons.io.IOUtils;
import org.apache.fontbox.util.BoundingBox;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Drawing primitives of the PDF reports.
 * <p>
 * Text is placed by its baseline: y is the baseline of the first line and further lines follow
 * one line height apart. The returned rectangle reaches from the font's ascent above the first
 * baseline to its descent below the last one, so the writer advances a line after each block.
 * Rectangles to fill and images are placed by their upper edge y and reach down by their height.
 */
public final class PdfDrawHelper {

    private static final Logger logger = LoggerFactory.getLogger(PdfDrawHelper.class);

    private PdfDrawHelper() {
    }

    /**
     * Draw one line of text; a null colour keeps the current fill colour.
     *
     * @return the line's rectangle.
     */
    @SneakyThrows
    public static PDRectangle drawTextLine(PDPageContentStream stream, float x, float y, Color color, PDFont font, float fontSize, String text) {
        drawText(stream, x, y, color, font, fontSize, text);
        return new PDRectangle(new BoundingBox(x, y + descent(font, fontSize), x + textWidth(text, font, fontSize), y + ascent(font, fontSize)));
    }

    /**
     * Draw a text block in the current fill colour. Lines break at line breaks in the text and,
     * if wrap is set, also where a line would get wider than width. A null text draws one empty
     * line.
     *
     * @return the block's rectangle, width wide.
     */
    public static PDRectangle drawWrappedBlock(String text, float x, float y, float width, PDPageContentStream stream,
            PDFont font, float fontSize, float lineHeight, boolean wrap) {
        List<String> lines = new ArrayList<>();
        lines.add(text == null ? "" : text);
        return drawListBlock(lines, x, y, width, stream, font, fontSize, lineHeight, wrap);
    }

    /**
     * Draw a block of small print; the same as {@link #drawWrappedBlock}.
     */
    public static PDRectangle drawSmallBlock(String text, float x, float y, float width, PDPageContentStream stream,
            PDFont font, float fontSize, float lineHeight, boolean wrap) {
        return drawWrappedBlock(text, x, y, width, stream, font, fontSize, lineHeight, wrap);
    }

    /**
     * Draw the given lines one below the other, each broken like in {@link #drawWrappedBlock}.
     */
    @SneakyThrows
    public static PDRectangle drawListBlock(List<String> lines, float x, float y, float width, PDPageContentStream stream,
            PDFont font, float fontSize, float lineHeight, boolean wrap) {
        float baseline = y + lineHeight;
        for (String line : lines) {
            for (String part : wrapLines(line, wrap ? width : Float.MAX_VALUE, font, fontSize)) {
                baseline -= lineHeight;
                drawText(stream, x, baseline, null, font, fontSize, part);
            }
        }
        return new PDRectangle(new BoundingBox(x, Math.min(baseline, y) + descent(font, fontSize), x + width, y + ascent(font, fontSize)));
    }

    /**
     * Draw a wrapped text block in the current fill colour.
     */
    public static PDRectangle drawTextBlock(String text, float x, float y, float width, PDPageContentStream stream,
            PDFont font, float fontSize, float lineHeight) {
        return drawWrappedBlock(text, x, y, width, stream, font, fontSize, lineHeight, true);
    }

    /**
     * The smallest rectangle holding both.
     */
    public static PDRectangle union(PDRectangle a, PDRectangle b) {
        return new PDRectangle(new BoundingBox(Math.min(a.getLowerLeftX(), b.getLowerLeftX()), Math.min(a.getLowerLeftY(), b.getLowerLeftY()),
                Math.max(a.getUpperRightX(), b.getUpperRightX()), Math.max(a.getUpperRightY(), b.getUpperRightY())));
    }

    /**
     * Draw the image scaled into the rectangle.
     *
     * @return the rectangle.
     */
    @SneakyThrows
    public static PDRectangle drawImage(PDDocument document, PDPage page, PDPageContentStream stream, PDImageXObject image, PDRectangle rect) {
        stream.drawImage(image, rect.getLowerLeftX(), rect.getLowerLeftY(), rect.getWidth(), rect.getHeight());
        return rect;
    }

    /**
     * Stroke the outline of the rectangle in the current stroking colour and line width.
     */
    @SneakyThrows
    public static void drawFrame(PDPageContentStream stream, PDRectangle rect) {
        stream.addRect(rect.getLowerLeftX(), rect.getLowerLeftY(), rect.getWidth(), rect.getHeight());
        stream.stroke();
    }

    /**
     * Draw the header row of a table from y down by height: the fill (none if null), the outer
     * frame and the lines between the columns (if their widths are above 0) and the column headers
     * in the header font, their ascent centred in the row.
     */
    @SneakyThrows
    public static void drawTableFrame(PDPageContentStream stream, PdfTable table, float y, float height, Color fill) {
        float width = table.getRight() - table.getLeft();
        if (fill != null) {
            fillRect(table.getLeft(), y, width, height, fill, stream);
        }
        if (table.getFrameWidth() > 0) {
            stream.setStrokingColor(table.getFrameColor());
            stream.setLineWidth(table.getFrameWidth());
            drawFrame(stream, new PDRectangle(table.getLeft(), y - height, width, height));
        }
        if (table.getSeparatorWidth() > 0 && table.getColumnCount() > 1) {
            stream.setStrokingColor(table.getSeparatorColor());
            stream.setLineWidth(table.getSeparatorWidth());
            for (int c = 1; c < table.getColumnCount(); c++) {
                stream.moveTo(table.columnX(c), y);
                stream.lineTo(table.columnX(c), y - height);
            }
            stream.stroke();
        }
        float baseline = y - (height + ascent(table.getHeaderFont(), table.getHeaderFontSize())) / 2;
        for (int c = 0; c < table.getColumnCount(); c++) {
            ColumnSpec column = table.column(c);
            drawAligned(stream, table, c, column.getHeaderAlignment(), baseline, table.getHeaderTextColor(),
                    table.getHeaderFont(), table.getHeaderFontSize(), column.getHeader());
        }
    }

    /**
     * Fill the cell of column col from y down by height.
     */
    public static void fillRow(PDPageContentStream stream, PdfTable table, float y, float height, int col, Color color) throws IOException {
        fillRect(table.columnX(col), y, table.column(col).getWidth(), height, color, stream);
    }

    /**
     * Draw the text of a cell, wrapped to the column width less the padding on both sides and
     * aligned as the column says. y is the baseline of the first line; a null colour uses the
     * table's text colour.
     */
    public static void drawCell(PDPageContentStream stream, PdfTable table, float y, float height, float lineHeight, int col,
            Color color, PDFont font, float fontSize, String text) throws IOException {
        if (text == null) {
            return;
        }
        ColumnSpec column = table.column(col);
        float baseline = y;
        for (String line : wrapLines(text, column.getWidth() - 2 * table.getPadding(), font, fontSize)) {
            drawAligned(stream, table, col, column.getCellAlignment(), baseline, color != null ? color : table.getTextColor(), font, fontSize, line);
            baseline -= lineHeight;
        }
    }

    private static void drawAligned(PDPageContentStream stream, PdfTable table, int col, Alignment alignment, float baseline,
            Color color, PDFont font, float fontSize, String text) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        float left = table.columnX(col);
        float width = table.column(col).getWidth();
        float x;
        switch (alignment) {
        case CENTER:
            x = left + (width - textWidth(text, font, fontSize)) / 2;
            break;
        case RIGHT:
            x = left + width - table.getPadding() - textWidth(text, font, fontSize);
            break;
        default:
            x = left + table.getPadding();
        }
        drawText(stream, x, baseline, color, font, fontSize, text);
    }

    /**
     * Draw an image from the class path with its upper left corner at x, y.
     *
     * @param resource the class path resource.
     * @return the image rectangle.
     * @throws IOException if the resource is missing or no image.
     */
    public static PDRectangle drawIcon(PDDocument document, PDPage page, PDPageContentStream stream, String resource,
            float x, float y, float width, float height) throws IOException {
        byte[] bytes;
        try (InputStream in = PdfDrawHelper.class.getResourceAsStream(resource)) {
            if (in == null) {
                throw new FileNotFoundException("Resource not found: " + resource);
            }
            bytes = IOUtils.toByteArray(in);
        }
        PDImageXObject image = PDImageXObject.createFromByteArray(document, bytes, resource);
        return drawImage(document, page, stream, image, new PDRectangle(new BoundingBox(x, y - height, x + width, y)));
    }

    /**
     * Fill a rectangle from y down by height. The fill colour stays set afterwards.
     */
    public static void fillRect(float x, float y, float width, float height, Color color, PDPageContentStream stream) throws IOException {
        stream.setNonStrokingColor(color);
        stream.addRect(x, y - height, width, height);
        stream.fill();
    }

    /**
     * Draw text on the baseline y; a null colour keeps the current fill colour.
     */
    public static void drawText(PDPageContentStream stream, float x, float y, Color color, PDFont font, float fontSize, String text) throws IOException {
        if (color != null) {
            stream.setNonStrokingColor(color);
        }
        stream.beginText();
        stream.setFont(font, fontSize);
        stream.newLineAtOffset(x, y);
        stream.showText(text);
        stream.endText();
    }

    /**
     * Split the text into lines: at line breaks, and between words where a line would get wider
     * than width. A single word wider than width gets a line of its own.
     */
    @SneakyThrows
    public static List<String> wrapLines(String text, float width, PDFont font, float fontSize) {
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.replace("\r", "").split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ")) {
                String candidate = line.isEmpty() ? word : line + " " + word;
                if (line.isEmpty() || textWidth(candidate, font, fontSize) <= width) {
                    line = candidate;
                } else {
                    lines.add(line);
                    line = word;
                }
            }
            lines.add(line);
        }
        return lines;
    }

    /**
     * Load a png or jpg file.
     *
     * @return the image, or null if the file content is no supported image.
     */
    public static PDImageXObject loadImage(PDDocument document, File file) throws IOException {
        try {
            return PDImageXObject.createFromFileByContent(file, document);
        } catch (IllegalArgumentException e) {
            logger.warn("Unable to load image " + file + ". Reason: " + e.getMessage());
            return null;
        }
    }

    /**
     * The image's size scaled to the given width.
     */
    public static PDRectangle scaleToWidth(PDImageXObject image, float width) {
        return new PDRectangle(width, image.getHeight() * width / image.getWidth());
    }

    /**
     * The image's size scaled to fit into a square of the given size.
     */
    public static PDRectangle scaleImage(PDImageXObject image, float size) {
        float scale = Math.min(size / image.getWidth(), size / image.getHeight());
        return new PDRectangle(image.getWidth() * scale, image.getHeight() * scale);
    }

    private static float textWidth(String text, PDFont font, float fontSize) throws IOException {
        return font.getStringWidth(text) * fontSize / 1000;
    }

    private static float ascent(PDFont font, float fontSize) {
        return font.getFontDescriptor().getAscent() * fontSize / 1000;
    }

    private static float descent(PDFont font, float fontSize) {
        return font.getFontDescriptor().getDescent() * fontSize / 1000;
    }
}
