/*
 * Maps X.509 extension object identifiers to named constants and back. Each constant holds one
 * ObjectIdentifier, either built from a dotted node array or taken from the matching
 * PKIXExtensions constant. Lookups scan values() in declaration order and compare by equals, so
 * the first constant whose identifier matches is returned. toString yields the dotted identifier
 * rather than the constant name.
 */
package de.prinotor.commons.crypt.cert;

import de.prinotor.commons.processing.Processable;

import java.io.IOException;
import java.util.Arrays;
import java.util.stream.Collectors;

import sun.security.util.ObjectIdentifier;
import sun.security.x509.PKIXExtensions;

/**
 * Converter for X509 certificate extensions (SUN implementation).
 */
@Processable
public enum CertificateExtension {

    ADMISSION(new int[] {1, 3, 36, 8, 3, 3}),

    AuthInfoAccess_data(PKIXExtensions.AuthInfoAccess_Id),

    AuthorityKey_data(PKIXExtensions.AuthorityKey_Id),

    BasicConstraints_data(PKIXExtensions.BasicConstraints_Id),

    CertificateIssuer_data(PKIXExtensions.CertificateIssuer_Id),

    CertificatePolicies_data(PKIXExtensions.CertificatePolicies_Id),

    CRLDistributionPoints_data(PKIXExtensions.CRLDistributionPoints_Id),

    CRLNumber_data(PKIXExtensions.CRLNumber_Id),

    DeltaCRLIndicator_data(PKIXExtensions.DeltaCRLIndicator_Id),

    ExtendedKeyUsage_data(PKIXExtensions.ExtendedKeyUsage_Id),

    FreshestCRL_data(PKIXExtensions.FreshestCRL_Id),

    HoldInstructionCode_data(PKIXExtensions.HoldInstructionCode_Id),

    InhibitAnyPolicy_data(PKIXExtensions.InhibitAnyPolicy_Id),

    InvalidityDate_data(PKIXExtensions.InvalidityDate_Id),

    IssuerAlternativeName_data(PKIXExtensions.IssuerAlternativeName_Id),

    IssuingDistributionPoint_data(PKIXExtensions.IssuingDistributionPoint_Id),

    KeyUsage_data(PKIXExtensions.KeyUsage_Id),

    NameConstraints_data(PKIXExtensions.NameConstraints_Id),

    NETSCAPE_CERT(new int[] {2, 16, 840, 1, 113730, 1, 1}),

    PolicyConstraints_data(PKIXExtensions.PolicyConstraints_Id),

    PolicyMappings_data(PKIXExtensions.PolicyMappings_Id),

    PrivateKeyUsage_data(PKIXExtensions.PrivateKeyUsage_Id),

    ReasonCode_data(PKIXExtensions.ReasonCode_Id),

    SubjectAlternativeName_data(PKIXExtensions.SubjectAlternativeName_Id),

    SubjectDirectoryAttributes_data(PKIXExtensions.SubjectDirectoryAttributes_Id),

    SubjectInfoAccess_data(PKIXExtensions.SubjectInfoAccess_Id),

    SubjectKey_data(PKIXExtensions.SubjectKey_Id);


    /**
     * Set once per constant during enum initialisation and used as the lookup key for both
     * fromObjectIdentifier and fromOidString.
     */
    private final ObjectIdentifier objectIdentifier;


    /**
     * Joins the nodes with dots before parsing, so {1, 2, 3} becomes "1.2.3"; the IOException is
     * wrapped unchecked because enum constants are created in static initialisation, where a
     * checked exception cannot propagate, and a failure here fails initialisation of the whole
     * enum.
     */
    CertificateExtension(final int[] nodes) {
        try {
            this.objectIdentifier = ObjectIdentifier.of(Arrays.stream(nodes).mapToObj(Integer::toString).collect(Collectors.joining(".")));
        }
        catch (final IOException e) {
            throw new IllegalArgumentException(e);
        }
    }


    CertificateExtension(final ObjectIdentifier objectIdentifier) {
        this.objectIdentifier = objectIdentifier;
    }


    /**
     * An oid matching no constant throws IllegalArgumentException; a null oid matches nothing and
     * then throws NullPointerException while the message is built.
     */
    public static CertificateExtension fromObjectIdentifier(final ObjectIdentifier oid) {
        return Arrays.stream(values())
                .filter(it -> it.objectIdentifier.equals(oid)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException(
                        oid.toString() + " is not a known certificate extensions!"));
    }


    /**
     * A malformed dotted string throws IllegalArgumentException wrapping the parse IOException,
     * and a well-formed but unlisted one throws the same exception type via fromObjectIdentifier.
     */
    public static CertificateExtension fromOidString(final String formattedOidString) {
        try {
            return fromObjectIdentifier(ObjectIdentifier.of(formattedOidString));
        }
        catch (final IOException e) {
            throw new IllegalArgumentException(e);
        }
    }


    /**
     * Because toString is overridden, use name() to get the constant name, for example for valueOf
     * round trips.
     */
    @Override
    public String toString() {
        return this.objectIdentifier.toString();
    }


    /**
     * Prints the dotted form of the basic constraints identifier.
     */
    public static void main(String[] args) {
        System.out.println(PKIXExtensions.BasicConstraints_Id);
    }
}
