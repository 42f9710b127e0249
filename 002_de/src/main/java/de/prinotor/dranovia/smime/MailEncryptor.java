/*
 * SmimeEncryptor implements this contract; KomLeMessageConverter encrypts the signed part with it
 * and decrypts before verifying.
 */
package de.prinotor.dranovia.smime;

import java.security.cert.X509Certificate;
import java.util.Map;

import javax.mail.Address;
import javax.mail.internet.MimePart;

public interface MailEncryptor {

	MimePart encrypt(MimePart toEncrypt, Map<Address, X509Certificate> recipients);

	MimePart decrypt(MimePart toDecrypt);

}
