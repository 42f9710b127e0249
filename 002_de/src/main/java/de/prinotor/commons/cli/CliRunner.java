/*
 * Single-constant enum that acts as a CommandRunner. It forwards invokeForClass and invokeOn
 * unchanged to StandardDispatcher.POWER_DISPATCHER and passes back that dispatcher's results and
 * exceptions. As an enum it has exactly one shared instance, CLI_DISPATCHER, which also carries
 * the run overloads that CommandRunner adds.
 */
package de.prinotor.commons.cli;

import de.prinotor.commons.caller.StandardDispatcher;
import de.prinotor.commons.caller.exception.CliException;
import de.prinotor.commons.caller.exception.CliParseException;
import de.prinotor.commons.caller.model.Objective;

import java.lang.reflect.InvocationTargetException;

public enum CliRunner implements CommandRunner {
    CLI_DISPATCHER;

    @Override
    public Object invokeForClass(final Objective objective, final Class<?> clazz) throws CliException, CliParseException, InvocationTargetException {
        return StandardDispatcher.POWER_DISPATCHER.invokeForClass(objective, clazz);
    }

    @Override
    public Object invokeOn(final Objective objective, final Object instance) throws CliException, CliParseException, InvocationTargetException {
        return StandardDispatcher.POWER_DISPATCHER.invokeOn(objective, instance);
    }
}
