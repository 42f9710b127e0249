/*
 * Serves readVSD requests for an insured person's health card, paired with a second institution or
 * professional card, and returns the card's stored data blocks. readVSD opens a call context and
 * checks access for both handles. It then resolves both cards from runtime state and validates
 * their types and PIN state. If the card has a PN task, that task drives delays, progress events,
 * card ejection or errors. The output holders are then filled from the card's XMLData. Any caught
 * failure is stored on the call context and rethrown as a service fault, and finishCall runs on
 * every path.
 */
package de.prinotor.puppetry.service;

import de.prinotor.commons.logging.slf4j.format.Formatter;
import de.prinotor.dranovia.connector.event.VsdmEvent;
import de.prinotor.puppetry.service.compression.Compressor;
import de.prinotor.puppetry.service.toggle.ToggleDataCodec;
import de.prinotor.puppetry.controller.AccessChecker;
import de.prinotor.puppetry.controller.ErrorResponses;
import de.prinotor.puppetry.controller.PuppetryController;
import de.prinotor.puppetry.controller.cetp.CetpException;
import de.prinotor.puppetry.controller.ConnectorCallContext;
import de.prinotor.puppetry.controller.vsdmschema.SchemaVersion;
import de.prinotor.puppetry.domain.ConnectorException;
import de.prinotor.puppetry.domain.ServiceEndpointVersionInfo;
import de.prinotor.puppetry.domain.config.Version;
import de.prinotor.puppetry.domain.config.card.Card;
import de.prinotor.puppetry.domain.config.card.EHC;
import de.prinotor.puppetry.domain.config.card.PINStatus;
import de.prinotor.puppetry.domain.config.card.ehc.EHCStateData;
import de.prinotor.puppetry.domain.config.card.ehc.PN;
import de.prinotor.puppetry.domain.config.card.ehc.XMLData;
import de.prinotor.puppetry.domain.config.connection.ConError;
import de.prinotor.puppetry.domain.config.hook.ConMethod;
import de.prinotor.puppetry.domain.runtime.PluggedCard;
import de.prinotor.puppetry.domain.runtime.RuntimeClient;
import de.dranovia.ws.conn.connectorcontext.v2.ContextType;
import de.dranovia.ws.conn.vsds.vsdservice.v5.VSDServicePortType;
import de.dranovia.ws.conn.vsds.vsdservice.v5.VSDStatusType;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.Optional;

import javax.jws.WebService;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.ws.Holder;
import javax.xml.xpath.XPathExpressionException;

import org.apache.commons.configuration.ConfigurationException;
import org.xml.sax.SAXException;

/**
 * Binds this class to the generated port type, so the web-service runtime dispatches readVSD here
 * with the parameters and holders that interface declares.
 */
@WebService(endpointInterface = "de.dranovia.ws.conn.vsds.vsdservice.v5.VSDServicePortType")
public class VSDServiceEndpoint extends BaseConnectorService implements ServiceEndpointVersionInfo, VSDServicePortType {

    public VSDServiceEndpoint(PuppetryController controller) {
        super(controller);
    }

    @Override
    public String getName() {
        return "VSDService";
    }

    @Override
    public String getAbstract() {
        return "Lesen der Versichertenstammdaten von der eGK. Gegebenenfalls erfolgt vor dem Lesen ein Update der Karte. Dies geschieht, sofern ein Aktualisierungsauftrag vorhanden ist, die Verbindung zur TI besteht " +
                "und der Eingangsparameter \"Onlinepr\u00fcfung durchf\u00fchren\" gesetzt ist oder eine andere Vorbedingung eingetreten ist";
    }

    @Override
    public Version getVersion() {
        return new Version(5, 2, 0);
    }

    @Override
    public String getTargetNamespace(Version version) {
        StringBuilder targetNamespace = new StringBuilder();
        targetNamespace.append("http://ws.dranovia.de/conn/vsds/");
        targetNamespace.append(getName());
        targetNamespace.append("/v");
        targetNamespace.append(version.getMajor());
        targetNamespace.append(".");
        targetNamespace.append(version.getMinor());
        return targetNamespace.toString();
    }

    @Override
    public void readVSD(String cardHandle, String cardHandleSMCB,
                        boolean doOnlineCheck, boolean readONP,
                        ContextType ctx, Holder<byte[]> pd, Holder<byte[]> vd,
                        Holder<byte[]> gvd, Holder<VSDStatusType> status, Holder<byte[]> onp) {

        // The context receives every argument, the output holders included, and both handles as a
        // list. startCall, complete, setError and finishCall all act on this one object.
        final ConnectorCallContext callContext = new ConnectorCallContext(ConMethod.READ_VSD, ctx, Arrays.asList(cardHandle, cardHandleSMCB),
                cardHandle, cardHandleSMCB, doOnlineCheck, readONP, ctx, pd, vd, gvd, status, onp);

        try {
            // Must run before any validation so that finishCall in the finally block pairs with it
            // even when a later check throws.
            startCall(callContext);
            // Access is checked for both handles before either card is looked up. ofNullable lets
            // a null handle through as empty.
            recordCardUsage(ctx, cardHandle, ConMethod.READ_VSD);
            recordCardUsage(ctx, cardHandleSMCB, ConMethod.READ_VSD);

            // The lookup is scoped to the caller's mandant, client system and workplace. An
            // unmatched handle becomes E4047.
            final PluggedCard card = (PluggedCard) getController()
                    .getRuntimeState()
                    .findCard(ctx.getMandantId(), ctx.getClientSystemId(), ctx.getWorkplaceId(), cardHandle, Optional.empty()).orElseThrow(() -> new ConnectorException(ConError.E4047_CARD_HANDLE_INVALID));

            // A known card of another type gets E4209 with its external type name. A card whose
            // type is not known gets E113.
            if (!card.isEHC()) {
                if (card.isKnown()) {
                    throw new ConnectorException(ConError.E4209_CARD_TYPE_INVALID, Formatter.format(ConError.E4209_CARD_TYPE_INVALID.getErrorText(), card.getCard().getCardType().external()));
                }
                throw new ConnectorException(ConError.E113_READ_VSD_FROM_UNKNOWN_CARD);
            }

            final EHC ehc = card.getEHC();

            final PluggedCard cardSMCB = (PluggedCard) getController()
                    .getRuntimeState()
                    .findCard(ctx.getMandantId(), ctx.getClientSystemId(), ctx.getWorkplaceId(), cardHandleSMCB, Optional.empty()).orElseThrow(() -> new ConnectorException(ConError.E4047_CARD_HANDLE_INVALID));

            // The second card must be an SMC-B or an HBA, otherwise the call fails with E4209.
            if (!cardSMCB.isSMCB() && !cardSMCB.isHBA()) {
                throw new ConnectorException(ConError.E4209_CARD_TYPE_INVALID, Formatter.format(ConError.E4209_CARD_TYPE_INVALID.getErrorText(),
                        cardSMCB.getCard().getCardType().external()));
            }

            // Its basic PIN must report NO_ERROR. Any other status, including unverified, fails
            // with E3041.
            if (cardSMCB.getPinStatus(cardSMCB.getBasicPINRef()) != PINStatus.NO_ERROR) {
                throw new ConnectorException(ConError.E3041_SM_B_NOT_ACTIVE);
            }

            // Only the first matching client is used. An empty result makes get(0) throw, which
            // the RuntimeException catch turns into a fault.
            final RuntimeClient client = (RuntimeClient) getController()
                    .getRuntimeState()
                    .findClientByIds(ctx.getMandantId(), ctx.getClientSystemId(), Optional.of(ctx.getWorkplaceId()))
                    .get(0);

            // Stays null unless the update path runs with isUpdatePossible. In that case this
            // call's time replaces the card's stored last-update date in the status.
            Date updateTime = null;
            final PN onpTask = ehc.getStatus().getPn();
            final boolean online = getController().getRuntimeState().getConnectorConfig().isOnline();
            if (onpTask != null) {
                // Each of the three ejection checkpoints ejects the card and then fails with the
                // task's own error code.
                if (onpTask.removeCardBeforeValidateCard()) {
                    removeCard(onpTask, card);
                    throw new ConnectorException(onpTask.getErrorCode().get());
                }
                Thread.sleep(1000L);
                if (onpTask.isThrowError(online, doOnlineCheck)) {
                    throw new ConnectorException(onpTask.getErrorCode().get());
                }
                // The update phase runs only when the connector is online, the caller asked for an
                // online check, and the task has updates or allows one. Otherwise the call just
                // waits a second. For example, online and doOnlineCheck with only isUpdatePossible
                // set enters the else branch, but nothing happens there, so updateTime stays null.
                if (!online || !doOnlineCheck || !(onpTask.isHasUpdates() || onpTask.isUpdatePossible())) {
                    Thread.sleep(1000L);
                } else {
                    if (onpTask.isHasUpdates()) {
                        // The sequence is: a progress event, a 2 s wait, an optional mid-update
                        // ejection followed by 0.5 s, then another 2 s wait.
                        notifyProgress(VsdmEvent.VSDM_PROGRESS_UPDATE, client, card);
                        Thread.sleep(2000L);
                        if (onpTask.removeCardDuringUpdate()) {
                            removeCard(onpTask, card);
                            Thread.sleep(500L);
                            throw new ConnectorException(onpTask.getErrorCode().get());
                        }
                        Thread.sleep(2000L);
                        if (onpTask.isUpdatePossible()) {
                            updateTime = new Date();
                        }
                        // Fails after the update timing has run, so the caller sees the full delay
                        // before the error.
                        if (onpTask.isThrowErrorAfterUpdate()) {
                            throw new ConnectorException(onpTask.getErrorCode().get());
                        }
                    }
                }

                if (onpTask.removeCardBeforeReadVSD()) {
                    removeCard(onpTask, card);
                    throw new ConnectorException(onpTask.getErrorCode().get());
                }
            }

            // With no XMLData the holders stay unset, yet the call still completes normally.
            final XMLData xmlData = ehc.getXmlData();

            if (xmlData != null) {
                notifyProgress(VsdmEvent.VDSM_PROGRESS_READVSD, client, card);
                Thread.sleep(300L);
                byte[] tempPD = xmlData.getPd();
                byte[] tempVD = xmlData.getVd();
                byte[] tempGVD = xmlData.getGvd();

                // With toggling enabled, every second read returns the altered data set
                final EHCStateData ehcStateData = ehc.getStatus();
                if (ehcStateData.isToggleData()) {
                    // retrievedData alternates on each read. The first read sets it and returns
                    // the stored blocks unchanged. The next read clears it and returns the toggled
                    // blocks.
                    if (ehcStateData.isRetrievedData()) {
                        ehcStateData.setRetrievedData(false);
                        tempPD = ToggleDataCodec.togglePd(tempPD);
                        tempVD = ToggleDataCodec.toggleVd(tempVD);
                        tempGVD = ToggleDataCodec.toggleGvd(tempGVD);
                    } else {
                        ehcStateData.setRetrievedData(true);
                    }
                }

                byte[] onpBlob = null;
                if (readONP) {
                    // Unless PN is overridden, the mapper of the latest schema version writes a
                    // fresh PN into the card's XMLData from the EHC and the online flag. That PN
                    // is then read back.
                    if (!xmlData.isPnOverride()) {
                        SchemaVersion.getLatest().getMapper().writePn(ehc, online);
                    }
                    onpBlob = xmlData.getPn();
                    // A missing PN fails with E3040 only when readONP is set. Otherwise onp is
                    // left untouched.
                    if (onpBlob != null) {
                        onp.value = xmlData.isPnCompress() ? Compressor.compress(onpBlob) : onpBlob;
                    } else {
                        throw new ConnectorException(ConError.E3040_NO_PN);
                    }
                }

                // Each block is compressed independently according to its own flag. The toggled
                // copies are used when toggling applied.
                pd.value = xmlData.isPdCompress() ? Compressor.compress(tempPD) : tempPD;
                vd.value = xmlData.isVdCompress() ? Compressor.compress(tempVD) : tempVD;
                gvd.value = xmlData.isGvdCompress() ? Compressor.compress(tempGVD) : tempGVD;

                final Date ts = updateTime != null ? updateTime : ehc.getData().getLastUpdate();
                // The status is always "0", carrying the formatted timestamp and the card data's
                // schema version.
                status.value = new VSDStatusType("0", CardInfoMapper.formatDate(ts, false), ehc.getData().getSchemaVersion());
            }
            // Reached only when no exception was thrown, so complete and setError are mutually
            // exclusive.
            callContext.complete();

        } catch (RuntimeException | ConnectorException | IOException | XPathExpressionException | ParserConfigurationException | SAXException |
                TransformerException | ConfigurationException | CetpException | InterruptedException e) {
            // The original exception is kept on the context before being wrapped into the VSD
            // service fault.
            callContext.setError(e);
            throw ErrorResponses.vsdServiceFault(this, e);
        } finally {
            // Runs after both complete and setError, closing the call started above.
            finishCall(callContext);
        }
    }

    /**
     * Gathers the card handle, ICCSN, terminal, slot, holder name and insured ID, then dispatches
     * the event scoped to the given client's configuration. The slot is turned into text by string
     * concatenation.
     */
    public void notifyProgress(VsdmEvent event, RuntimeClient client, PluggedCard card) throws CetpException {
        final Card cardData = card.getCard();
        final String handle = card.getCardHandle();
        final String iccsn = cardData.getIccsn();
        final String terminalId = card.getCtId();
        final String slot = card.getSlotId() + "";
        final String holderName = cardData.getCardHolderName();
        final String kvnr = cardData.getInsuredId();
        getController().getEventDispatcher().dispatch(event, Optional.of(client.getClientConfig()), handle,
                iccsn, terminalId, slot, holderName, kvnr);
    }

    protected void removeCard(PN tasks, PluggedCard card) throws ConfigurationException {
        // Ejection goes through the card manager, so the card's handle is no longer available for
        // later calls.
        getController().getCardManager().ejectCard(card, true);
    }

    protected void recordCardUsage(ContextType ctx, String cardHandle, ConMethod conMethod) {
        // A new AccessChecker is created on each call. The ID, user and card-handle slots are
        // passed, and the remaining optional arguments are left empty.
        AccessChecker accessChecker = new AccessChecker(getController());
        accessChecker.checkAccess(ctx.getMandantId(), ctx.getClientSystemId(), ctx.getWorkplaceId(), Optional.ofNullable(ctx.getUserId()), Optional.empty(),
                Optional.ofNullable(cardHandle), Optional.empty(), Optional.empty(), conMethod);
    }

}
