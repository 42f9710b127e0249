/*
 * Runtime state of a card placed in a slot identified by ctId and slotId. A random handle and an
 * insert time are fixed at construction, and a per-PIN status map is seeded from the card's
 * initial PIN list. For EHC-type cards, four byte payloads are also copied out of the card's
 * nested XML datasets; setters can replace them later. Type predicates read the card type and
 * guard the typed getters, which throw IllegalStateException on a mismatch. PIN methods delegate
 * to the RuntimePin stored for the given reference.
 */
package de.prinotor.puppetry.domain.runtime;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.prinotor.puppetry.domain.config.card.Card;
import de.prinotor.puppetry.domain.config.card.CardType;
import de.prinotor.puppetry.domain.config.card.EHC;
import de.prinotor.puppetry.domain.config.card.InitialPinStatus;
import de.prinotor.puppetry.domain.config.card.PINRef;
import de.prinotor.puppetry.domain.config.card.PINStatus;
import de.prinotor.puppetry.domain.config.card.SMCB;
import de.prinotor.puppetry.domain.config.card.XMLDataset;
import de.prinotor.puppetry.domain.config.card.amts.AMTS;
import de.prinotor.puppetry.domain.config.card.nfd.NFDM;
import de.prinotor.puppetry.domain.config.card.nfd.NFDMDetail;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import javax.xml.bind.annotation.XmlTransient;

public class PluggedCard {

  private final String      cardHandle;

  private final Date        insertTime;

  private final Card        card;

  /**
   * Keyed by PINRef and left out of JSON output. It only ever holds the refs from the card's
   * initial PIN list.
   */
  @JsonIgnore
  private final Map<PINRef, RuntimePin> pinStatus;

  private final String ctId;

  private final int slotId;
  
  private byte[] nfdData;
  
  private byte[] dpeData;
  
  private byte[] mpData;

  private byte[] consentData;
  
  public PluggedCard(Card card, String ctId, int slotId) {
    this.ctId = ctId;
    this.slotId = slotId;
    // Each instance gets a fresh random UUID, so two PluggedCard objects for the same card and
    // slot still have different handles.
    this.cardHandle = UUID.randomUUID().toString();
    this.insertTime = new Date();
    this.card = card;
    this.pinStatus = new HashMap<>();
    // If the initial list holds the same ref twice, the later entry overwrites the earlier one.
    for(InitialPinStatus ps: card.getInitialPinStatusList()){
      pinStatus.put(ps.getRef(), new RuntimePin(ps.getRef(), ps.getStatus(), ps.isEnabled()));
    }
    // For cards that are not EHC types, including KVK, all four payload fields stay null until a
    // setter is called.
    if(isEHC()){
      // Each chain yields null as soon as any link on the path returns null, instead of throwing.
      this.nfdData = Optional.ofNullable(getEHC())
                             .map(EHC::getNfdm)
                             .map(NFDM::getNfdDetails)
                             .map(NFDMDetail::getXmldata)
                             .map(XMLDataset::getRowData)
                             .orElse(null);
      this.dpeData = Optional.ofNullable(getEHC())
                             .map(EHC::getNfdm)
                             .map(NFDM::getDpeDetails)
                             .map(NFDMDetail::getXmldata)
                             .map(XMLDataset::getRowData)
                             .orElse(null);
      this.mpData = Optional.ofNullable(getEHC())
                            .map(EHC::getAmts)
                            .map(AMTS::getXmldata)
                            .map(XMLDataset::getRowData)
                            .orElse(null);
      this.consentData = Optional.ofNullable(getEHC())
                                 .map(EHC::getAmts)
                                 .map(AMTS::getXmlEinwilligung)
                                 .map(XMLDataset::getRowData)
                                 .orElse(null);
    }
    
  }

  
  public String getCardHandle() {
    return cardHandle;
  }

  
  public Date getInsertTime() {
    return insertTime;
  }
  

  public Card getCard() {
    return card;
  }

  
  public String getCtId()
  {
    return ctId;
  }

  
  public int getSlotId()
  {
    return slotId;
  }
  
  @XmlTransient
  public boolean isKnown() {
    return !(card.getCardType()==CardType.UNKNOWN);
  }
  
  @XmlTransient
  public boolean isEHC(){
    return (card.getCardType()==CardType.EHC || card.getCardType()==CardType.EHC_G1P || card.getCardType()==CardType.EHC_G21);
  }
  
  /**
   * The guard also lets KVK cards through, even though isEHC is false for them.
   */
  @XmlTransient
  public EHC getEHC(){
    if (!(isEHC() || isKVK())){
      throw new IllegalStateException("Internal card is not from type EHC. Its is a [{"+card.getCardType()+"}]");
    }
    return (EHC)card;
  
  }
  
  @XmlTransient  
  public boolean isSMCB(){
    return (card.getCardType()==CardType.SMCB || card.getCardType()==CardType.SMCB_G21);
  }
  
  @XmlTransient
  public SMCB getSMCB(){
    if (!isSMCB()){
      throw new IllegalStateException("Internal card is not from type SMCB. Its is a [{"+card.getCardType()+"}]");
    }
    return (SMCB)card;
  }

  /**
   * The check is isHBA, which matches only HBAX and HBA_G21, not the wider isHBAX set; the card is
   * returned as an SMCB.
   */
  @XmlTransient
  public SMCB getHBA(){
    if (!isHBA()){
      throw new IllegalStateException("Internal card is not from type HBA. Its is a [{"+card.getCardType()+"}]");
    }
    return (SMCB)card;
  }

  @XmlTransient
  public SMCB getHBAOrSMCB(){
    if (!(isHBA() || isSMCB())){
      throw new IllegalStateException("Internal card is not from type HBA or SMCB. Its is a [{"+card.getCardType()+"}]");
    }
    return (SMCB)card;
  }

  

  public boolean isKVK() {
    return (card.getCardType() == CardType.KVK);
  }
  
  /**
   * Widens isHBA with HBA_VK_QSIG and HBA_VK_ZOD.
   */
  public boolean isHBAX() {
    return isHBA() || card.getCardType()==CardType.HBA_VK_QSIG || card.getCardType()==CardType.HBA_VK_ZOD;
  }
  
  public boolean isHBA() {
    return (card.getCardType() == CardType.HBAX || card.getCardType()==CardType.HBA_G21);
  }
  
  /**
   * KVK, the HBA_VK types and any other unmatched type end in the exception.
   */
  @JsonIgnore
  @XmlTransient
  public PINRef getBasicPINRef(){
    if (isEHC()){
      return PINRef.EHC_BASIC;
    }
    if (isHBA()){
      return PINRef.HBA_BASIC;
    }
    if (isSMCB()){
      return PINRef.SMC_BASIC;
    }
    throw new IllegalStateException("Card "+getCard().getCardType()+" has no default PinRef");
  }
  
  /**
   * For a ref that was not in the initial PIN list, get returns null, so this method and every PIN
   * method below throws NullPointerException.
   */
  public PINStatus getPinStatus(PINRef ref){
    return this.pinStatus.get(ref).getStatus();
  }
  
  public void setPinStatus(PINRef ref, PINStatus status){
    this.pinStatus.get(ref).setStatus(status);
  }
  
  public void setPinEnabled(PINRef ref, boolean enabled){
    this.pinStatus.get(ref).setEnabled(enabled);
  }
  

  public boolean isPinEnabled(PINRef ref){
    return this.pinStatus.get(ref).isEnabled();
  }

  public int getPinRetryCounter(PINRef ref){
    return this.pinStatus.get(ref).getRetryCounter();
  }
  
  /**
   * Returns the int given back by the RuntimePin for ref, so the counter's bounds are decided
   * there.
   */
  public int decreasePinRetryCounter(PINRef ref){
    return this.pinStatus.get(ref).decreasePinRetryCounter();
  }
  
  public int resetPinRetryCounter(PINRef ref){
    return this.pinStatus.get(ref).resetPinRetryCounter();
  }

  /**
   * Payload getters return the stored array itself, not a copy, so a caller's writes to it change
   * this card's data; the setters likewise keep the array they are given.
   */
  public byte[] getNfdData()
  {
    return nfdData;
  }

  public byte[] getDpeData()
  {
    return dpeData;
  }

  public void setDpeData(byte[] dpeData)
  {
    this.dpeData = dpeData;
  }

  public void setNfdData(byte[] nfdData)
  {
    this.nfdData = nfdData;
  }

  
  public byte[] getConsentData() {
    return consentData;
  }

  
  public void setConsentData(byte[] consentData) {
    this.consentData = consentData;
  }

  
  public byte[] getMpData() {
    return mpData;
  }

  
  public void setMpData(byte[] mpData) {
    this.mpData = mpData;
  }

  /**
   * Leaves out the insert time, PIN state and payloads.
   */
  @Override public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("PluggedCard [cardHandle=");
    builder.append(cardHandle);
    builder.append(", card=");
    builder.append(card);
    builder.append(", ctId=");
    builder.append(ctId);
    builder.append(", slotId=");
    builder.append(slotId);
    builder.append("]");
    return builder.toString();
  }

  
}
