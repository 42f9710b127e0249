/*
 * Holds one SMCKT card's configuration as a JAXB root element: a generated id, iccsn, certificate
 * expiry, card version, subject key pair and certificate store. The factory methods assign a fresh
 * id and setters fill in the rest. The Card methods that have no field return fixed labels, null
 * or an empty list.
 */
package de.prinotor.puppetry.domain.config.card;

import de.prinotor.puppetry.domain.IdGenerator;
import de.prinotor.puppetry.domain.helper.xmlAdapter.KeyPairAdapter;

import java.security.KeyPair;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlRootElement
public class SMCKT implements Card {

	@XmlAttribute(name = "id", required = true)
	private String id;
	private String iccsn;
	private Date certExpirationDate;
	private CardVersion cardVersion;
	private KeyPair subjectKeyPair;
	private CardCertificateStore certStore;

	/**
	 * Leaves id null; when JAXB reads XML through this constructor, the required id attribute then
	 * fills the field.
	 */
	public SMCKT() {
	}

	private SMCKT(String id) {
		this.id = id;
	}

	public static SMCKT createPersistentSMCKT() {
		return new SMCKT(IdGenerator.generateId());
	}

    /**
     * Overwrites the id of the given instance in place and returns that same object, so any
     * earlier id is lost; a null argument fails with a NullPointerException.
     */
    public static SMCKT createPersistentSMCKT(SMCKT smckt) {
        smckt.id = IdGenerator.generateId();
        return smckt;
    }

	@Override
	public String getId() {
		return id;
	}

	@Override
	public CardType getCardType() {
		return CardType.SMCKT;
	}

	/**
	 * Reuses the iccsn as the holder name, so the two always match.
	 */
	@Override
	public String getCardHolderName() {
		return getIccsn();
	}

	@Override
	public String getLabel() {
		return "SMC-KT";
	}

	@Override
	public String getIccsn() {
		return iccsn;
	}

	public void setIccsn(String iccsn) {
		this.iccsn = iccsn;
	}

	/**
	 * Always null, as is getAdmission, so callers must handle null for this card type.
	 */
	@Override
	public String getInsuredId() {
		return null;
	}

	@Override
	public Date getCertExpirationDate() {
		return this.certExpirationDate;
	}

	public void setCertExpirationDate(Date certExpirationDate) {
		this.certExpirationDate = certExpirationDate;
	}

	@Override
	public CardVersion getCardVersion() {
		return cardVersion;
	}

	public void setCardVersion(final CardVersion cardVersion) {
		this.cardVersion = cardVersion;
	}

	@Override
	public String getDescription() {
		return "SMC-KT";
	}

	/**
	 * JAXB converts the key pair through KeyPairAdapter instead of mapping KeyPair directly.
	 */
	@XmlJavaTypeAdapter(KeyPairAdapter.class)
	@Override
	public KeyPair getSubjectKeyPair() {
		return subjectKeyPair;
	}

	public void setSubjectKeyPair(final KeyPair subjectKeyPair) {
		this.subjectKeyPair = subjectKeyPair;
	}

	@Override
	public CardCertificateStore getCertStore() {
		return certStore;
	}

	public void setCertStore(CardCertificateStore certStore) {
		this.certStore = certStore;
	}

	@XmlTransient
	@Override
	public List<InitialPinStatus> getInitialPinStatusList() {
		return Collections.emptyList();
	}

	@Override
	public Admission getAdmission() {
		return null;
	}

	/**
	 * Shows only the iccsn and leaves the key pair and the other fields out of the text.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("SMCKT [iccsn=");
		builder.append(iccsn);
		builder.append("]");
		return builder.toString();
	}

}
