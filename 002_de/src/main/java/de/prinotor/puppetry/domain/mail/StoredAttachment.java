package de.prinotor.puppetry.domain.mail;

/**
 * Attachment of a mail: file name, content and MIME type.
 */
public class StoredAttachment {

    private String name;

    private byte[] contentBytes;

    /**
     * Defaults to a generic binary type, since a MIME part needs a content type.
     */
    private String type = "application/octet-stream";

    public StoredAttachment() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte[] getContentBytes() {
        return contentBytes;
    }

    public void setContentBytes(byte[] contentBytes) {
        this.contentBytes = contentBytes;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
