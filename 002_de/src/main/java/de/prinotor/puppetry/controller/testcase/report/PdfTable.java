package de.prinotor.puppetry.controller.testcase.report;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.font.PDFont;

/**
 * Layout of a table drawn by {@link PdfDrawHelper}: horizontal bounds, header and cell fonts, the
 * line height and padding of the cells, the colour and width of the outer frame and of the lines
 * between the columns, and the columns from left to right.
 */
public class PdfTable {

    private final float left;
    private final float right;
    private final Color headerTextColor;
    private final PDFont headerFont;
    private final float headerFontSize;
    private final Color textColor;
    private final PDFont font;
    private final float fontSize;
    private final float lineHeight;
    private final Color frameColor;
    private final float frameWidth;
    private final Color separatorColor;
    private final float separatorWidth;
    private final float padding;
    private final List<ColumnSpec> columns = new ArrayList<>();

    public PdfTable(float left, float right, Color headerTextColor, PDFont headerFont, float headerFontSize,
            Color textColor, PDFont font, float fontSize, float lineHeight,
            Color frameColor, float frameWidth, Color separatorColor, float separatorWidth, float padding) {
        this.left = left;
        this.right = right;
        this.headerTextColor = headerTextColor;
        this.headerFont = headerFont;
        this.headerFontSize = headerFontSize;
        this.textColor = textColor;
        this.font = font;
        this.fontSize = fontSize;
        this.lineHeight = lineHeight;
        this.frameColor = frameColor;
        this.frameWidth = frameWidth;
        this.separatorColor = separatorColor;
        this.separatorWidth = separatorWidth;
        this.padding = padding;
    }

    public void addColumn(ColumnSpec column) {
        columns.add(column);
    }

    public ColumnSpec column(int index) {
        return columns.get(index);
    }

    public int getColumnCount() {
        return columns.size();
    }

    /**
     * Left x of a column: the table's left bound plus the widths of the columns before it.
     */
    public float columnX(int index) {
        float x = left;
        for (int i = 0; i < index; i++) {
            x += columns.get(i).getWidth();
        }
        return x;
    }

    public float getLeft() {
        return left;
    }

    public float getRight() {
        return right;
    }

    public Color getHeaderTextColor() {
        return headerTextColor;
    }

    public PDFont getHeaderFont() {
        return headerFont;
    }

    public float getHeaderFontSize() {
        return headerFontSize;
    }

    public Color getTextColor() {
        return textColor;
    }

    public PDFont getFont() {
        return font;
    }

    public float getFontSize() {
        return fontSize;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public Color getFrameColor() {
        return frameColor;
    }

    public float getFrameWidth() {
        return frameWidth;
    }

    public Color getSeparatorColor() {
        return separatorColor;
    }

    public float getSeparatorWidth() {
        return separatorWidth;
    }

    public float getPadding() {
        return padding;
    }
}
