package de.prinotor.initium;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * All information about a command. This includes which Method to execute, what parameter the method has and
 * which global options (Options of program) also needs to be present to execute this command.
 */
public class Command {

    private final Method method;
    private final Optional<OptionDescriptor> option;
    private final List<OptionParameter> params;

    /**
     * @param method the java methode to execute as command
     * @param option the (global) option which is needed as prefix to execute this method. Can be empty ({@link Optional#empty()})
     * @param params the list of all parameters

     */
    public Command(Method method, Optional<OptionDescriptor> option, List<OptionParameter> params) {
        this.method = method;
        this.option = option;
        this.params = params;
    }

    /**
     * Determines if the option as well as all parameters are present to call the method.
     *
     * @param optionMap the given options map from an execute or run call
     */
    public boolean matches(final Map<String, String> optionMap) {
        // The option counts as given under either its long name or its one-letter short name.
        boolean optionPresent = option.isPresent()
                && (optionMap.containsKey(option.get().getName()) || optionMap.containsKey(String.valueOf(option.get().getShortName())));

        // An option-only command matches once its option is there, whatever other keys the map
        // holds.
        if (optionPresent && params.isEmpty()) {
            return true;
        } else if (option.isPresent() && !optionPresent) {
            return false;
        }

        // Counts the map keys this command accounts for; the option counts as one.
        int optionParameterHits = optionPresent ? 1 : 0;

        // check if all the parameters are there (or not optional)
        for (OptionParameter parameter : params) {
            if (!optionMap.containsKey(parameter.getName()) && !optionMap.containsKey(String.valueOf(parameter.getShortName()))){
                if (parameter.isOptional()) {
                    continue;
                }
                return false;
            }
            ++optionParameterHits;
        }

        // if more options were given than matched, there are options this command does not know.
        if (optionParameterHits < optionMap.size()) {
            return false;
        }
        return true;
    }

    public Method getMethod() {
        return method;
    }

    public List<OptionParameter> getParameters() {
        // Read-only view over the list passed to the constructor.
        return Collections.unmodifiableList(params);
    }

    public Optional<OptionDescriptor> getOption() {
        return option;
    }
}
