package de.prinotor.puppetry.service;

import static de.prinotor.puppetry.ProgramRig.CONTEXT;
import static de.prinotor.puppetry.ProgramRig.text;
import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.ObjectMapper;

import de.prinotor.puppetry.ProgramRig;
import de.prinotor.puppetry.controller.security.CertificateUtils;
import de.prinotor.puppetry.domain.config.auth.AuthenticationMechanism;
import de.prinotor.puppetry.domain.config.card.CardType;
import de.prinotor.puppetry.domain.config.card.EHC;
import de.prinotor.puppetry.domain.config.card.PINStatus;
import de.prinotor.puppetry.domain.config.card.SMCB;
import de.prinotor.puppetry.domain.config.card.XMLDataset;
import de.prinotor.puppetry.domain.config.card.amts.AMTS;
import de.prinotor.puppetry.domain.config.card.amts.AMTSSperrstatus;
import de.prinotor.puppetry.domain.config.card.ehc.EHCStateData;
import de.prinotor.puppetry.domain.config.card.ehc.InsuranceType;
import de.prinotor.puppetry.domain.config.card.ehc.VSDMData;
import de.prinotor.puppetry.domain.config.card.ehc.XMLData;
import de.prinotor.puppetry.domain.config.card.nfd.Antwortverhalten;
import de.prinotor.puppetry.domain.config.card.nfd.DPEDetail;
import de.prinotor.puppetry.domain.config.card.nfd.NFDDetail;
import de.prinotor.puppetry.domain.config.card.nfd.NFDM;
import de.prinotor.puppetry.domain.runtime.RuntimeClient;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.GregorianCalendar;
import java.util.zip.GZIPInputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** VSD, KVK, NFD, DPE and AMTS data of inserted cards read, written and erased over SOAP. */
class EhcServicesTest {

    private static ProgramRig rig;
    private static EHC ehc;
    private static String handle;
    private static String smcb;
    private static String kvk;

    @BeforeAll
    static void start() throws Exception {
        rig = ProgramRig.connector(AuthenticationMechanism.NONE, null);
        ehc = EHC.createPersistentEHC();
        ehc.setIccsn("80276001011699900001");
        NFDM nfdm = new NFDM();
        NFDDetail nfd = new NFDDetail();
        nfd.setMrpinActive(false);
        nfd.setPinStatus(PINStatus.NO_ERROR);
        XMLDataset nfdXml = new XMLDataset();
        nfdXml.setRowData(bytes("<NFD/>"));
        nfd.setXmldata(nfdXml);
        nfdm.setNfdDetails(nfd);
        DPEDetail dpe = new DPEDetail();
        dpe.setMrpinActive(false);
        dpe.setPinStatus(PINStatus.NO_ERROR);
        nfdm.setDpeDetails(dpe);
        ehc.setNfdm(nfdm);
        AMTS amts = new AMTS();
        amts.setMrpin(false);
        XMLDataset mp = new XMLDataset();
        mp.setRowData(bytes("<MP v=\"025\"/>"));
        amts.setXmldata(mp);
        ehc.setAmts(amts);
        VSDMData vsd = new VSDMData();
        vsd.setInsuredId("X110000001");
        vsd.setSurname("Müller");
        vsd.setDateOfBirth(new GregorianCalendar(1970, 0, 2).getTime());
        vsd.setInsuranceId("109500969");
        vsd.setInsuranceName("Test BKK");
        vsd.setInsuranceType(InsuranceType.MEMBER);
        vsd.setSchemaVersion("5.2.0");
        ehc.setData(vsd);
        ehc.setStatus(new EHCStateData());
        ehc.getStatus().setToggleData(true);
        XMLData xml = new XMLData();
        xml.setPd(bytes("<PD xmlns=\"urn:pd\"><Person><Nachname>Muster</Nachname></Person></PD>"));
        xml.setVd(bytes("<VD/>"));
        xml.setGvd(bytes("<GVD/>"));
        ehc.setXmlData(xml);
        handle = rig.insert(ehc, 1);
        SMCB smcbCard = SMCB.createPersistentSMCB();
        smcbCard.setIccsn("80276001011699900002");
        smcbCard.setInitialPinStatus(PINStatus.NO_ERROR);
        smcb = rig.insert(smcbCard, 2);
        EHC kvkCard = EHC.createPersistentEHC();
        kvkCard.setIccsn("80276001011699900003");
        kvkCard.setCardType(CardType.KVK);
        kvkCard.setData(vsd);
        kvkCard.setStatus(new EHCStateData());
        kvkCard.getStatus().setCertExpirationDate(new GregorianCalendar(2030, 11, 31).getTime());
        kvk = rig.insert(kvkCard, 3);
    }

    @AfterAll
    static void stop() throws Exception {
        rig.close();
    }

    @Test
    void vsdIsReadCompressedAndTogglesEverySecondRead() throws Exception {
        String body = readVsd(handle);
        String first = rig.call("vsdservice", body).body();
        assertThat(gunzip(text(first, "PersoenlicheVersichertendaten"))).contains("<Nachname>Muster</Nachname>");
        assertThat(gunzip(text(first, "AllgemeineVersicherungsdaten"))).isEqualTo("<VD/>");
        assertThat(gunzip(text(first, "Pruefungsnachweis"))).contains("CDM_VERSION=\"1.0.0\"");
        assertThat(text(first, "Version")).isEqualTo("5.2.0");
        assertThat(gunzip(text(rig.call("vsdservice", body).body(), "PersoenlicheVersichertendaten"))).contains("<Nachname>Muster-Neu</Nachname>");
        assertThat(text(rig.call("vsdservice", body.replace(smcb, handle)).body(), "Code")).isEqualTo("4209");
    }

    /**
     * An eGK created over REST without status or XML data gets its VSD documents from its
     * data; a document set with override stays as given. Without an expiry date the card
     * answers with that of its generated certificates.
     */
    @Test
    void vsdSetOverRestIsRead() throws Exception {
        String id = new ObjectMapper().readTree(rig.call("POST", "insuredcards", "{\"iccsn\":\"80276001011699900004\",\"data\":{\"givenName\":\"Max\"}}")
                .body()).get("id").asText();
        RuntimeClient client = rig.controller.getRuntime().getClients().get(0);
        rig.controller.getCardManager().insertCard(client.getClientConfig().getId(), client.getTerminals().get(0).getTerminalConfig().getId(), 5, id);
        String egkHandle = client.getTerminals().get(0).findCardBySlot(5).get().getCardHandle();
        String egk = readVsd(egkHandle);
        assertThat(gunzip(text(rig.call("vsdservice", egk).body(), "PersoenlicheVersichertendaten"))).contains("<Vorname>Max</Vorname>");
        String pd = "<UC_PersoenlicheVersichertendatenXML xmlns=\"http://ws.dranovia.de/fa/vsds/UC_PersoenlicheVersichertendatenXML/v5.1\"/>";
        rig.call("PUT", "insuredcards/" + id, "{\"iccsn\":\"80276001011699900004\",\"status\":{},\"data\":{\"givenName\":\"Eva\",\"insuranceName\":\"Test BKK\"},"
                + "\"xmlData\":{\"pdOverride\":true,\"pd\":\"" + base64(pd) + "\"}}");
        String answer = rig.call("vsdservice", egk).body();
        assertThat(gunzip(text(answer, "PersoenlicheVersichertendaten"))).isEqualTo(pd);
        assertThat(gunzip(text(answer, "AllgemeineVersicherungsdaten"))).contains("<Name>Test BKK</Name>");
        assertThat(text(rig.call("certificateservice", "<CheckCertificateExpiration xmlns=\"http://ws.dranovia.de/conn/CertificateService/v6.0\"><CardHandle "
                + "xmlns=\"http://ws.dranovia.de/conn/ConnectorCommon/v5.0\">" + egkHandle + "</CardHandle>" + CONTEXT + "</CheckCertificateExpiration>").body(),
                "validity")).startsWith(new SimpleDateFormat("yyyy-MM-dd").format(CertificateUtils.defaultExpiration()));
    }

    /** The validity (8D) is the card's expiry date, else, as for a KVK created over REST without one, the end of insurance. */
    @Test
    void kvkIsReadAsTlvRecord() throws Exception {
        byte[] data = readKvk(kvk);
        String record = new String(data, StandardCharsets.US_ASCII);
        assertThat(data[0]).isEqualTo((byte) 0x60);
        assertThat(record).contains("Test BKK", "9500969", "X110000001", "1000", "M}ller", "02011970", "1230");
        byte checksum = 0;
        for (byte b : data) {
            checksum ^= b;
        }
        assertThat(checksum).isZero();
        String id = new ObjectMapper().readTree(rig.call("POST", "insuredcards", "{\"iccsn\":\"80276001011699900005\",\"cardType\":\"KVK\",\"data\":"
                + "{\"insuredId\":\"X110000005\",\"surname\":\"Muster\",\"dateOfBirth\":\"1970-01-02\",\"insuranceId\":\"109500969\",\"insuranceName\":\"Test BKK\","
                + "\"insuranceType\":\"MEMBER\",\"endOfInsurance\":\"2031-06-30\"}}").body()).get("id").asText();
        assertThat(new String(readKvk(rig.insert(rig.controller.getConfiguration().getCardById(id), 6)), StandardCharsets.ISO_8859_1)).contains("\u008D\u00040631");
    }

    private static byte[] readKvk(String kvkHandle) throws Exception {
        return Base64.getDecoder().decode(text(rig.call("kvkservice", "<ReadKVK xmlns=\"http://ws.dranovia.de/conn/vsds/KvkService/v4.0\">"
                + "<CardHandle xmlns=\"http://ws.dranovia.de/conn/ConnectorCommon/v5.0\">" + kvkHandle + "</CardHandle>" + CONTEXT + "</ReadKVK>").body(), "KVKData"));
    }

    @Test
    void nfdIsReadWrittenAndErased() throws Exception {
        assertThat(read("nfdmservice", "ReadNFD", "NFD")).isEqualTo("<NFD/>");
        assertThat(text(call("nfdmservice", "WriteNFD", "<NFD>" + base64("<NFD v=\"2\"/>") + "</NFD>"), "Result")).isEqualTo("OK");
        assertThat(read("nfdmservice", "ReadNFD", "NFD")).isEqualTo("<NFD v=\"2\"/>");
        assertThat(text(call("nfdmservice", "EraseNFD", ""), "Result")).isEqualTo("OK");
        assertThat(text(call("nfdmservice", "ReadNFD", ""), "Code")).isEqualTo("5021");
        ehc.getNfdm().setAntwortverhalten(Antwortverhalten.FEHLER_BEIM_SCHREIBEN_AUF_DIE_EGK);
        try {
            assertThat(text(call("nfdmservice", "WriteNFD", "<NFD>AA==</NFD>"), "Code")).isEqualTo("112");
        } finally {
            ehc.getNfdm().setAntwortverhalten(null);
        }
    }

    @Test
    void dpeIsWrittenReadAndErased() throws Exception {
        assertThat(text(call("dpeservice", "ReadDPE", ""), "Code")).isEqualTo("5121");
        assertThat(text(call("dpeservice", "WriteDPE", "<DPE>" + base64("<DPE/>") + "</DPE>"), "Result")).isEqualTo("OK");
        assertThat(read("dpeservice", "ReadDPE", "DPE")).isEqualTo("<DPE/>");
        assertThat(text(call("dpeservice", "EraseDPE", ""), "Result")).isEqualTo("OK");
        assertThat(text(call("dpeservice", "EraseDPE", ""), "Code")).isEqualTo("5121");
    }

    @Test
    void medicationPlanAndConsentAreReadAndWritten() throws Exception {
        assertThat(read("amtsservice", "ReadMP", "MP")).isEqualTo("<MP v=\"025\"/>");
        assertThat(text(call("amtsservice", "WriteMP", "<MP>" + base64("<MP v=\"026\"/>") + "</MP>"), "Result")).isEqualTo("OK");
        assertThat(read("amtsservice", "ReadMP", "MP")).isEqualTo("<MP v=\"026\"/>");
        assertThat(ehc.getAmts().getData().getV()).isEqualTo("026");
        assertThat(text(call("amtsservice", "ReadConsent", ""), "Consent")).isNull();
        assertThat(text(call("amtsservice", "WriteConsent", "<Consent>" + base64("<Einwilligung/>") + "</Consent>"), "Result")).isEqualTo("OK");
        assertThat(read("amtsservice", "ReadConsent", "Consent")).isEqualTo("<Einwilligung/>");
        assertThat(text(call("amtsservice", "DeleteConsent", ""), "Result")).isEqualTo("OK");
        assertThat(text(call("amtsservice", "ReadConsent", ""), "Consent")).isNull();
        assertThat(rig.call("PUT", "insuredcards/" + ehc.getId() + "/amts/consent", ("{'CDM_VERSION':'1.0.1','Einwilligungsdatum':'2024-01-02',"
                + "'Nachname':'Muster','Vorname':'Max','Postleitzahl':'53111','Ort':'Bonn','Strasse':'Weg','Hausnummer':'1'}").replace('\'', '"'))
                .statusCode()).isEqualTo(200);
        rig.eject(1);
        handle = rig.insert(ehc, 1);
        assertThat(read("amtsservice", "ReadConsent", "Consent")).contains("<Ort>Bonn</Ort>");
        ehc.getAmts().setSperrstatus(AMTSSperrstatus.ZERTIFIKAT_UNGUELTIG);
        try {
            assertThat(text(call("amtsservice", "ReadMP", ""), "Code")).isEqualTo("106");
        } finally {
            ehc.getAmts().setSperrstatus(null);
        }
    }

    private static String readVsd(String ehcHandle) {
        return "<ReadVSD xmlns=\"http://ws.dranovia.de/conn/vsds/VSDService/v5.2\"><EhcHandle>" + ehcHandle + "</EhcHandle><HpcHandle>"
                + smcb + "</HpcHandle><PerformOnlineCheck>false</PerformOnlineCheck><ReadOnlineReceipt>true</ReadOnlineReceipt>" + CONTEXT + "</ReadVSD>";
    }

    private static String call(String path, String operation, String data) throws Exception {
        String ns = path.equals("amtsservice") ? "amts/AMTSService" : path.equals("dpeservice") ? "nfds/DPEService" : "nfds/NFDService";
        return rig.call(path, "<" + operation + " xmlns=\"http://ws.dranovia.de/conn/" + ns + "/v1.0\">" + CONTEXT
                + "<EhcHandle>" + handle + "</EhcHandle>" + data + "</" + operation + ">").body();
    }

    private static String read(String path, String operation, String element) throws Exception {
        return new String(Base64.getDecoder().decode(text(call(path, operation, ""), element)), StandardCharsets.UTF_8);
    }

    private static String gunzip(String base64) throws Exception {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(base64)))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(bytes(text));
    }
}
