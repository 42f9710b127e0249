/*
 * Runnable whose run rethrows any Exception from checkedRun wrapped in a new RuntimeException.
 */
package de.prinotor.commons.functional;

public interface CheckedRunnable extends Runnable {
    void checkedRun();

    @Override
    default void run() {
        try {checkedRun();}
        catch (Exception e) {throw new RuntimeException(e);}
    }
}
