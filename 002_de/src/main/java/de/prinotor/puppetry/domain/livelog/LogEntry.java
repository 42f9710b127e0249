/*
 * Holds one live-log entry: its type, message, timestamp, optional rid and uuid. These values are
 * set only through the constructors and read back through the getters.
 */
package de.prinotor.puppetry.domain.livelog;

import java.util.Date;

public class LogEntry {

    private LogEntryType type;
    private String message;
    private Date date;
    private Long rid;
    private String uuid;

    /**
     * Leaves every field null.
     */
    private LogEntry() {
    }

    public LogEntry(String uuid, LogEntryType type, Long rid, Date date, String message) {
        this.type = type;
        this.message = message;
        this.date = date;
        this.rid = rid;
        this.uuid = uuid;
    }

    /**
     * Leaves rid null, so getRid returns null for entries built this way.
     */
    public LogEntry(String uuid, LogEntryType type, Date date, String message) {
        this.type = type;
        this.message = message;
        this.date = date;
        this.uuid = uuid;
    }

    public Date getDate() {
        return date;
    }

    public String getMessage() {
        return message;
    }

    public LogEntryType getType() {
        return type;
    }

    public Long getRid() {
        return rid;
    }

    public String getUUID() {
        return uuid;
    }
}
