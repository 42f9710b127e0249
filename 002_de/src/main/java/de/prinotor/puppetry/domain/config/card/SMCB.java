package de.prinotor.puppetry.domain.config.card;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.prinotor.puppetry.domain.IdGenerator;
import de.prinotor.puppetry.domain.config.Application;
import de.prinotor.puppetry.domain.config.card.komle.KomLeData;
import de.prinotor.puppetry.domain.config.card.qes.QesData;
import de.prinotor.puppetry.domain.helper.xmlAdapter.KeyPairAdapter;
import de.prinotor.puppetry.domain.validation.ValidationResult;

import java.security.KeyPair;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * The class represents the configuration of SMC-B card.
 */
@XmlRootElement
public class SMCB implements Card, Cloneable {

	/**
	 * The id is a uniquely generated id as string. It is used as internal primary
	 * key for the management of card objects.
	 */
	@XmlAttribute(name = "id", required = true)
	protected String id;

	/**
	 * The label can be a unique name for the card. E.g. "SMCBTest1".
	 */
	private String label;

	/**
	 * The iccsn is a unique identification number of a card. The iccsn is defined
	 * by the issuing authority and is encoded in the chip card. Normally the iccsn
	 * is embossed/printed on the card and can be read by the connector and filled
	 * into this class.
	 */
	private String iccsn;

	/**
	 * The holder is a name text.
	 */
	private String cardHolderName;

	/**
	 * Has no default, unlike the one in EHC. Until it is set, the entry built from it in
	 * getInitialPinStatusList carries a null status.
	 */
	private PINStatus initialPinStatus;

	private PINStatus qesPinStatus;

	private Date certExpirationDate;

	private CardVersion cardVersion;

	/**
	 * The card type, valid as default is {@link CardType#SMCB}.
	 */
	private CardType cardType = CardType.SMCB;

	/**
	 * Text with any length.
	 */
	private String description;

	private KeyPair subjectKeyPair;

	private CardCertificateStore certStore;

	/**
	 * Defaults to true, so a card that never calls the setter counts as administrated.
	 */
	private boolean administrated = true;

	private Application application;

	private QesData qesData;

	private KomLeData komLeData;

	/**
	 * Left out of JSON and XML, so a reloaded card always has false here.
	 */
	@JsonIgnore
	@XmlTransient
	private boolean isProtected = false;
	/**
	 * Has no default, so it is null until setAdmission runs.
	 */
	private Admission admission;

	/**
	 * No-Args constructor.
	 */
	public SMCB() {
		super();
	}

	/**
	 * Ctor.
	 *
	 * @param id the unique id of SMCB card
	 */
	private SMCB(String id) {
		// Reached only through createPersistentSMCB(), which passes a freshly generated id.
		super();
		this.id = id;
	}

	/**
	 * Creates a new instance of {@link SMCB}.
	 *
	 * @return new object, not null
	 */
	public static SMCB createPersistentSMCB() {
		return new SMCB(IdGenerator.generateId());
	}

	/**
	 * Assigns a newly generated id to the parameter instance.
	 *
	 * @param smcb instance to update, not null
	 * @return the parameter instance, not null
	 */
	public static SMCB createPersistentSMCB(SMCB smcb) {
		// Any id the instance already has is overwritten.
		smcb.id = IdGenerator.generateId();
		return smcb;
	}

	/**
	 * Creates a copy of the parameter instance, all properties except the unique
	 * id.
	 *
	 * @param smcb source object to copy, not null
	 * @return new transient instance, not null
	 * @throws CloneNotSupportedException
	 */
	public static SMCB copy(SMCB smcb) throws CloneNotSupportedException {
		// Object.clone is shallow, so the copy shares the key pair, cert store, application, QES
		// and KomLe data, and the expiration Date with the source. Only the id is then cleared.
		SMCB smcbCopy = (SMCB) smcb.clone();
		smcbCopy.id = null;
		return smcbCopy;
	}

	// Getter & Setter...

	@Override
	public String getId() {
		return id;
	}

	@Override
	public CardType getCardType() {
		return cardType;
	}

	public void setCardType(CardType cardType) {
		this.cardType = cardType;
	}

	/**
	 * Sets the HBAx format flag. This method is deprecated, use
	 * {@link #setCardType(CardType)} instead.
	 * 
	 * @param hbax new value
	 */
	@Deprecated
	public void setHBA(boolean hbax) {
		// false always sets SMCB. An SMCB_G21 card passed false therefore becomes a plain SMCB.
		setCardType(hbax ? CardType.HBAX : CardType.SMCB);
	}

	/**
	 * Stored directly, not derived from card data as in EHC.
	 */
	@Override
	public String getCardHolderName() {
		return cardHolderName;
	}

	public void setCardHolderName(String cardHolderName) {
		this.cardHolderName = cardHolderName;
	}

	@Override
	public CardVersion getCardVersion() {
		return cardVersion;
	}

	public void setCardVersion(CardVersion cardVersion) {
		this.cardVersion = cardVersion;
	}

	@Override
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public String getIccsn() {
		return iccsn;
	}

	public void setIccsn(String iccsn) {
		this.iccsn = iccsn;
	}

	@Override
    @XmlTransient
    public List<InitialPinStatus> getInitialPinStatusList() {

	    List<InitialPinStatus> retValues = new ArrayList<>();

	    // SMCB and SMCB_G21 get a single SMC_BASIC entry. Every other type set on this class, for
	    // example HBAX via setHBA, gets two entries: HBA_BASIC and HBA_QES.
	    if (getCardType() == CardType.SMCB || getCardType() == CardType.SMCB_G21) {
	        // Für SMC-B gibt es nur einen PIN
	        retValues.add(new InitialPinStatus(PINRef.SMC_BASIC, initialPinStatus, true));

        } else {
            // sonst es gibt normal 2 PIN's
            retValues.add(new InitialPinStatus(PINRef.HBA_BASIC, initialPinStatus, true));

            // A null QES status falls back to RETRY_COUNTER. The basic PIN status gets no such
            // fallback and may be null.
            PINStatus qesPinStatus = Optional.ofNullable(this.getQesPinStatus()).orElse(PINStatus.RETRY_COUNTER);
            retValues.add(new InitialPinStatus(PINRef.HBA_QES, qesPinStatus, true));
        }
	    return retValues;
	}


	public PINStatus getInitialPinStatus() {
		return initialPinStatus;
	}

	public void setInitialPinStatus(PINStatus initialPinStatus) {
		this.initialPinStatus = initialPinStatus;
	}

	@Override
	public Date getCertExpirationDate() {
		return certExpirationDate;
	}

	public void setCertExpirationDate(Date certExpirationDate) {
		this.certExpirationDate = certExpirationDate;
	}

	/**
	 * Always null for this class.
	 */
	@Override
	public String getInsuredId() {
		/*
		 * Versicherungsbezeichner wird nur für eGK verwendet, für SMCB steht exemplarisch
		 * null
		 */
		return null;
	}

	@Override
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	@XmlJavaTypeAdapter(KeyPairAdapter.class)
	public KeyPair getSubjectKeyPair() {
		return subjectKeyPair;
	}

	public void setSubjectKeyPair(KeyPair subjectKeyPair) {
		this.subjectKeyPair = subjectKeyPair;
	}

	@Override
	public CardCertificateStore getCertStore() {
		return certStore;
	}

	public void setCertStore(CardCertificateStore certStore) {
		this.certStore = certStore;
	}

	public boolean isProtected() {
		return isProtected;
	}

	public void setProtected(boolean isProtected) {
		this.isProtected = isProtected;
	}

	public boolean isAdministrated() {
		return administrated;
	}

	public void setAdministrated(boolean administrated) {
		this.administrated = administrated;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	public Admission getAdmission() {
		return admission;
	}

	public void setAdmission(Admission admission) {
		this.admission = admission;
	}

	public PINStatus getQesPinStatus() {
		return qesPinStatus;
	}

	public void setQesPinStatus(PINStatus qesPinStatus) {
		this.qesPinStatus = qesPinStatus;
	}

	public QesData getQesData() {
		return qesData;
	}

	public void setQesData(QesData qesData) {
		this.qesData = qesData;
	}

	public KomLeData getKomLeData() {
		return komLeData;
	}

	public void setKomLeData(KomLeData komLeData) {
		this.komLeData = komLeData;
	}

	public Application getApplication() {
		return application;
	}

	public void setApplication(Application application) {
		this.application = application;
	}

	@Override
	public String toString() {
		// Shows only label and iccsn, so keys, certificates and holder data never appear in log
		// output.
		StringBuilder sb = new StringBuilder();
		sb.append("SMCB [");
		sb.append("label=").append(this.label);
		sb.append(", ");
		sb.append("iccsn=").append(this.iccsn);
		sb.append("]");
		return sb.toString();
	}

	/**
	 * Plain configuration has no validation result; the REST wrappers in rest.validation override
	 * this pair.
	 */
	@XmlTransient
	public ValidationResult getValidationResult() {
		return null;
	}

	public void setValidationResult(ValidationResult validationResult) {
	}
}
