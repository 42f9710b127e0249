/*
 * Translates key-usage flags between enum constants, labels and a boolean array indexed by bit
 * position. Positions run 0 to 8 in declaration order, so toBitArray builds a nine-entry array and
 * fromBitArray maps each set entry back through fromPosition.
 */
package de.prinotor.commons.crypt.cert;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum KeyUsage2 {

    DIGITAL_SIGNATURE("DigitalSignature", 0),

    NON_REPUDIATION("NonRepudiation", 1),

    KEY_ENCIPHERMENT("KeyEncipherment", 2),

    DATA_ENCIPHERMENT("DataEncipherment", 3),

    KEY_AGREEMENT("KeyAgreement", 4),

    KEY_CERT_SIGN("KeyCertSign", 5),

    CRL_SIGN("CRLSign", 6),

    ENCIPHER_ONLY("EncipherOnly", 7),

    DECIPHER_ONLY("DecipherOnly", 8);

    private String label;

    private int position;

    KeyUsage2(final String label, final int position) {
        this.label = label;
        this.position = position;
    }

    public int getPosition() {
        return this.position;
    }


    /**
     * The array always has one slot per constant; duplicates set the same slot again and no
     * arguments give all false, so DIGITAL_SIGNATURE with KEY_CERT_SIGN sets only slots 0 and 5.
     */
    public static boolean[] toBitArray(final KeyUsage2... keyUsages) {
        final boolean[] bits = new boolean[KeyUsage2.values().length];
        for (final KeyUsage2 keyUsage : keyUsages) {
            bits[keyUsage.getPosition()] = true;
        }
        return bits;
    }


    /**
     * Results come back in position order; a shorter array is fine, but any true entry past index
     * 8 makes fromPosition throw.
     */
    public static List<KeyUsage2> fromBitArray(final boolean[] bits) {
        final List<KeyUsage2> keyUsages = new ArrayList<>();
        for (int i = 0; i < bits.length; i++) {
            if (bits[i]) {
                keyUsages.add(fromPosition(i));
            }
        }
        return keyUsages;
    }


    /**
     * Linear scan over the constants; positions outside 0 to 8 throw IllegalArgumentException.
     */
    public static KeyUsage2 fromPosition(final int position) {
        return Arrays.stream(KeyUsage2.values())
                .filter(keyUsage -> keyUsage.position == position).findFirst()
                .orElseThrow(() -> new IllegalArgumentException(
                        "KeyUsage for position [" + position + "] is unknown!"));
    }


    /**
     * Matching is exact and case-sensitive on the label, for example "KeyCertSign", not the
     * constant name.
     */
    public static KeyUsage2 fromLabel(final String label) {
        return Arrays.stream(KeyUsage2.values())
                .filter(keyUsage -> keyUsage.label.equals(label)).findFirst()
                .orElseThrow(
                        () -> new IllegalArgumentException("KeyUsage for label [" + label + "] is unknown!"));
    }
}
