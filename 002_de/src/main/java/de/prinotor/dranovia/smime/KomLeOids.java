package de.prinotor.dranovia.smime;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

/**
 * Object identifiers for attributes added to KOM-LE CMS structures.
 */
public interface KomLeOids {
	
	// OID of the recipient list attribute
	ASN1ObjectIdentifier RECIPIENT_LIST_OID = new ASN1ObjectIdentifier("1.2.276.0.76.4.173");

}
