/*
 * Returns a fresh, empty result for any document, so its hasWarnings is false.
 */
package de.prinotor.puppetry.domain.validation.nfdm;

import de.prinotor.puppetry.domain.validation.ValidationResult;
import de.dranovia.ws.fa.nfds.dpe_document.v1.DPEDocument;

public class DPEValidator {

    public ValidationResult checkDPE(DPEDocument dpeDocument) {
        return new ValidationResult();
    }
}
