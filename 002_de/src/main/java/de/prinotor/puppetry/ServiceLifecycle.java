/*
 * Start and stop contract for the servers that ServicesManager collects in its lists and stops in
 * turn.
 */
package de.prinotor.puppetry;

public interface ServiceLifecycle {

	void start();

	void stop();
}
