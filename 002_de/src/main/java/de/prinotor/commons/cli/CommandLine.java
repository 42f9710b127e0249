/*
 * Immutable result of parsing one command line: the raw arguments, the recognised options and the
 * operands. The constructor copies all three inputs and wraps the collections so they cannot be
 * modified, and getArguments hands out a fresh array copy. After construction, no caller can
 * change an instance. Lookup by short or long name scans the option set and returns the first
 * Option whose matches method accepts the name.
 */
package de.prinotor.commons.cli;

import de.prinotor.commons.caller.model.Objective;
import de.prinotor.commons.caller.model.Option;
import de.prinotor.commons.caller.model.Option.OptionValues;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

public final class CommandLine implements Objective {
    /**
     * Kept private because arrays are mutable; only copies leave through getArguments.
     */
    private final String[] arguments;
    private final Set<? extends Option> options;
    private final List<String> operands;

    public final String[] getArguments() {
        return Arrays.copyOf(arguments, arguments.length);
    }

    @Override
    public final Set<? extends Option> getOptions() {
        return options;
    }

    @Override
    public final Optional<? extends Option> findOption(final char name) {
        // The options are held in a HashSet, so if several options match one name, which of them
        // is returned is unspecified.
        return options.stream().filter(o -> o.matches(name)).findFirst();
    }

    @Override
    public final boolean hasOption(final char name) {
        return findOption(name).isPresent();
    }

    @Override
    public final Optional<? extends Option> findOption(final String name) {
        return options.stream().filter(o -> o.matches(OptionValues.requireNonNull(name))).findFirst();
    }

    @Override
    public final boolean hasOption(final String name) {
        return findOption(OptionValues.requireNonNull(name)).isPresent();
    }

    @Override
    public final List<String> getOperands() {
        return operands;
    }

    public CommandLine(final String[] args, final Set<? extends Option> opts, final List<String> operands) {
        this.arguments = Arrays.copyOf(OptionValues.requireNonNull(args), args.length);
        // The HashSet copy keeps later changes to opts out of this instance, and the unmodifiable
        // wrapper blocks changes through getOptions.
        this.options = Collections.unmodifiableSet(new HashSet<>(OptionValues.requireNonNull(opts)));
        this.operands = Collections.unmodifiableList(new ArrayList<>(OptionValues.requireNonNull(operands)));
    }

    public CommandLine(final CommandLine copy) {
        // The other instance's fields are passed in directly; the main constructor copies them
        // again.
        this(OptionValues.requireNonNull(copy).arguments, copy.options, copy.operands);
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (o == null) {
            return false;

        }

        if (!(o instanceof CommandLine)) {
            return false;
        }

        final CommandLine that = (CommandLine) o;

        // deepEquals compares the argument arrays element by element, where plain equals would
        // compare only array identity.
        return Objects.deepEquals(this.arguments, that.arguments)
                && Objects.deepEquals(this.options, that.options)
                && Objects.deepEquals(this.operands, that.operands);
    }

    @Override
    public final int hashCode() {
        // Hashes the same three fields that equals compares, using the array's contents, so equal
        // instances get equal hash codes.
        return Arrays.deepHashCode(new Object[]{this.arguments, this.options, this.operands});
    }

    @Override
    public final String toString() {
        final StringBuilder result = new StringBuilder("CommandLine ").append(Arrays.toString(arguments));
        result.append(" with options ").append(options.toString());
        result.append(" and with operands ").append(operands.toString());
        return result.toString();
    }
}
