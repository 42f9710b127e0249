/*
 * Converts between text made of '0' and '1' characters and arrays of bits. It also renders bytes
 * as bits, most significant bit first. Null or empty input gives an empty result in each
 * direction.
 */
package de.prinotor.commons.encoding;

import de.prinotor.commons.processing.AutoProcessor;
import de.prinotor.commons.processing.Nullable;

import java.util.ArrayList;
import java.util.List;

@AutoProcessor
public enum BitStrings {
	;
	
	public static final boolean[] parseBits(@Nullable String binary) {
		if (binary == null || binary.trim().isEmpty()) return new boolean[0];
		final List<Boolean> bits = new ArrayList<>();
		for (int i = 0; i < binary.length(); i++) {
			final char current = binary.charAt(i);
			// Spaces, tabs and line breaks are skipped, so "0101 1100" parses to eight bits. Any
			// other character rejects the whole string.
			if (isWhitespace(current)) continue;
			switch (current) {
			case '0':
				bits.add(false);
				break;
			case '1':
				bits.add(true);
				break;
			default:
				throw new IllegalArgumentException(String.format("Der Binärdarstellung [%s] enthält ungültige Zeichen", binary));
			}
		}
		final boolean[] result = new boolean[bits.size()];
		for (int i = 0; i < bits.size(); i++) {
			result[i] = bits.get(i);
		}
		return result;
	}

	public static final String toBinaryString(@Nullable byte... bytes) {
		if (bytes == null || bytes.length == 0) return "";
		final boolean[] bits = new boolean[bytes.length * 8];
		for (int i = 0; i < bytes.length; i++) {
			for (int bit = 0; bit < 8; bit++) {
				// Position 0 of each group of eight is the byte's highest bit. Shifting by 7 - bit
				// and masking with 1 makes the byte 5 yield "00000101" and -1 yield "11111111".
				bits[(i*8)+bit] = ((bytes[i] >>> (7-bit)) & 1) == 1;
			}
		}
		return toBinaryString(bits);
	}
	
	public static final String toBinaryString(@Nullable boolean... bits) {
		if (bits == null || bits.length == 0) return "";
		final StringBuilder sb = new StringBuilder();
		for (final boolean bit : bits) {
			sb.append(bit ? "1" : "0");
		}
		return sb.toString();
	}

	private static boolean isWhitespace(final char c) {
		return c == '\n' || c == '\r' || c == '\t' || c == ' ';
	}
}
