package de.prinotor.puppetry.controller.signature;

import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.domain.config.card.CardType;
import de.dranovia.ws.conn.certificateservicecommon.v2.CertRefEnum;

import java.util.Arrays;
import java.util.List;

/**
 * Qualified signature with the HBA: several documents per call (batch signature), signed with the
 * key of the QES certificate (C.QES).
 */
public class HbaSignatureStrategy extends DefaultSignatureStrategy {

  public HbaSignatureStrategy(final PuppetryController controller) {
    super(controller);
  }

  @Override
  protected boolean isBatchAllowed() {
    return true;
  }

  @Override
  protected CertRefEnum getSignatureCertRef() {
    return CertRefEnum.C_QES;
  }

  @Override
  protected List<CardType> getCardTypes() {
    return Arrays.asList(CardType.HBAX, CardType.HBA_G21);
  }
}
