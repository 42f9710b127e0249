/*
 * Converts each byte to its unsigned int value, so (byte) -1 becomes 255; a null array throws.
 */
package de.prinotor.commons.numbers;

import de.prinotor.commons.processing.AutoProcessor;

import java.util.stream.IntStream;

@AutoProcessor
public enum ByteArrays {
    ;
    
    public static int[] toUnsignedInts(byte[] bytes) {
        // Apply Element to stream mapping...
        return IntStream.range(0, bytes.length).map(x -> Byte.toUnsignedInt(bytes[x])).toArray();
    };
}
