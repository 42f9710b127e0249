package de.prinotor.commons.numbers;

import de.prinotor.commons.processing.AutoProcessor;

import java.math.BigInteger;

@AutoProcessor
public enum BigIntegers {
    ;

    /**
     * We attempt to convert a BigInteger to a canonical, unsigned representation, meaning any sign extensions will be removed from the result.
     * @param bigInt the value to convert
     */
    public static byte[] toUnsignedBytes(BigInteger bigInt) {
        // toByteArray prepends a 0x00 byte when the top bit would otherwise read as a sign: 255
        // gives {0x00, 0xFF}, returned as {0xFF}. Zero stays {0x00}. Negative values keep their
        // two's-complement bytes.
        byte[] tmp = bigInt.toByteArray();
        if(tmp.length > 1 && tmp[0] == 0x00) {
            byte[] res = new byte[tmp.length - 1];
            System.arraycopy(tmp, 1, res, 0, res.length);
            return res;
        }
        return tmp;
    }
}
