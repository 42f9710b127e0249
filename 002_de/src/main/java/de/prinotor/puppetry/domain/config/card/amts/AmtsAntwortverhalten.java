/*
 * Lists the AMTS response behaviours. ERFOLGSFALL carries its own text and code 0; every other
 * value wraps a ConError and passes that error's text and code through.
 */
package de.prinotor.puppetry.domain.config.card.amts;

import de.prinotor.puppetry.domain.config.connection.ConError;

import java.util.Optional;

public enum AmtsAntwortverhalten {
    ERFOLGSFALL("Erfolgsfall", 0),
    E114_EHC_DISABLED(ConError.E114_EHC_DISABLED),
    E4085(ConError.E4085_ACCESS_NOT_ALLOWED),
    E4192(ConError.E4192),
    E6000(ConError.E6000),
    E6010(ConError.E6010),
    E6052(ConError.E6052),
    E6054(ConError.E6054),
    E6059(ConError.E6059),
    E6060(ConError.E6060),
    E6061(ConError.E6061),
    E6063(ConError.E6063),
    E6065(ConError.E6065),
    E6068(ConError.E6068),
    E6072(ConError.E6072);

    private ConError conError;

    private String message;

    private int code;

    AmtsAntwortverhalten(ConError conError) {
        this.conError = conError;
    }

    AmtsAntwortverhalten(String message, int code) {
        this.message = message;
        this.code = code;
    }

    /**
     * A ConError-backed value yields the error text followed by the code in parentheses: text T
     * with code C becomes "T (Fehlercode C)". ERFOLGSFALL yields its plain message.
     */
    public String getMessage() {
        String s;
        if (conError != null) {
            s = conError.getErrorText() + " (Fehlercode " + conError.getCode() + ")";
        }
        else {
            s = message;
        }

        return s;
    }

    public int getCode() {
        // ConError-backed values leave the code field at 0 and report the ConError's code instead.
        return conError != null ? conError.getCode() : code;
    }

    public Optional<ConError> getOptConError() {
        return Optional.ofNullable(conError);
    }
}
