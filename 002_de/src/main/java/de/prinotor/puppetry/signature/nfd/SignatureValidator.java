/*
 * Base type for checks run on a SignRequest before signing; forSignatureType chooses the check
 * from the requested signature type.
 */
package de.prinotor.puppetry.signature.nfd;

import de.dranovia.ws.conn.signatureservice.v7.SignRequest;

public abstract class SignatureValidator {
    public abstract void validate(SignRequest signRequest);

    /**
     * Only NfdConstants.nfdSignatureType yields a validator; any other value, null included,
     * returns null, so callers must handle the null.
     */
    public static SignatureValidator forSignatureType(final String signatureType) {
        if (NfdConstants.nfdSignatureType.equals(signatureType)) {
            return new NfdSignatureValidator();
        }
        return null;
    }
}
