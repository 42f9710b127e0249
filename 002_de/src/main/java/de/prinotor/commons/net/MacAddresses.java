package de.prinotor.commons.net;

import java.text.ParseException;
import java.util.Random;
import java.util.regex.Pattern;

public enum MacAddresses {
    ;

    /**
     * Parses a string in the generally used representation (e.g.
     * 'Ab-12-34:56-7f:9C') of a MAC address into a byte array.
     * 
     * @param addr the address string
     * @return the address bytes, or null for a null or empty string
     * @throws ParseException if the string is not a valid MAC address
     */
    public static byte[] parse(String addr) throws ParseException {
        if (addr == null || addr.isEmpty()) {
            return null;
        }
        // Exactly six two-digit hex groups. ':' and '-' may be mixed, as in the example above.
        String regex = "^([0-9A-Fa-f]{2}[:-]){5}([0-9A-Fa-f]{2})$";
        if (!Pattern.matches(regex, addr)) {
            throw new ParseException("String to parse does not match pattern of a valid MAC address", 0);
        }
        String[] parts = addr.split("[:-]");
        byte[] bytes = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            String tmp = parts[i];
            if (tmp.length() != 2) {
                throw new ParseException("Each segment needs to contain two digits", i);
            }

            // The first digit fills the upper nibble: "7f" gives 0x70 + 0x0F = 0x7F. The byte cast
            // makes values above 0x7F negative, so "9C" is stored as -100.
            byte hb = (byte) ((Character.digit(tmp.charAt(0), 16) << 4) + Character.digit(tmp.charAt(1), 16));
            bytes[i] = hb;
        }
        return bytes;
    }

    /**
     * Formats the given MAC address (byte array) as a string in the widely used
     * notation, e.g. 'A2:B3:01:5F:C1:99'.
     * 
     * @param addr the address bytes
     * @return the formatted address, or null for a null array
     */
    public static String format(byte[] addr) {
        if (addr == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < addr.length; i++) {
            // %X prints a negative byte in its unsigned form, so -100 gives "9C". The colon goes
            // only between bytes, and an empty array gives "".
            builder.append(String.format("%02X%s", addr[i], (i < addr.length - 1) ? ":" : ""));
        }

        return builder.toString();
    }

    public static byte[] random() {
        // Six bytes from java.util.Random, with the lowest bit of the first octet cleared
        // afterwards.
        Random rnd = new Random();
        byte[] mac = new byte[6];
        rnd.nextBytes(mac);

        // reset 'multicast' bit
        mac[0] &= ~0b00000001;

        return mac;
    }

    public static String randomString() {
        return format(random());
    }

}
