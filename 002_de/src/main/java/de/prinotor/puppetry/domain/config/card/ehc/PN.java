/*
 * Enumerates the outcomes of a card read with online update and certificate checks. Each outcome
 * carries an event id, an error code or both, a result text and seven flags that describe the card
 * scenario. Which of event id and error code is present drives the defaults: getGroup sorts a
 * constant into success, error without abort or cancel, and isThrowError raises only for
 * error-only constants. Constants override these methods, the check digit and the card-removal
 * hooks where their scenario differs, and byEventIdOrDefault turns a numeric event id back into a
 * constant.
 */
package de.prinotor.puppetry.domain.config.card.ehc;

import de.prinotor.puppetry.domain.config.connection.ConError;

import java.util.Base64;
import java.util.Optional;

public enum PN {
    CARD_DISABLED(ConError.E114_EHC_DISABLED, "Gesundheitsanwendung nicht aktiv.", false, true, false, true, false, true, false),
    /**
     * Throws from neither isThrowError call, but this is the only constant whose
     * isThrowErrorAfterUpdate returns true.
     */
    CARD_DISABLED_AFTER_UPDATE(ConError.E114_EHC_DISABLED, "Gesundheitsanwendung nicht aktiv (nach Aktualisierung).", false, true, false, true, true, true, false) {
        @Override
        public boolean isThrowError(final boolean retry, final boolean successCheckDigit) {
            return false;
        }

        @Override
        public boolean isThrowErrorAfterUpdate() {
            return true;
        }
    },
    CERT_OFFLINE_INVALID(ConError.E107_EHC_CERT_OFFLINE_INVALID, "Zertifikat nach Offline-Prüfung nicht gültig.", true, false, true, true, false, true, false),
    /**
     * UPDATED, NO_UPDATES and ERROR_TRANSACTION_STATUS return the same check digit bytes, and
     * Base64 decoding builds a new array on each call, so a caller may change it without affecting
     * later calls.
     */
    UPDATED(1, "Aktualisierung erfolgreich durchgeführt.", true, true, true, true, true, true, false) {
        @Override
        public Optional<byte[]> getCheckDigit() {
            return Optional.of(Base64.getDecoder().decode("EIAnaIMAMAAAmZkgFgYgFSMxEAAAAAB6W1auwkgG7Zi8FBRC1qpZFAhi0Wj2f1G4xGqArPx5Cg=="));
        }
    },
    NO_UPDATES(2, "Es lagen keine Aktualisierungsaufträge vor.", true, true, true, true, false, true, false) {
        @Override
        public Optional<byte[]> getCheckDigit() {
            return Optional.of(Base64.getDecoder().decode("EIAnaIMAMAAAmZkgFgYgFSMxEAAAAAB6W1auwkgG7Zi8FBRC1qpZFAhi0Wj2f1G4xGqArPx5Cg=="));
        }
    },
    /**
     * Event ids are not unique: 3 is shared by this constant and the next two, and 1 by UPDATED
     * and ERROR_TRANSACTION_STATUS, which decides what byEventIdOrDefault can return.
     */
    NO_ONLINE_CONNECTION(3, "Keine Online-Verbindung vorhanden.", true, true, true, false, false, false, false),
    ERROR_GET_UPDATE_FLAGS(3, ConError.E11999_UFS_UNSPECIFIED_ERROR, "Aktualisierungsaufträge konnten nicht erfolgreich ermittelt werden.", true, true, true, true, true, false, false),
    ERROR_UPDATE(3, ConError.E12999_CCS_UNSPECIFIED_ERROR, "Aktualisierungen konnten nicht erfolgreich durchgeführt werden.", true, true, true, true, true, false, false),
    /**
     * Throws only on a retry, and always falls in the cancel group even though it has an event id.
     */
    CERT_ONLINE_INVALID(4, ConError.E106_EHC_CERT_ONLINE_INVALID, "Authentifizierungszertifikat der eGK nach Onlineprüfung nicht gültig.", true, true, false, true, false, true, false) {
        @Override
        public boolean isThrowError(final boolean retry, final boolean successCheckDigit) {
            return retry;
        }

        @Override
        public String getGroup() {
            return GROUP_CANCEL;
        }
    },
    ERROR_CERT_CHECK(5, ConError.E4001_INTERNAL, "Onlineprüfung des Zertifikat technisch nicht möglich.", true, true, false, false, false, true, false),
    MAX_OFFLINE_TIME_EXCEEDED(6, ConError.E4001_INTERNAL, "Es hat keine Onlineprüfung stattgefunden.", true, true, true, false, false, false, true),
    /**
     * Each of the three card-removal constants returns false from isThrowError and answers true
     * from exactly one of the three removal hooks.
     */
    REMOVE_CARD_BEFORE_VALIDATE_CARD(ConError.E4008_CARD_NOT_PLUGGED, "ReadVSD wird beim Validieren der Karte durch das Ziehen der Karte abgebrochen.", true, false, true, true, false, true, false) {
        @Override
        public boolean isThrowError(final boolean retry, final boolean successCheckDigit) {
            return false;
        }

        @Override
        public boolean removeCardBeforeValidateCard() {
            return true;
        }
    },
    REMOVE_CARD_DURING_UPDATE(ConError.E12999_CCS_UNSPECIFIED_ERROR, "ReadVSD wird während der Aktualisierungen der Karte durch das Ziehen der Karte abgebrochen.", true, true, true, true, true, true, false) {
        @Override
        public boolean isThrowError(final boolean retry, final boolean successCheckDigit) {
            return false;
        }

        @Override
        public boolean removeCardDuringUpdate() {
            return true;
        }
    },
    REMOVE_CARD_BEFORE_READ_DATA(ConError.E4001_INTERNAL, "ReadVSD wird vor dem Lesen der VSD durch das Ziehen der Karte abgebrochen.", true, true, true, true, true, true, false) {
        @Override
        public boolean isThrowError(final boolean retry, final boolean successCheckDigit) {
            return false;
        }

        @Override
        public boolean removeCardBeforeReadVSD() {
            return true;
        }
    },
    /**
     * Throws unless both retry and successCheckDigit are true, so (true, true) gives false and any
     * other pair gives true. Its error code is hidden from getErrorCodeInXML, while getErrorCode
     * still returns E3001.
     */
    ERROR_TRANSACTION_STATUS(1, ConError.E3001_INCONSISTENT_VSD, "VSD sind vor einem Update inkonsistent (StatusVD.Status = 1).", true, true, true, true, true, true, false) {
        @Override
        public boolean isThrowError(final boolean retry, final boolean successCheckDigit) {
            return !retry || !successCheckDigit;
        }

        @Override
        public Optional<ConError> getErrorCodeInXML() {
            return Optional.empty();
        }

        @Override
        public Optional<byte[]> getCheckDigit() {
            return Optional.of(Base64.getDecoder().decode("EIAnaIMAMAAAmZkgFgYgFSMxEAAAAAB6W1auwkgG7Zi8FBRC1qpZFAhi0Wj2f1G4xGqArPx5Cg=="));
        }

        @Override
        public String getGroup() {
            return GROUP_CANCEL;
        }
    },
    /**
     * Error-only constant with every flag after active set to false, so the default isThrowError
     * returns true for it.
     */
    ERROR_C2C_WITH_G1PLUS_NOT_PERMITTET(ConError.E4192, "C2C mit eGK G1+ ab 01.01.2019 nicht mehr gestattet", true, false, false, false, false, false, false);

    /**
     * Display labels returned by getGroup; GROUP_CANCEL is also returned directly by two
     * overrides.
     */
    private static final String GROUP_CANCEL = "Fehler mit Abbruch";
    private static final String GROUP_ERROR = "Fehler ohne Abbruch";
    private static final String GROUP_SUCCESS = "Erfolg";
    private final String eventResult;
    private final Optional<Integer> eventID;
    private final Optional<ConError> errorCode;
    /**
     * The seven flags below are passed positionally, in this order, after the result text, so
     * swapping two arguments changes a scenario without a compile error. For example, only
     * MAX_OFFLINE_TIME_EXCEEDED sets offlineTimeExceeded, and only the two CARD_DISABLED constants
     * clear active.
     */
    private final boolean active;
    private final boolean certOfflineValid;
    private final boolean certOnlineValid;
    private final boolean certOnlineCheckPossible;
    private final boolean hasUpdates;
    private final boolean updatePossible;
    private final boolean offlineTimeExceeded;

    /**
     * Error-only form with no event id; Optional.of throws NullPointerException on a null error.
     */
    PN(final ConError error, final String eventResult, final boolean active, final boolean certOfflineValid, final boolean certOnlineValid, final boolean certOnlineCheckPossible, final boolean hasUpdates, final boolean updatePossible, final boolean offlineTimeExceeded) {
        this.eventResult = eventResult;
        this.eventID = Optional.empty();
        this.errorCode = Optional.of(error);
        this.active = active;
        this.certOfflineValid = certOfflineValid;
        this.certOnlineValid = certOnlineValid;
        this.certOnlineCheckPossible = certOnlineCheckPossible;
        this.hasUpdates = hasUpdates;
        this.updatePossible = updatePossible;
        this.offlineTimeExceeded = offlineTimeExceeded;
    }

    /**
     * Event-only form, used by the success constants that carry no error code.
     */
    PN(final int eventId, final String eventResult, final boolean active, final boolean certOfflineValid, final boolean certOnlineValid, final boolean certOnlineCheckPossible, final boolean hasUpdates, final boolean updatePossible, final boolean offlineTimeExceeded) {
        this.eventResult = eventResult;
        this.eventID = Optional.of(eventId);
        this.errorCode = Optional.empty();
        this.active = active;
        this.certOfflineValid = certOfflineValid;
        this.certOnlineValid = certOnlineValid;
        this.certOnlineCheckPossible = certOnlineCheckPossible;
        this.hasUpdates = hasUpdates;
        this.updatePossible = updatePossible;
        this.offlineTimeExceeded = offlineTimeExceeded;
    }

    /**
     * Form with both an event id and an error code, which puts the constant in GROUP_ERROR unless
     * getGroup is overridden.
     */
    PN(final int eventId, final ConError error, final String eventResult, final boolean active, final boolean certOfflineValid, final boolean certOnlineValid, final boolean certOnlineCheckPossible, final boolean hasUpdates, final boolean updatePossible, final boolean offlineTimeExceeded) {
        this.eventResult = eventResult;
        this.eventID = Optional.of(eventId);
        this.errorCode = Optional.of(error);
        this.active = active;
        this.certOfflineValid = certOfflineValid;
        this.certOnlineValid = certOnlineValid;
        this.certOnlineCheckPossible = certOnlineCheckPossible;
        this.hasUpdates = hasUpdates;
        this.updatePossible = updatePossible;
        this.offlineTimeExceeded = offlineTimeExceeded;
    }

    /**
     * The default ignores both arguments and throws only for error-only constants. CARD_DISABLED,
     * CERT_OFFLINE_INVALID and ERROR_C2C_WITH_G1PLUS_NOT_PERMITTET rely on it, while the other
     * error-only constants override it to return false.
     */
    public boolean isThrowError(final boolean retry, final boolean successCheckDigit) {
        return !eventID.isPresent() && errorCode.isPresent();
    }

    public boolean isThrowErrorAfterUpdate() {
        return false;
    }

    public String getEventResult() {
        return eventResult;
    }

    public Optional<Integer> getEventID() {
        return eventID;
    }

    public Optional<ConError> getErrorCode() {
        return errorCode;
    }

    /**
     * Returns the same value as getErrorCode by default; only ERROR_TRANSACTION_STATUS overrides
     * it to return empty.
     */
    public Optional<ConError> getErrorCodeInXML() {
        return errorCode;
    }

    /**
     * Empty unless overridden; three constants supply bytes.
     */
    public Optional<byte[]> getCheckDigit() {
        return Optional.empty();
    }

    public boolean isActive() {
        return active;
    }

    public boolean isCertOfflineValid() {
        return certOfflineValid;
    }

    public boolean isCertOnlineValid() {
        return certOnlineValid;
    }

    public boolean isCertOnlineCheckPossible() {
        return certOnlineCheckPossible;
    }

    public boolean isHasUpdates() {
        return hasUpdates;
    }

    public boolean isUpdatePossible() {
        return updatePossible;
    }

    public boolean isOfflineTimeExceeded() {
        return offlineTimeExceeded;
    }

    /**
     * Classifies by presence alone. No error code gives GROUP_SUCCESS (UPDATED, NO_UPDATES,
     * NO_ONLINE_CONNECTION), an error code plus an event id gives GROUP_ERROR (for example
     * ERROR_UPDATE, MAX_OFFLINE_TIME_EXCEEDED), and an error code alone gives GROUP_CANCEL.
     */
    public String getGroup() {
        final String group;
        if (!getErrorCode().isPresent()) {
            group = GROUP_SUCCESS;
        } else if (getEventID().isPresent()) {
            group = GROUP_ERROR;
        } else {
            group = GROUP_CANCEL;
        }
        return group;
    }

    /**
     * The removal hooks default to false, and each is overridden by exactly one constant.
     */
    public boolean removeCardBeforeValidateCard() {
        return false;
    }

    public boolean removeCardDuringUpdate() {
        return false;
    }

    public boolean removeCardBeforeReadVSD() {
        return false;
    }

    /**
     * Returns the first constant in declaration order whose event id matches, so 1 gives UPDATED
     * and 3 gives NO_ONLINE_CONNECTION. An unknown id such as 7 falls back to NO_UPDATES instead
     * of failing.
     */
    public static PN byEventIdOrDefault(final int eventId) {
        for (final PN pn : values()) {
            if (pn.eventID.isPresent() && pn.eventID.get() == eventId) {
                return pn;
            }
        }
        return NO_UPDATES;
    }
}
