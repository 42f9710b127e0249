/*
 * Maps the update-type URI of a sign request to one of four modes, falling back to NEW when no URI
 * is given or none matches.
 */
package de.prinotor.puppetry.controller.sigupdate;

import de.dranovia.ws.conn.signatureservice.v7.SignRequest;

/**
 * Signature update modes for controlling how signatures are updated.
 */
public enum SigUpdateMode {

    NEW(null),
    PARALLEL("http://ws.dranovia.de/conn/sig/sigupdate/parallel"),
    COUNTERINCLUDING("http://ws.dranovia.de/conn/sig/sigupdate/counter/documentincluding"),
    COUNTEREXCLUDING("http://ws.dranovia.de/conn/sig/sigupdate/counter/documentexcluding");


    private String uri;

    SigUpdateMode(String uri) {
        this.uri = uri;
    }

    /**
     * Compares the URI exactly against each constant in declaration order; NEW, with its null URI,
     * matches a null argument, and any unknown string, such as a misspelt parallel URI, also ends
     * in NEW.
     */
    public static SigUpdateMode fromUri(String uri) {
        for (SigUpdateMode mode : SigUpdateMode.values()) {
            if (mode.uri == null && uri == null) {
                return mode;
            } else if (mode.uri != null && mode.uri.equals(uri)) {
                return mode;
            }
        }
        return NEW;
    }

    /**
     * The mode asked for by the request's ReturnUpdatedSignature; NEW without one.
     */
    public static SigUpdateMode fromRequest(SignRequest request) {
        String type = null;
        if (request.getOptionalInputs() != null && request.getOptionalInputs().getReturnUpdatedSignature() != null) {
            type = request.getOptionalInputs().getReturnUpdatedSignature().getType();
        }
        return fromUri(type);
    }
}
