package de.prinotor.initium;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The actual code executor.
 */
public class CommandRunner {

    private final Object target;
    private final String header;
    private final Map<String, OptionDescriptor> options;
    private final List<Command> commands;

    /**
     * Package-private; instances come from CommandScanner.create.
     */
    CommandRunner(Object target, final String header, Map<String, OptionDescriptor> options, List<Command> commands) {
        this.target = target;
        this.header = header;
        this.commands = commands;
        this.options = options;
    }

    /**
     * Run the command given by the command line arguments. This will search for the first matching command and execute it.
     * If no matching command is found it will print the usage information. If the command fails, the stack trace is
     * printed and the program exits.
     *
     * @param args are the command line arguments.
     */
    public void run(final String[] args) {

        final Map<String, String> optionMap = parseArgs(args);

        // "-?" yields the key "?", and help wins over every other argument.
        if (optionMap.containsKey("?")) {
            printUsage();
            return;
        }

            // Commands are tried in list order and only the first match runs, so overlapping
            // commands depend on the order CommandScanner built.
            for (Command cmd : commands) {
                if (cmd.matches(optionMap)) {
                    try {
                        invokeCommand(cmd, optionMap);
                    } catch (Exception e) {
                        e.printStackTrace(System.err);
                        // Any failure ends the JVM with a nonzero status, so code after run never
                        // sees it.
                        System.exit(-1);
                    }
                    return;
                }
            }
            System.err.println("No command for args " + Arrays.asList(args) + " found");
            System.out.println();

        printUsage();
    }

    /**
     * Print the usage information for all the commands.
     */
    private void printUsage() {
        System.out.println("Usage: java " + target.getClass().getName() + " [OPTION]...");
        System.out.println(header);
        System.out.println();

        printOptions();

        System.out.println();
        System.out.println("OPTION-GROUPS:");

        for (int i = 0; i < commands.size(); i++) {
            Command cmd = commands.get(i);
            List<String> options = new ArrayList<>();

            if (cmd.getOption().isPresent()) {
                options.add(cmd.getOption().get().getName());
            }

            for (OptionParameter param : cmd.getParameters()) {
                options.add(param.getName());
            }

            // Example: "2. "query"      [query, file]"; numbering starts at 1.
            System.out.printf("%d. %-10s  %s", (i + 1), "\"" + cmd.getMethod().getName() + "\"", options);
            System.out.println();
        }
    }

    /**
     * Builds and prints the formated list of all command parameters, command options and global options, sorted by name.
     */
    protected void printOptions() {
        System.out.println("OPTIONS:");
        // TreeMap prints sorted by name. The first text stored for a name wins, and command
        // entries go in before global options.
        Map<String, String> printable = new TreeMap<>();

        for (Command cmd : commands) {
            for (OptionParameter parameter : cmd.getParameters()) {
                if (!printable.containsKey(parameter.getName())) {
                    String msg = formatParameter(parameter);
                    printable.put(parameter.getName(), msg);
                }
            }

            if (cmd.getOption().isPresent()) {
                OptionDescriptor desc = cmd.getOption().get();
                if (!printable.containsKey(desc.getName())) {
                    // A command's own option takes no value, so its placeholder is suppressed.
                    String msg = formatOption(cmd.getOption().get(), true);
                    printable.put(desc.getName(), msg);
                }
            }
        }

        for (OptionDescriptor desc : this.options.values()) {
            if (printable.containsKey(desc.getName())) {
                continue;
            }
            String msg = formatOption(desc, false);
            printable.put(desc.getName(), msg);
        }

        for (String key : printable.keySet()) {
            System.out.println(printable.get(key));
        }
    }

    /**
     * Format a parameter for pretty printing. If the parameter is an boolean value it do not get the value passed.
     *
     * @param parameter to format
     * @return the fully formated string.
     */
    protected String formatParameter(OptionParameter parameter) {
        return formatOption(parameter, OptionParameter.isBooleanType(parameter.getType()));
    }

    /**
     * Format a single option.
     *
     * @param desc        of the option to format.
     * @param suppressVal if true the value name wont be in the string otherwise it will. Used for Boolean Args which are set by just setting the option.
     * @return the fully formated string for pretty printing on the console.
     */
    protected String formatOption(OptionDescriptor desc, boolean suppressVal) {
        // Example: short name 'o' gives "-o,"; a space gives an empty column.
        String shortOption = (desc.getShortName() != ' ') ? "-" + desc.getShortName() + "," : "";
        String value = (suppressVal || (desc.getValueName() == null) || (desc.getValueName().isEmpty())) ? "" : "<" + desc.getValueName() + ">";

        // Fixed widths keep the columns aligned; longer names push the description right.
        return String.format("%-3s  %-15s %-10s %s", shortOption, "--" + desc.getName(), value, desc.getDescription());
    }

    /**
     * Execute the given command and populate the parameters from the command line arguments if available.
     *
     * @param cmd       the command (method) to execute
     * @param optionMap the command line arguments.
     */
    public void invokeCommand(final Command cmd, final Map<String, String> optionMap) throws IllegalAccessException, InstantiationException, InvocationTargetException {
        List<OptionParameter> parameters = cmd.getParameters();
        Object[] parameterObjects = new Object[parameters.size()];
        for (int i = 0; i < parameters.size(); ++i) {
            final OptionParameter parameter = parameters.get(i);
            // The long name is checked first; if it is present as a bare flag, the short name is
            // not consulted.
            String strVal = optionMap.containsKey(parameter.getName()) ? optionMap.get(parameter.getName()) : optionMap.get(String.valueOf(parameter.getShortName()));
            // Null means both "omitted" and "given without a value".
            if (strVal == null) {
                // null means the parameter was omitted or given as a flag without a value.
                if (!parameter.isOptional()) {
                    throw new IllegalArgumentException("Why use this OptionGroup when not all arguments are present???");
                }

                boolean present = optionMap.containsKey(parameter.getName()) || optionMap.containsKey(String.valueOf(parameter.getShortName()));
                // Booleans get true or false by presence. Others get null, which Method.invoke
                // rejects for a primitive parameter with IllegalArgumentException.
                parameterObjects[i] = OptionParameter.isBooleanType(parameter.getType()) ? present : null;
            } else {
                // A boolean given a value, e.g. "--verbose yes", goes through parseBoolean; only
                // "true" in any case gives true.
                parameterObjects[i] = convertValue(strVal, parameter.getType());
            }
        }

        // Method.invoke returns null for void methods, so those print "null".
        final Object result = cmd.getMethod().invoke(target, parameterObjects);
        System.out.println(result);
    }

    /**
     * Convert the string value from the command line arguments into the right java type.
     *
     * @param strVal the string value containing the argument
     * @param type   is the type of the parameter.
     * @return the converted java object
     * @throws IllegalAccessException    if the "fromValue" method or the constructor is not accessible
     * @throws InvocationTargetException if the "fromValue" method or the constructor throws an exception
     * @throws InstantiationException    if the java object could not be instantiated.
     */
    protected Object convertValue(final String strVal, final Class type)
            throws IllegalAccessException, InstantiationException, InvocationTargetException {

        // handle string and primitive types
        if (type.equals(String.class) || type.isInstance(strVal)) {
            // isInstance also passes the raw string to Object or CharSequence parameters.
            return strVal;
        } else if (type.equals(Integer.class) || type.equals(int.class)) {
            // A bad number throws NumberFormatException, which run catches and reports before
            // exiting.
            return Integer.parseInt(strVal);
        } else if (type.equals(Long.class) || type.equals(long.class)) {
            return Long.parseLong(strVal);
        } else if (type.equals(Double.class) || type.equals(double.class)) {
            return Double.parseDouble(strVal);
        } else if (type.equals(Float.class) || type.equals(float.class)) {
            return Float.parseFloat(strVal);
        } else if (type.equals(Boolean.class) || type.equals(boolean.class)) {
            return Boolean.parseBoolean(strVal);
        }

        try {
            // Checked before the enum and constructor paths. getMethod finds only public methods,
            // and a non-static fromValue makes the null-receiver invoke throw
            // NullPointerException.
            final Method fromValueMethode = type.getMethod("fromValue", String.class);

            return fromValueMethode.invoke(null, strVal);
        } catch (NoSuchMethodException e1) {
            if (type.isEnum()) {
                try {
                    // Needs the exact, case-sensitive constant name.
                    return Enum.valueOf(type, strVal);
                } catch (IllegalArgumentException e) {
                    throw new IllegalArgumentException(String.format("Error instantiating class %s using string %s", type, strVal), e);
                }
            } else {
                try {
                    final Constructor constructor = type.getConstructor(String.class);
                    try {
                        return constructor.newInstance(strVal);
                    } catch (RuntimeException e) {
                        throw new IllegalArgumentException(String.format("Error instantiating class %s using string %s", type, strVal), e);
                    }
                } catch (NoSuchMethodException e) {
                    throw new IllegalArgumentException("Can't convert string to " + type.getName(), e);
                }
            }
        }
    }

    /**
     * Parse the command line arguments to build a simple key value map. Key is without the "-"/"--" prefix.
     * If just a switch (flag) was set the value of the map will be null.
     *
     * @param args the command line arguments.
     * @return the key value map of the given command line arguments.
     */
    protected Map<String, String> parseArgs(final String[] args) {
        Map<String, String> optionMap = new HashMap<>();
        String optionName = null;

        for (String arg : args) {
            if (arg.startsWith("--")) {
                // A pending option without a value is stored as null once the next option begins.
                if (optionName != null) {
                    optionMap.put(optionName, null);
                }
                optionName = arg.substring(2);
            } else if (arg.startsWith("-")) {
                if (optionName != null) {
                    optionMap.put(optionName, null);
                }
                optionName = arg.substring(1);
                // "-ahs" becomes keys a, h and s, all null. A grouped switch cannot take a value,
                // so a following plain word throws.
                if (optionName.length() > 1) {
                    // multiple short options like -ahs
                    for (char op : optionName.toCharArray()) {
                        optionMap.put(String.valueOf(op), null);
                    }
                    optionName = null;
                }
            } else {
                // Example: "--n 5 6" throws on "6". Likewise "--count -5" stores count as null and
                // adds the key "5".
                if (optionName == null) {
                    throw new IllegalArgumentException(arg + " as argument is not supported!");
                }
                // A repeated option overwrites the earlier value.
                optionMap.put(optionName, arg);
                optionName = null;
            }
        }

        // A trailing switch is stored as a flag.
        if (optionName != null) {
            optionMap.put(optionName, null);
        }

        return optionMap;
    }
}
