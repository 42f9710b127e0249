/*
 * Mutable bean holding a version, the override and compress flags (false until set) and a
 * byte-array payload, with unchecked pass-through accessors.
 */
package de.prinotor.puppetry.domain.config.card;

public class XMLDataset {

    private boolean override;

    /**
     * Marked deprecated, like its getter and setter, which hand out and store the array itself
     * without copying it.
     */
    @Deprecated
    private byte[] rowData;

    private String version;

    private boolean compress;

    public boolean isOverride() {
        return override;
    }

    public void setOverride(boolean override) {
        this.override = override;
    }

    @Deprecated
    public byte[] getRowData() {
        return rowData;
    }

    @Deprecated
    public void setRowData(byte[] rowData) {
        this.rowData = rowData;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isCompress() {
        return compress;
    }

    public void setCompress(boolean compress) {
        this.compress = compress;
    }
}
