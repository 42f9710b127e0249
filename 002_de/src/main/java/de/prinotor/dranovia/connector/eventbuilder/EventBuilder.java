/*
 * Combines parameter collection and message finishing in one builder type.
 */
package de.prinotor.dranovia.connector.eventbuilder;

public interface EventBuilder<T>
        extends ParameterBuilder<T>, MessageBuilder<T> {

}
