/*
 * Holds one certificate in two forms at once: the JDK X509Certificate and the Bouncy Castle
 * X509CertificateHolder. Each private constructor takes one form and derives the other from its
 * DER encoding, so both views always exist. Static factories build a wrapper from a resource path,
 * raw or Base64 bytes, a key store entry, or either form. The loading helpers funnel into
 * parseCertificate. Extension getters read the holder's parsed extensions, and the
 * Optional-returning ones log a warning and return empty when an extension is absent or
 * unreadable. The hex getters use the JDK form instead. toString, hashCode and equals delegate to
 * the JDK certificate.
 */
package de.prinotor.commons.crypt.cert;

import de.prinotor.commons.validation.ArgumentChecks;
import de.prinotor.commons.io.IoUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Optional;

import lombok.SneakyThrows;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.isismtt.x509.AdmissionSyntax;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AuthorityInformationAccess;
import org.bouncycastle.asn1.x509.AuthorityKeyIdentifier;
import org.bouncycastle.asn1.x509.CertificatePolicies;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.SubjectKeyIdentifier;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.util.encoders.Hex;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CertificateWrapper {
    private static final Logger logger = LoggerFactory.getLogger(CertificateWrapper.class);
    /**
     * Both fields are final and describe the same certificate; whichever one a constructor is
     * given, it derives the other from it.
     */
    private final X509Certificate certificate;
    private final X509CertificateHolder holder;

    private CertificateWrapper(X509Certificate certificate) {
        this.certificate = ArgumentChecks.Require.notNull(certificate);
        // Conversion failures leave toBouncyCastle unchecked, so construction throws rather than
        // leaving holder unset.
        this.holder = toBouncyCastle(this.certificate);
    }

    private CertificateWrapper(X509CertificateHolder holder) {
        this.holder = ArgumentChecks.Require.notNull(holder);
        this.certificate = toJavaCertificate(this.holder);
    }

    public X509CertificateHolder getHolder() {
        return this.holder;
    }

    public X509Certificate getCertificate() {
        return this.certificate;
    }

    public AuthorityKeyIdentifier getAuthorityKeyIdentifier() {
        // Bouncy Castle's fromExtensions returns null when the extension is absent, unlike the
        // Optional getters further down.
        return AuthorityKeyIdentifier.fromExtensions(this.getHolder().getExtensions());
    }

    /**
     * getExtensionValue returns the DER OCTET STRING that wraps the extension value, so this hex
     * includes the outer tag and length bytes, not only the key identifier. Null when the extension
     * is absent.
     */
    public String getAuthorityKeyHex() {
        byte[] value = this.getCertificate().getExtensionValue(CertificateExtension.AuthorityKey_data.toString());
        return value != null ? Hex.toHexString(value) : null;
    }

    public SubjectKeyIdentifier getSubjectKeyIdentifier() {
        return SubjectKeyIdentifier.fromExtensions(this.getHolder().getExtensions());
    }

    /**
     * Like getAuthorityKeyHex, this hex includes the OCTET STRING wrapper bytes and is null when
     * the subject key extension is absent.
     */
    public String getSubjectKeyHex() {
        byte[] value = this.getCertificate().getExtensionValue(CertificateExtension.SubjectKey_data.toString());
        return value != null ? Hex.toHexString(value) : null;
    }

    public Principal getSubjectPrincipal() {
        // The JDK Principal and the Bouncy Castle X500Name below expose the same subject; the
        // issuer pair works the same way.
        return this.getCertificate().getSubjectDN();
    }

    public X500Name getX500Subject() {
        return this.getHolder().getSubject();
    }

    public Principal getIssuerPrincipal() {
        return this.getCertificate().getIssuerDN();
    }

    public X500Name getX500Issuer() {
        return this.getHolder().getIssuer();
    }

    public Optional<CertificatePolicies> getCertificatePolicies() {
        // fromExtensions yields null both when the certificate has no extensions block and when it
        // lacks this extension, and both cases map to empty.
        CertificatePolicies certificatePolicies = CertificatePolicies.fromExtensions(this.getHolder().getExtensions());
        if (certificatePolicies == null) {
            logger.warn("Could not read the CertificatePolicies extension form the certificate");
            return Optional.empty();
        }
        return Optional.of(certificatePolicies);
    }

    public Optional<AdmissionSyntax> getAdmissionSyntax() {
        ASN1ObjectIdentifier oid = new ASN1ObjectIdentifier(CertificateExtension.ADMISSION.toString());
        // getExtensions is null for a certificate without an extensions block, so it is checked
        // first to avoid a NullPointerException.
        ASN1Encodable encodable = this.getHolder().getExtensions() == null ? null : this.getHolder().getExtensions().getExtensionParsedValue(oid);
        if (encodable == null) {
            logger.warn("Certificate do not have an Admission extension");
            return Optional.empty();
        }
        try {
            // getInstance throws on a structure that does not match AdmissionSyntax; the catch
            // turns that into an empty result instead of an error.
            return Optional.ofNullable(AdmissionSyntax.getInstance(encodable));
        }
        catch (RuntimeException e) {
            logger.warn("Could not read the Admission extension form the certificate", e);
            return Optional.empty();
        }
    }

    public Optional<AuthorityInformationAccess> getAuthorityInfoAccess() {
        ASN1Encodable encodable = this.getHolder().getExtensions() == null ? null : this.getHolder().getExtensions().getExtensionParsedValue(Extension.authorityInfoAccess);
        if (encodable == null) {
            logger.warn("Certificate do not have an AuthorityInformationAccess extension");
            return Optional.empty();
        }
        try {
            return Optional.ofNullable(AuthorityInformationAccess.getInstance(encodable));
        }
        catch (RuntimeException e) {
            logger.warn("Could not read the AuthorityInformationAccess extension form the certificate", e);
            return Optional.empty();
        }
    }

    @SneakyThrows
    public TBSCertificate getTbsCertificate() {
        // Re-parses the JDK's DER bytes of the to-be-signed part into a Bouncy Castle
        // TBSCertificate; CertificateSigner starts from this copy.
        return TBSCertificate.getInstance(this.certificate.getTBSCertificate());
    }

    @SneakyThrows
    public static final CertificateWrapper fromFile(String uri) {
        X509Certificate certificate = CertificateWrapper.loadCertificateFile(uri);
        return CertificateWrapper.fromCertificate(certificate);
    }

    public static final CertificateWrapper fromBytes(byte[] data) throws CertificateException, IOException {
        X509Certificate certificate = CertificateWrapper.decodeCertificate(data);
        return CertificateWrapper.fromCertificate(certificate);
    }

    public static final CertificateWrapper fromCertificate(X509Certificate certificate) throws CertificateException, IOException {
        return new CertificateWrapper(certificate);
    }

    public static final CertificateWrapper fromKeyStore(String path, String password, String mode, String alias) throws IOException, CertificateException {
        X509Certificate certificate = null;
        try {
            // mode is passed straight to KeyStore.getInstance as the key store type name.
            KeyStore localKeyStore = KeyStore.getInstance(mode);
            try (FileInputStream in = new FileInputStream(path)) {
                // password must not be null, because toCharArray is called on it directly.
                localKeyStore.load(in, password.toCharArray());
            }
            // getCertificate returns null for an unknown alias, and that null reaches the
            // constructor's notNull check. A non-X509 certificate fails the cast and is rethrown
            // as IllegalArgumentException.
            certificate = (X509Certificate)localKeyStore.getCertificate(alias);
        }
        catch (KeyStoreException | ClassCastException | NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        }
        return CertificateWrapper.fromCertificate(certificate);
    }

    public static final CertificateWrapper fromHolder(X509CertificateHolder holder) throws CertificateException, IOException {
        return new CertificateWrapper(holder);
    }

    @SneakyThrows
    public static final X509Certificate loadCertificateFile(String uri) {
        ArgumentChecks.Require.notNull((Object) uri);
        logger.debug("Checking a certificate file (name=[{}]) ...", uri);
        // Reading is delegated to IoUtils. An empty result falls through to the IOException below,
        // which escapes unchecked through SneakyThrows.
        Optional<byte[]> data = IoUtils.readResourceBytes(uri);
        logger.debug("... certificate data could be read from file (name=[{}])? [{}] ...", uri, data.isPresent());
        if (data.isPresent()) {
            return CertificateWrapper.decodeCertificate(data.get());
        }
        logger.error("... checking a certificate file [{}] failed!", uri);
        throw new IOException("Could not read certificate data from file (name=[" + uri + "])");
    }

    @SneakyThrows
    public static final X509Certificate readCertificateFile(File file) {
        ArgumentChecks.Require.notNull(file);
        // The path must name an existing regular file that the process can read before any stream
        // is opened.
        ArgumentChecks.Require.isTrue(file.isFile());
        ArgumentChecks.Require.isTrue(file.canRead());
        logger.debug("Opening a certificate file ...");
        try (FileInputStream inputStream = new FileInputStream(file);){
            logger.debug("... certificate file opened successfully.");
            X509Certificate x509Certificate = CertificateWrapper.readCertificate(inputStream);
            return x509Certificate;
        }
        catch (IOException e) {
            logger.error("... certificate file failed to open!", e);
            throw e;
        }
    }

    @SneakyThrows
    public static final X509Certificate decodeCertificate(byte[] data) {
        ArgumentChecks.Require.notNull(data);
        logger.debug("Wrapping raw (certificate) data within a ByteArrayInputStream ...");
        // The first attempt passes the bytes to the certificate factory unchanged. Only if that
        // fails with IOException or CertificateException are they treated as Base64 text.
        try (ByteArrayInputStream in = new ByteArrayInputStream(data);){
            logger.debug("... raw (certificate) data wrapped successfully.");
            X509Certificate x509Certificate = CertificateWrapper.parseCertificate(in);
            return x509Certificate;
        }
        catch (IOException | CertificateException e) {
            // The data may be Base64 encoded; retry with the decoded bytes
            byte[] rawData = Base64.getDecoder().decode(data);
            try (ByteArrayInputStream in = new ByteArrayInputStream(rawData);){
                logger.debug("... raw, base64 coded (certificate) data wrapped successfully.");
                X509Certificate x509Certificate = CertificateWrapper.parseCertificate(in);
                return x509Certificate;
            }
            catch (IOException ee) {
                logger.error("... raw (certificate) data failed to wrap!", e);
                throw e;
            }
        }
    }

    @SneakyThrows
    public static final X509Certificate readCertificate(InputStream in) {
        ArgumentChecks.Require.notNull(in);
        try {
            logger.debug("Based on an InputStream, a Java-X509Certificate will be created ...");
            X509Certificate x509Certificate = CertificateWrapper.parseCertificate(in);
            logger.debug("... Java-X509Certificate created successfully.");
            return x509Certificate;
        }
        catch (CertificateException e) {
            logger.error("... Java-X509Certificate creation failed!", e);
            throw e;
        }
    }

    private static final X509Certificate parseCertificate(InputStream in) throws CertificateException {
        ArgumentChecks.Require.notNull(in);
        // generateCertificate reads one certificate from the stream. The null check turns an empty
        // result into a CertificateException for the callers' catch blocks.
        X509Certificate certificate = (X509Certificate)CertificateFactory.getInstance("X509").generateCertificate(in);
        if (certificate == null) {
            throw new CertificateException("Failed to parse X509 certificate");
        }
        return certificate;
    }

    @SneakyThrows
    public static final X509CertificateHolder toBouncyCastle(X509Certificate certificate) {
        ArgumentChecks.Require.notNull(certificate);
        try {
            logger.debug("Converting a Java X509 ccertificate into a BouncyCastle certificate ...");
            // The holder is built from the DER bytes that getEncoded returns.
            X509CertificateHolder holder = new X509CertificateHolder(certificate.getEncoded());
            logger.debug("... Java-to-BouncyCastle succeeded.");
            return holder;
        }
        catch (CertificateEncodingException | IOException e) {
            logger.error("... Java-to-BouncyCastle conversion failed!", e);
            throw e;
        }
    }

    @SneakyThrows
    public static final X509Certificate toJavaCertificate(X509CertificateHolder x509CertificateHolder) {
        ArgumentChecks.Require.notNull(x509CertificateHolder);
        try {
            logger.debug("Converting a BouncyCastle X509 ccertificate into a Java certificate ...");
            // A new factory is created on each call, and the holder's DER encoding is parsed back
            // into a JDK certificate.
            X509Certificate certificate = (X509Certificate)CertificateFactory.getInstance("X509").generateCertificate(new ByteArrayInputStream(x509CertificateHolder.getEncoded()));
            assert (certificate != null);
            logger.debug("... BouncyCastle-to-Java succeeded.");
            return certificate;
        }
        catch (IOException | CertificateException e) {
            logger.error("... BouncyCastle-to-Java conversion failed!", e);
            throw e;
        }
    }

    @Override
    public String toString() {
        // Prints the JDK certificate's own description; CertificateSigner logs signed certificates
        // through this.
        return this.certificate.toString();
    }

    @Override
    public int hashCode() {
        // Hashing delegates to the JDK certificate so that it stays consistent with equals below.
        return this.certificate.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        CertificateWrapper other = (CertificateWrapper)obj;
        // Equality rests only on the JDK certificate; the holder is left out because it is derived
        // from the same encoding.
        return this.certificate.equals(other.certificate);
    }
}
