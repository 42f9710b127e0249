/*
 * A buffered writer whose writeLines writes each string of a stream in stream order, each followed
 * by the platform line separator.
 */
package de.prinotor.commons.io;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.stream.Stream;

public class LineWriter extends BufferedWriter {
    public LineWriter(Writer out, int sz) {
        super(out, sz);
    }

    public LineWriter(Writer out) {
        super(out);
    }
    
    public void writeLines(Stream<String> data) {
        data.forEachOrdered(x -> {
            try {
                write(x);
                newLine();
            } catch (IOException ex) {
                // The lambda cannot throw IOException, so it is wrapped unchecked; this stops the
                // stream, leaving earlier lines written or buffered.
                throw new UncheckedIOException(ex);
            }
        });
    }
}
