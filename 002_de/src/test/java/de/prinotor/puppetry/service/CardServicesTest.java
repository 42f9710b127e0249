/*
 * Runs the program through ProgramRig as a connector without authentication and, in a shared
 * static setup, inserts one health card and three SMC-B cards with different initial PIN states.
 * The tests then drive the card, event, card terminal and certificate SOAP endpoints and read
 * single fields of the XML answers with text. All tests share the same rig and card handles, so
 * state one test changes stays for the others, such as a PIN that was disabled and enabled again
 * or a card inserted into slot 6 or 7. Asynchronous calls let several PIN operations run at once,
 * and let a request wait for a card insert or eject that the test triggers afterwards.
 */
package de.prinotor.puppetry.service;

import static de.prinotor.puppetry.ProgramRig.CONTEXT;
import static de.prinotor.puppetry.ProgramRig.text;
import static org.assertj.core.api.Assertions.assertThat;

import de.prinotor.dranovia.cetp.server.CetpServer;
import de.prinotor.dranovia.connector.event.XmlEvent;
import de.prinotor.puppetry.ProgramRig;
import de.prinotor.puppetry.domain.config.auth.AuthenticationMechanism;
import de.prinotor.puppetry.domain.config.card.EHC;
import de.prinotor.puppetry.domain.config.card.PINStatus;
import de.prinotor.puppetry.domain.config.card.SMCB;
import de.prinotor.puppetry.domain.config.card.ehc.EHCStateData;
import de.prinotor.puppetry.domain.config.card.ehc.VSDMData;
import de.prinotor.puppetry.domain.config.card.nfd.NFDDetail;
import de.prinotor.puppetry.domain.config.card.nfd.NFDM;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.GregorianCalendar;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Card, event, card terminal and certificate service over SOAP. */
class CardServicesTest {

    /**
     * Namespaces of the request elements; COMMON qualifies the CtId and SlotId children, which sit
     * in a different namespace from the operation element around them.
     */
    private static final String CARD = "http://ws.dranovia.de/conn/CardService/v8.1";
    private static final String EVENT = "http://ws.dranovia.de/conn/EventService/v7.2";
    private static final String TERMINAL = "http://ws.dranovia.de/conn/CardTerminalService/v1.1";
    private static final String COMMON = "http://ws.dranovia.de/conn/CardServiceCommon/v2.0";

    /**
     * Created once in start and closed in stop; the strings below are the card handles returned by
     * insert and are used to address each card in requests.
     */
    private static ProgramRig rig;
    private static EHC ehc;
    private static String egk;
    private static String smcbOk;
    private static String smcbWrong;
    private static String smcbBlocked;

    @BeforeAll
    static void start() throws Exception {
        // NONE with no key store, so the call helpers reach the endpoints without any credentials.
        rig = ProgramRig.connector(AuthenticationMechanism.NONE, null);
        ehc = EHC.createPersistentEHC();
        ehc.setIccsn("80276001011699900011");
        ehc.setData(new VSDMData());
        ehc.getData().setGivenName("Erika");
        ehc.getData().setSurname("Mustermann");
        ehc.setStatus(new EHCStateData());
        ehc.getStatus().setCertExpirationDate(new GregorianCalendar(2031, 0, 1).getTime());
        // Gives the health card an MRPIN.NFD that starts active with NO_ERROR, which the disable
        // and enable steps of the PIN test rely on.
        NFDDetail nfd = new NFDDetail();
        nfd.setPinStatus(PINStatus.NO_ERROR);
        nfd.setMrpinActive(true);
        ehc.setNfdm(new NFDM());
        ehc.getNfdm().setNfdDetails(nfd);
        // The second argument of insert is the slot that requests name as SlotId: slot 1 is the
        // one GetCards asks for, and slots 6 and 7 stay free for the tests that insert later.
        egk = rig.insert(ehc, 1);
        smcbOk = rig.insert(smcb("80276001011699900012", PINStatus.NO_ERROR), 2);
        smcbWrong = rig.insert(smcb("80276001011699900013", PINStatus.WRONG_PIN), 3);
        smcbBlocked = rig.insert(smcb("80276001011699900014", PINStatus.PASSWORD_DISABLED), 5);
    }

    /**
     * Builds an SMC-B whose holder name ends in the last three digits of the 20-digit ICCSN, e.g.
     * substring(17) of a number ending in 012 gives "Praxis 012"; the initial PIN status decides
     * how PIN.SMC calls answer.
     */
    private static SMCB smcb(String iccsn, PINStatus status) {
        SMCB smcb = SMCB.createPersistentSMCB();
        smcb.setIccsn(iccsn);
        smcb.setCardHolderName("Praxis " + iccsn.substring(17));
        smcb.setInitialPinStatus(status);
        // GregorianCalendar counts months from zero, so 5 here is June, the month whose date
        // prefix the certificate expiration test expects.
        smcb.setCertExpirationDate(new GregorianCalendar(2030, 5, 30).getTime());
        return smcb;
    }

    @AfterAll
    static void stop() throws Exception {
        rig.close();
    }

    @Test
    void pinsAreVerifiedChangedDisabledEnabledAndUnblockedOnAllVersions() throws Exception {
        // The five calls go concurrently to three endpoint paths (cardservice, cardservice810,
        // cardservice811); their answers are read only after all have been started.
        CompletableFuture<String> verified = rig.async("cardservice", pin("VerifyPin", smcbOk, "PIN.SMC"));
        CompletableFuture<String> rejected = rig.async("cardservice811", pin("VerifyPin", smcbWrong, "PIN.SMC"));
        CompletableFuture<String> changed = rig.async("cardservice810", pin("ChangePin", egk, "PIN.CH"));
        CompletableFuture<String> disabled = rig.async("cardservice", pin("DisablePin", egk, "MRPIN.NFD"));
        CompletableFuture<String> unblocked = rig.async("cardservice811", pin("UnblockPin", smcbBlocked, "PIN.SMC"));
        assertThat(text(verified.get(), "PinResult")).isEqualTo("OK");
        // The SMC-B set up with WRONG_PIN rejects the verify and reports two tries left.
        assertThat(text(rejected.get(), "PinResult")).isEqualTo("REJECTED");
        assertThat(text(rejected.get(), "LeftTries")).isEqualTo("2");
        assertThat(text(changed.get(), "PinResult")).isEqualTo("OK");
        assertThat(text(disabled.get(), "PinResult")).isEqualTo("OK");
        assertThat(text(unblocked.get(), "PinResult")).isEqualTo("OK");

        // pinStatus joins the status with LeftTries: after ChangePin and after UnblockPin the PIN
        // is VERIFIABLE with 3 tries, while the rejected SMC-B keeps 2.
        assertThat(pinStatus(egk, "PIN.CH")).isEqualTo("VERIFIABLE3");
        assertThat(pinStatus(egk, "MRPIN.NFD")).isEqualTo("DISABLED");
        assertThat(pinStatus(smcbWrong, "PIN.SMC")).isEqualTo("VERIFIABLE2");
        assertThat(pinStatus(smcbBlocked, "PIN.SMC")).isEqualTo("VERIFIABLE3");
        // EnablePin undoes the DisablePin from the concurrent batch; afterwards MRPIN.NFD reads
        // VERIFIED with nothing appended from LeftTries.
        assertThat(text(rig.call("cardservice", pin("EnablePin", egk, "MRPIN.NFD")).body(), "PinResult")).isEqualTo("OK");
        assertThat(pinStatus(egk, "MRPIN.NFD")).isEqualTo("VERIFIED");
        // An unknown PIN type is answered with a fault whose Code is 4072.
        assertThat(text(rig.call("cardservice", pin("GetPinStatus", egk, "PIN.XYZ")).body(), "Code")).isEqualTo("4072");
    }

    @Test
    void cardsTerminalsAndResourcesAreListed() throws Exception {
        // GetCards restricted to CT1 and slot 1 answers with the health card inserted there, with
        // the holder name built from given name and surname.
        String cards = rig.call("eventservice", "<GetCards xmlns=\"" + EVENT + "\">" + CONTEXT
                + "<CtId xmlns=\"" + COMMON + "\">CT1</CtId><SlotId xmlns=\"" + COMMON + "\">1</SlotId></GetCards>").body();
        assertThat(text(cards, "CardHandle")).isEqualTo(egk);
        assertThat(text(cards, "CardHolderName")).isEqualTo("Erika Mustermann");
        String terminals = rig.call("eventservice", "<GetCardTerminals xmlns=\"" + EVENT + "\">" + CONTEXT + "</GetCardTerminals>").body();
        assertThat(text(terminals, "CtId")).isEqualTo("CT1");
        // With an ICCSN, GetResourceInformation resolves the card with that number, here the first
        // SMC-B; without any filter it describes the connector.
        String card = rig.call("eventservice", "<GetResourceInformation xmlns=\"" + EVENT + "\">" + CONTEXT
                + "<Iccsn xmlns=\"" + COMMON + "\">80276001011699900012</Iccsn></GetResourceInformation>").body();
        assertThat(text(card, "CardHandle")).isEqualTo(smcbOk);
        String connector = rig.call("eventservice", "<GetResourceInformation xmlns=\"" + EVENT + "\">" + CONTEXT + "</GetResourceInformation>").body();
        assertThat(text(connector, "Connector")).isNotNull();
        // An unknown terminal CT9 makes GetCards fail with Code 4096.
        assertThat(text(rig.call("eventservice", "<GetCards xmlns=\"" + EVENT + "\">" + CONTEXT
                + "<CtId xmlns=\"" + COMMON + "\">CT9</CtId></GetCards>").body(), "Code")).isEqualTo("4096");
    }

    @Test
    void subscriptionGetsTheInsertOverCetpAndIsRenewedAndCancelled() throws Exception {
        // The listener adds each event the CETP server receives, so the test can wait on the
        // queue.
        BlockingQueue<XmlEvent> received = new LinkedBlockingQueue<>();
        int port = ProgramRig.freePort();
        try (CetpServer server = new CetpServer(new InetSocketAddress("127.0.0.1", port))) {
            server.addListener(received::add);
            // checkedRun blocks while it serves, so it runs on a daemon thread that does not keep
            // the JVM alive after the test.
            Thread cetp = new Thread(() -> {
                try {
                    server.checkedRun();
                } catch (IOException e) {
                    received.clear();
                }
            });
            cetp.setDaemon(true);
            cetp.start();
            // A filter that is no valid XPath is refused with Code 4000 and a Detail mentioning
            // XPath; the second subscription has no filter and is the one that receives the event.
            String refused = rig.call("eventservice", subscribe(port, "<Filter>/[[</Filter>")).body();
            assertThat(text(refused, "Code")).isEqualTo("4000");
            assertThat(text(refused, "Detail")).contains("XPath");
            String id = text(rig.call("eventservice", subscribe(port, "")).body(), "SubscriptionID");

            // Inserting into slot 7 makes the connector send CARD/INSERTED to the CETP address;
            // poll waits up to ten seconds, and the event must carry the subscription ID and the
            // new handle.
            String handle = rig.insert(smcb("80276001011699900016", PINStatus.NO_ERROR), 7);
            XmlEvent event = received.poll(10, TimeUnit.SECONDS);
            assertThat(event.getTopic()).isEqualTo("CARD/INSERTED");
            assertThat(event.getSubscriptionID()).isEqualTo(id);
            assertThat(event.toXmlString(StandardCharsets.UTF_8)).contains(handle);

            // GetSubscription shows the CETP target, renewing keeps the same ID, and after
            // Unsubscribe no Subscription element is left.
            assertThat(text(rig.call("eventservice", "<GetSubscription xmlns=\"" + EVENT + "\">" + CONTEXT + "</GetSubscription>").body(),
                    "EventTo")).isEqualTo("cetp://127.0.0.1:" + port);
            assertThat(text(rig.call("eventservice", "<RenewSubscriptions xmlns=\"" + EVENT + "\">" + CONTEXT + "<SubscriptionID>" + id
                    + "</SubscriptionID></RenewSubscriptions>").body(), "SubscriptionID")).isEqualTo(id);
            assertThat(text(rig.call("eventservice", "<Unsubscribe xmlns=\"" + EVENT + "\">" + CONTEXT + "<SubscriptionID>" + id
                    + "</SubscriptionID></Unsubscribe>").body(), "Result")).isEqualTo("OK");
            assertThat(text(rig.call("eventservice", "<GetSubscription xmlns=\"" + EVENT + "\">" + CONTEXT + "</GetSubscription>").body(),
                    "Subscription")).isNull();
        }
    }

    @Test
    void requestedCardIsAwaitedAndEjectedCardReleased() throws Exception {
        // With TimeOut 1 and slot 6 still empty, RequestCard fails with Code 4202.
        assertThat(text(rig.call("cardterminalservice", requestCard(1)).body(), "Code")).isEqualTo("4202");
        // This request waits with TimeOut 10; the sleep lets it start waiting before the card
        // arrives, so AlreadyInserted must be false.
        CompletableFuture<String> requested = rig.async("cardterminalservice", requestCard(10));
        Thread.sleep(500);
        String handle = rig.insert(smcb("80276001011699900015", PINStatus.NO_ERROR), 6);
        assertThat(text(requested.get(), "AlreadyInserted")).isEqualTo("false");
        assertThat(text(requested.get(), "CardHandle")).isEqualTo(handle);

        // EjectCard likewise waits until the test ejects slot 6 itself; its result is read only
        // after rig.eject.
        CompletableFuture<String> ejected = rig.async("cardterminalservice", "<EjectCard xmlns=\"" + TERMINAL + "\">" + CONTEXT
                + "<CardHandle xmlns=\"http://ws.dranovia.de/conn/ConnectorCommon/v5.0\">" + handle + "</CardHandle><TimeOut>5</TimeOut></EjectCard>");
        Thread.sleep(500);
        rig.eject(6);
        assertThat(text(ejected.get(), "Result")).isEqualTo("OK");
    }

    @Test
    void certificateExpirationOfACardIsReported() throws Exception {
        // The report for the first SMC-B names its ICCSN, and only the leading date part of
        // validity is compared with the date set in smcb.
        String answer = rig.call("certificateservice", "<CheckCertificateExpiration xmlns=\"http://ws.dranovia.de/conn/CertificateService/v6.0\">"
                + "<CardHandle xmlns=\"http://ws.dranovia.de/conn/ConnectorCommon/v5.0\">" + smcbOk + "</CardHandle>" + CONTEXT
                + "</CheckCertificateExpiration>").body();
        assertThat(text(answer, "ICCSN")).isEqualTo("80276001011699900012");
        assertThat(text(answer, "validity")).startsWith("2030-06-30");
    }

    /**
     * Builds a card service request for any PIN operation; the operation name serves as both
     * opening and closing tag, and CardHandle uses the connector common namespace while PinTyp
     * stays in the card service namespace.
     */
    private static String pin(String operation, String handle, String pinTyp) {
        return "<" + operation + " xmlns=\"" + CARD + "\">" + CONTEXT + "<CardHandle xmlns=\"http://ws.dranovia.de/conn/ConnectorCommon/v5.0\">"
                + handle + "</CardHandle><PinTyp>" + pinTyp + "</PinTyp></" + operation + ">";
    }

    /**
     * Always asks cardservice810 and joins PinStatus with LeftTries, e.g. VERIFIABLE and 3 give
     * VERIFIABLE3; a missing LeftTries adds nothing.
     */
    private static String pinStatus(String handle, String pinTyp) throws Exception {
        String answer = rig.call("cardservice810", pin("GetPinStatus", handle, pinTyp)).body();
        String left = text(answer, "LeftTries");
        return text(answer, "PinStatus") + (left != null ? left : "");
    }

    /**
     * The filter text goes in verbatim after Topic, so an empty string gives a subscription
     * without a filter.
     */
    private static String subscribe(int port, String filter) {
        return "<Subscribe xmlns=\"" + EVENT + "\">" + CONTEXT + "<Subscription><EventTo>cetp://127.0.0.1:" + port
                + "</EventTo><Topic>CARD/INSERTED</Topic>" + filter + "</Subscription></Subscribe>";
    }

    /**
     * Always targets CT1 slot 6, the slot the request card test inserts into and ejects.
     */
    private static String requestCard(int timeout) {
        return "<RequestCard xmlns=\"" + TERMINAL + "\">" + CONTEXT + "<Slot><CtId xmlns=\"" + COMMON + "\">CT1</CtId><SlotId xmlns=\"" + COMMON
                + "\">6</SlotId></Slot><TimeOut>" + timeout + "</TimeOut></RequestCard>";
    }
}
