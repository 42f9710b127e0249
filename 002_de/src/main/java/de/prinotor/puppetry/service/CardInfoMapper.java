/*
 * Converts runtime objects (plugged cards, terminals, versions and the connector with its error
 * states) into web-service response types. All methods are static and keep no state. toCardInfo
 * builds on toCardVersion, which builds on toVersionInfo, and every timestamp goes through
 * toXmlCalendar. toConnector walks every operating-state event, expands placeholder conditions
 * once per terminal or per connector method, and passes each resulting condition to
 * addOperatingState. addOperatingState takes a configured error state when one exists and
 * otherwise builds a default one.
 */
package de.prinotor.puppetry.service;

import de.prinotor.dranovia.connector.event.OperatingStateEvent;
import de.prinotor.puppetry.controller.ConfigHolder;
import de.prinotor.puppetry.domain.config.Terminal;
import de.prinotor.puppetry.domain.config.Version;
import de.prinotor.puppetry.domain.config.card.Card;
import de.prinotor.puppetry.domain.config.card.CardVersion;
import de.prinotor.puppetry.domain.config.hook.ConMethod;
import de.prinotor.puppetry.domain.runtime.ErrorState;
import de.prinotor.puppetry.domain.runtime.PluggedCard;
import de.prinotor.puppetry.domain.runtime.RuntimeClient;
import de.prinotor.puppetry.domain.runtime.RuntimeConnector;
import de.prinotor.puppetry.domain.runtime.RuntimeTerminal;
import de.dranovia.ws._int.version.productinformation.v1.ProductIdentification;
import de.dranovia.ws._int.version.productinformation.v1.ProductInformation;
import de.dranovia.ws._int.version.productinformation.v1.ProductMiscellaneous;
import de.dranovia.ws._int.version.productinformation.v1.ProductTypeInformation;
import de.dranovia.ws._int.version.productinformation.v1.ProductVersion;
import de.dranovia.ws._int.version.productinformation.v1.ProductVersionLocal;
import de.dranovia.ws.conn.cardservice.v8.CardInfoType;
import de.dranovia.ws.conn.cardservice.v8.VersionInfoType;
import de.dranovia.ws.conn.cardservicecommon.v2.CardTypeType;
import de.dranovia.ws.conn.cardterminalinfo.v8.CardTerminalInfoType;
import de.dranovia.ws.conn.connectorcommon.v5.Connector;
import de.dranovia.ws.conn.connectorcommon.v5.OperatingState;
import de.dranovia.ws.conn.connectorcommon.v5.WorkplaceIds;

import java.math.BigInteger;
import java.nio.file.AccessDeniedException;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.configuration.ConfigurationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An enum with no constants cannot be instantiated, so the type works only as a holder for static
 * helpers.
 */
public enum CardInfoMapper {
    ;
    private static final Logger logger = LoggerFactory.getLogger(CardInfoMapper.class);

    /**
     * Null in gives null out, so callers can pass optional version fields straight through.
     */
    public static VersionInfoType toVersionInfo(Version version) {
        if (version != null) {
            return new VersionInfoType(version.getMajor(), version.getMinor(), version.getRevision());
        }
        return null;
    }

    /**
     * Each of the eight sub-versions goes through toVersionInfo, so a missing sub-version becomes
     * a null field instead of failing. The whole result is null only when the domain object is
     * null.
     */
    public static de.dranovia.ws.conn.cardservice.v8.CardInfoType.CardVersion toCardVersion(CardVersion domCardVer) {
        de.dranovia.ws.conn.cardservice.v8.CardInfoType.CardVersion cardVersion = null;
        if (domCardVer != null) {
            cardVersion = new de.dranovia.ws.conn.cardservice.v8.CardInfoType.CardVersion();
            cardVersion.setATRVersion(toVersionInfo(domCardVer.getAtrVersion()));
            cardVersion.setCardPTPersVersion(toVersionInfo(domCardVer.getCardPTPersVersion()));
            cardVersion.setCOSVersion(toVersionInfo(domCardVer.getCosVersion()));
            cardVersion.setDataStructureVersion(toVersionInfo(domCardVer.getDataStructureVersion()));
            cardVersion.setGDOVersion(toVersionInfo(domCardVer.getGdoVersion()));
            cardVersion.setKeyInfoVersion(toVersionInfo(domCardVer.getKeyInfoVersion()));
            cardVersion.setLoggingVersion(toVersionInfo(domCardVer.getLoggingVersion()));
            cardVersion.setObjectSystemVersion(toVersionInfo(domCardVer.getObjectSystemVersion()));
        }
        return cardVersion;
    }

    /**
     * Returns null for a null card. For a non-null card, getCard() must return a configuration,
     * because its card type is read unconditionally.
     */
    public static CardInfoType toCardInfo(PluggedCard domCard) {
        CardInfoType cardInfo = null;
        if (domCard != null) {
            cardInfo = new CardInfoType();
            Card docConfig = domCard.getCard();

            cardInfo.setCardHandle(domCard.getCardHandle());
            // The external value of the domain card type must match a CardTypeType value;
            // fromValue rejects any other string.
            cardInfo.setCardType(CardTypeType.fromValue(docConfig.getCardType().external()));
            cardInfo.setCtId(domCard.getCtId());
            cardInfo.setSlotId(BigInteger.valueOf(domCard.getSlotId()));
            // Insert time keeps its timezone, while the certificate expiration below is written
            // without one.
            cardInfo.setInsertTime(toXmlCalendar(domCard.getInsertTime(), false));

            // An unknown card gets only the handle, type, terminal id, slot and insert time. A
            // known card that isVKV excludes still gets its card version, but no ICCSN, holder
            // name or expiration. The insured id is added only for cards where isEHC holds.
            if (domCard.isKnown()) {
                if (!domCard.isKVK()) {
                    cardInfo.setIccsn(docConfig.getIccsn());
                    cardInfo.setCardHolderName(docConfig.getCardHolderName());
                    if (domCard.isEHC()) {
                        cardInfo.setKvnr(docConfig.getInsuredId());
                    }
                    cardInfo.setCertificateExpirationDate(toXmlCalendar(docConfig.getCertExpirationDate(), true));
                }
                if (docConfig.getCardVersion() != null) {
                    cardInfo.setCardVersion(toCardVersion(docConfig.getCardVersion()));
                }
            }
        }
        return cardInfo;
    }

    /**
     * Returns null for a null date, and also when no DatatypeFactory can be created; that error is
     * logged instead of thrown, so callers must accept a null calendar.
     */
    public static XMLGregorianCalendar toXmlCalendar(Date ts, boolean withoutTimezone) {
        XMLGregorianCalendar gCal = null;
        if (ts != null) {
            GregorianCalendar gc = new GregorianCalendar();
            gc.setTime(ts);
            try {
                gCal = DatatypeFactory.newInstance().newXMLGregorianCalendar(gc);
                if (withoutTimezone) {
                    // Marking the timezone undefined makes toXMLFormat drop the trailing offset
                    // such as "+01:00", leaving a local date-time.
                    gCal.setTimezone(DatatypeConstants.FIELD_UNDEFINED);
                }
            } catch (DatatypeConfigurationException e) {
                logger.error("Unable to convert domain Date to dranovia XMLGregorianCalendar. Reason: " + e.getMessage(), e);
            }
        }
        return gCal;
    }

    /**
     * Serialises through toXmlCalendar, so the same null rules apply: a null date or a factory
     * failure yields null rather than a string.
     */
    public static String formatDate(Date ts, boolean withoutTimezone) {
        XMLGregorianCalendar gCal = toXmlCalendar(ts, withoutTimezone);
        return gCal != null ? gCal.toXMLFormat() : null;
    }

    /**
     * Wraps the single workplace id in a one-element list and delegates to the list variant.
     */
    public static CardTerminalInfoType toCardTerminalInfo(RuntimeTerminal domTerm, String workplaceId) {
        return toCardTerminalInfo(domTerm, Arrays.asList(workplaceId));
    }

    /**
     * Returns null for a null terminal. Product information is regenerated on every call, so its
     * information date is the time of the call.
     */
    public static CardTerminalInfoType toCardTerminalInfo(RuntimeTerminal domTerm, List<String> workplaceIds) {
        CardTerminalInfoType ti = null;
        if (domTerm != null) {
            ti = new CardTerminalInfoType();
            Terminal config = domTerm.getTerminalConfig();

            ti.setProductInformation(buildVirtualTerminalProductInfo());

            ti.setCtId(config.getCtId());
            ti.setWorkplaceIds(new WorkplaceIds(workplaceIds));
            ti.setName(config.getName());
            // Colons become dashes, so "00:1A:2B" is reported as "00-1A-2B". A null address stays
            // null instead of failing in replaceAll.
            ti.setMacAddress(config.getMacAddress() == null ? null : config.getMacAddress().replaceAll(":", "-"));

            // Only the IPv4 address is filled in; the second address slot is always null.
            ti.setIPAddress(new CardTerminalInfoType.IPAddress(config.getIpv4Address(), null));
            ti.setSlots(BigInteger.valueOf(config.getNumberOfSlots()));
            ti.setISPHYSICAL(config.isPhysical());
            ti.setConnected(domTerm.getRuntimeConfig().isConnected());
        }
        return ti;
    }


    /**
     * Builds product information from fixed literals for the terminal. Only the information date
     * varies, being set to the current time.
     */
    private static ProductInformation buildVirtualTerminalProductInfo() {
        ProductInformation productInformation = new ProductInformation();
        productInformation.setInformationDate(CardInfoMapper.toXmlCalendar(new Date(), false));
        ProductTypeInformation typeInformation = new ProductTypeInformation();
        typeInformation.setProductType("eHealth-Kartenterminal");
        typeInformation.setProductTypeVersion("1.2.0");
        productInformation.setProductTypeInformation(typeInformation);
        ProductIdentification productIdentification = new ProductIdentification();
        productIdentification.setProductVendorID("EXVN");
        productIdentification.setProductCode("VTerm");
        ProductVersion productVersion = new ProductVersion();
        ProductVersionLocal localProductVer = new ProductVersionLocal();
        localProductVer.setFWVersion("1.1.0");
        localProductVer.setHWVersion("1.0.1");
        productVersion.setLocal(localProductVer);
        productIdentification.setProductVersion(productVersion);
        productInformation.setProductIdentification(productIdentification);
        ProductMiscellaneous productMiscellaneous = new ProductMiscellaneous();
        productMiscellaneous.setProductName("Virtual Terminal");
        productMiscellaneous.setProductVendorName("Example Vendor");
        productInformation.setProductMiscellaneous(productMiscellaneous);
        return productInformation;
    }


    /**
     * Same shape as the terminal variant, but the product type version comes from the given
     * version's toString. A null version therefore fails here.
     */
    public static ProductInformation buildConnectorProductInfo(Version version) {
        ProductInformation productInformation = new ProductInformation();
        productInformation.setInformationDate(CardInfoMapper.toXmlCalendar(new Date(), false));
        ProductTypeInformation typeInformation = new ProductTypeInformation();
        typeInformation.setProductType("Konnektor");

        // The type version follows the caller's version, while the firmware and hardware versions
        // below are fixed literals.
        typeInformation.setProductTypeVersion(version.toString());
        productInformation.setProductTypeInformation(typeInformation);
        ProductIdentification productIdentification = new ProductIdentification();
        productIdentification.setProductVendorID("EXVN");
        productIdentification.setProductCode("VCon");
        ProductVersion productVersion = new ProductVersion();
        ProductVersionLocal localProductVer = new ProductVersionLocal();
        localProductVer.setFWVersion("0.9.0");
        localProductVer.setHWVersion("1.0.0");
        productVersion.setLocal(localProductVer);
        productIdentification.setProductVersion(productVersion);
        productInformation.setProductIdentification(productIdentification);
        ProductMiscellaneous productMiscellaneous = new ProductMiscellaneous();
        productMiscellaneous.setProductName("Virtual Connector");
        productMiscellaneous.setProductVendorName("Example Vendor");
        productInformation.setProductMiscellaneous(productMiscellaneous);
        return productInformation;
    }

    /**
     * Both VPN statuses are derived from the same online flag and stamped with the current time.
     * The operating state then holds one error-state entry per expanded condition of each event
     * whose condition starts with "EC".
     */
    public static Connector toConnector(RuntimeConnector conn, String mandantId, String clientSystemId, String workplaceId) {
        Connector connector = new Connector();

        Connector.VPNTIStatus vpnTiStatus = new Connector.VPNTIStatus();
        vpnTiStatus.setConnectionStatus(conn.getConnectorConfig().isOnline() ? "Online" : "Offline");
        vpnTiStatus.setTimestamp(CardInfoMapper.toXmlCalendar(new Date(), false));
        connector.setVPNTIStatus(vpnTiStatus);

        Connector.VPNSISStatus vpnSisStatus = new Connector.VPNSISStatus();
        vpnSisStatus.setConnectionStatus(conn.getConnectorConfig().isOnline() ? "Online" : "Offline");
        vpnSisStatus.setTimestamp(CardInfoMapper.toXmlCalendar(new Date(), false));
        connector.setVPNSISStatus(vpnSisStatus);

        // Startup time becomes the validFrom of every condition that has no configured error
        // state.
        Date startupTime = conn.getStarted();
        Map<String, ErrorState> errorStates = conn.getErrorStates();

        OperatingState operatingState = new OperatingState();
        for (OperatingStateEvent event : OperatingStateEvent.values()) {
            // The condition is the topic text after its first "/". For a topic "a/EC_X" that is
            // "EC_X"; a topic without "/" gives indexOf -1, so the whole topic is used.
            String condition = event.getTopic().substring(event.getTopic().indexOf("/") + 1);
            if (condition.startsWith("EC")) {
                // Per-terminal conditions are expanded once for every terminal of every client
                // matching the caller's ids. Two terminals "CT1" and "CT2" turn "EC_$CtId" into
                // "EC_CT1" and "EC_CT2". If no client matches, the event adds no entries.
                if (condition.contains("$CtId")) {
                    List<RuntimeClient> foundClients = conn.findClientByIds(mandantId, clientSystemId, Optional.of(workplaceId));
                    for (RuntimeClient runtimeClient : foundClients) {
                        for (RuntimeTerminal runtimeTerminal : runtimeClient.getTerminals()) {
                            addOperatingState(condition.replaceAll("\\$CtId", runtimeTerminal.getTerminalConfig().getCtId()), event, startupTime, errorStates, operatingState);
                        }
                    }
                } else if (condition.contains("$Dienst/$Operation")) {
                    // Per-operation conditions are expanded once for each connector method, with
                    // the method's service name and its own name substituted.
                    for (ConMethod method : ConMethod.values()) {
                        addOperatingState(condition.replaceAll("\\$Dienst", method.getService().getName()).replaceAll("\\$Operation", method.getName()), event, startupTime, errorStates, operatingState);
                    }
                } else {
                    addOperatingState(condition, event, startupTime, errorStates, operatingState);
                }
            }
        }
        connector.setOperatingState(operatingState);

        return connector;
    }

    /**
     * Appends exactly one error-state entry per call. Type, severity and condition come from the
     * configured or default state; the active flag comes from it too, except for the three VPN and
     * online events.
     */
    public static void addOperatingState(String conditionValue, OperatingStateEvent event, Date startupTime, Map<String, ErrorState> errorStates, OperatingState operatingState) {
        ErrorState errorState = buildErrorState(event, conditionValue, startupTime, errorStates);
        de.dranovia.ws.conn.connectorcommon.v5.ErrorState connectorErrorState = new de.dranovia.ws.conn.connectorcommon.v5.ErrorState();
        connectorErrorState.setErrorCondition(errorState.getErrorCondition());
        connectorErrorState.setSeverity(errorState.getSeverity());
        connectorErrorState.setType(errorState.getType());
        boolean isErrorState;

        // For these three events the flag does not come from the configured state: it is true
        // exactly when the current connector configuration is offline. The configuration is read
        // through ConfigHolder, not through the connector passed to toConnector.
        if (OperatingStateEvent.STATE_NO_VPN.equals(event) || OperatingStateEvent.STATE_NO_VPN_SIS.equals(event) || OperatingStateEvent.STATE_NO_ONLINE.equals(event)) {
            try {
                isErrorState = !(ConfigHolder.getInstance().getRuntimeConnector().getConnectorConfig().isOnline());
            } catch (ConfigurationException | AccessDeniedException e) {
                logger.error("Cannot read puppetry configuration", e);
                // If the configuration cannot be read, the condition is reported as inactive.
                isErrorState = false;
            }
        } else {
            isErrorState = errorState.isValue();
        }

        connectorErrorState.setValue(isErrorState);
        // validFrom keeps its timezone. For a default state it is the connector startup time.
        connectorErrorState.setValidFrom(CardInfoMapper.toXmlCalendar(errorState.getValidFrom(), false));
        operatingState.getErrorState().add(connectorErrorState);
    }

    /**
     * Lookup uses the fully expanded condition string, so configured states must be keyed by
     * values like "EC_CT1", not by the placeholder form.
     */
    private static ErrorState buildErrorState(OperatingStateEvent event, String conditionValue, Date startupTime, Map<String, ErrorState> configured) {
        if (configured.containsKey(conditionValue)) {
            return configured.get(conditionValue);
        }

        // Severity and type of a default state come from the event definition.
        String severity = event.getSeverity().value();
        String type = event.getType().value();
        boolean value = false; // not configured: condition is not active
        return new ErrorState(conditionValue, severity, type, value, startupTime);
    }

}
