/*
 * Kinds of live-log entries; each LogEntry carries one of them.
 */
package de.prinotor.puppetry.domain.livelog;

public enum LogEntryType {
    CALL_REQUEST,
    CALL_RESPONSE,
    CALL_SDS,
    ERROR,
    EVENT,
    EVENT_SUPPRESSED,
    TESTCASE
}
