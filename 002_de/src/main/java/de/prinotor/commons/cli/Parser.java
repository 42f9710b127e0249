package de.prinotor.commons.cli;

/**
 * Turns raw command-line arguments into options and operands. ParserStyle provides the
 * implementations.
 */
public interface Parser {

    /**
     * Parses the command line and provides a possibily valid state of options and operands.
     *
     * @param args command line arguments
     * @return a command line object with the given arguments.
     */
    CommandLine parse(String... args);
}
