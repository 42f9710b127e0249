/*
 * Checks IK parsing, the region it reports and the numbers isValid rejects, then ICCSN parsing,
 * account number replacement and length checks.
 */
package de.prinotor.dranovia.commons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.prinotor.commons.io.Stdout;

import org.junit.jupiter.api.Test;

/**
 * IK main, and IK and ICCSN validation.
 */
class IKTest {

    @Test
    void mainPrintsValidity() throws Throwable {
        assertEquals("true", Stdout.of(() -> IK.main(new String[0])).trim());
    }

    @Test
    void validatesIk() {
        // Each invalid number below changes part of this valid one, and the assertion message
        // gives the reason.
        assertEquals("17", new IK("101775500").getRegion());
        assertFalse(IK.isValid("101775501"), "check digit");
        assertFalse(IK.isValid("231775507"), "Kassenart 23");
        assertFalse(IK.isValid("109775500"), "region 97");
        assertThrows(IllegalArgumentException.class, () -> new IK("10", "17", "7550", '1'));
        assertThrows(IllegalArgumentException.class, () -> IK.isValid(null));
    }

    @Test
    void validatesIccsn() {
        Iccsn iccsn = new Iccsn("80276883110000012345");
        assertEquals("8027688311", iccsn.iin);
        // withAccountNumber keeps the first ten digits, the IIN, and replaces the last ten:
        // 0000012345 becomes 0000000001.
        assertEquals("80276883110000000001", iccsn.withAccountNumber("0000000001").toString());
        assertTrue(Iccsn.isValid("80276883110000012345"));
        // Nineteen digits, one too few.
        assertFalse(Iccsn.isValid("8027688311000001234"));
        assertThrows(IllegalArgumentException.class, () -> iccsn.withAccountNumber("12"));
        assertThrows(IllegalArgumentException.class, () -> new Iccsn("802768831X"));
    }
}
