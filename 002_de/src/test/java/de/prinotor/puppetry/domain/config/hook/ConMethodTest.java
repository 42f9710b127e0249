/*
 * Checks how ConMethod is found by exact name and by service, and the error set a method declares.
 * Also checks that ConError's natural order ascends by code, along with its severity strings, and
 * how PINRef maps a PIN label, card type and method either to a reference or to a
 * ConnectorException with the fitting ConError.
 */
package de.prinotor.puppetry.domain.config.hook;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.prinotor.puppetry.domain.ConnectorException;
import de.prinotor.puppetry.domain.config.card.CardType;
import de.prinotor.puppetry.domain.config.card.PINRef;
import de.prinotor.puppetry.domain.config.connection.ConError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The error catalogue the service hooks offer, and the PIN reference lookup of the card service.
 */
class ConMethodTest {

    @Test
    void methodsAreFoundByServiceAndNameWithTheirExpectedErrors() {
        // byName matches the exact name string, so the lower-case variant below throws.
        ConMethod verifyPin = ConMethod.byName("VerifyPin");
        assertEquals(ConMethod.VERIFY_PIN, verifyPin);
        assertTrue(ConMethod.byService(ConService.byName("CardService")).contains(verifyPin));
        // general errors, card errors and the PIN errors
        assertTrue(verifyPin.getExpectedErrors().containsAll(List.of(ConError.E4000_SYNTAX, ConError.E4008_CARD_NOT_PLUGGED,
                ConError.E4043_CARD_PIN_TIMEOUT, ConError.E4209_CARD_TYPE_INVALID)));
        assertThrows(IllegalArgumentException.class, () -> ConMethod.byName("verifyPin"));

        // sorted by code, as printOverview lists them
        List<ConError> errors = new ArrayList<>(ConMethod.SIGN_DOCUMENT.getExpectedErrors());
        // Collections.sort uses the enum's natural order; the loop then proves that this order
        // ascends strictly by numeric code.
        Collections.sort(errors);
        assertEquals(ConError.E0_UNSPECIFIED, errors.get(0));
        for (int i = 1; i < errors.size(); i++) {
            assertTrue(errors.get(i - 1).getCode() < errors.get(i).getCode(), errors.toString());
        }
        // Severity is a plain string, Warning for this W code and Error for this E code.
        assertEquals("Warning", ConError.W1044_CERT_UNKNOWN.getSeverity());
        assertEquals("Error", ConError.E4001_INTERNAL.getSeverity());
    }

    @Test
    void pinRefsResolveByLabelCardTypeAndMethod() {
        // The same label PIN.CH resolves to a different reference for an eGK than for an HBA.
        assertEquals(PINRef.EHC_BASIC, PINRef.by("PIN.CH", CardType.EHC, ConMethod.CHANGE_PIN));
        assertEquals(PINRef.HBA_BASIC, PINRef.by("PIN.CH", CardType.HBAX, ConMethod.CHANGE_PIN));

        // A label the eGK does not accept fails with E4209, and the message names the card type in
        // its external form.
        ConnectorException wrongType = assertThrows(ConnectorException.class, () -> PINRef.by("PIN.SMC", CardType.EHC, ConMethod.VERIFY_PIN));
        assertEquals(ConError.E4209_CARD_TYPE_INVALID, wrongType.getError());
        assertTrue(wrongType.getMessage().contains(CardType.EHC.external()), wrongType.getMessage());

        // A label that is not known at all fails with E4072 instead.
        ConnectorException unknown = assertThrows(ConnectorException.class, () -> PINRef.by("PIN.XYZ", CardType.EHC, ConMethod.VERIFY_PIN));
        assertEquals(ConError.E4072_INVALID_CARD_PIN_REF, unknown.getError());
    }
}
