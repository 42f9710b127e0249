/*
 * Generates RSA key pairs and X.509 certificates with BouncyCastle and packs them into PKCS#12
 * keystores that are returned as encoded bytes. Each public create*KeyStore method makes a fresh
 * 2048-bit key, issues a certificate for it that is signed with that same key, and passes
 * certificate and private key to buildKeyStore. Every certificate is built by buildCertificate,
 * which sets the validity window, key identifiers, basic constraints and key usage, adds the
 * extensions the CertificateProfile asks for, and signs with the issuer's private key. toBcKeyPair
 * and toPrivateKey move RSA keys between the JCA and BouncyCastle forms. All three keystore
 * encoders protect both the store and its key entries with AuthenticationData.STORE_PASS.
 */
package de.prinotor.puppetry.controller.security;

import de.prinotor.commons.crypt.cert.CertificateWrapper;
import de.prinotor.commons.crypt.keystore.KeyStoreEntry;
import de.prinotor.commons.crypt.keystore.KeyStoreHolder;
import de.prinotor.dranovia.commons.HolderRole;
import de.prinotor.puppetry.domain.config.auth.AuthenticationData;
import de.prinotor.puppetry.domain.config.card.Card;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.KeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import lombok.SneakyThrows;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.isismtt.x509.AdmissionSyntax;
import org.bouncycastle.asn1.isismtt.x509.Admissions;
import org.bouncycastle.asn1.isismtt.x509.ProfessionInfo;
import org.bouncycastle.asn1.x500.DirectoryString;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AccessDescription;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.AuthorityInformationAccess;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CertificatePolicies;
import org.bouncycastle.asn1.x509.ExtendedKeyUsage;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.generators.RSAKeyPairGenerator;
import org.bouncycastle.crypto.params.AsymmetricKeyParameter;
import org.bouncycastle.crypto.params.RSAKeyGenerationParameters;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.crypto.params.RSAPrivateCrtKeyParameters;
import org.bouncycastle.crypto.util.SubjectPublicKeyInfoFactory;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.DefaultDigestAlgorithmIdentifierFinder;
import org.bouncycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.bc.BcRSAContentSignerBuilder;
import org.bouncycastle.util.IPAddress;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * All those generic methods to generate server and client certificates.
 *
 */
public enum CertificateUtils {

	/**
	 * An enum with no constants cannot be instantiated, so the type serves only as a holder for
	 * its static methods.
	 */
	;

	/**
	 * Only buildSubjectAltNames writes to this logger, when the network interfaces cannot be
	 * listed.
	 */
	private static final Logger logger = LoggerFactory.getLogger(CertificateUtils.class);
	
	/**
	 * Self-signed under the CA_HUMAN profile: the fresh key is both the subject key and the
	 * signing key, and the keystore holds one key entry with a one-certificate chain.
	 */
	public static byte[] createAnonymousKeyStore() throws KeyStoreException {
		AsymmetricCipherKeyPair anonyomusKeyPair = CertificateUtils.generateRsaKeyPair();
		CertificateWrapper anonymous = CertificateUtils.createCaCertificate(anonyomusKeyPair);
		return CertificateUtils.buildKeyStore(anonymous, Optional.of(CertificateUtils.toPrivateKey(anonyomusKeyPair)));
	}

	/**
	 * Same flow as the anonymous store, but the certificate uses the PVS profile with the given
	 * name as its common name.
	 */
	public static byte[] createHostKeyStore(String name) throws KeyStoreException {
		AsymmetricCipherKeyPair anonyomusKeyPair = CertificateUtils.generateRsaKeyPair();
		CertificateWrapper anonymous = CertificateUtils.createPvsCertificate(name, anonyomusKeyPair);
		return CertificateUtils.buildKeyStore(anonymous, Optional.of(CertificateUtils.toPrivateKey(anonyomusKeyPair)));
	}

	/**
	 * Rebuilds a JCA private key that keeps all CRT factors by taking the modulus and public
	 * exponent from the public half and the rest from the private half. A pair that is not RSA CRT
	 * fails the casts with ClassCastException, and checked KeyFactory exceptions escape unchecked
	 * through SneakyThrows.
	 */
	@SneakyThrows
	public static PrivateKey toPrivateKey(@SuppressWarnings("deprecation") AsymmetricCipherKeyPair akp) {
		AsymmetricKeyParameter privateKeyParameters = akp.getPrivate();
		AsymmetricKeyParameter asymmetricKeyParameter = akp.getPublic();
		RSAPrivateCrtKeyParameters rsaPrivate = (RSAPrivateCrtKeyParameters) privateKeyParameters;
		RSAKeyParameters rsaPublic = (RSAKeyParameters) asymmetricKeyParameter;

		RSAPrivateCrtKeySpec privateKeySpec = new RSAPrivateCrtKeySpec(rsaPublic.getModulus(), rsaPublic.getExponent(),
				rsaPrivate.getExponent(), rsaPrivate.getP(), rsaPrivate.getQ(), rsaPrivate.getDP(), rsaPrivate.getDQ(),
				rsaPrivate.getQInv());
		return KeyFactory.getInstance("RSA").generatePrivate(privateKeySpec);
	}

	/**
	 * Issues an SMCK_AK certificate for the host name, with subject alternative names taken from
	 * the local interfaces, and stores it with its key.
	 */
	@SneakyThrows
	public static byte[] createNamedKeyStore(String hostName) {
		AsymmetricCipherKeyPair anonyomusKeyPair = generateRsaKeyPair();
		CertificateWrapper certificateWrapper = createSmckCertificate(hostName, anonyomusKeyPair);
		RSAPrivateCrtKeyParameters rsa = (RSAPrivateCrtKeyParameters) anonyomusKeyPair.getPrivate();
		// Unlike toPrivateKey, this spec keeps only the modulus and the private exponent, so the
		// stored key has no CRT factors.
		RSAPrivateKeySpec keySpec = new RSAPrivateKeySpec(rsa.getModulus(), rsa.getExponent());
		PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
		return buildKeyStore(certificateWrapper, Optional.of(key));
	}

	/**
	 * Stores the certificate alone as a trusted-certificate entry, with no private key.
	 */
	public static byte[] toKeyStoreBytes(CertificateWrapper certificateHolder) throws KeyStoreException {
		return buildKeyStore(certificateHolder, Optional.empty());
	}

	/**
	 * Both branches use the single alias "valid". Every failure, including runtime exceptions, is
	 * rethrown as KeyStoreException with the cause attached.
	 */
	private static byte[] buildKeyStore(CertificateWrapper certificate, Optional<PrivateKey> key) throws KeyStoreException {
		try {
			KeyStore store = KeyStore.getInstance("PKCS12");
			// Loading from a null stream is how the JCA creates an empty keystore; set or store
			// calls on an unloaded store fail.
			store.load(null, AuthenticationData.STORE_PASS);
			// With a key, the entry holds a chain made of only this certificate. Without one, only
			// a certificate entry is written.
			if (key.isPresent()) {
				X509Certificate[] chain = { certificate.getCertificate() };
				store.setKeyEntry("valid", key.get(), AuthenticationData.STORE_PASS, chain);
			} else {
				store.setCertificateEntry("valid", certificate.getCertificate());
			}
			// The bytes are produced only by store(), so the returned array is the whole
			// password-protected PKCS#12 encoding.
			try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
				store.store(bos, AuthenticationData.STORE_PASS);
				return bos.toByteArray();
			}
		} catch (RuntimeException | NoSuchAlgorithmException | CertificateException | IOException e) {
			throw new KeyStoreException("Could not create a keystore.", e);
		}
	}

	/**
	 * Like buildKeyStore, but the caller supplies the full chain, which is stored as given under
	 * the alias "valid".
	 */
	@SneakyThrows
	public static byte[] encodeKeyStore(X509Certificate[] chain, PrivateKey key) {
		try {
			KeyStore store = KeyStore.getInstance("PKCS12");
			store.load(null, AuthenticationData.STORE_PASS);
			store.setKeyEntry("valid", key, AuthenticationData.STORE_PASS, chain);
			try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
				store.store(bos, AuthenticationData.STORE_PASS);
				return bos.toByteArray();
			}
		} catch (RuntimeException | NoSuchAlgorithmException | CertificateException | IOException e) {
			throw new KeyStoreException("Could not create a keystore.", e);
		}
	}

	/**
	 * Copies each alias of the holder into a new PKCS#12 store and keeps the alias names. Entries
	 * that carry a key become key entries, and all others become certificate entries.
	 */
	public static byte[] encodeContainerKeyStore(final KeyStoreHolder keystore) throws KeyStoreException {
		try {
			KeyStore store = KeyStore.getInstance("PKCS12");
			store.load(null, AuthenticationData.STORE_PASS);
			Enumeration<String> aliases = keystore.aliases();
			while (aliases.hasMoreElements()) {
				String alias = aliases.nextElement();
				KeyStoreEntry entry = keystore.getEntry(alias);
				// A key entry gets a one-element chain built from the entry's certificate, so any
				// longer chain the holder might know is not kept.
				if (entry.getKey().isPresent()) {
					store.setKeyEntry(alias, entry.getKey().get(), AuthenticationData.STORE_PASS,
							new Certificate[] { entry.getCertificate2().get() });
				} else {
					store.setCertificateEntry(alias, entry.getCertificate2().get());
				}
			}
			try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
				store.store(bos, AuthenticationData.STORE_PASS);
				return bos.toByteArray();
			}
		} catch (RuntimeException | NoSuchAlgorithmException | CertificateException | IOException e) {
			throw new KeyStoreException("Could not create a keystore.", e);
		}
	}

	/**
	 * Produces an RSA pair with public exponent 65537 and a 2048-bit modulus. The 112 is the prime
	 * certainty passed to BouncyCastle's generator.
	 */
	public static AsymmetricCipherKeyPair generateRsaKeyPair() {
		RSAKeyPairGenerator gen = new RSAKeyPairGenerator();
		RSAKeyGenerationParameters genParam = new RSAKeyGenerationParameters(BigInteger.valueOf(0x10001), new SecureRandom(), 2048, 112);
		gen.init(genParam);
		return gen.generateKeyPair();
	}

	/**
	 * Reuses the subject name, issuer name and serial number of the given certificate, but binds
	 * subjectKey and signs with issuerKey under the SMC_ENC profile and the default expiry.
	 */
	public static CertificateWrapper createSmcCertificate(X509Certificate serverCertificate, KeyPair subjectKey, KeyPair issuerKey) {
		// Converting through the encoded principal keeps the names in their DER form.
		X500Name specificSubjectDN = X500Name.getInstance(serverCertificate.getSubjectX500Principal().getEncoded());
		X500Name specificIssuerDN = X500Name.getInstance(serverCertificate.getIssuerX500Principal().getEncoded());
		return createCertificate(CertificateProfile.SMC_ENC, specificSubjectDN, specificIssuerDN, serverCertificate.getSerialNumber(), null,
				toBcKeyPair(subjectKey), toBcKeyPair(issuerKey), Collections.emptyMap());
	}

	/**
	 * Self-signed: the one pair serves as subject key, issuer key and, through its hashCode,
	 * serial number. Subject and issuer use the same name.
	 */
	public static CertificateWrapper createSmckCertificate(String hostName, AsymmetricCipherKeyPair issuerKey) {
		// A null host name or the literal shown falls back to the fixed common name; any other
		// string is used as given.
		String commonName = hostName == null || hostName.equals("0.0.0.0") ? "puppetry" : hostName;
		X500Name specificSubjectDN = new X500Name("CN=" + commonName + ", O=Example Organisation, C=DE");
		Map<ASN1ObjectIdentifier, ASN1Encodable> extension = new HashMap<>();
		extension.put(Extension.subjectAlternativeName, buildSubjectAltNames(commonName));
		// The subject alternative names are passed as an extra extension, so buildCertificate
		// marks them non-critical.
		return createCertificate(CertificateProfile.SMCK_AK, specificSubjectDN, specificSubjectDN, BigInteger.valueOf(issuerKey.hashCode()),
				null, issuerKey, issuerKey, extension);
	}

	/**
	 * Starts with the given host as an IP-address entry if it parses as IPv4 or IPv6, with or
	 * without a netmask, and otherwise as a DNS entry. Then it adds names and addresses from each
	 * local interface, using the set to skip duplicates.
	 */
	public static GeneralNames buildSubjectAltNames(String hostAddress) {
		List<GeneralName> subjectAltNames = new ArrayList<>();
		Set<String> addresses = new HashSet<>();
		if (IPAddress.isValidIPv6WithNetmask(hostAddress) || IPAddress.isValidIPv6(hostAddress) || IPAddress.isValidIPv4WithNetmask(hostAddress)
				|| IPAddress.isValidIPv4(hostAddress)) {
			subjectAltNames.add(new GeneralName(GeneralName.iPAddress, hostAddress));
		} else {
			subjectAltNames.add(new GeneralName(GeneralName.dNSName, hostAddress));
		}
		// Seeding the set with the input keeps the interface loop from adding the same value a
		// second time.
		addresses.add(hostAddress);
		try {
			// getHostName may do a reverse lookup for each address. When no name resolves, it
			// returns the address literal, so hostName equals v4Address and no DNS entry is added.
			Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
			while (enumeration.hasMoreElements()) {
				NetworkInterface nic = enumeration.nextElement();
				for (Iterator<InterfaceAddress> iterator = nic.getInterfaceAddresses().iterator(); iterator.hasNext();) {
					InterfaceAddress interfaceAddress = iterator.next();
					String hostName = interfaceAddress.getAddress().getHostName();
					String v4Address = interfaceAddress.getAddress().getHostAddress();
					if (!addresses.contains(hostName) && !hostName.equals(v4Address)) {
						if (!IPAddress.isValidIPv6WithNetmask(hostName) && !IPAddress.isValidIPv6(hostName)
								&& !IPAddress.isValidIPv4WithNetmask(hostName) && !IPAddress.isValidIPv4(hostName)) {
							subjectAltNames.add(new GeneralName(GeneralName.dNSName, hostName));
							addresses.add(hostName);
						}
					}
					// Despite its name, v4Address can also hold an IPv6 literal. Either form is
					// added as an IP-address entry when it parses.
					if (!addresses.contains(v4Address) && (IPAddress.isValidIPv6WithNetmask(v4Address) || IPAddress.isValidIPv6(v4Address)
							|| IPAddress.isValidIPv4WithNetmask(v4Address) || IPAddress.isValidIPv4(v4Address))) {
						subjectAltNames.add(new GeneralName(GeneralName.iPAddress, v4Address));
						addresses.add(v4Address);
					}
					// Makes sure "localhost" is present when loopback resolved to some other name.
					if (!addresses.contains("localhost") && "127.0.0.1".equals(v4Address) && !"localhost".equals(hostName)) {
						subjectAltNames.add(new GeneralName(GeneralName.dNSName, "localhost"));
						addresses.add("localhost");
					}
				}
			}
		} catch (SocketException se) {
			// The entries gathered before the failure are still returned, so the certificate may
			// list only some of the interfaces.
			logger.error("Could not generate SubjectAlternativeName for all interfaces", se);
		}
		return new GeneralNames(subjectAltNames.toArray(new GeneralName[subjectAltNames.size()]));
	}

	/**
	 * Self-signed PVS certificate: the key pair is subject key, issuer key and serial source, and
	 * subject equals issuer.
	 */
	@SneakyThrows
	private static CertificateWrapper createPvsCertificate(String commonName, AsymmetricCipherKeyPair anonymousKey) {
		X500Name specificSubjectDN = new X500Name("CN=" + commonName + ", O=Example Organisation, C=DE");
		try {
			return createCertificate(CertificateProfile.PVS, specificSubjectDN, specificSubjectDN, BigInteger.valueOf(anonymousKey.hashCode()),
					null, anonymousKey, anonymousKey, Collections.emptyMap());
		} catch (RuntimeException e) {
			throw new KeyException("Could not create certifcate for pvs!", e);
		}
	}

	/**
	 * Signs the card holder's own key pair from the configuration with the given issuer pair,
	 * using the profile's issuer name and a subject that the profile derives from the card.
	 */
	public static CertificateWrapper createCardCertificate(CertificateProfile profile, Card clientConfig, KeyPair keyPair) {
		var subject = profile.subjectFor(clientConfig);
		var issuer = profile.getSubjectName();
		// The serial number is derived from the card holder name, so two cards with the same
		// holder name get the same serial.
		var serialNumber = BigInteger.valueOf(Math.abs(clientConfig.getCardHolderName().hashCode()));
		// Only professional holders carry a registration number, and it ends up in the admission
		// extension of buildCertificate.
		String registrationNumber = profile.isProfessionalHolder() ? clientConfig.getId() : null;
		// A configured expiry date wins, and otherwise the default of three years is used.
		Date validity = clientConfig.getCertExpirationDate() == null
				? defaultExpiration()
				: clientConfig.getCertExpirationDate();
		return CertificateUtils.buildCertificate(profile, subject, issuer, serialNumber, registrationNumber,
				CertificateUtils.toBcKeyPair(clientConfig.getSubjectKeyPair()), CertificateUtils.toBcKeyPair(keyPair), validity,
				Collections.emptyMap());
	}

	/**
	 * The expiry of a generated certificate without a configured date: 1095 days from now.
	 */
	public static Date defaultExpiration() {
		// 3 × 365 × 86,400,000 ms = 94,608,000,000 ms after the current time.
		return new Date(System.currentTimeMillis() + 3L * 365L * 86_400_000L);
	}

	/**
	 * The CA signs itself with the given pair. Its serial number comes from the subject name's
	 * hash, and its expiry is a fixed calendar instant.
	 */
	public static CertificateWrapper createCaCertificate(AsymmetricCipherKeyPair ca) {
		CertificateProfile caProfile = CertificateProfile.CA_HUMAN;
		var subject = caProfile.subjectFor(null);
		var issuer = caProfile.getSubjectName();
		var serialNumber = BigInteger.valueOf(subject.hashCode());
		Calendar expiry = Calendar.getInstance();
		// clear() resets every field, milliseconds included, so the end instant depends only on
		// the default time zone, not on the current time.
		expiry.clear();
		expiry.set(2048, Calendar.DECEMBER, 31, 12, 0, 0);
		Date validity = expiry.getTime();
		return CertificateUtils.buildCertificate(caProfile, subject, issuer, serialNumber, null, ca, ca, validity, Collections.emptyMap());
	}

	// TODO only use RSA!
	@SuppressWarnings("deprecation")
	public static AsymmetricCipherKeyPair toBcKeyPair(KeyPair keyPair) {
		// Both casts require RSA keys; any other key type fails with ClassCastException.
		RSAKeyParameters rsaPublic = RsaKeys.toPublicParameters((RSAPublicKey) keyPair.getPublic());
		RSAKeyParameters rsaPrivate = RsaKeys.toPrivateParameters((RSAPrivateKey) keyPair.getPrivate());
		return new AsymmetricCipherKeyPair(rsaPublic, rsaPrivate);
	}

	/**
	 * Same as buildCertificate, with the expiry fixed to defaultExpiration().
	 */
	private static CertificateWrapper createCertificate(CertificateProfile certificateProfile,
			final X500Name subject, final X500Name issuer, BigInteger serialNumber,
			final String licenseNumber, AsymmetricCipherKeyPair subjectKeys, AsymmetricCipherKeyPair issuerKeys,
			Map<ASN1ObjectIdentifier, ASN1Encodable> additionalExts) {
		return buildCertificate(certificateProfile, subject, issuer, serialNumber, licenseNumber, subjectKeys, issuerKeys,
				defaultExpiration(), additionalExts);
	}

	/**
	 * Any failure becomes a KeyException, which escapes undeclared through SneakyThrows.
	 */
	@SneakyThrows
	private static CertificateWrapper buildCertificate(CertificateProfile certificateProfile,
			final X500Name subject, final X500Name issuer, BigInteger serialNumber, final String licenseNumber,
			AsymmetricCipherKeyPair subjectKeys, AsymmetricCipherKeyPair issuerKeys, Date validUntil,
			Map<ASN1ObjectIdentifier, ASN1Encodable> additionalExts) {
		try {
			// Backdating by 60,000 ms makes the certificate already valid for peers whose clock
			// runs up to a minute behind.
			Date notBefore = new Date(System.currentTimeMillis() - 60_000L);
			// The authority key identifier comes from the issuer's public key and the subject key
			// identifier from the subject's. In self-signed calls both are the same key, so the
			// two identifiers match.
			SubjectPublicKeyInfo issuerPublicKeyInfo = SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(issuerKeys.getPublic());
			SubjectPublicKeyInfo publicKeyInfo = SubjectPublicKeyInfoFactory.createSubjectPublicKeyInfo(subjectKeys.getPublic());

			X509v3CertificateBuilder certBuilder = new X509v3CertificateBuilder(issuer, serialNumber, notBefore, validUntil, subject,
					publicKeyInfo);

			JcaX509ExtensionUtils extUtils = new JcaX509ExtensionUtils();
			// Basic constraints and key usage are critical. A CA profile gets path length 0, so it
			// may sign only end-entity certificates. The key usage bits come from the profile's
			// getValidity().
			certBuilder
					.addExtension(Extension.authorityKeyIdentifier, false, extUtils.createAuthorityKeyIdentifier(issuerPublicKeyInfo))
					.addExtension(Extension.subjectKeyIdentifier, false, extUtils.createSubjectKeyIdentifier(publicKeyInfo))
					.addExtension(Extension.basicConstraints, true, certificateProfile.isCa() ? new BasicConstraints(0) : new BasicConstraints(false))
					.addExtension(Extension.keyUsage, true, new KeyUsage(certificateProfile.getValidity()));
			// Each optional extension below is added only when the profile defines it, and each is
			// non-critical.
			if (certificateProfile.getKeyPurposes() != null) {
				// Add extended key usage
				certBuilder.addExtension(Extension.extendedKeyUsage, false, new ExtendedKeyUsage(certificateProfile.getKeyPurposes()));
			}
			if (certificateProfile.getPolicyOids() != null) {
				certBuilder.addExtension(Extension.certificatePolicies, false, new CertificatePolicies(certificateProfile.buildPolicyInformations()));
			}
			// On-card profiles get an authority information access entry pointing to a fixed OCSP
			// responder URI.
			if (certificateProfile.isOnCard()) {
				GeneralName ocspName = new GeneralName(GeneralName.uniformResourceIdentifier, "http://ocsp.pki.example:2560/ejbca/private/web/status/ocsp");
				certBuilder.addExtension(Extension.authorityInfoAccess, false, new AuthorityInformationAccess(AccessDescription.id_ad_ocsp, ocspName));
			}
			// Builds an admission structure with one profession entry: the role's name, its OID
			// and the license number, which may be null. It is stored under the profile's policy
			// OID constant.
			if (certificateProfile.getHolderRole() != null) {
				HolderRole professionName = certificateProfile.getHolderRole();
				DirectoryString[] professionNames = { DirectoryString.getInstance(new DERUTF8String(professionName.getProfessionName())) };
				ASN1ObjectIdentifier[] professions = { new ASN1ObjectIdentifier(professionName.getProfessionOid()) };
				ProfessionInfo professionInfo = new ProfessionInfo(null, professionNames, professions, licenseNumber, null);
				DERSequence professionInfos = new DERSequence(new Admissions(null, null, new ProfessionInfo[] { professionInfo }));
				certBuilder.addExtension(CertificateProfile.DRANOVIA_POLICY_OID, false, new AdmissionSyntax(null, professionInfos));
			}
			// Caller-supplied extensions are added last and always non-critical, whatever their
			// type.
			if (additionalExts != null && !additionalExts.isEmpty()) {
				for (ASN1ObjectIdentifier exId : additionalExts.keySet()) {
					certBuilder.addExtension(exId, false, additionalExts.get(exId));
				}
			}

			// The signature is SHA-256 with RSA, and the digest identifier is derived from that
			// signature identifier.
			AlgorithmIdentifier sigAlgId = new DefaultSignatureAlgorithmIdentifierFinder().find("SHA256WITHRSA");
			AlgorithmIdentifier digestAlgId = new DefaultDigestAlgorithmIdentifierFinder().find(sigAlgId);

			// Signing with the issuer's private key is what makes the certificate issued by the
			// issuer, whatever issuer name was passed.
			ContentSigner sigGen = new BcRSAContentSignerBuilder(sigAlgId, digestAlgId).build(issuerKeys.getPrivate());
			return CertificateWrapper.fromHolder(certBuilder.build(sigGen));
		} catch (RuntimeException | CertificateException | IOException | OperatorCreationException | NoSuchAlgorithmException e) {
			// Runtime failures from the builder are wrapped here as well, so callers see a single
			// exception type.
			throw new KeyException("Could not create certifcate!", e);
		}
	}
}
