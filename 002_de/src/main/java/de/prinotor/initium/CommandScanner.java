package de.prinotor.initium;

import de.prinotor.initium.annotations.Argument;
import de.prinotor.initium.annotations.Option;
import de.prinotor.initium.annotations.Options;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Factory which create the command runner from a given object who's public methods become commands; a method may be
 * annotated with the {@link de.prinotor.initium.annotations.Command} annotation.
 * It also reads the class annotation {@link Options}, which describes the global options of the utility or script.
 */
public class CommandScanner {

    /**
     * Create a command runner for the given object.
     *
     * @param target the object containing the command methods
     * @return the command runner to execute commands from command line arguments.
     */
    public static CommandRunner create(final Object target) {
        // With an empty header, printUsage prints a blank line in its place.
        return create(target, "");
    }

    /**
     * Create a command runner for the given object.
     *
     * @param target the object containing the command methods
     * @param header the text printed below the usage line
     * @return the command runner to execute commands from command line arguments.
     */
    public static CommandRunner create(final Object target, final String header) {
        List<Command> commands = new ArrayList<>();

        final Map<String, OptionDescriptor> options = buildOptionMap(target);

        // getMethods includes inherited public methods, so every public instance method not
        // declared by Object becomes a command.
        for (Method method : target.getClass().getMethods()) {

            if (Modifier.isStatic(method.getModifiers())) {
                continue;
            } else if (method.getDeclaringClass().equals(Object.class)) {
                continue;
            }

            // A method that cannot be mapped is reported on stderr and left out; the runner is
            // still built.
            try {
                addCommand(commands, options, method);
            } catch (IllegalArgumentException e) {
                e.printStackTrace(System.err);
            }
        }

        return new CommandRunner(target, header, options, commands);
    }

    /**
     * Add a {@link Command} (extended method) to the list of commands.
     *
     * @param commands to add the method descriptor to
     * @param options already parsed as map for key-value access.
     * @param method   is the parsed method.
     */
    protected static void addCommand(List<Command> commands, final Map<String, OptionDescriptor> options, Method method) {
        final de.prinotor.initium.annotations.Command anno = method.getAnnotation(de.prinotor.initium.annotations.Command.class);

        // With @Command, the method needs its own option as a prefix to match. Without it, the
        // parameters alone decide.
        Optional<OptionDescriptor> opt = (anno != null) ? Optional.of(new OptionDescriptor(anno.name(), anno.shortcut(), anno.description(), null, false)) : Optional.empty();

        List<OptionParameter> parameters = new ArrayList<>();

        for (Parameter parameter : method.getParameters()) {
            final Argument valueAnno = parameter.getAnnotation(Argument.class);

            if (valueAnno != null) {
                String optionName = validateName(valueAnno.name());
                OptionDescriptor objectiveDesc = options.get(optionName);
                // A space shortcut means unset, so the global option's shortcut is used.
                char shortcut = (objectiveDesc != null && valueAnno.shortcut() == ' ') ? objectiveDesc.getShortName() : valueAnno.shortcut();
                String desc = (objectiveDesc != null && "".equals(valueAnno.description())) ? objectiveDesc.getDescription() : valueAnno.description();
                // Precedence is annotation, then the global option's non-empty value name, then
                // the reflected parameter name.
                String valueName = (!"".equals(valueAnno.valueName())) ? valueAnno.valueName() : (objectiveDesc != null && !"".equals(objectiveDesc.getValueName())) ? objectiveDesc.getValueName() : parameter.getName();

                // A primitive other than boolean cannot take the null that invokeCommand passes
                // for an omitted optional parameter.
                if (valueAnno.required() && parameter.getType().isPrimitive() && !OptionParameter.isBooleanType(parameter.getType())) {
                    throw new IllegalArgumentException("The parmater " + optionName + " on the methode " + method.getName() + " can not be an optional primitive type (expect boolean).");
                }

                parameters.add(new OptionParameter(optionName, shortcut, desc, valueName, valueAnno.required(), parameter.getType()));
            } else {
                // Parameter.getName returns names like arg0 when none are recorded, and then no
                // global option matches.
                String objectiveName = parameter.getName();
                OptionDescriptor opDesc = options.get(objectiveName);
                if (opDesc != null) {
                    char shortcut = opDesc.getShortName();
                    String desc = opDesc.getDescription();
                    String valueName = ("".equals(opDesc.getValueName())) ? parameter.getName() : opDesc.getValueName();

                    // Such parameters are optional only when boolean.
                    parameters.add(new OptionParameter(objectiveName, shortcut, desc, valueName, false, parameter.getType()));
                } else {
                    // create catches this, so the whole method is skipped.
                    throw new IllegalArgumentException("The parmater " + objectiveName + " on the methode " + method.getName() + " can not be matched to a @OptionDescription and is not annotated with @ObjectiveOption.");
                }
            }
        }

        commands.add(new Command(method, opt, parameters));
    }

    /**
     * Create a simple key-value pair map of all available global options if any.
     *
     * @param target is the class containing the methods and global options.
     * @return the option map.
     */
    protected static Map<String, OptionDescriptor> buildOptionMap(Object target) {
        Map<String, OptionDescriptor> optionMap = new HashMap<>();

        // Without @Options on the target class there are no global options.
        final Options optionsAnno = target.getClass().getAnnotation(Options.class);
        Option[] options = (optionsAnno != null) ? optionsAnno.value() : new Option[0];
        for (Option opt : options) {
            OptionDescriptor desc = new OptionDescriptor(validateName(opt.name()), opt.shortcut(), opt.description(), opt.valueName(), false);
            // validateName returns its argument unchanged, so the key equals the descriptor's
            // name.
            optionMap.put(opt.name(), desc);
        }

        return optionMap;
    }

    /**
     * Validate the name for the cli option.
     *
     * @param name is the name to validate
     * @return the validated name, which is the same object as name when it's valid.
     * @throws IllegalArgumentException if the name has spaces in it.
     */
    protected static String validateName(String name) {
        // Only the space character is rejected; tabs and other whitespace pass.
        if (name.contains(" ")) {
            throw new IllegalArgumentException("The parmater " + name + " is illegal!");
        }
        return name;
    }
}
