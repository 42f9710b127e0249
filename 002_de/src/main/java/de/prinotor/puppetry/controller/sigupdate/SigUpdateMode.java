package de.prinotor.puppetry.controller.sigupdate;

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
}
