/*
 * Adds run overloads that parse raw arguments with a given Parser and pass the resulting
 * CommandLine to an inherited dispatch method. The three overloads call invokeAtDepth with depth
 * 2, invokeForClass, or invokeOn respectively. The asserts check for null inputs only when the JVM
 * runs with assertions enabled. Exceptions from parsing or dispatch propagate unchanged.
 */
package de.prinotor.commons.cli;

import de.prinotor.commons.caller.CallerAwareInvoker;
import de.prinotor.commons.caller.exception.CliException;
import de.prinotor.commons.caller.exception.CliParseException;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Objects;

public interface CommandRunner extends CallerAwareInvoker {
    default void run(final Parser parser, final String... args) throws CliException, CliParseException, InvocationTargetException {
        assert parser != null;
        assert args != null;
        assert Arrays.stream(args).allMatch(Objects::nonNull);
        final CommandLine cmd = parser.parse(args);
        assert cmd != null;
        // No target class or instance is given in this overload, so the call goes through
        // invokeAtDepth with the fixed depth 2.
        invokeAtDepth(cmd, 2);
    }

    default void run(final Parser parser, final Class<?> clazz, final String... args) throws CliException, CliParseException, InvocationTargetException {
        assert parser != null;
        assert args != null;
        assert Arrays.stream(args).allMatch(Objects::nonNull);
        final CommandLine cmd = parser.parse(args);
        assert cmd != null;
        invokeForClass(cmd, clazz);
    }

    default void run(final Parser parser, final Object instance, final String... args) throws CliException, CliParseException, InvocationTargetException {
        assert parser != null;
        assert args != null;
        assert Arrays.stream(args).allMatch(Objects::nonNull);
        final CommandLine cmd = parser.parse(args);
        assert cmd != null;
        invokeOn(cmd, instance);
    }

}
