package de.prinotor.puppetry.controller.testcase.report;

/**
 * A column of a {@link PdfTable}: its width in points, the header text and the alignment of the
 * header and of the cells.
 */
public class ColumnSpec {

    private final float width;
    private final String header;
    private final Alignment headerAlignment;
    private final Alignment cellAlignment;

    public ColumnSpec(float width, String header, Alignment headerAlignment, Alignment cellAlignment) {
        this.width = width;
        this.header = header;
        this.headerAlignment = headerAlignment;
        this.cellAlignment = cellAlignment;
    }

    public float getWidth() {
        return width;
    }

    public String getHeader() {
        return header;
    }

    public Alignment getHeaderAlignment() {
        return headerAlignment;
    }

    public Alignment getCellAlignment() {
        return cellAlignment;
    }
}
