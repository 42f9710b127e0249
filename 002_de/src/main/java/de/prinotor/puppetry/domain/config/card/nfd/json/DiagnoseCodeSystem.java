/*
 * Pairs the strings kennzeichenCodeSystem and dcVersion, which Diagnose keeps beside its
 * diagnoseCode; both start null and are stored unchecked.
 */
package de.prinotor.puppetry.domain.config.card.nfd.json;

import java.io.Serializable;

public class DiagnoseCodeSystem implements Serializable {
    private String kennzeichenCodeSystem;

    /**
     * Plain String, so any version format is accepted.
     */
    private String dcVersion;

    public String getKennzeichenCodeSystem() {
        return kennzeichenCodeSystem;
    }

    public void setKennzeichenCodeSystem(String kennzeichenCodeSystem) {
        this.kennzeichenCodeSystem = kennzeichenCodeSystem;
    }

    public String getDcVersion() {
        return dcVersion;
    }

    public void setDcVersion(String dcVersion) {
        this.dcVersion = dcVersion;
    }
}
