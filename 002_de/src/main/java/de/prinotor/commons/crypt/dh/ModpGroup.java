/*
 * Holds a fixed set of Diffie-Hellman groups, each a prime parsed from a hex literal plus a small
 * generator. Callers look a group up by the prime's bit length, by an exact prime and generator
 * pair, or from the ephemeral key size system property; DhKeyPairGenerator uses the bit-length
 * lookup to turn any requested size or spec into one of these groups. Each constant lazily builds
 * and caches a DHParameterSpec for the JCA APIs. Groups can also be serialized into the security
 * property that holds the server's default DHE parameters.
 */
package de.prinotor.commons.crypt.dh;

import de.prinotor.commons.processing.Contract;

import java.math.BigInteger;
import java.security.InvalidParameterException;
import java.security.Security;
import java.util.Arrays;
import java.util.stream.Collectors;

import javax.crypto.spec.DHParameterSpec;

/**
 * Enum of DH MODP groups.
 * Methods to transform java.security.spec.AlgorithParameterSpec objects e. g. provide key sizes for
 * API methods.
 * 
 *
 */
public enum ModpGroup
{

    // RFCs specifying MODP groups

    /**
     * RFC2409
     */
    @Contract(title = "RFC 2409", url = "https://tools.ietf.org/html/rfc2409#section-6.1")
    GROUP_1("FFFFFFFF FFFFFFFF C90FDAA2 2168C234 C4C6628B 80DC1CD129024E08 8A67CC74 020BBEA6 3B139B22 514A0879 8E3404DD"
            + "EF9519B3 CD3A431B 302B0A6D F25F1437 4FE1356D 6D51C245 E485B576 625E7EC6 F44C42E9 A63A3620 FFFFFFFF FFFFFFFF", 2),

    /**
     * RFC2409
     */
    @Contract(title = "RFC 2409", url = "https://tools.ietf.org/html/rfc2409#section-6.2")
    GROUP_2("FFFFFFFF FFFFFFFF C90FDAA2 2168C234 C4C6628B 80DC1CD129024E08 8A67CC74 020BBEA6 3B139B22 514A0879 8E3404DD"
            + "EF9519B3 CD3A431B 302B0A6D F25F1437 4FE1356D 6D51C245 E485B576 625E7EC6 F44C42E9 A637ED6B 0BFF5CB6 F406B7ED"
            + "EE386BFB 5A899FA5 AE9F2411 7C4B1FE6 49286651 ECE65381FFFFFFFF FFFFFFFF", 2),

    /**
     * RFC3526
     */
    @Contract(title = "RFC 3526", url = "https://tools.ietf.org/html/rfc3526#section-2")
    GROUP_5("FFFFFFFF FFFFFFFF C90FDAA2 2168C234 C4C6628B 80DC1CD129024E08 8A67CC74 020BBEA6 3B139B22 514A0879 8E3404DD"
            + "EF9519B3 CD3A431B 302B0A6D F25F1437 4FE1356D 6D51C245 E485B576 625E7EC6 F44C42E9 A637ED6B 0BFF5CB6 F406B7ED"
            + "EE386BFB 5A899FA5 AE9F2411 7C4B1FE6 49286651 ECE45B3D C2007CB8 A163BF05 98DA4836 1C55D39A 69163FA8 FD24CF5F"
            + "83655D23 DCA3AD96 1C62F356 208552BB 9ED52907 7096966D 670C354E 4ABC9804 F1746C08 CA237327 FFFFFFFF FFFFFFFF", 2),

    /**
     * RFC3526
     */
    @Contract(title = "RFC 3526", url = "https://tools.ietf.org/html/rfc3526#section-3")
    GROUP_14("FFFFFFFF FFFFFFFF C90FDAA2 2168C234 C4C6628B 80DC1CD129024E08 8A67CC74 020BBEA6 3B139B22 514A0879 8E3404DD"
             + "EF9519B3 CD3A431B 302B0A6D F25F1437 4FE1356D 6D51C245 E485B576 625E7EC6 F44C42E9 A637ED6B 0BFF5CB6 F406B7ED"
             + "EE386BFB 5A899FA5 AE9F2411 7C4B1FE6 49286651 ECE45B3D C2007CB8 A163BF05 98DA4836 1C55D39A 69163FA8 FD24CF5F"
             + "83655D23 DCA3AD96 1C62F356 208552BB 9ED52907 7096966D 670C354E 4ABC9804 F1746C08 CA18217C 32905E46 2E36CE3B"
             + "E39E772C 180E8603 9B2783A2 EC07A28F B5C55DF0 6F4C52C9 DE2BCBF6 95581718 3995497C EA956AE5 15D22618 98FA0510"
             + "15728E5A 8AACAA68 FFFFFFFF FFFFFFFF", 2),

    /**
     * RFC3526
     */
    @Contract(title = "RFC 3526", url = "https://tools.ietf.org/html/rfc3526#section-4")
    GROUP_15("FFFFFFFF FFFFFFFF C90FDAA2 2168C234 C4C6628B 80DC1CD129024E08 8A67CC74 020BBEA6 3B139B22 514A0879 8E3404DD"
             + "EF9519B3 CD3A431B 302B0A6D F25F1437 4FE1356D 6D51C245 E485B576 625E7EC6 F44C42E9 A637ED6B 0BFF5CB6 F406B7ED"
             + "EE386BFB 5A899FA5 AE9F2411 7C4B1FE6 49286651 ECE45B3D C2007CB8 A163BF05 98DA4836 1C55D39A 69163FA8 FD24CF5F"
             + "83655D23 DCA3AD96 1C62F356 208552BB 9ED52907 7096966D 670C354E 4ABC9804 F1746C08 CA18217C 32905E46 2E36CE3B"
             + "E39E772C 180E8603 9B2783A2 EC07A28F B5C55DF0 6F4C52C9 DE2BCBF6 95581718 3995497C EA956AE5 15D22618 98FA0510"
             + "15728E5A 8AAAC42D AD33170D 04507A33 A85521AB DF1CBA64 ECFB8504 58DBEF0A 8AEA7157 5D060C7D B3970F85 A6E1E4C7"
             + "ABF5AE8C DB0933D7 1E8C94E0 4A25619D CEE3D226 1AD2EE6B F12FFA06 D98A0864 D8760273 3EC86A64 521F2B18 177B200C"
             + "BBE11757 7A615D6C 770988C0 BAD946E2 08E24FA0 74E5AB31 43DB5BFC E0FD108E 4B82D120 A93AD2CA FFFFFFFF FFFFFFFF", 2),

    /**
     * RFC3526
     */
    @Contract(title = "RFC 3526", url = "https://tools.ietf.org/html/rfc3526#section-5")
    GROUP_16("FFFFFFFF FFFFFFFF C90FDAA2 2168C234 C4C6628B 80DC1CD129024E08 8A67CC74 020BBEA6 3B139B22 514A0879 8E3404DD"
             + "EF9519B3 CD3A431B 302B0A6D F25F1437 4FE1356D 6D51C245 E485B576 625E7EC6 F44C42E9 A637ED6B 0BFF5CB6 F406B7ED"
             + "EE386BFB 5A899FA5 AE9F2411 7C4B1FE6 49286651 ECE45B3D C2007CB8 A163BF05 98DA4836 1C55D39A 69163FA8 FD24CF5F"
             + "83655D23 DCA3AD96 1C62F356 208552BB 9ED52907 7096966D 670C354E 4ABC9804 F1746C08 CA18217C 32905E46 2E36CE3B"
             + "E39E772C 180E8603 9B2783A2 EC07A28F B5C55DF0 6F4C52C9 DE2BCBF6 95581718 3995497C EA956AE5 15D22618 98FA0510"
             + "15728E5A 8AAAC42D AD33170D 04507A33 A85521AB DF1CBA64 ECFB8504 58DBEF0A 8AEA7157 5D060C7D B3970F85 A6E1E4C7"
             + "ABF5AE8C DB0933D7 1E8C94E0 4A25619D CEE3D226 1AD2EE6B F12FFA06 D98A0864 D8760273 3EC86A64 521F2B18 177B200C"
             + "BBE11757 7A615D6C 770988C0 BAD946E2 08E24FA0 74E5AB31 43DB5BFC E0FD108E 4B82D120 A9210801 1A723C12 A787E6D7"
             + "88719A10 BDBA5B26 99C32718 6AF4E23C 1A946834 B6150BDA 2583E9CA 2AD44CE8 DBBBC2DB 04DE8EF9 2E8EFC14 1FBECAA6"
             + "287C5947 4E6BC05D 99B2964F A090C3A2 233BA186 515BE7ED 1F612970 CEE2D7AF B81BDD76 2170481C D0069127 D5B05AA9"
             + "93B4EA98 8D8FDDC1 86FFB7DC 90A6C08F 4DF435C9 34063199 FFFFFFFF FFFFFFFF", 2),

    /**
     * RFC3526
     */
    @Contract(title = "RFC 3526", url = "https://tools.ietf.org/html/rfc3526#section-6")
    GROUP_17("   FFFFFFFF FFFFFFFF C90FDAA2 2168C234 C4C6628B 80DC1CD1 29024E08"
             + "   8A67CC74 020BBEA6 3B139B22 514A0879 8E3404DD EF9519B3 CD3A431B"
             + "   302B0A6D F25F1437 4FE1356D 6D51C245 E485B576 625E7EC6 F44C42E9"
             + "   A637ED6B 0BFF5CB6 F406B7ED EE386BFB 5A899FA5 AE9F2411 7C4B1FE6"
             + "   49286651 ECE45B3D C2007CB8 A163BF05 98DA4836 1C55D39A 69163FA8"
             + "   FD24CF5F 83655D23 DCA3AD96 1C62F356 208552BB 9ED52907 7096966D"
             + "   670C354E 4ABC9804 F1746C08 CA18217C 32905E46 2E36CE3B E39E772C"
             + "   180E8603 9B2783A2 EC07A28F B5C55DF0 6F4C52C9 DE2BCBF6 95581718"
             + "   3995497C EA956AE5 15D22618 98FA0510 15728E5A 8AAAC42D AD33170D"
             + "   04507A33 A85521AB DF1CBA64 ECFB8504 58DBEF0A 8AEA7157 5D060C7D"
             + "   B3970F85 A6E1E4C7 ABF5AE8C DB0933D7 1E8C94E0 4A25619D CEE3D226"
             + "   1AD2EE6B F12FFA06 D98A0864 D8760273 3EC86A64 521F2B18 177B200C"
             + "   BBE11757 7A615D6C 770988C0 BAD946E2 08E24FA0 74E5AB31 43DB5BFC"
             + "   E0FD108E 4B82D120 A9210801 1A723C12 A787E6D7 88719A10 BDBA5B26"
             + "   99C32718 6AF4E23C 1A946834 B6150BDA 2583E9CA 2AD44CE8 DBBBC2DB"
             + "   04DE8EF9 2E8EFC14 1FBECAA6 287C5947 4E6BC05D 99B2964F A090C3A2"
             + "   233BA186 515BE7ED 1F612970 CEE2D7AF B81BDD76 2170481C D0069127"
             + "   D5B05AA9 93B4EA98 8D8FDDC1 86FFB7DC 90A6C08F 4DF435C9 34028492"
             + "   36C3FAB4 D27C7026 C1D4DCB2 602646DE C9751E76 3DBA37BD F8FF9406"
             + "   AD9E530E E5DB382F 413001AE B06A53ED 9027D831 179727B0 865A8918"
             + "   DA3EDBEB CF9B14ED 44CE6CBA CED4BB1B DB7F1447 E6CC254B 33205151"
             + "   2BD7AF42 6FB8F401 378CD2BF 5983CA01 C64B92EC F032EA15 D1721D03"
             + "   F482D7CE 6E74FEF6 D55E702F 46980C82 B5A84031 900B1C9E 59E7C97F"
             + "   BEC7E8F3 23A97A7E 36CC88BE 0F1D45B7 FF585AC5 4BD407B2 2B4154AA"
             + "   CC8F6D7E BF48E1D8 14CC5ED2 0F8037E0 A79715EE F29BE328 06A1D58B"
             + "   B7C5DA76 F550AA3D 8A1FBFF0 EB19CCB1 A313D55C DA56C9EC 2EF29632"
             + "   387FE8D7 6E3C0468 043E8F66 3F4860EE 12BF2D5B 0B7474D6 E694F91E"
             + "   6DCC4024 FFFFFFFF FFFFFFFF", 2),

    /**
     * RFC3526
     */
    @Contract(title = "RFC 3526", url = "https://tools.ietf.org/html/rfc3526#section-8")
    GROUP_18("FFFFFFFF FFFFFFFF C90FDAA2 2168C234 C4C6628B 80DC1CD129024E08 8A67CC74 020BBEA6 3B139B22 514A0879 8E3404DD"
             + "EF9519B3 CD3A431B 302B0A6D F25F1437 4FE1356D 6D51C245 E485B576 625E7EC6 F44C42E9 A637ED6B 0BFF5CB6 F406B7ED"
             + "EE386BFB 5A899FA5 AE9F2411 7C4B1FE6 49286651 ECE45B3D C2007CB8 A163BF05 98DA4836 1C55D39A 69163FA8 FD24CF5F"
             + "83655D23 DCA3AD96 1C62F356 208552BB 9ED52907 7096966D 670C354E 4ABC9804 F1746C08 CA18217C 32905E46 2E36CE3B"
             + "E39E772C 180E8603 9B2783A2 EC07A28F B5C55DF0 6F4C52C9 DE2BCBF6 95581718 3995497C EA956AE5 15D22618 98FA0510"
             + "15728E5A 8AAAC42D AD33170D 04507A33 A85521AB DF1CBA64 ECFB8504 58DBEF0A 8AEA7157 5D060C7D B3970F85 A6E1E4C7"
             + "ABF5AE8C DB0933D7 1E8C94E0 4A25619D CEE3D226 1AD2EE6B F12FFA06 D98A0864 D8760273 3EC86A64 521F2B18 177B200C"
             + "BBE11757 7A615D6C 770988C0 BAD946E2 08E24FA0 74E5AB31 43DB5BFC E0FD108E 4B82D120 A9210801 1A723C12 A787E6D7"
             + "88719A10 BDBA5B26 99C32718 6AF4E23C 1A946834 B6150BDA 2583E9CA 2AD44CE8 DBBBC2DB 04DE8EF9 2E8EFC14 1FBECAA6"
             + "287C5947 4E6BC05D 99B2964F A090C3A2 233BA186 515BE7ED 1F612970 CEE2D7AF B81BDD76 2170481C D0069127 D5B05AA9"
             + "93B4EA98 8D8FDDC1 86FFB7DC 90A6C08F 4DF435C9 3402849236C3FAB4 D27C7026 C1D4DCB2 602646DE C9751E76 3DBA37BD"
             + "F8FF9406 AD9E530E E5DB382F 413001AE B06A53ED 9027D831179727B0 865A8918 DA3EDBEB CF9B14ED 44CE6CBA CED4BB1B"
             + "DB7F1447 E6CC254B 33205151 2BD7AF42 6FB8F401 378CD2BF5983CA01 C64B92EC F032EA15 D1721D03 F482D7CE 6E74FEF6"
             + "D55E702F 46980C82 B5A84031 900B1C9E 59E7C97F BEC7E8F323A97A7E 36CC88BE 0F1D45B7 FF585AC5 4BD407B2 2B4154AA"
             + "CC8F6D7E BF48E1D8 14CC5ED2 0F8037E0 A79715EE F29BE32806A1D58B B7C5DA76 F550AA3D 8A1FBFF0 EB19CCB1 A313D55C"
             + "DA56C9EC 2EF29632 387FE8D7 6E3C0468 043E8F66 3F4860EE12BF2D5B 0B7474D6 E694F91E 6DBE1159 74A3926F 12FEE5E4"
             + "38777CB6 A932DF8C D8BEC4D0 73B931BA 3BC832B6 8D9DD300 741FA7BF 8AFC47ED 2576F693 6BA42466 3AAB639C 5AE4F568"
             + "3423B474 2BF1C978 238F16CB E39D652D E3FDB8BE FC848AD922222E04 A4037C07 13EB57A8 1A23F0C7 3473FC64 6CEA306B"
             + "4BCBC886 2F8385DD FA9D4B7F A2C087E8 79683303 ED5BDD3A 062B3CF5 B3A278A6 6D2A13F8 3F44F82D DF310EE0 74AB6A36"
             + "4597E899 A0255DC1 64F31CC5 0846851D F9AB4819 5DED7EA1 B1D510BD 7EE74D73 FAF36BC3 1ECFA268 359046F4 EB879F92"
             + "4009438B 481C6CD7 889A002E D5EE382B C9190DA6 FC026E47 9558E447 5677E9AA 9E3050E2 765694DF C81F56E8 80B96E71"
             + "60C980DD 98EDD3DF FFFFFFFF FFFFFFFF", 2),

    /**
     * Declaration order matters: forBitLength and forPrimeAndGenerator return the first matching
     * constant, so if two constants shared a bit length, the one declared earlier would always
     * win.
     */
    ;

    /**
     * System property read by fromProperty; its value is either a keyword or a decimal bit length.
     */
    @Contract(title = "Java Secure Socket Extension (JSSE) Reference Guide", url = "https://docs.oracle.com/javase/8/docs/technotes/guides/security/jsse/JSSERefGuide.html#customizing_dh_keys")
    public static final String ephemeralKeySizeProperty = "jdk.tls.ephemeralDHKeySize";

    /**
     * Security property, not a system property, written by applyServerDefaults through
     * java.security.Security.
     */
    @Contract(title = "Release notes for JDK 8u65", url = "http://www.oracle.com/technetwork/java/javase/8u65-relnotes-2687063.html")
    private static final String serverDefaultParametersProperty = "jdk.tls.server.defaultDHEParameters";

    /**
     * Returned by fromProperty when the size property is unset or holds one of the keywords it
     * accepts.
     */
    public static final ModpGroup defaultGroup = GROUP_2;

    /**
     * Parsed once in the constructor; equality on this value is what forPrimeAndGenerator matches
     * against.
     */
    private final BigInteger prime;
    private final BigInteger generator;

    /**
     * Built on first use by getParameterSpec; volatile so that a thread that sees a non-null value
     * also sees the fully built spec under the Java memory model.
     */
    private transient volatile DHParameterSpec parameterSpec = null;

    /**
     * Retrieve MODP group spec by system property - default is GROUP_2.
     *
     * @return group able to handle keys of property value size
     * @see javax.crypto.KeyAgreement
     * @see java.security.KeyPairGenerator
     * @see java.security.KeyFactory
     */
    public static final ModpGroup fromProperty()
    {
        String propertyValue = System.getProperty(ephemeralKeySizeProperty);
        // The null check has to come before the switch, because a switch on a null String throws
        // NullPointerException.
        if (propertyValue == null)
        {
            return defaultGroup;
        }
        switch (propertyValue)
        {
        // Both keywords fall through to the default group instead of being parsed as numbers.
        case "matched":
        case "legacy":
            return defaultGroup;
        default:
            try
            {
                // Integer.parseInt does not trim, so "2048 " fails with NumberFormatException; a
                // valid number with no matching group makes forBitLength throw
                // InvalidParameterException, which is not caught here.
                return forBitLength(Integer.parseInt(propertyValue));

            } catch (NumberFormatException nfe)
            {
                // Wraps the parse failure in the same unchecked exception type that forBitLength
                // throws, so callers handle one type; the cause keeps the bad text.
                InvalidParameterException ipe = new InvalidParameterException("Invalid system property " + ephemeralKeySizeProperty);
                ipe.initCause(nfe);
                throw ipe;
            }
        }
    }

    /**
     * Find the corresponding group for a given key size in bits.
     */
    public static final ModpGroup forBitLength(int keySize)
    {
        // Compares BigInteger.bitLength of each prime, the position of the highest set bit, so a
        // prime written as hex "FF" would have length 8. If no constant matches, the lookup throws
        // InvalidParameterException instead of returning null.
        return Arrays.stream(values()).filter(g -> g.prime.bitLength() == keySize).findFirst().orElseThrow(() -> new InvalidParameterException("No DH modular exponentiation group with " + keySize + " bit lengthed prime modulus."));
    }

    /**
     * Find the corresponding group for a given parameter spec.
     *
     * @see javax.crypto.KeyAgreement::init
     */

    public static final ModpGroup forSpec(DHParameterSpec parameterSpec)
    {
        // A null spec throws NullPointerException at getP; otherwise the result depends only on
        // the spec's prime and generator.
        return forPrimeAndGenerator(parameterSpec.getP(), parameterSpec.getG());
    }

    /**
     * Find the corresponding group for given prime modulus and generator.
     *
     * @param prime prime modulus
     * @param generator base generator
     * @see javax.crypto.KeyAgreement::init
     * @return corresponding ModpGroup instance or throw exception
     */

    public static ModpGroup forPrimeAndGenerator(BigInteger prime, BigInteger generator)
    {
        // Both values must be equal: a known prime paired with generator 5 instead of 2 finds no
        // group and throws InvalidParameterException, whose message includes both numbers.
        return Arrays.stream(values()).filter(g -> g.prime.equals(prime) && g.generator.equals(generator)).findFirst().orElseThrow(() -> new InvalidParameterException("No DH modular exponentiation group with prime modulus"
                                                                                                                                                                       + prime + " and base generator " + generator + "."));
    }

    public final BigInteger getPrime()
    {
        return prime;
    }

    public final BigInteger getGenerator()
    {
        return generator;
    }

    /**
     * Returns the same cached instance on every call after the first, so callers share one spec
     * object per group.
     */
    public final DHParameterSpec getParameterSpec()
    {
        if (parameterSpec == null)
        {
            // Locks on the enum constant itself, so only threads building the same group's spec
            // wait for one another.
            synchronized (this)
            {
                // Checked again inside the lock so that a thread that waited does not replace a
                // spec that another thread built while it was waiting.
                if (parameterSpec == null)
                {
                    parameterSpec = new DHParameterSpec(this.prime, this.generator);
                }
            }
        }

        return parameterSpec;
    }

    private ModpGroup(String pHex, int g)
    {
        // All whitespace, including the leading spaces in some literals, is stripped before the
        // text is parsed as base 16, so how a literal is split or spaced does not change the
        // prime.
        this.prime = new BigInteger(pHex.replaceAll("\\s+", ""), 16);
        this.generator = BigInteger.valueOf(g);
    }

    public static String toPropertyValue(ModpGroup... groups)
    {
        // Each group becomes "{prime,generator}" in lowercase hex without leading zeros, so a
        // generator of 2 is written "2"; groups are joined by commas in argument order, and an
        // empty argument list gives an empty string.
        return Arrays.stream(groups).map(g -> "{" + g.prime.toString(16)
                                              + "," + g.generator.toString(16)
                                              + "}")
                     .collect(Collectors.joining(","));
    }

    public static void applyServerDefaults(ModpGroup... groups)
    {
        // Sets the property for the whole JVM, replacing any earlier value; a null array throws
        // NullPointerException from Arrays.stream before anything is written.
        Security.setProperty(serverDefaultParametersProperty, toPropertyValue(groups));
    }

}
