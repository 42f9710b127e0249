package de.prinotor.commons.logging.slf4j.format;

import org.slf4j.helpers.MessageFormatter;

/**
 * Formats messages the way slf4j formats log messages: each {} takes the next argument.
 */
public enum Formatter {
	;

	public static String format(final String pattern, final Object... arguments) {
		return MessageFormatter.arrayFormat(pattern, arguments).getMessage();
	}
}
