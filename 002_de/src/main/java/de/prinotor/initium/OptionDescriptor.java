package de.prinotor.initium;

/**
 * This class describes a single option a script or program can take.
 */
public class OptionDescriptor {
    private final String name;
    /**
     * A space means no short form, and formatOption then prints no "-x," prefix.
     */
    private final char shortName;
    private final String description;
    /**
     * May be null or empty; formatOption then prints no value placeholder.
     */
    private final String valueName;
    /**
     * Command.matches skips an absent option when this is true and rejects the match when it is
     * false.
     */
    private final boolean optional;

    /**
     * Create a new option descriptor
     *
     * @param name        of the option, usually written with a double dash, e.g. --option
     * @param shortName   or single letter shortcut, --option can also be written as -o
     * @param description the description printed in usage information.
     * @param valueName   the value placeholder name printed in the usage information
     * @param optional    whether the option may be omitted
     */
    public OptionDescriptor(String name, char shortName, String description, String valueName, boolean optional) {
        this.name = name;
        this.shortName = shortName;
        this.description = description;
        this.valueName = valueName;
        this.optional = optional;
    }

    public String getName() {
        return name;
    }

    public char getShortName() {
        return shortName;
    }

    public String getDescription() {
        return description;
    }

    public String getValueName() {
        return valueName;
    }

    public boolean isOptional() {
        return optional;
    }
}
