package de.prinotor.commons.numbers;

import de.prinotor.commons.encoding.HexStrings;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * Immutable non-negative decimal number; "0" is accepted. Leading zeros are kept in the digits and
 * packed BCD but not in the numeric value.
 */
public final class PositiveInteger implements Cloneable {

    private static final String DIGITS_REGEX = "\\d+";

    private final BigInteger value;

    private final String text;

    /**
     * Packed BCD representation of this instance.
     */
    private final byte[] packedBcd;

    /**
     * Values corresponding to the individual digits (nibbles!) of this
     * instance.
     */
    private final byte[] digits;

    /**
     * These constructors pass negative input through Long.toString, which adds a '-' sign, so it
     * is rejected with IllegalArgumentException.
     */
    public PositiveInteger(byte value) {
	this(Long.toString(value));
    }

    public PositiveInteger(int value) {
	this(Long.toString(value));
    }

    public PositiveInteger(long value) {
	this(Long.toString(value));
    }

    public PositiveInteger(short value) {
	this(Long.toString(value));
    }

    /**
     * Instantiates an immutable, positive integer from a string.
     * Apart from surrounding whitespace, which is ignored, the string
     * must solely consist of digits (0-9) without any sign characters.
     * 
     * @param text the decimal digits
     */
    public PositiveInteger(String text) {
	String errMsg = String.format("[%s] repräsentiert keine positive, ganze Zahl!", text);

	// A null text fails here with NullPointerException. Empty or blank text fails the digit check
	// below.
	String filtered = text.trim();

	if (!filtered.matches(DIGITS_REGEX)) {
	    throw new IllegalArgumentException(errMsg);
	}

	this.value = new BigInteger(filtered, 10);
	// The untrimmed text is kept for toString. equals ignores it, so " 12" equals "12".
	this.text = text;

	this.digits = new byte[filtered.length()];
	// Rounds up to whole bytes: three digits need two bytes.
	this.packedBcd = new byte[filtered.length() / 2 + filtered.length() % 2];
	int packedByteIndex;

	for (int i = filtered.length() - 1; i >= 0; i--) {
	    int radix = 10;
	    int val = Character.digit(filtered.charAt(i), radix);

	    if (val == -1) {
		throw new IllegalArgumentException(errMsg);
	    }
	    digits[i] = (byte) val;

	    // Fill in values bytes and nibbles from right to left. Always place
	    // lower byte last!
	    int nIdx = filtered.length() - 1 - i;
	    // nIdx counts digits from the right, two nibbles per byte, filling from the last byte
	    // backwards. "123" packs to {0x01, 0x23}; an odd digit count leaves the upper nibble of
	    // byte 0 zero.
	    packedByteIndex = packedBcd.length - nIdx / 2 - 1;
	    if (nIdx % 2 == 0) {
		// right nibble
		packedBcd[packedByteIndex] = (byte) (packedBcd[packedByteIndex] | ((byte) (val & 0x0F)));
	    } else {
		// left nibble
		packedBcd[packedByteIndex] = (byte) (packedBcd[packedByteIndex] | ((byte) ((val << 4) & 0xF0)));
	    }
	}
    }

    public byte byteValue() {
	return value.byteValue();
    }

    /**
     * Shallow clone, so the arrays are shared with the copy. No shown method writes to them after
     * construction.
     */
    public PositiveInteger copy() {
	try {
	    return (PositiveInteger) super.clone();
	} catch (CloneNotSupportedException cnse) {
	    throw new IllegalStateException(cnse);
	}
    }

    /**
     * Hint: Two instances compare equal when their digits, packed BCD data and
     * numeric value are the same, no matter how the information was provided
     * (e.g. via 'fromPackedBcd'). Leading zeros do make a difference.
     */
    @Override
    public boolean equals(Object obj) {
	if (this == obj) {
	    return true;
	}
	if (obj == null) {
	    return false;
	}
	if (!(obj instanceof PositiveInteger)) {
	    return false;
	}
	PositiveInteger other = (PositiveInteger) obj;
	// Leading zeros matter: "012" and "12" have equal values but different digits and packed
	// bytes.
	if (!Arrays.equals(packedBcd, other.packedBcd)) {
	    return false;
	}
	if (!Arrays.equals(digits, other.digits)) {
	    return false;
	}
	if (value == null) {
	    if (other.value != null) {
		return false;
	    }
	} else if (!value.equals(other.value)) {
	    return false;
	}
	return true;
    }

    public BigInteger toBigInteger() {
	return value;
    }

    @Override
    public int hashCode() {
	final int prime = 31;
	int result = 1;
	result = prime * result + Arrays.hashCode(packedBcd);
	result = prime * result + Arrays.hashCode(digits);
	result = prime * result + ((value == null) ? 0 : value.hashCode());
	return result;
    }

    public int intValue() {
	return value.intValue();
    }

    public long longValue() {
	return value.longValue();
    }

    public byte[] packedBytes() {
	return Arrays.copyOf(this.packedBcd, this.packedBcd.length);
    }

    public short shortValue() {
	return value.shortValue();
    }

    @Override
    public String toString() {
	return text;
    }

    public byte[] digitBytes() {
	return Arrays.copyOf(this.digits, this.digits.length);
    }

    /**
     * Constructs a positive, integer number given properly formatted packed
     * BCD bytes. The resulting datum will correspond to the instance
     * created by
     * {@link #PositiveInteger(String)} for the same combination of digits under the
     * requirement that all values supplied here be
     *
     * <em>valid BCDs</em>.
     * 
     * @param packedBytes the packed BCD bytes
     * @return the resulting number
     */
    public static PositiveInteger fromPackedBcd(byte... packedBytes) {

	// Every byte yields two digits, so {0x01, 0x23} gives the text "0123", with its leading zero
	// kept. An empty array ends in IllegalArgumentException from the constructor.
	byte[] tmpBytes = Arrays.copyOf(packedBytes, packedBytes.length);

	int radix = 10;

	StringBuilder sb = new StringBuilder();
	for (int i = 0; i < tmpBytes.length; i++) {
	    // forDigit returns '\0' for nibbles 10 to 15, which checkDigit rejects. The reported
	    // position is the byte index, not the digit index.
	    char digit = Character.forDigit(((tmpBytes[i] & 0xF0) >>> 4), radix);
	    checkDigit(digit, i);
	    sb.append(digit);
	    digit = Character.forDigit((tmpBytes[i] & 0x0F), radix);
	    checkDigit(digit, i);
	    sb.append(digit);
	}

	return new PositiveInteger(sb.toString());
    }

    /**
     * Parses a String consisting of a series of hexadecimal values representing
     * the packed BCD data according to {@link #fromPackedBcd(byte...)}.
     */
    public static PositiveInteger fromHexString(String hexString) {
	return fromPackedBcd(HexStrings.fromHex(hexString));
    }

    /**
     * Constructs a positive, integer number from an array of bytes that
     * encode each decimal digit individually, similar
     * to
     * {@link #fromPackedBcd(byte...)}, the difference being that instead of
     * having a packed series of nibbles each nibble corresponds to separate
     * byte now.
     * 
     * @param digits the digit values
     * @return the resulting number
     */
    public static PositiveInteger fromDigits(byte... digits) {
	byte[] tmpBytes = Arrays.copyOf(digits, digits.length);

	int radix = 10;

	StringBuilder sb = new StringBuilder();
	for (int i = 0; i < tmpBytes.length; i++) {
	    // Each byte must be 0 to 9. Negative values or values of 10 and above map to '\0' and are
	    // rejected.
	    char digit = Character.forDigit(tmpBytes[i], radix);
	    checkDigit(digit, i);
	    sb.append(digit);
	}

	return new PositiveInteger(sb.toString());
    }

    /**
     * Parses a String consisting of a series of hexadecimal values representing
     * the unpacked (for each decimal digit individually) data according to
     * {@link #fromDigits(byte...)}.
     * 
     * @param hexString the hexadecimal values
     * @return the resulting number
     */
    public static PositiveInteger fromDigitString(String hexString) {
	return fromDigits(HexStrings.fromHex(hexString));
    }

    /**
     * '\0' is what Character.forDigit returns for values outside 0 to radix-1.
     */
    private static void checkDigit(char c, int pos) {
	if (c == '\0') {
	    throw new IllegalArgumentException(String.format("Ungültiges Zeichen an Position [%s]!", pos));
	}
    }

    /**
     * Delegates to copy, so CloneNotSupportedException never escapes.
     */
    @Override
    public Object clone() {
	return this.copy();
    }
}
