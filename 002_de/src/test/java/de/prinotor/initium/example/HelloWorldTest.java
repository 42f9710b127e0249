package de.prinotor.initium.example;

import static org.junit.jupiter.api.Assertions.assertTrue;

import de.prinotor.initium.CommandScanner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/**
 * L3: the example runs its commands and prints their results; -? prints the usage.
 */
class HelloWorldTest {

    private static String stdout(Runnable action) {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            action.run();
        } finally {
            System.setOut(stdout);
        }
        return out.toString().replace(System.lineSeparator(), "\n");
    }

    @Test
    void mainPrintsResultsAndUsage() {
        String out = stdout(() -> HelloWorld.main(new String[0]));
        assertTrue(out.startsWith("6\n5\n1\nHilfe\nHilfe\nVersion true\nVersion false\nText: hier bin ich\nText: null\n"), out);
        assertTrue(out.contains("Usage: java de.prinotor.initium.example.HelloWorld [OPTION]..."), out);
    }

    @Test
    void helpOptionPrintsUsage() {
        String out = stdout(() -> CommandScanner.create(new HelloWorld()).run(new String[] {"-?", "--first-value", "3"}));
        assertTrue(out.startsWith("Usage: java de.prinotor.initium.example.HelloWorld"), out);
        assertTrue(out.contains("-f,  --first-value   <number>   bla bla first"), out);
    }
}
