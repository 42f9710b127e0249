/*
 * Checked exception, a subtype of ClassNotFoundException, for a class that cannot be loaded during
 * annotation processing. Both constructors keep the underlying ClassNotFoundException as the cause
 * and set a fixed explanatory message. The second constructor also puts the class name into that
 * message.
 */
package de.prinotor.commons.processing;

/**
 * Thrown if a class referenced during annotation processing cannot be loaded.
 * 
 */
public class ProcessingClassNotFoundException extends ClassNotFoundException {

    private static final long serialVersionUID = 1429996711801653666L;

    /**
     * @param cause
     */
    public ProcessingClassNotFoundException(final ClassNotFoundException cause) {
        super(
                "The class you are trying to use during annotation processing cannot be found! Probably, the class is within the source path and has not been compiled yet. To fix this problem, compile the class separately and put it into the class path.",
                cause);
    }

    /**
     * @param className
     * @param cause
     */
    public ProcessingClassNotFoundException(final String className, final ClassNotFoundException cause) {
        // The class name fills the %1$s placeholder; a null name appears as the text null,
        // following String.format.
        super(
                String.format(
                        "The class [%1$s] you are trying to use during annotation processing cannot be found! Probably, the class is within the source path and has not been compiled yet. To fix this problem, compile the class separately and put it into the class path.",
                        className),
                cause);
    }

}
