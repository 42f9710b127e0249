package de.prinotor.initium;

/**
 * Extension on OptionDescriptor, which also holds the java type of the method parameter.
 */
public class OptionParameter extends OptionDescriptor {

    /**
     * Drives convertValue and decides whether the option is printed and read as a value-less flag.
     */
    private final Class type;

    /**
     * Create an extended OptionParameter
     *
     * @param name        of the option, usually written with a double dash, e.g. --option
     * @param shortName   or single letter shortcut, --option can also be written as -o
     * @param description the description printed in usage information.
     * @param valueName   the value placeholder name printed in the usage information
     * @param required    whether the parameter may be omitted; boolean parameters always may
     * @param type        of the parameter. If it is not a string, the "value" of the option will be converted:
     *                    it will take the "fromValue" method if available, otherwise it will use the constructor.
     */
    public OptionParameter(String name, char shortName, String description, String valueName, boolean required, Class type) {
        // Boolean parameters are always optional, since invokeCommand turns their absence into
        // false.
        super(name, shortName, description, valueName, isBooleanType(type) || required);

        this.type = type;
    }

    public Class getType() {
        return type;
    }

    /**
     * Both the boxed and the primitive form can appear as a method parameter type.
     */
    public static boolean isBooleanType(Class type) {
        return type.equals(Boolean.class) || type.equals(boolean.class);
    }
}
