/*
 * Read-only view of a card: identity and holder data, type and version, initial PIN states,
 * certificate expiry, key pair, certificate store and admission, with getters only.
 */
package de.prinotor.puppetry.domain.config.card;

import java.security.KeyPair;
import java.util.Date;
import java.util.List;

public interface Card {

    String getId();

    CardType getCardType();

    String getCardHolderName();

    String getLabel();

    String getIccsn();
    
    List<InitialPinStatus> getInitialPinStatusList();

    String getInsuredId();

    Date getCertExpirationDate();

    CardVersion getCardVersion();

    String getDescription();

    KeyPair getSubjectKeyPair();

    CardCertificateStore getCertStore();

    Admission getAdmission();
}
