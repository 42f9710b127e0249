/*
 * Converts between integers and big-endian octet arrays, either of minimal length or of a fixed
 * length, and pads data to a block size. fromOctets reads the highest octet first, which reverses
 * toFixedOctets. padToBlock builds its result by round-tripping through HexStrings text.
 */
package de.prinotor.commons.encoding;

import de.prinotor.commons.processing.AutoProcessor;
import de.prinotor.commons.processing.Contract;

import java.math.BigInteger;

@AutoProcessor
public enum IntegerOctets {
	;

	public static byte[] toOctets(final BigInteger i) {
		return toMinimalOctets(i);
	}
	
	@Contract(source = "Technical Guideline TR-03111 - Elliptic Curve Cryptography Version 2.0", section = "3.1.2. Conversion between Integers and Octet Strings")
	public static byte[] toMinimalOctets(final BigInteger i) {
		final int hexLength = i.toString(16).length();
		// The octet count is half the number of hex digits, rounded up. 255 is "ff" and needs 1
		// octet, 256 is "100" and needs 2, and zero is "0" and gives a single zero octet.
		final int bytes = (hexLength % 2 == 0) ? hexLength / 2 : (hexLength + 1) / 2;
		return toFixedOctets(i, bytes);
	}
	
	public static byte[] padToBlock(final byte[] data, final int blockSize) {
		final byte[] plainPadding = HexStrings.fromHex(HexStrings.toHex(data) + "80"); // append the 0x80 padding marker
		// With block size 8, seven data bytes plus the marker make 8 and return here. Three data
		// bytes make 4, so 4 zero bytes are appended below. Empty data starts from the marker
		// alone.
		if (plainPadding.length % blockSize == 0) return plainPadding;
		final byte[] blockAlignedPadding = HexStrings.fromHex(HexStrings.toHex(plainPadding) + HexStrings.toHex(new byte[blockSize - (plainPadding.length % blockSize)])); // pad zeros up to a full block
		return blockAlignedPadding;
	}
	
	@Contract(source = "Technical Guideline TR-03111 - Elliptic Curve Cryptography Version 2.0", section = "3.1.2. Conversion between Integers and Octet Strings")
	public static byte[] toFixedOctets(BigInteger i, final int octets) {
		final BigInteger base = BigInteger.valueOf(256);
		final byte[] bytes = new byte[octets];
		for (int octet = 0; octet < octets; octet++) {
			// Each pass takes the lowest remaining octet and stores it from the end backwards, so
			// 258 with 2 octets gives 0x01 0x02. Octets beyond the requested count are dropped,
			// and unfilled leading positions stay zero.
			final BigInteger currentValueBytes = i.mod(base);
			i = i.divide(base);
			bytes[bytes.length-1-octet] = (byte) currentValueBytes.intValue();
		}
		return bytes;
	}
	
	@Contract(source = "Technical Guideline TR-03111 - Elliptic Curve Cryptography Version 2.0", section = "3.1.2. Conversion between Integers and Octet Strings")
	public static byte[] intToOctets(int i, final int octets) {
		final BigInteger currentValue = BigInteger.valueOf(i);
		final BigInteger base = BigInteger.valueOf(256);
		final byte[] bytes = new byte[octets];
		BigInteger remaining = currentValue;
		for (int octet = 0; octet < octets; octet++) {
			final BigInteger currentValueBytes = remaining.mod(base);
			remaining = remaining.divide(base);
			bytes[bytes.length-1-octet] = (byte) currentValueBytes.intValue();
		}
		return bytes;
	}
	
	@Contract(source = "Technical Guideline TR-03111 - Elliptic Curve Cryptography Version 2.0", section = "3.1.2. Conversion between Integers and Octet Strings")
	public static BigInteger fromOctets(final byte[] bytes) {
		if (bytes == null) {
			throw new IllegalArgumentException();
		}
		return fromOctets(bytes, 0, bytes.length);
	}
	
	@Contract(source = "Technical Guideline TR-03111 - Elliptic Curve Cryptography Version 2.0", section = "3.1.2. Conversion between Integers and Octet Strings")
	public static BigInteger fromOctets(final byte[] bytes, final int offset, final int length) {
		if (bytes == null) {
			throw new IllegalArgumentException();
		}
		BigInteger value = BigInteger.ZERO;
		final BigInteger base = BigInteger.valueOf(256);
		for (int i = offset; i < offset + length; i++) {
			// Each octet is masked to 0..255 so that it adds as an unsigned value: 0x01 0x00 gives
			// 1 × 256 + 0 = 256. A length of 0 returns zero.
			value = value.multiply(base).add(BigInteger.valueOf(bytes[i] & 0xFF));
		}
		return value;
	} 
}
