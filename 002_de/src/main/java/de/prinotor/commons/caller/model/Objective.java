package de.prinotor.commons.caller.model;

import de.prinotor.commons.caller.model.Option.OptionValues;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

/**
 * A parsed command line: its options and the operands that follow them.
 */
public interface Objective {

    Set<? extends Option> getOptions();

    Optional<? extends Option> findOption(char name);

    boolean hasOption(char name);

    Optional<? extends Option> findOption(String name);

    boolean hasOption(String name);

    List<String> getOperands();

    /**
     * The option named by the short name of the annotation, else the one named by its long name.
     */
    default Optional<OptionValues> getOptionValues(final de.prinotor.commons.caller.Option option) {
        final Optional<? extends Option> found = findOption(option.shortName()).isPresent()
                ? findOption(option.shortName()) : findOption(option.longName());
        return found.filter(OptionValues.class::isInstance).map(OptionValues.class::cast);
    }

    static <T> T requireNonNull(final T value) {
        return Objects.requireNonNull(value);
    }
}
