/*
 * Models one option of a parsed command line. OptionValues implements it with exactly one of a
 * short or a long name and collects the values given for that option.
 */
package de.prinotor.commons.caller.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * One option of a parsed command line, named by a single character or by a long name.
 */
public interface Option {

    boolean matches(char name);

    boolean matches(String name);

    /**
     * An option with the values given for it, in command line order. Equal when name and values
     * are equal.
     */
    final class OptionValues implements Option {
        /**
         * The constructor sets exactly one of these two fields; the other stays null.
         */
        private final Character shortName;
        private final String longName;
        private final List<String> values = new ArrayList<>();

        public OptionValues(final String longName) {
            this.shortName = null;
            // A null long name is rejected with NullPointerException.
            this.longName = requireNonNull(longName);
        }

        public OptionValues(final char shortName) {
            this.shortName = shortName;
            this.longName = null;
        }

        @Override
        public boolean matches(final char name) {
            // A long-name option has a null short name, so it never matches a character.
            return shortName != null && shortName == name;
        }

        @Override
        public boolean matches(final String name) {
            return longName != null && longName.equals(name);
        }

        public void addValue(final String value) {
            // Null values are rejected with NullPointerException; duplicates are kept in the order
            // they were added.
            values.add(requireNonNull(value));
        }

        public List<String> getValues() {
            // This is a read-only view, so values added later show through it.
            return Collections.unmodifiableList(values);
        }

        public static <T> T requireNonNull(final T value) {
            return Objects.requireNonNull(value);
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof OptionValues)) {
                return false;
            }
            final OptionValues that = (OptionValues) o;
            return Objects.equals(shortName, that.shortName) && Objects.equals(longName, that.longName)
                    && values.equals(that.values);
        }

        @Override
        public int hashCode() {
            // The values take part in the hash, so calling addValue changes the hash code of an
            // existing instance.
            return Objects.hash(shortName, longName, values);
        }

        @Override
        public String toString() {
            // For example, short name 'v' with values a and b gives "-v=[a, b]", and long name
            // "verbose" with no values gives "--verbose=[]".
            return (shortName != null ? "-" + shortName : "--" + longName) + "=" + values;
        }

        public static class Preconditions {
            public static void validate(final Object value) {
                // Null fails here with IllegalArgumentException, unlike requireNonNull above,
                // which throws NullPointerException.
                if (value == null) {
                    throw new IllegalArgumentException("Value must not be null!");
                }
            }
        }
    }
}
