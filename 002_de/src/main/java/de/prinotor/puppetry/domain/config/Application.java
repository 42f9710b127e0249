/*
 * Maps each card application to a display name, a folder name, a filename suffix and an optional
 * REST path, and resolves any of these strings back to its constant. Constants built with two
 * arguments reuse the name as both folder and suffix, and QES and KOM_LE carry no REST path.
 */
package de.prinotor.puppetry.domain.config;

public enum Application {

    VSDM("VSDM", "insuredcard"),
    NFDM("NFDM", "nfd"),
    EMP_AMTS("eMP | AMTS", "AMTS", "AMTS", "amts"),
    QES("QES", null),
    KOM_LE("KOM-LE", "KOM_LE", "KOMLE", null),
    TBAUTH("TBAuth", "TBAuth", ".xml", "tbauth");

    private final String name;

    private final String filenameSuffix;
    private final String foldername;
    private final String restPath;

    private Application(String name, String restPath) {
        this.name = name;
        filenameSuffix = name;
        foldername = name;
        this.restPath = restPath;
    }

    /**
     * The folder name comes before the suffix here, unlike the field order, so TBAUTH gets folder
     * "TBAuth" and suffix ".xml".
     */
    private Application(String name, String foldername, String filenameSuffix, String restPath) {
        this.name = name;
        this.foldername = foldername;
        this.filenameSuffix = filenameSuffix;
        this.restPath = restPath;
    }

    /**
     * Checks constants in declaration order and returns the first whose name, suffix, folder or
     * non-null REST path equals id, ignoring case; ".xml" therefore resolves to TBAUTH. A null or
     * unmatched id throws IllegalArgumentException.
     */
    public static Application byId(String id) {
        for (Application application : values()) {
            if (application.name.equalsIgnoreCase(id)
                    || application.filenameSuffix.equalsIgnoreCase(id)
                    || application.foldername.equalsIgnoreCase(id)
                    || (application.restPath != null && application.restPath.equalsIgnoreCase(id))) {
                return application;
            }
        }
        throw new IllegalArgumentException("Could not find any card application for id [" + id + "]");
    }

    public String getName() {
        return name;
    }

    public String getFilenameSuffix() {
        return filenameSuffix;
    }

    public String getFoldername() {
        return foldername;
    }

    public String getRestPath() {
        return restPath;
    }

}
