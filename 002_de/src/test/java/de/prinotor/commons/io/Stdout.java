/*
 * Swaps System.out for an in-memory stream around the action and restores the original in finally,
 * even when the action throws.
 */
package de.prinotor.commons.io;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.function.Executable;

/**
 * What a main method prints: System.out is caught while the action runs.
 */
public final class Stdout {

    private Stdout() {
    }

    public static String of(Executable action) throws Throwable {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            action.execute();
        } finally {
            System.setOut(stdout);
        }
        // Platform line separators become "\n" so expected texts match on every OS.
        return out.toString().replace(System.lineSeparator(), "\n");
    }
}
