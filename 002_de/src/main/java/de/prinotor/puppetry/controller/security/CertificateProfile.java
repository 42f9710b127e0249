/*
 * Defines the certificate profiles used to describe test certificates, carrying the CA flag,
 * validity, extended key usages, policy OIDs, on-card flag, holder role, professional-holder flag
 * and a CA-style subject name. Each constant except PVS overrides subjectFor to derive a subject
 * DN from a Card through the static builders. The overloaded constructors all funnel into the last
 * one, turning single values into arrays. When a single policy OID is given, OID_POLICY_GEM_OR_CP
 * is placed in front of it. buildPolicyInformations turns the stored OIDs into BouncyCastle
 * PolicyInformation objects in the same order.
 */
package de.prinotor.puppetry.controller.security;

import de.prinotor.dranovia.commons.CertificateOid;
import de.prinotor.dranovia.commons.HolderRole;
import de.prinotor.puppetry.domain.config.card.Card;
import de.prinotor.puppetry.domain.config.card.EHC;
import de.prinotor.puppetry.domain.config.card.ehc.VSDMData;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.KeyPurposeId;
import org.bouncycastle.asn1.x509.PolicyInformation;

public enum CertificateProfile {

    // CA certificates

    CA_HUMAN(true, 6, true, null, false, CertificateProfileConstants.HUMAN_CA_NAME) {
        // CA_HUMAN passes neither key purposes nor policy OIDs, so both arrays stay null and
        // buildPolicyInformations returns an empty array.
        @Override
        public X500Name subjectFor(Card c) {
            return buildCaSubject(CertificateProfileConstants.HUMAN_CA_NAME);
        }
    },

    // eGK certificates

    EGK_AUT(false, 160, KeyPurposeId.id_kp_clientAuth, CertificateOid.OID_EGK_AUT, true, HolderRole.VERSICHERTER, false, CertificateProfileConstants.HUMAN_CA_NAME) {
        // EGK_AUT passes one key purpose and one policy OID, so its key purposes become
        // [clientAuth] and its policy OIDs become [OID_POLICY_GEM_OR_CP, OID_EGK_AUT].
        @Override
        public X500Name subjectFor(Card c) {
            return buildInsuredSubject(c);
        }
    },
    /**
     * Passes no key purpose, so keyPurposes is null, while the single policy OID still gets the
     * OID_POLICY_GEM_OR_CP prefix.
     */
    EGK_ENC(false, 48, CertificateOid.OID_EGK_ENC, true, HolderRole.VERSICHERTER, false, CertificateProfileConstants.HUMAN_CA_NAME) {
        @Override
        public X500Name subjectFor(Card c) {
            return buildInsuredSubject(c);
        }
    },

    // SMC-B certificates

    SMC_AUT(false, 160, KeyPurposeId.id_kp_clientAuth, CertificateOid.OID_SMC_B_AUT, true, HolderRole.PRAXIS_ARZT, true, CertificateProfileConstants.HUMAN_CA_NAME) {
        // Unlike the eGK profiles, the SMC-B profiles set professionalHolder to true.
        @Override
        public X500Name subjectFor(Card c) {
            return buildSmcSubject(c);
        }
    },
    SMC_ENC(false, 48, CertificateOid.OID_SMC_B_ENC, true, HolderRole.PRAXIS_ARZT, true, CertificateProfileConstants.HUMAN_CA_NAME) {
        @Override
        public X500Name subjectFor(Card c) {
            return buildSmcSubject(c);
        }
    },
    SMC_OSIG(false, 64, CertificateOid.OID_SMC_B_OSIG, true, HolderRole.PRAXIS_ARZT, true, CertificateProfileConstants.HUMAN_CA_NAME) {
        @Override
        public X500Name subjectFor(Card c) {
            return buildSmcSubject(c);
        }
    },

    // HBA certificates

    HP_AUT(false, 160, new KeyPurposeId[]{
            KeyPurposeId.id_kp_clientAuth, KeyPurposeId.id_kp_emailProtection
    }, new CertificateOid[]{
            CertificateOid.OID_POLICY_HBA_CP, CertificateOid.OID_HBA_AUT
    }, true, HolderRole.ARZT, true, CertificateProfileConstants.HUMAN_CA_NAME) {
        // HP_AUT passes arrays directly to the full constructor, so no OID_POLICY_GEM_OR_CP prefix
        // is added and the policy OIDs are exactly the two listed.
        @Override
        public X500Name subjectFor(Card c) {
            return buildHbaSubject(c);
        }
    },
    HP_ENC(false, 48, new CertificateOid[]{
            CertificateOid.OID_POLICY_HBA_CP, CertificateOid.OID_HBA_ENC
    }, true, HolderRole.ARZT, true, CertificateProfileConstants.HUMAN_CA_NAME) {
        @Override
        public X500Name subjectFor(Card c) {
            return buildHbaSubject(c);
        }
    },
    /**
     * HP_QES is the only constant overriding isQualifiedSignature to return true.
     */
    HP_QES(false, 64, new CertificateOid[]{
            CertificateOid.OID_POLICY_HBA_CP, CertificateOid.OID_HBA_QES, CertificateOid.OID_POLICY_CPME, CertificateOid.OID_POLICY_COMMONPKI_CP_ACCREDITED
    }, true, HolderRole.ARZT, true, CertificateProfileConstants.HUMAN_CA_NAME) {
        @Override
        public X500Name subjectFor(Card c) {
            return buildHbaSubject(c);
        }

        @Override
        public boolean isQualifiedSignature() {
            return true;
        }
    },

    // komponent certificates

    SMCK_NK(false, 160, KeyPurposeId.id_kp_clientAuth, CertificateOid.OID_NK_VPN, true, HolderRole.NK, false, "C.NORTHWIND.KOMP-CA1 TEST-ONLY") {
        // Its subjectFor returns a fixed DN whatever card is passed, while its subjectName is
        // built from its own component-CA name.
        @Override
        public X500Name subjectFor(Card c) {
            return new X500Name("CN=80276882950010000233, O=Northwind Ltd, C=DE");
        }
    },
    /**
     * An array of two key purposes with a single policy OID goes through the constructor that
     * prefixes OID_POLICY_GEM_OR_CP.
     */
    SMCK_AK(false, 160, new KeyPurposeId[]{
            KeyPurposeId.id_kp_clientAuth, KeyPurposeId.id_kp_serverAuth
    }, CertificateOid.OID_AK_AUT, true, HolderRole.AK, false, "C.NORTHWIND.KOMP-CA2 TEST-ONLY") {
        @Override
        public X500Name subjectFor(Card c) {
            return new X500Name("CN=80276882950010000233, O=Northwind Ltd, C=DE");
        }
    },
    /**
     * PVS has no policy OID or holder role and does not override subjectFor, so it gets the base
     * test DN. getSubjectName is overridden to return DEFAULT_SUBJECT_DN instead of the value
     * stored by the constructor.
     */
    PVS(false, 232, KeyPurposeId.id_kp_clientAuth, null, false, null, false, "CN=80276882950010000233, O=Northwind Ltd, C=DE") {
        @Override
        public X500Name getSubjectName() {
            return new X500Name(DEFAULT_SUBJECT_DN);
        }
    };


    /**
     * Read only by PVS.getSubjectName.
     */
    private static final String DEFAULT_SUBJECT_DN = "CN=80276882950010000233, O=Northwind Ltd, C=DE";

    public static final ASN1ObjectIdentifier DRANOVIA_POLICY_OID = new ASN1ObjectIdentifier("1.3.36.8.3.3");

    private final boolean ca;
    private final int validity;
    /**
     * Null for profiles built without key purposes; the getter hands out this array itself.
     */
    private final KeyPurposeId[] keyPurposes;
    /**
     * Null when no policy OID was given; buildPolicyInformations maps that to an empty array.
     */
    private final CertificateOid[] policyOids;
    private final boolean onCard;
    private final HolderRole holderRole;
    private final boolean professionalHolder;
    /**
     * Always the result of buildCaSubject, so the constant's string argument becomes only the CN.
     */
    private final X500Name subjectName;


    /**
     * Used for CA profiles: both key purposes and policy OIDs end up null.
     */
    CertificateProfile(boolean ca, int validity, boolean onCard, HolderRole holderRole, boolean professionalHolder, String subjectName)
    {
        this(ca, validity, (KeyPurposeId[]) null, (CertificateOid[]) null, onCard, holderRole, professionalHolder, subjectName);
    }

    /**
     * Wraps the single key purpose and forwards to the overload that expands the single policy
     * OID.
     */
    CertificateProfile(boolean ca, int validity, KeyPurposeId keyPurpose, CertificateOid policyOid, boolean onCard, HolderRole holderRole, boolean professionalHolder, String subjectName)
    {
        this(ca, validity, new KeyPurposeId[]{
                keyPurpose
        }, policyOid, onCard, holderRole, professionalHolder, subjectName);
    }

    CertificateProfile(boolean ca, int validity, CertificateOid policyOid, boolean onCard, HolderRole holderRole, boolean professionalHolder, String subjectName)
    {
        this(ca, validity, (KeyPurposeId[]) null, policyOid, onCard, holderRole, professionalHolder, subjectName);
    }

    CertificateProfile(boolean ca, int validity, CertificateOid[] policyOids, boolean onCard, HolderRole holderRole, boolean professionalHolder, String subjectName)
    {
        this(ca, validity, (KeyPurposeId[]) null, policyOids, onCard, holderRole, professionalHolder, subjectName);
    }

    /**
     * A non-null single policy OID becomes a two-element array with OID_POLICY_GEM_OR_CP first;
     * for example, OID_SMC_B_ENC becomes [OID_POLICY_GEM_OR_CP, OID_SMC_B_ENC]. A null OID leaves
     * the array null.
     */
    CertificateProfile(boolean ca, int validity, KeyPurposeId[] keyPurposes, CertificateOid policyOid, boolean onCard, HolderRole holderRole, boolean professionalHolder, String subjectName)
    {
        this(ca, validity, keyPurposes, (policyOid != null ? new CertificateOid[]{CertificateOid.OID_POLICY_GEM_OR_CP, policyOid} : null), onCard, holderRole, professionalHolder, subjectName);
    }

    CertificateProfile(boolean ca, int validity, KeyPurposeId[] keyPurposes, CertificateOid[] policyOids, boolean onCard, HolderRole holderRole, boolean professionalHolder, String subjectName)
    {
        this.ca = ca;
        this.validity = validity;
        this.keyPurposes = keyPurposes;
        this.policyOids = policyOids;
        this.onCard = onCard;
        this.holderRole = holderRole;
        this.professionalHolder = professionalHolder;
        this.subjectName = buildCaSubject(subjectName);
    }

    /**
     * For example, HUMAN_CA_NAME yields "CN=C.NORTHWIND.HUMAN-CA1 TEST-ONLY, OU=Northwind-CA der
     * Telematikinfrastruktur, O=Northwind Ltd, C=DE".
     */
    private static X500Name buildCaSubject(final String commonName) {
        return new X500Name("CN=" + commonName + ", OU=Northwind-CA der Telematikinfrastruktur, O=Northwind Ltd, C=DE");
    }

    /**
     * Default used only by PVS, since every other constant overrides it.
     */
    public X500Name subjectFor(Card c) {
        return new X500Name("CN=Test-Cert, OU=Northwind, C=DE");
    }

    /**
     * Holds the human CA name shared by CA_HUMAN and the eGK, SMC-B and HBA profiles as their
     * subjectName argument.
     */
    public static class CertificateProfileConstants
    {
        static final String HUMAN_CA_NAME = "C.NORTHWIND.HUMAN-CA1 TEST-ONLY";
    }

    /**
     * Given name and surname both start as the card holder name, and the two OU values start as
     * fixed defaults. For an EHC card with VSDM data, each non-null data field replaces its
     * default. For example, data with only a surname set gives GIVENNAME equal to the holder name.
     * The CN is always the holder name.
     */
    public static X500Name buildInsuredSubject(Card c) {

        VSDMData d = null;
        if (c instanceof EHC)
        {
            d = ((EHC)c).getData();
        }
        String gn = c.getCardHolderName(), sn = c.getCardHolderName(), ikvn = "I110102616", kvna = "100602360";
        if (d != null)
        {
            gn = (d.getGivenName() != null) ? d.getGivenName() : gn;
            sn = (d.getSurname() != null) ? d.getSurname() : sn;
            ikvn = (d.getInsuredId() != null) ? d.getInsuredId() : ikvn;
            kvna = (d.getInsuranceId() != null) ? d.getInsuranceId() : kvna;
        }

        // Values are spliced into the DN string without escaping, so they must not contain DN
        // separators such as commas.
        return new X500Name("CN=" + c.getCardHolderName() +
                ", GIVENNAME=" + gn +
                ", SURNAME=" + sn +
                ", OU=" + ikvn +
                ", OU=" + kvna +
                ", O=Northwind Ltd, C=DE");
    }

    /**
     * Builds the same DN form as buildHbaSubject, with holder name as CN and card id as
     * SERIALNUMBER, spliced in unescaped.
     */
    public static X500Name buildSmcSubject(Card c) {
        return new X500Name("CN=" + c.getCardHolderName() +
                ", SERIALNUMBER=" + c.getId() +
                ", O=Northwind Ltd, C=DE");
    }

    public static X500Name buildHbaSubject(Card c) {
        return new X500Name("CN=" + c.getCardHolderName() +
                ", SERIALNUMBER=" + c.getId() +
                ", O=Northwind Ltd, C=DE");
    }

    public boolean isCa() {
        return ca;
    }

    public int getValidity() {
        return validity;
    }

    public KeyPurposeId[] getKeyPurposes() {
        return keyPurposes;
    }

    /**
     * Keeps the order of policyOids; EGK_AUT, for example, yields two PolicyInformation entries,
     * the GEM_OR_CP policy first.
     */
    public PolicyInformation[] buildPolicyInformations() {
        if (policyOids == null) {
            return new PolicyInformation[0];
        }

        PolicyInformation[] pis = new PolicyInformation[policyOids.length];
        for (int i = 0; i < policyOids.length; ++i) {
            pis[i] = new PolicyInformation(new ASN1ObjectIdentifier(policyOids[i].getOid()));
        }

        return pis;
    }

    public CertificateOid[]getPolicyOids() {
        return policyOids;
    }

    public boolean isOnCard() {
        return onCard;
    }

    public HolderRole getHolderRole() {
        return holderRole;
    }

    public boolean isProfessionalHolder() {
        return professionalHolder;
    }

    public X500Name getSubjectName() {
        return subjectName;
    }

    /**
     * Overridden only by HP_QES.
     */
    public boolean isQualifiedSignature() {
        return false;
    }
}
