/*
 * Dispatches argument arrays through the CLI runner with GNU-style parsing against the static
 * Commands methods, and checks which one ran by the text it stored in a shared field. The cases
 * cover attached values, repeated options, the "--" separator, and which exception a bad value or
 * an unknown option raises.
 */
package de.prinotor.commons.cli;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import de.prinotor.commons.caller.Arguments;
import de.prinotor.commons.caller.Invocable;
import de.prinotor.commons.caller.Option;
import de.prinotor.commons.caller.exception.CliException;
import de.prinotor.commons.caller.exception.CliParseException;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * GNU-style options are parsed and the matching Invocable method with the most parameters is
 * called.
 */
public class CliRunnerTest {

    static String called;

    public static class Commands {
        @Invocable
        public static void greet(@Option(shortName = 'n', longName = "name") String name) {
            called = "greet " + name;
        }

        @Invocable
        public static void repeat(@Option(shortName = 'n', longName = "name") String name,
                @Option(shortName = 'c', longName = "count") int count) {
            called = "repeat " + name + " " + count;
        }

        @Invocable
        public static void collect(@Option(longName = "tag") List<String> tags, @Arguments String... files) {
            called = "collect " + tags + " " + Arrays.toString(files);
        }

        @Invocable
        public static void show(@Option(longName = "dir") String dir, @Arguments String[] files) {
            called = "show " + dir + " " + Arrays.toString(files);
        }
    }

    /**
     * Clears called first, so a value left from the previous dispatch can't pass as this call's
     * result.
     */
    private static String run(String... args) throws Exception {
        called = null;
        CliRunner.CLI_DISPATCHER.run(ParserStyle.GNUSIX_PARSER, Commands.class, args);
        return called;
    }

    @Test
    void callsTheMatchingMethod() throws Exception {
        assertEquals("greet Ann", run("--name", "Ann"));
        assertEquals("repeat Ann 3", run("-n=Ann", "--count=3"));
        // Both --tag forms collect into the list, and after "--" even "--tag" lands in the varargs
        // files.
        assertEquals("collect [a, b] [f1, --tag]", run("--tag", "a", "--tag=b", "--", "f1", "--tag"));
        assertEquals("show d [f1]", run("--dir", "d", "f1"));
    }

    @Test
    void failsOnBadValueOrUnmatchedOption() {
        // A count that can't be converted to int fails in parsing rather than in method matching.
        assertThrows(CliParseException.class, () -> run("-n", "Ann", "-c", "three"));
        assertThrows(CliException.class, () -> run("--unknown", "x"));
    }
}
