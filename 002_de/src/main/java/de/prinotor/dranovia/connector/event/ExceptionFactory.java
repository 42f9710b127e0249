/*
 * Builds lazy suppliers of IllegalArgumentException for unknown event codes or keys, so a message
 * is only built when orElseThrow finds the Optional empty.
 */
package de.prinotor.dranovia.connector.event;

import java.util.function.Supplier;

/**
 * Exceptions for failed event lookups, as suppliers for Optional.orElseThrow.
 */
final class ExceptionFactory {

    private ExceptionFactory() {
    }

    static Supplier<IllegalArgumentException> unknownCode(final String domain, final String code) {
        // For domain "card" and code "X" the message reads: Unknown card event code [X].
        return () -> new IllegalArgumentException("Unknown " + domain + " event code [" + code + "].");
    }

    static Supplier<IllegalArgumentException> unknownKey(final String domain, final String key) {
        return () -> new IllegalArgumentException("Unknown " + domain + " event key [" + key + "].");
    }
}
