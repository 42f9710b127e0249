/*
 * Captures what the example prints, once from main without arguments and once from a
 * CommandScanner running a HelloWorld instance with -? before another option.
 */
package de.prinotor.initium.example;

import static org.junit.jupiter.api.Assertions.assertTrue;

import de.prinotor.commons.io.Stdout;
import de.prinotor.initium.CommandScanner;

import org.junit.jupiter.api.Test;

/**
 * The example runs its commands and prints their results; -? prints the usage.
 */
class HelloWorldTest {

    @Test
    void mainPrintsResultsAndUsage() throws Throwable {
        String out = Stdout.of(() -> HelloWorld.main(new String[0]));
        assertTrue(out.startsWith("6\n5\n1\nHilfe\nHilfe\nVersion true\nVersion false\nText: hier bin ich\nText: null\n"), out);
        assertTrue(out.contains("Usage: java de.prinotor.initium.example.HelloWorld [OPTION]..."), out);
    }

    @Test
    void helpOptionPrintsUsage() throws Throwable {
        // The usage must start the output even though --first-value follows -?.
        String out = Stdout.of(() -> CommandScanner.create(new HelloWorld()).run(new String[] {"-?", "--first-value", "3"}));
        assertTrue(out.startsWith("Usage: java de.prinotor.initium.example.HelloWorld"), out);
        assertTrue(out.contains("-f,  --first-value   <number>   bla bla first"), out);
    }
}
