/*
 * Builds the set of component versions for a card type, held in eight Version fields.
 * getCardVersionForType picks a factory by CardType, and each factory returns a new instance, so
 * callers may change it without affecting others. Factories fill only the fields that apply to
 * their type and leave the rest null, so callers must check each version before use.
 */
package de.prinotor.puppetry.domain.config.card;

import de.prinotor.puppetry.domain.config.Version;

public class CardVersion {

    /**
     * Each field is null unless a factory or setter fills it; no factory sets all eight.
     */
    private Version cosVersion;
    private Version objectSystemVersion;
    private Version cardPTPersVersion;
    private Version dataStructureVersion;
    private Version loggingVersion;
    private Version atrVersion;
    private Version gdoVersion;
    private Version keyInfoVersion;

    /**
     * A null ctype throws NullPointerException from the switch before any case is tried. Example:
     * EHC_G21 goes to getEHCG21CardVersion and yields cos 4.3.1 and object system 4.4.0.
     */
    public static CardVersion getCardVersionForType(CardType ctype) {
        CardVersion version = null;

        switch (ctype) {
            case EHC:
                version = getEHCCardVersion();
                break;
            case EHC_G1P:
                version = getEHCG1PlusCardVersion();
                break;
            case EHC_G21:
                version = getEHCG21CardVersion();
                break;
            case HBAX:
                version = getHBAG2CardVersion();
                break;
            case HBA_G21:
                version = getHBAG21CardVersion();
                break;
            case SMCB:
                version = getSMCBG2CardVersion();
                break;
            case SMCB_G21:
                version = getSMCBG21CardVersion();
                break;
            // These four types get null from getNoneCardVersion, not an empty CardVersion, so this
            // method can return null.
            case KVK:
            case HBA_VK_QSIG:
            case HBA_VK_ZOD:
            case UNKNOWN:
                version = getNoneCardVersion();
                break;
            case SMCKT:
                version = getSMCKTCardVersion();
                break;
            // Reached only by a CardType constant without a case above; all twelve current
            // constants have one.
            default:
                throw new IllegalArgumentException("Versions for CardType [" + ctype + "] is unknown!");
        }

        return version;
    }

    /**
     * Used for EHC; the G2.1 variant differs in cos 4.3.1, object system 4.4.0 and cardPTPers
     * 4.3.0, while logging, ATR and GDO match.
     */
    public static CardVersion getEHCCardVersion() {
        CardVersion cv = new CardVersion();
        cv.setCosVersion(new Version(4, 3, 0));
        cv.setObjectSystemVersion(new Version(4, 3, 2));
        cv.setCardPTPersVersion(new Version(4, 2, 0));
        cv.setLoggingVersion(new Version(1, 0, 0));
        cv.setAtrVersion(new Version(2, 0, 0));
        cv.setGdoVersion(new Version(1, 0, 0));
        return cv;
    }

    /**
     * Sets only cos, object system and dataStructureVersion, and is the only factory that sets the
     * latter; logging, ATR and GDO stay null.
     */
    public static CardVersion getEHCG1PlusCardVersion() {
        CardVersion cv = new CardVersion();
        cv.setCosVersion(new Version(3, 0, 0));
        cv.setObjectSystemVersion(new Version(3, 0, 1));
        cv.setDataStructureVersion(new Version(3, 0, 3));
        return cv;
    }

    /**
     * Gives the same six values as getHBAG21CardVersion and getSMCBG21CardVersion, so the three
     * G2.1 types cannot be told apart by version.
     */
    public static CardVersion getEHCG21CardVersion() {
        CardVersion cv = new CardVersion();
        cv.setCosVersion(new Version(4, 3, 1));
        cv.setObjectSystemVersion(new Version(4, 4, 0));
        cv.setCardPTPersVersion(new Version(4, 3, 0));
        cv.setLoggingVersion(new Version(1, 0, 0));
        cv.setAtrVersion(new Version(2, 0, 0));
        cv.setGdoVersion(new Version(1, 0, 0));
        return cv;
    }

    /**
     * Differs from getEHCCardVersion only in object system 4.3.1 and cardPTPers 4.2.1.
     */
    public static CardVersion getHBAG2CardVersion() {
        CardVersion cv = new CardVersion();
        cv.setCosVersion(new Version(4, 3, 0));
        cv.setObjectSystemVersion(new Version(4, 3, 1));
        cv.setCardPTPersVersion(new Version(4, 2, 1));
        cv.setLoggingVersion(new Version(1, 0, 0));
        cv.setAtrVersion(new Version(2, 0, 0));
        cv.setGdoVersion(new Version(1, 0, 0));
        return cv;
    }

    public static CardVersion getHBAG21CardVersion() {
        CardVersion cv = new CardVersion();
        cv.setCosVersion(new Version(4, 3, 1));
        cv.setObjectSystemVersion(new Version(4, 4, 0));
        cv.setCardPTPersVersion(new Version(4, 3, 0));
        cv.setLoggingVersion(new Version(1, 0, 0));
        cv.setAtrVersion(new Version(2, 0, 0));
        cv.setGdoVersion(new Version(1, 0, 0));
        return cv;
    }

    /**
     * Its cardPTPers 4.4.0 is the highest any factory sets; the other five values are shared with
     * other G2 factories.
     */
    public static CardVersion getSMCBG2CardVersion() {
        CardVersion cv = new CardVersion();
        cv.setCosVersion(new Version(4, 3, 0));
        cv.setObjectSystemVersion(new Version(4, 3, 0));
        cv.setCardPTPersVersion(new Version(4, 4, 0));
        cv.setLoggingVersion(new Version(1, 0, 0));
        cv.setAtrVersion(new Version(2, 0, 0));
        cv.setGdoVersion(new Version(1, 0, 0));
        return cv;
    }

    public static CardVersion getSMCBG21CardVersion() {
        CardVersion cv = new CardVersion();
        cv.setCosVersion(new Version(4, 3, 1));
        cv.setObjectSystemVersion(new Version(4, 4, 0));
        cv.setCardPTPersVersion(new Version(4, 3, 0));
        cv.setLoggingVersion(new Version(1, 0, 0));
        cv.setAtrVersion(new Version(2, 0, 0));
        cv.setGdoVersion(new Version(1, 0, 0));
        return cv;
    }

    /**
     * Same as getSMCKTCardVersion except for object system 4.3.1 instead of 4.3.0.
     */
    public static CardVersion getSMCKCardVersion() {
        CardVersion cv = new CardVersion();
        cv.setCosVersion(new Version(4, 3, 0));
        cv.setObjectSystemVersion(new Version(4, 3, 1));
        cv.setCardPTPersVersion(new Version(4, 2, 0));
        cv.setLoggingVersion(new Version(1, 0, 0));
        cv.setAtrVersion(new Version(2, 0, 0));
        cv.setGdoVersion(new Version(1, 0, 0));
        cv.setKeyInfoVersion(new Version(1, 0, 0));
        return cv;
    }

    /**
     * Used for SMCKT; it and getSMCKCardVersion are the only factories that set keyInfoVersion.
     */
    public static CardVersion getSMCKTCardVersion() {
        CardVersion cv = new CardVersion();
        cv.setCosVersion(new Version(4, 3, 0));
        cv.setObjectSystemVersion(new Version(4, 3, 0));
        cv.setCardPTPersVersion(new Version(4, 2, 0));
        cv.setLoggingVersion(new Version(1, 0, 0));
        cv.setAtrVersion(new Version(2, 0, 0));
        cv.setGdoVersion(new Version(1, 0, 0));
        cv.setKeyInfoVersion(new Version(1, 0, 0));
        return cv;
    }

    /**
     * Returns null rather than an instance, so callers get no object whose fields could be read or
     * set.
     */
    public static CardVersion getNoneCardVersion() {
        return null;
    }

    /**
     * @return the cosVersion
     */
    public Version getCosVersion() {
        return cosVersion;
    }

    /**
     * @param cosVersion the cosVersion to set
     */
    public void setCosVersion(Version cosVersion) {
        this.cosVersion = cosVersion;
    }

    /**
     * @return the objectSystemVersion
     */
    public Version getObjectSystemVersion() {
        return objectSystemVersion;
    }

    /**
     * @param objectSystemVersion the objectSystemVersion to set
     */
    public void setObjectSystemVersion(Version objectSystemVersion) {
        this.objectSystemVersion = objectSystemVersion;
    }

    /**
     * @return the cardPTPersVersion
     */
    public Version getCardPTPersVersion() {
        return cardPTPersVersion;
    }

    /**
     * @param cardPTPersVersion the cardPTPersVersion to set
     */
    public void setCardPTPersVersion(Version cardPTPersVersion) {
        this.cardPTPersVersion = cardPTPersVersion;
    }

    /**
     * @return the dataStructureVersion
     */
    public Version getDataStructureVersion() {
        return dataStructureVersion;
    }

    /**
     * @param dataStructureVersion the dataStructureVersion to set
     */
    public void setDataStructureVersion(Version dataStructureVersion) {
        this.dataStructureVersion = dataStructureVersion;
    }

    /**
     * @return the loggingVersion
     */
    public Version getLoggingVersion() {
        return loggingVersion;
    }

    /**
     * @param loggingVersion the loggingVersion to set
     */
    public void setLoggingVersion(Version loggingVersion) {
        this.loggingVersion = loggingVersion;
    }

    /**
     * @return the atrVersion
     */
    public Version getAtrVersion() {
        return atrVersion;
    }

    /**
     * @param atrVersion the atrVersion to set
     */
    public void setAtrVersion(Version atrVersion) {
        this.atrVersion = atrVersion;
    }

    /**
     * @return the gdoVersion
     */
    public Version getGdoVersion() {
        return gdoVersion;
    }

    /**
     * @param gdoVersion the gdoVersion to set
     */
    public void setGdoVersion(Version gdoVersion) {
        this.gdoVersion = gdoVersion;
    }

    /**
     * @return the keyInfoVersion
     */
    public Version getKeyInfoVersion() {
        return keyInfoVersion;
    }

    /**
     * @param keyInfoVersion the keyInfoVersion to set
     */
    public void setKeyInfoVersion(Version keyInfoVersion) {
        this.keyInfoVersion = keyInfoVersion;
    }
}
