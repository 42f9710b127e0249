package de.prinotor.puppetry;

public interface ServiceLifecycle {

	void start3();

	void stop();
}
