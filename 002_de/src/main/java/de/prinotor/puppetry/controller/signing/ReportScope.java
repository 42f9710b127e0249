package de.prinotor.puppetry.controller.signing;

/**
 * Scope of a verification result, with the OASIS DSS result minor URI that names it.
 */
public enum ReportScope {
    INCORRECT_SIGNATURE("urn:oasis:names:tc:dss:1.0:resultminor:invalid:IncorrectSignature"),
    ON_ALL_DOCUMENTS("urn:oasis:names:tc:dss:1.0:resultminor:valid:signature:OnAllDocuments");

    private final String uri;

    ReportScope(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }
}
