package de.prinotor.puppetry.controller.testcase.report;

import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

/**
 * Generates a PDF header.
 *
 */
public interface HeaderRenderer {
    
    /**
     * Draw the PDF header.
     * 
     * @param document the PDF.
     * @param page the current page.
     * @param stream the content stream.
     * @return the header rectangle.
     */
    PDRectangle renderHeader(PDDocument document, PDPage page, PDPageContentStream stream) throws IOException;
}
