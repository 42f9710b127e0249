/*
 * Defines the read-only view of an error entry that ErrorCode implements, plus a two-level
 * Severity whose toString returns its label, so summaries print "Warning" or "Error".
 */
package de.prinotor.dranovia.errors;

public interface ErrorInfo {
    int getCode();
    Severity getSeverity();
    String getErrorType();
    String getErrorText();
    String getDetail();
    String getMessageKey();
    String getSummary();

    enum Severity {
        WARNING("Warning"),
        ERROR("Error");

        private final String label;

        public String getLabel() {
            return label;
        }

        Severity(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }
}
