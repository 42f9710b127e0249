package de.prinotor.commons.crypt.ecc;

import de.prinotor.commons.processing.Contract;
import de.prinotor.commons.processing.AutoProcessor;

import java.math.BigInteger;

/**
 * Converter for converting {@link BigInteger} to {@code byte[]} and vice versa.
 *
 * <h1>Terminology</h1>
 * <ul>
 * <li>Octet String: Byte array (big endian)</li>
 * <li>Octet: Single byte</li>
 * <li>FE2OS: Convert big integer to octet string / byte array</li>
 * <li>OS2I: Convert octet string / byte array to big integer</li>
 * </ul>
 */
@AutoProcessor
public enum OctetConverter {
    /**
     * No constants: the enum only serves as a holder for static methods and cannot be
     * instantiated.
     */
    ;

    /**
     * FE2OS: Octet String representation of a field element
     *
     * @param fe big integer
     * @return produced byte array
     */
    @Contract(document = "Technical Guideline TR-03111 - Elliptic Curve Cryptography Version 2.0",
            chapter = "3.1.3. Conversion between Field Elements and Octet Strings")
    public static byte[] toOctets(final BigInteger fe) {
        return toMinimalOctets(fe);
    }


    /**
     * I2OS: Octet String representation of a big integer with fixed length
     *
     * @param number big integer
     * @param length length of the output byte array (zero padding)
     * @return produced byte array
     */
    @Contract(document = "Technical Guideline TR-03111 - Elliptic Curve Cryptography Version 2.0",
            chapter = "3.1.2. Conversion between Integers and Octet Strings")
    public static byte[] toFixedOctets(BigInteger number, final int length)
    {
        final BigInteger bi256 = BigInteger.valueOf(256L);
        final byte[] array = new byte[length];
        // Each pass takes the least significant octet and fills the array from the end, so the
        // result is big endian. Only the low length octets are kept, and higher octets of number
        // are dropped. Example: 258 with length 3 gives {0x00, 0x01, 0x02}.
        for (int i = 0; i < length; ++i) {
            final BigInteger mod_i = number.mod(bi256);
            number = number.divide(bi256);
            final int c_i = mod_i.intValue();
            array[length - 1 - i] = (byte)c_i;
        }
        return array;
    }


    /**
     * I2OS: Octet String representation of a big integer with minimal length
     *
     * @param number big integer
     * @return produced byte array (length derived from the hexadecimal digit count)
     */
    @Contract(document = "Technical Guideline TR-03111 - Elliptic Curve Cryptography Version 2.0",
            chapter = "3.1.2. Conversion between Integers and Octet Strings")
    public static byte[] toMinimalOctets(final BigInteger number)
    {
        // The length is the hex digit count rounded up to even, then halved: 0xABC has 3 digits,
        // giving 2 octets {0x0A, 0xBC}. Unlike BigInteger.toByteArray, no sign octet is added, so
        // 255 yields {0xFF}. Zero yields {0x00}.
        final String rs = number.toString(16);
        int s = rs.length();
        if (s % 2 != 0) {
            ++s;
        }
        s /= 2;
        return toFixedOctets(number, s);
    }


    /**
     * Null is rejected with IllegalArgumentException. An empty array gives ZERO.
     */
    @Contract(document = "Technical Guideline TR-03111 - Elliptic Curve Cryptography Version 2.0",
            chapter = "3.1.2. Conversion between Integers and Octet Strings")
    public static BigInteger fromOctets(final byte[] octets)
    {
        if (octets == null) {
            throw new IllegalArgumentException();
        }
        return fromOctetsRange(octets, 0, octets.length);
    }


    @Contract(document = "Technical Guideline TR-03111 - Elliptic Curve Cryptography Version 2.0",
            chapter = "3.1.2. Conversion between Integers and Octet Strings")
    public static BigInteger fromOctetsRange(final byte[] octets, final int off, final int len)
    {
        if (octets == null) {
            throw new IllegalArgumentException();
        }
        BigInteger n = BigInteger.ZERO;
        final BigInteger bi256 = BigInteger.valueOf(256L);
        for (int i = off; i < off + len; ++i) {
            // The mask reads each byte as unsigned 0..255; without it 0xFF would add -1. Example:
            // {0x01, 0x00} gives 256. A len of 0 gives ZERO.
            n = n.multiply(bi256).add(BigInteger.valueOf(octets[i] & 0xFF));
        }
        return n;
    }


    @Contract(document = "Technical Guideline TR-03111 - Elliptic Curve Cryptography Version 2.0",
            chapter = "3.1.3. Conversion between Field Elements and Octet Strings")
    public static BigInteger fromOctetsModulo(final byte[] octets, final BigInteger modulo)
    {
        // BigInteger.mod yields a value in [0, modulo) and throws ArithmeticException unless
        // modulo is positive.
        return fromOctets(octets).mod(modulo);
    }
}
