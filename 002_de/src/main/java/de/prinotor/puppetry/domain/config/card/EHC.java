package de.prinotor.puppetry.domain.config.card;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.prinotor.puppetry.domain.IdGenerator;
import de.prinotor.puppetry.domain.config.Application;
import de.prinotor.puppetry.domain.config.card.amts.AMTS;
import de.prinotor.puppetry.domain.config.card.ehc.EHCStateData;
import de.prinotor.puppetry.domain.config.card.ehc.VSDMData;
import de.prinotor.puppetry.domain.config.card.ehc.XMLData;
import de.prinotor.puppetry.domain.config.card.nfd.NFDM;
import de.prinotor.puppetry.domain.helper.xmlAdapter.KeyPairAdapter;
import de.prinotor.puppetry.domain.validation.ValidationResult;

import java.beans.Transient;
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
 * The class represents the configuration of EHC cards.
 */
@XmlRootElement
public class EHC implements Card, Cloneable {

  /**
   * The id is a uniquely generated id as string. It is used as internal primary key for the management
   * of card objects.
   */
  @XmlAttribute(name = "id", required = true)
  protected String                  id;

  /**
   * The label can be a unique name for the card.
   */
  private String                    label;

  /**
   * The iccsn is a unique identification number of a card. The iccsn is defined by the issuing authority
   * and is encoded in the chip card. Normally the iccsn is embossed/printed on the card and can be read by
   * the connector and filled into this class.
   */
  private String                    iccsn;

  /**
   * Becomes the status of the EHC_BASIC entry in getInitialPinStatusList; every other entry there
   * takes its status from a different source.
   */
  private PINStatus                 initialPinStatus = PINStatus.TRANSPORT_PIN;

  private VSDMData                  data;

  private EHCStateData              status;

  private XMLData                   xmlData;

  /**
   * The NFD and DPE details, they provide the initial states of the NFD and DPE pins.
   */
  private NFDM                      nfdm;

  /**
   * When null, the three AMTS entries in getInitialPinStatusList fall back to RETRY_COUNTER, and
   * the G2 and G2.1 entries count as enabled.
   */
  private AMTS                      amts;

  private CardVersion               cardVersion;

  /**
   * The card type, valid as default is {@link CardType#EHC}.
   */
  private CardType                  cardType   = CardType.EHC;

  /**
   * Text with any length.
   */
  private String                    description;

  private KeyPair                   subjectKeyPair;

  private CardCertificateStore      certStore;

  private Application               application;

  /**
   * Left out of both JSON and XML, so a reloaded card always comes back with false here, whatever
   * was set before it was saved.
   */
  @JsonIgnore
  @XmlTransient
  private boolean                   isProtected;


  /**
   * No-Args constructor.
   */
  public EHC() {
    // The id stays null here; only createPersistentEHC assigns one.
    super();
    this.isProtected = false;
  }

  /**
   * Ctor.
   * 
   * @param application
   */
  public EHC(Application application) {
    super();
    this.isProtected = false;
    this.application = application;
  }

  /**
   * Creates a new instance of {@link EHC}.
   * 
   * @return new object, not null
   */
  public static EHC createPersistentEHC() {
    return createPersistentEHC(new EHC());
  }

  /**
   * Assigns a newly generated id to the given instance.
   * 
   * @param ehc persistent instance, not null
   * @return the given instance, not null
   */
  public static EHC createPersistentEHC(EHC ehc) {
    // Any id the instance already has is overwritten, so calling this twice gives the card a new
    // key each time.
    ehc.id = IdGenerator.generateId();
    return ehc;
  }

  /**
   * Creates a copy of the parameter instance, all properties except the unique id.
   * 
   * @param ehc source object to copy, not null
   * @return new transient instance, not null
   * @throws CloneNotSupportedException
   */
  public static EHC copy(EHC ehc) throws CloneNotSupportedException {
    // Object.clone is shallow, so the copy shares data, status, nfdm, amts, the key pair and the
    // cert store with the source. Changing one of those objects through the copy also changes the
    // source.
    EHC ehcCopy = (EHC) ehc.clone();
    // A null id marks the copy as not yet persistent; pass it to createPersistentEHC to give it a
    // key.
    ehcCopy.id = null;
    return ehcCopy;
  }

  // Getter & Setter...

  @Override
  public String getId() {
    return id;
  }

  /**
   * Built from data alone. With no data, or with both names null or empty, the result is "", never
   * null. A single space goes in only when both parts are present, so a surname alone has no
   * leading space.
   */
  @Override
  @JsonIgnore
  public String getCardHolderName() {
    StringBuilder sb = new StringBuilder();

    if (this.data != null) {
      if (this.data.getGivenName() != null && !this.data.getGivenName().isEmpty()) {
        sb.append(this.data.getGivenName());
      }

      if (this.data.getSurname() != null && !this.data.getSurname().isEmpty()) {
        if (sb.length() > 0) {
          sb.append(" ");
        }
        sb.append(this.data.getSurname());
      }
    }

    return sb.toString();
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
    return this.label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  @Override
  public String getIccsn() {
    return this.iccsn;
  }

  public void setIccsn(String iccsn) {
    this.iccsn = iccsn;
  }

  public PINStatus getInitialPinStatus() {
    return this.initialPinStatus;
  }

  public void setInitialPinStatus(PINStatus initialPinStatus) {
    this.initialPinStatus = initialPinStatus;
  }

  /**
   * Always returns ten entries in a fixed order: BASIC, NFD, NFD_READ, DPE, DPE_READ, GDD, OSE,
   * AMTS_G2, AMTS_G21, AMTS_REP. The card type is not checked, so the list can hold refs that
   * PINRef does not list as capable for this card's type.
   */
  @Override
  @XmlTransient
  public List<InitialPinStatus> getInitialPinStatusList() {

    List<InitialPinStatus> retValues = new ArrayList<>();
    retValues.add(new InitialPinStatus(PINRef.EHC_BASIC, this.initialPinStatus, true));

    // Defaults are RETRY_COUNTER and enabled. They are replaced only when nfdm and the matching
    // details object are both present.
    InitialPinStatus nfdPinStatus = new InitialPinStatus(PINRef.EHC_NFD, PINStatus.RETRY_COUNTER, true);
    InitialPinStatus nfdReadPinStatus = new InitialPinStatus(PINRef.EHC_NFD_READ, PINStatus.RETRY_COUNTER, true);
    InitialPinStatus dpePinStatus = new InitialPinStatus(PINRef.EHC_DPE, PINStatus.RETRY_COUNTER, true);
    InitialPinStatus dpeReadPinStatus = new InitialPinStatus(PINRef.EHC_DPE_READ, PINStatus.RETRY_COUNTER, true);
    if (this.nfdm != null) {
      if (this.nfdm.getNfdDetails() != null) {
        // Each read PIN copies the status and MR-PIN flag of its main PIN, so NFD and NFD_READ
        // always agree, and so do DPE and DPE_READ.
        nfdPinStatus = new InitialPinStatus(PINRef.EHC_NFD, nfdm.getNfdDetails().getPinStatus(),
            nfdm.getNfdDetails().getMrpinActive());
        nfdReadPinStatus = new InitialPinStatus(PINRef.EHC_NFD_READ, nfdm.getNfdDetails().getPinStatus(),
            nfdm.getNfdDetails().getMrpinActive());
      }
      if (this.nfdm.getDpeDetails() != null) {
        dpePinStatus = new InitialPinStatus(PINRef.EHC_DPE, nfdm.getDpeDetails().getPinStatus(),
            nfdm.getDpeDetails().getMrpinActive());
        dpeReadPinStatus = new InitialPinStatus(PINRef.EHC_DPE_READ, nfdm.getDpeDetails().getPinStatus(),
            nfdm.getDpeDetails().getMrpinActive());
      }
    }
    retValues.add(nfdPinStatus);
    retValues.add(nfdReadPinStatus);
    retValues.add(dpePinStatus);
    retValues.add(dpeReadPinStatus);

    retValues.add(new InitialPinStatus(PINRef.EHC_GDD, PINStatus.RETRY_COUNTER, true));

    retValues.add(new InitialPinStatus(PINRef.EHC_OSE, PINStatus.RETRY_COUNTER, true));

    // The G2 and G2.1 entries share one status and one flag. The representative PIN has its own
    // status and is always enabled.
    Optional<AMTS> optAmts = Optional.ofNullable(amts);
    PINStatus amtsPinStatus = optAmts.map(AMTS::getPinStatus).orElse(PINStatus.RETRY_COUNTER);
    PINStatus amtsRepPinStatus = optAmts.map(AMTS::getPinStatusVertreterPin).orElse(PINStatus.RETRY_COUNTER);
    // An absent AMTS, or a null flag from it, yields TRUE.
    boolean mrPinActive = optAmts.map(AMTS::getMrpin).orElse(Boolean.TRUE).booleanValue();
    retValues.add(new InitialPinStatus(PINRef.EHC_AMTS_G2, amtsPinStatus, mrPinActive));
    retValues.add(new InitialPinStatus(PINRef.EHC_AMTS_G21, amtsPinStatus, mrPinActive));
    retValues.add(new InitialPinStatus(PINRef.EHC_AMTS_REP, amtsRepPinStatus, true));
    return retValues;
  }

  public VSDMData getData() {
    return data;
  }

  public void setData(VSDMData data) {
    this.data = data;
  }

  public EHCStateData getStatus() {
    return status;
  }

  public void setStatus(EHCStateData status) {
    this.status = status;
  }

  public XMLData getXmlData() {
    return xmlData;
  }

  public void setXmlData(XMLData xmlData) {
    this.xmlData = xmlData;
  }

  /**
   * Sets the KVK format flag. This method is deprecated, please use {@link #setCardType(CardType)} instead.
   * 
   * @param kvk new value
   */
  @Deprecated
  public void setKVK(boolean kvk) {
    // false always sets EHC. An EHC_G21 card passed false therefore becomes a plain EHC.
    setCardType(kvk ? CardType.KVK : CardType.EHC);
  }

  @Override
  public CardType getCardType() {
    return cardType;
  }

  public void setCardType(CardType cardType) {
    this.cardType = cardType;
  }

  @Override
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  @Override
  @Transient
  public String getInsuredId() {
    // null when no insured data is attached.
    return this.data != null ? this.data.getInsuredId() : null;
  }

  @Override
  @Transient
  public Date getCertExpirationDate() {
    // null when no state data is attached.
    return this.status != null ? this.status.getCertExpirationDate() : null;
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

  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  @Override
  @JsonIgnore
  public Admission getAdmission() {
    // Fixed for every EHC; unlike SMCB, there is no field or setter for it.
    return Admission.VERSICHERTER;
  }

  public NFDM getNfdm() {
    return nfdm;
  }

  public void setNfdm(NFDM nfdm) {
    this.nfdm = nfdm;
  }

  public AMTS getAmts() {
    return amts;
  }

  public void setAmts(AMTS amts) {
    this.amts = amts;
  }

  public Application getApplication() {
    return application;
  }

  public void setApplication(Application application) {
    this.application = application;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("EHC [");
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
