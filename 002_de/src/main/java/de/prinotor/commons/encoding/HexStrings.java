/*
 * Encodes bytes as hexadecimal text and decodes such text back, skipping spaces, tabs and line
 * breaks between digits. A lookup table built once in the static initializer maps each ASCII digit
 * character to its value and accepts both letter cases. The encoder always emits uppercase.
 */
package de.prinotor.commons.encoding;

import de.prinotor.commons.processing.AutoProcessor;
import de.prinotor.commons.processing.Nullable;

import java.io.ByteArrayOutputStream;

/**
 * Simple class for encoding and decoding hexStrings. Similar to the DatatypeConverter or the Base64Utils.
 */
@AutoProcessor
public enum HexStrings {
	;
	
	private static final byte[] digits = {
			'0', '1', '2', '3', '4',
			'5', '6', '7', '8', '9',
			'a', 'b', 'c', 'd', 'e', 'f',
	};
	private static final byte[] decodeTable;

	static {
		// Each entry stays -1 unless the character is a hex digit, so decode can signal invalid
		// input with a negative value.
		decodeTable = new byte[128]; // covers the ASCII range
		for (int i = 0; i < decodeTable.length; i++) {
			decodeTable[i] = -1;
		}
		for (int i = 0; i < digits.length; i++) {
			decodeTable[digits[i]] = (byte) i; // 0x00 - 0x0f for the relevant positions
		}
		decodeTable['A'] = decodeTable['a'];
		decodeTable['B'] = decodeTable['b'];
		decodeTable['C'] = decodeTable['c'];
		decodeTable['D'] = decodeTable['d'];
		decodeTable['E'] = decodeTable['e'];
		decodeTable['F'] = decodeTable['f'];
	}
	
	public static final byte[] fromHex(@Nullable final String hex) {
		if (hex == null || hex.trim().isEmpty()) return new byte[0];
		final int length = hex.length();
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			int parserOffset = 0;
			int negativeParserOffset = 0;
			while (negativeParserOffset < length && isWhitespace(hex.charAt((length - 1) + negativeParserOffset))) negativeParserOffset--;
			while (parserOffset < (length + negativeParserOffset)) {
				while(parserOffset < (length + negativeParserOffset) && isWhitespace(hex.charAt(parserOffset))) parserOffset++;
				final byte char1 = decode(hex.charAt(parserOffset++));
				while(parserOffset < (length + negativeParserOffset) && isWhitespace(hex.charAt(parserOffset))) parserOffset++;
				final byte char2 = decode(hex.charAt(parserOffset++));
				// The OR of two bytes is negative if either is -1, so one test catches an invalid
				// character in either position.
				if ((char1 | char2) < 0) {
					throw new IllegalArgumentException(String.format("Hex string [%s] contains invalid characters", hex));
				}
				// The high nibble comes first: "a3" gives 10 << 4 | 3 = 163, which is written as
				// the byte 0xA3. An odd number of digits ends in an IllegalArgumentException.
				bytes.write((char1 << 4 | char2));
			}
			return bytes.toByteArray();
		}
		catch (final StringIndexOutOfBoundsException e) {
			throw new IllegalArgumentException(String.format("Hex string [%s] is incomplete", hex), e);
		}
	}
	
	public static final String toHex(@Nullable final byte... bytes) {
		if (bytes == null || bytes.length == 0) return "";
		final byte[] hex = new byte[2 * bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			final int bytesByte = bytes[i] & 0xFF;
			hex[2 * i] = digits[bytesByte >>> 4];
			hex[2 * i + 1] = digits[bytesByte & 0xF];
		}
		return new String(hex).toUpperCase();
	}

	private static byte decode(final char c) {
		// Characters at or above 128 fall outside the table and count as invalid.
		return c < decodeTable.length ? decodeTable[c] : -1;
	}

	private static boolean isWhitespace(final char c) {
		return c == '\n' || c == '\r' || c == '\t' || c == ' ';
	}
}
