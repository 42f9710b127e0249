package de.prinotor.puppetry.domain.config.card;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each constant has a primary external name plus optional alternative names, all used by tryParse.
 */
public enum CardType {

    /** EHC Karte nach G2 und G2.1 Spezifikation */
    EHC("EGK", "EGK G2", "EGK G2.1"),

    /** EHC Karte nach G2.1 Spezifikation */
    EHC_G21("EGK", "EGK G2.1"),

    /** EHC Karte nach G1+ Spezifikation */
    EHC_G1P("EGK", "EGK G1+"),

    /** SMC-B Karte nach G2 Spezifikation */
    SMCB("SMC-B", "SMC-B G2", "HSM-B", "SM-B"),

    /** SMC-B Karte nach G2.1 Spezifikation */
    SMCB_G21("SMC-B", "SMC-B G2.1"),

    /** KVK Karte */
    KVK("KVK"),

    /** HBA Karte nach G2 Spezifikation */
    HBAX("HBA", "HBA G2", "HBAx"),

    /** HBA Karte nach G2.1 Spezifikation */
    HBA_G21("HBA", "HBA G2.1", "HBAx"),

    /** HBA-VK Karte, QSIG AnwendungsPackage */
    HBA_VK_QSIG("HBA-qSig", "HBA-VK", "HBAx"),

    /** HBA-VK Karte, ZOD AnwendungsPackage */
    HBA_VK_ZOD("ZOD_2.0", "HBA-VK", "HBAx"),

    /** Kartentyp ist nicht besitmmt */
    UNKNOWN("UNKNOWN"),

    /** SMC-KT Karte */
    SMCKT("SMC-KT");

    private String external;
    private List<String> otherExternals;

    private CardType(String external, String... otherExternals) {
        this.external = external;
        this.otherExternals = Arrays.asList(otherExternals);
    }

    public String external() {
        return this.external;
    }

    /**
     * Returns every match, in declaration order, not just one. For example, "EGK" yields EHC,
     * EHC_G21 and EHC_G1P, and "HBAx" yields four HBA types. Null or unknown input gives an empty
     * list.
     */
    public static List<CardType> tryParse(String value) {
        List<CardType> parsed = new ArrayList<>();

        if (value != null) {
            for (CardType cardType : CardType.values()) {
                // Case-sensitive: the enum name, the primary name and the alternatives must match
                // exactly.
                if (cardType.name().equals(value) || cardType.external().equals(value) || cardType.otherExternals.contains(value)) {
                    parsed.add(cardType);
                }
            }
        }

        return parsed;
    }

}
