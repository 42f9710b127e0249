package de.prinotor.commons.caller;

import de.prinotor.commons.caller.exception.CallerResolutionException;
import de.prinotor.commons.caller.exception.CliException;
import de.prinotor.commons.caller.exception.CliParseException;
import de.prinotor.commons.caller.model.Objective;
import de.prinotor.commons.caller.model.Option.OptionValues;

import java.lang.reflect.InvocationTargetException;

/**
 * Provides an invoker that works either on the class of its caller or on a given class or subject.
 *
 * @see #invokeForClass(Objective, Class)
 * @see #invokeOn(Objective, Object)
 */
public interface CallerAwareInvoker {
    /**
     * Invokes on the class of the method calling this one.
     *
     * @param objective The command line supported arguments.
     * @return A result of the operation.
     */
    default Object invoke(final Objective objective)
            throws CliException, CliParseException, InvocationTargetException {
        // Since we are in this method, the current caller is ensured to be at depth of 2
        final int currentCallDepth = 2;
        return invokeAtDepth(objective, currentCallDepth);
    }

    /**
     * Invokes on the class found at a given depth of the current stack trace.
     *
     * @param objective    The command line arguments.
     * @param currentDepth The current depth depending on which a caller class is to be detected.
     * @return A value corresponding to the result of the invocation.
     * @throws CallerResolutionException In case the caller class cannot be resolved.
     */
    default Object invokeAtDepth(final Objective objective, final int currentDepth)
            throws CliException, CliParseException, InvocationTargetException {
        OptionValues.Preconditions.validate(objective);

        // Resolve the method's target/caller - the actual class that tries to invoke this method
        final StackTraceElement[] currentStack = new Throwable().getStackTrace();
        assert currentStack != null;
        final StackTraceElement thisInvocationElement;
        try {
            thisInvocationElement = currentStack[currentDepth];
        } catch (final ArrayIndexOutOfBoundsException e) {
            throw new CallerResolutionException("Unexpectedly, the stack trace does not contain sufficient elements!", e);
        }

        final String callingClassName = thisInvocationElement.getClassName();
        assert callingClassName != null;
        assert !callingClassName.isEmpty();
        final Class<?> callingClass;
        try {
            callingClass = ClassLoader.getSystemClassLoader().loadClass(callingClassName);
        } catch (final ClassNotFoundException ex) {
            throw new CallerResolutionException(String.format(
                    "Weird! Although named within a stack trace, a class (%1s) is said to be not found!",
                    callingClassName
            ), ex);
        }

        return invokeForClass(objective, callingClass);
    }

    /**
     * Invokes on a given class.
     *
     * @param objective A valid objective instance.
     * @param clazz     A class to invoke method on.
     * @return Object corresponding to the return value of the invoked method.
     */
    Object invokeForClass(Objective objective, final Class<?> clazz)
            throws CliException, CliParseException, InvocationTargetException;

    /**
     * Invokes on a given subject.
     *
     * @param objective A valid objective instance.
     * @param subject   An object which is a subject of an invocation.
     * @return Object corresponding to the return value of the invoked method.
     */
    Object invokeOn(Objective objective, final Object subject)
            throws CliException, CliParseException, InvocationTargetException;
}
