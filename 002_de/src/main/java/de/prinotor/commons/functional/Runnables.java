package de.prinotor.commons.functional;

import de.prinotor.commons.processing.AutoProcessor;

/**
 * Provides utility functions working with the {@link Runnable} interface
 */
@AutoProcessor
public enum Runnables {
    ;

    /**
     * @param runnable runnable
     * @return the runnable
     */
    public static Runnable asRunnable(Runnable runnable){return runnable;}

    /**
     * Returns the same object. Its run() rethrows any failure wrapped in a RuntimeException.
     */
    public static Runnable fromChecked(CheckedRunnable checkedRunnable){
        return checkedRunnable;
    }
}
