/*
 * Holds the validation settings of a test case that JAXB maps to and from XML: whether a retry is
 * allowed and whether the user validates, whether a comment or file uploads are allowed or
 * required, the labels shown for them, and a list of validators. The field initializers act as
 * defaults that stay in place unless a setter or the XML overrides them. Validators are only added
 * through addValidator, and their getter returns a read-only view.
 */
package de.prinotor.puppetry.domain.config.testcase.validation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The empty propOrder lets the child elements appear in any order, which the generated schema
 * expresses as xs:all.
 */
@XmlRootElement
@XmlType(propOrder = {})
public class Validation {

    private Boolean retryAllowed = false;

    // Defaults to true, while the other flags start at false.
    private Boolean userValidation = true;

    private Boolean commentAllowed = false;

    private String commentLabel = "Hier haben Sie die Möglichkeit einen zusätzlichen Kommentar einzugeben.";

    private Boolean commentRequired = false;

    private Boolean uploadAllowed = false;

    private String uploadLabel = "Zur Dokumentation des Ergebnisses haben Sie hier die Möglichkeit Dateien hochzuladen.";

    private Integer uploadsRequired = 0;

    // Written as a validators wrapper element that holds one validator element per list entry.
    @XmlElementWrapper()
    @XmlElement(name = "validator")
    private final List<Validator> validators = new ArrayList<>();

    public Validation() {

    }

    public Boolean getRetryAllowed() {
        return retryAllowed;
    }

    public void setRetryAllowed(Boolean retryAllowed) {
        this.retryAllowed = retryAllowed;
    }

    public Boolean getUserValidation() {
        return userValidation;
    }

    public void setUserValidation(Boolean userValidation) {
        this.userValidation = userValidation;
    }

    public Boolean getCommentAllowed() {
        return commentAllowed;
    }

    public void setCommentAllowed(Boolean commentAllowed) {
        this.commentAllowed = commentAllowed;
    }

    public Boolean getCommentRequired() {
        return commentRequired;
    }

    public void setCommentRequired(Boolean commentRequired) {
        this.commentRequired = commentRequired;
    }

    public String getCommentLabel() {
        return commentLabel;
    }

    public void setCommentLabel(String commentLabel) {
        this.commentLabel = commentLabel;
    }

    public Boolean getUploadAllowed() {
        return uploadAllowed;
    }

    public void setUploadAllowed(Boolean uploadAllowed) {
        this.uploadAllowed = uploadAllowed;
    }

    public String getUploadLabel() {
        return uploadLabel;
    }

    public void setUploadLabel(String uploadLabel) {
        this.uploadLabel = uploadLabel;
    }

    public Integer getUploadsRequired() {
        return uploadsRequired;
    }

    public void setUploadsRequired(Integer uploadsRequired) {
        this.uploadsRequired = uploadsRequired;
    }

    public void addValidator(Validator validator) {
        validators.add(validator);
    }

    // The unmodifiable view is live, so it reflects validators added later, but callers cannot
    // change the list through it.
    public List<Validator> getValidators() {
        return Collections.unmodifiableList(validators);
    }
}
