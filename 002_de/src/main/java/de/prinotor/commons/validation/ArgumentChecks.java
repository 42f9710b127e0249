/*
 * Argument and environment checks grouped in an enum. JCE overrides check() to test the platform's
 * AES key limit. Static helpers and the nested Require and Preconditions classes offer null and
 * condition tests without a constant. The instance value checks route through the static notNull,
 * which uses a default message unless one is passed.
 */
package de.prinotor.commons.validation;

import java.security.NoSuchAlgorithmException;
import java.util.Objects;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

/**
 * Argument checks. Failed checks throw IllegalArgumentException, the Preconditions null checks
 * NullPointerException (as Objects and Guava do), and JCE.check() IllegalStateException.
 */
public enum ArgumentChecks {
	/**
	 * Constants without a body inherit the empty check(), so DEFAULT.check() succeeds in any
	 * environment.
	 */
	DEFAULT,
	INSTANCE,
	NOT_NULL,
	STRINGS,
	/**
	 * Checks that the JCE allows unlimited key lengths (AES-256).
	 */
	JCE {
		@Override
		public void check() {
			try {
				// getMaxAllowedKeyLength reports Integer.MAX_VALUE when the policy is unlimited,
				// so any value below 256 means AES-256 keys would be refused.
				if (Cipher.getMaxAllowedKeyLength("AES") < 256) {
					throw new IllegalStateException("The JCE does not allow AES keys of 256 bits!");
				}
			} catch (NoSuchAlgorithmException ex) {
				// A missing AES algorithm is reported the same way, with the lookup failure as the
				// cause.
				throw new IllegalStateException(ex);
			}
		}
	};

	/**
	 * Checks the environment this constant stands for; only JCE has one.
	 */
	public void check() {
	}

	public <T> void check(final T value) {
		notNull(value);
	}

	public <T> void check(final T value, final String message) {
		notNull(value, message);
	}

	public void check(final boolean condition, final String message) {
		if (!condition) {
			throw new IllegalArgumentException(message);
		}
	}

	/**
	 * Only null and the empty string fail; a string of blanks such as " " passes.
	 */
	public String requireNonEmpty(final String value, final String message) {
		if (value == null || value.isEmpty()) {
			throw new IllegalArgumentException(message);
		}
		return value;
	}

	public static <T> T notNull(final T value) {
		return notNull(value, "Argument must not be null!");
	}

	public static <T> T notNull(final T value, final String message) {
		if (value == null) {
			throw new IllegalArgumentException(message);
		}
		return value;
	}

	public static <T> T checkNotNull(final T value) {
		return notNull(value);
	}

	/**
	 * Returns the value if the whole of it matches the pattern.
	 */
	public static String checkMatches(final String value, final Pattern pattern) {
		// notNull runs first, so a null value fails with IllegalArgumentException before matching.
		// matches() needs the whole string to match, so "ab12" against [a-z]+ fails.
		if (!pattern.matcher(notNull(value)).matches()) {
			throw new IllegalArgumentException("The given value [" + value + "] does not match the pattern [" + pattern + "]!");
		}
		return value;
	}

	public static class Require {
		public static <T> T notNull(final T value) {
			return ArgumentChecks.notNull(value);
		}

		public static void isTrue(final boolean condition) {
			if (!condition) {
				throw new IllegalArgumentException("Condition must hold!");
			}
		}
	}

	public static class Preconditions {
		/**
		 * Rejects null with IllegalArgumentException, as the JSSE trust managers must.
		 */
		public static void validate(final Object value) {
			// ArgumentChecks.notNull throws IllegalArgumentException, not NullPointerException.
			ArgumentChecks.notNull(value);
		}

		public static <T> T checkNotNull(final T value) {
			// Unlike the other checks here, these four null checks throw NullPointerException.
			return Objects.requireNonNull(value);
		}

		public static <T> T checkNotNull(final T value, final String message) {
			return Objects.requireNonNull(value, message);
		}

		public static <T> T requireNonNull(final T value) {
			return Objects.requireNonNull(value);
		}

		public static <T> T requireNonNull(final T value, final String message) {
			return Objects.requireNonNull(value, message);
		}

		public static void checkArgument(final boolean condition) {
			checkArgument(condition, "Argument is not valid!");
		}

		public static void checkArgument(final boolean condition, final String message) {
			if (!condition) {
				throw new IllegalArgumentException(message);
			}
		}
	}
}
