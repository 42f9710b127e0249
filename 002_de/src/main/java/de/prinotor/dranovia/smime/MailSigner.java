/*
 * SmimeSigner implements this contract; KomLeMessageConverter signs before encrypting and verifies
 * after decrypting, always passing true for includeCertificates.
 */
package de.prinotor.dranovia.smime;

import java.security.cert.X509Certificate;
import java.util.Map;

import javax.mail.Address;
import javax.mail.internet.MimePart;

public interface MailSigner {

	MimePart sign(MimePart toSign, boolean includeCertificates, Map<Address, X509Certificate> recipients);

	MimePart verify(MimePart toVerify, boolean includeCertificates);

}
