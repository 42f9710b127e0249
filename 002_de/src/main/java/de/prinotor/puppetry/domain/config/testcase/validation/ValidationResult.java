/*
 * Outcome of a validation: a success flag, a message and an optional comment, fixed by a
 * constructor and read through getters, with no setters.
 */
package de.prinotor.puppetry.domain.config.testcase.validation;

public class ValidationResult {

    private boolean success;
    private String message;
    private String comment;

    private ValidationResult() {
    }

    public ValidationResult(boolean success, String message) {
        // Calls the three-argument constructor with a null comment.
        this(success, message, null);
    }

    public ValidationResult(boolean success, String message, String comment) {
        this.success = success;
        this.message = message;
        this.comment = comment;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getComment() {
        return comment;
    }
}
