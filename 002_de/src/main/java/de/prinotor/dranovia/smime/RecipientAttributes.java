/*
 * Builds a CMS attribute under RECIPIENT_LIST_OID that lists each recipient address with the
 * issuer and serial number of its certificate. SmimeSigner and SmimeEncryptor both pass it to
 * CmsCrypto as an unprotected attribute.
 */
package de.prinotor.dranovia.smime;

import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.Map;

import javax.mail.Address;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.cms.RecipientIdentifier;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;

public enum RecipientAttributes {
	/**
	 * An enum with no constants cannot be instantiated, so it serves only as a holder for the
	 * static builder.
	 */
	;

	public static Attribute buildRecipientAttribute(Map<Address, X509Certificate> recipients)
			throws CertificateEncodingException {
		final ASN1EncodableVector recipientsVector = new ASN1EncodableVector();
		for (Address rcpt : recipients.keySet()) {
			final X509Certificate cert = recipients.get(rcpt);
			final IssuerAndSerialNumber iasn = new IssuerAndSerialNumber(new JcaX509CertificateHolder(cert).toASN1Structure());
			final ASN1EncodableVector tempVector = new ASN1EncodableVector();
			// Each entry is a SEQUENCE of the address text as an IA5 string followed by the
			// certificate's identifier.
			tempVector.add(new DERIA5String(rcpt.toString()));
			tempVector.add(new RecipientIdentifier(iasn));
			recipientsVector.add(new DERSequence(tempVector));
		}

		final DERSet set = new DERSet(recipientsVector);
		// A DER set is sorted by encoding, so map iteration order does not change the output. The
		// attribute's value set holds one element, the set of entries; for example, two recipients
		// give a one-element set wrapping two sequences.
		return new Attribute(KomLeOids.RECIPIENT_LIST_OID, new DERSet(set));
	}
}
