package de.prinotor.puppetry.domain.config.card;

import de.prinotor.commons.logging.slf4j.format.Formatter;
import de.prinotor.puppetry.domain.ConnectorException;
import de.prinotor.puppetry.domain.config.connection.ConError;
import de.prinotor.puppetry.domain.config.hook.ConMethod;

import java.util.Arrays;
import java.util.List;

import lombok.SneakyThrows;

/**
 * The enum contains every labels and related properties of pin types by card types.
 */
public enum PINRef {

    /**
     * Basis-PIN für eine SMC-B.
     */
    SMC_BASIC("PIN.SMC", Arrays.asList(CardType.SMCB, CardType.SMCB_G21), Arrays.asList(ConMethod.ENABLE_PIN, ConMethod.DISABLE_PIN)),

    /**
     * Basis-PIN für Heilberufsausweis.
     */
    HBA_BASIC("PIN.CH", Arrays.asList(CardType.HBA_G21, CardType.HBAX), Arrays.asList(ConMethod.ENABLE_PIN, ConMethod.DISABLE_PIN)),

    /**
     * Signatur-PIN für Heilberufsausweis.
     */
    HBA_QES("PIN.QES", Arrays.asList(CardType.HBA_G21, CardType.HBAX), Arrays.asList(ConMethod.VERIFY_PIN,
            ConMethod.ENABLE_PIN, ConMethod.DISABLE_PIN)),

    /**
     * Basis-PIN für eGK.
     */
    EHC_BASIC("PIN.CH", Arrays.asList(CardType.EHC, CardType.EHC_G1P, CardType.EHC_G21), Arrays.asList(
            ConMethod.VERIFY_PIN, ConMethod.ENABLE_PIN, ConMethod.DISABLE_PIN)),

    /**
     * NFD PIN für eGK.
     */
    EHC_NFD("MRPIN.NFD", Arrays.asList(CardType.EHC, CardType.EHC_G21), Arrays.asList(ConMethod.VERIFY_PIN)),

    /**
     * NFD Lese PIN für eGK.
     */
    EHC_NFD_READ("MRPIN.NFD_READ", Arrays.asList(CardType.EHC, CardType.EHC_G21), Arrays.asList(ConMethod.VERIFY_PIN,
            ConMethod.ENABLE_PIN, ConMethod.DISABLE_PIN)),

    /**
     * DPE PIN für eGK.
     */
    EHC_DPE("MRPIN.DPE", Arrays.asList(CardType.EHC, CardType.EHC_G21), Arrays.asList(ConMethod.VERIFY_PIN)),

    /**
     * DPE Lese PIN für eGK.
     */
    EHC_DPE_READ("MRPIN.DPE_READ", Arrays.asList(CardType.EHC), Arrays.asList(ConMethod.VERIFY_PIN,
            ConMethod.ENABLE_PIN, ConMethod.DISABLE_PIN)),

    /**
     * GDD PIN für eGK.
     */
    EHC_GDD("MRPIN.GDD", Arrays.asList(CardType.EHC, CardType.EHC_G21), Arrays.asList(ConMethod.VERIFY_PIN)),

    /**
     * OSE PIN für eGK.
     */
    EHC_OSE("MRPIN.OSE", Arrays.asList(CardType.EHC, CardType.EHC_G21), Arrays.asList(ConMethod.VERIFY_PIN,
            ConMethod.ENABLE_PIN, ConMethod.DISABLE_PIN)),

    /**
     * Allgemeine Patientendaten PIN für eGK (G2).
     */
    EHC_AMTS_G2("MRPIN.AMTS", Arrays.asList(CardType.EHC), Arrays.asList(ConMethod.VERIFY_PIN,
            ConMethod.ENABLE_PIN, ConMethod.DISABLE_PIN)),

    /**
     * Allgemeine Patientendaten PIN für eGK (G2.1).
     */
    EHC_AMTS_G21("MRPIN.AMTS", Arrays.asList(CardType.EHC_G21), Arrays.asList(ConMethod.VERIFY_PIN)),

    /**
     * Allgemeine Patientendaten Vertreter Referenz PIN für eGK (G2 + G2.1).
     */
    EHC_AMTS_REP("PIN.AMTS_REP", Arrays.asList(CardType.EHC, CardType.EHC_G21), Arrays.asList());

    /**
     * Labels repeat across constants, for example "PIN.CH" for HBA and EHC, and "MRPIN.AMTS" for
     * G2 and G2.1. The card type is what tells them apart.
     */
    private String           label;
    private List<CardType>   capableCardTypes;
    /**
     * Methods listed here are refused for the ref. An empty list, as in EHC_AMTS_REP, allows every
     * method.
     */
    private List<ConMethod>  prohibitedInMethod;

    /**
     * Ctor.
     *
     * @param label the pin ref label
     * @param capableCardTypes the capable card types for the ref
     * @param prohibitedInMethod methds which can not be used for the command
     */
    private PINRef(String label, List<CardType> capableCardTypes, List<ConMethod> prohibitedInMethod) {
        this.label = label;
        this.capableCardTypes = capableCardTypes;
        this.prohibitedInMethod = prohibitedInMethod;
    }

    /**
     * Returns a PINRef by the given label and card type and method.
     *
     * @param label label
     * @param cardType type
     * @param conMethod method
     * @return a PINRef
     */
    @SneakyThrows
    public static PINRef by(String label, CardType cardType, ConMethod conMethod) {

        // labelFound distinguishes an unknown label from a label that does not fit the card type
        boolean labelFound = false;
        // Constants are scanned in declaration order and the first full match wins, so reordering
        // them can change the result. For example, ("MRPIN.AMTS", EHC_G21, ENABLE_PIN) skips
        // EHC_AMTS_G2 because its card type does not fit, notes the label as found, and then
        // returns EHC_AMTS_G21.
        PINRef pinRef;
        for (PINRef pinRefValue : PINRef.values()) {
          if (pinRefValue.label.equals(label) && pinRefValue.capableCardTypes.contains(cardType)
              && !pinRefValue.prohibitedInMethod.contains(conMethod)) {
            pinRef = pinRefValue;
            return pinRef;
          } else if (!labelFound) {
            if (pinRefValue.label.equals(label)) {
              labelFound = true;
            }
          }
        }
        // A known label always ends in E4209, even when only the method was refused. For example,
        // ("MRPIN.NFD", EHC, VERIFY_PIN) fails here because VERIFY_PIN is prohibited for EHC_NFD.
        // A null or unknown label reaches E4072.
        if (labelFound) {
            throw new ConnectorException(ConError.E4209_CARD_TYPE_INVALID, Formatter.format(ConError.E4209_CARD_TYPE_INVALID.getErrorText(), new Object[]{cardType.external()}));
        } else {
            throw new ConnectorException(ConError.E4072_INVALID_CARD_PIN_REF);
        }
    }

    /**
     * Returns a PinRef by the given name and Card Type.
     *
     * @param label label
     * @param cardType type
     * @return a PINRef
     */
    public static PINRef by(String label, CardType cardType) {
        // Ignores prohibited methods and returns the first constant whose label and card type both
        // match.
        for (PINRef pinRef : PINRef.values()) {
            if (pinRef.label.equals(label) && pinRef.capableCardTypes.contains(cardType)) {
                return pinRef;
            }
        }
        // Unlike the three-argument lookup, this throws an unchecked IllegalArgumentException and
        // does not tell an unknown label apart from a card type that does not fit.
        throw new IllegalArgumentException("PIN-Ref [" + label + "] for CardTyp [" + cardType + "] is invalid.");
    }
}
