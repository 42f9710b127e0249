/*
 * Produces identifiers as random version-4 UUID strings. The enum declares no constants and only
 * holds the static method.
 */
package de.prinotor.puppetry.domain;

import de.prinotor.commons.processing.AutoProcessor;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@AutoProcessor
public enum IdGenerator {
	;

	private static final Logger LOG = LoggerFactory.getLogger(IdGenerator.class);

	public static String generateId() {
		return UUID.randomUUID().toString();
	}
}
