/*
 * Parses emergency data and personal declarations from JSON with Jackson, and AMTS consent from
 * XML with JAXB, into the domain types, then runs the matching validator. Valid input must give no
 * warnings. Broken input must give field warnings keyed by dotted paths, and each expected set is
 * compared as a sorted TreeSet, which pins the exact fields warned. The last test checks the
 * free-text limit at exactly 100 and 101 characters.
 */
package de.prinotor.puppetry.rest.validation.nfdm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;

import de.dranovia.ws.fa.amtss.amts_einwilligung_document.v1.Einwilligung;
import de.prinotor.puppetry.domain.config.card.nfd.json.DatensatzPersoenlicheErklaerung;
import de.prinotor.puppetry.domain.config.card.nfd.json.Notfalldaten;
import de.prinotor.puppetry.domain.validation.ValidationResult;
import de.prinotor.puppetry.domain.validation.amts.EinwilligungValidator;

import java.io.StringReader;

import javax.xml.bind.JAXBContext;

import org.junit.jupiter.api.Test;

/**
 * NFD, DPE and AMTS consent data as the REST endpoints receive them, validated.
 */
class NfdmValidatorsTest {

    private static final ObjectMapper JSON = new ObjectMapper();

    /**
     * JSON fragments are written with single quotes and turned into double quotes by read, so no
     * value may contain an apostrophe.
     */
    private static final String ADDRESS = "{'postleitzahl':'10115','hausnummer':'1','ort':'Berlin','strasse':'Weg'}";
    private static final String INSURED = "{'versichertenID':'A123456789','geburtsdatum':0,'vorname':'Max','nachname':'Muster','geschlecht':'M'}";

    private static <T> T read(String json, Class<T> type) throws Exception {
        // Every single quote becomes a double quote before Jackson parses the text into the
        // requested type.
        return JSON.readValue(json.replace('\'', '"'), type);
    }

    /**
     * Builds an emergency data set around the given insured person and one medication entry, whose
     * m object is the given medication.
     */
    private static String nfd(String insured, String medication) {
        return "{'letzteAktualisierungDate':1,'versicherter':{'versicherter':" + insured + "},"
                + "'versicherterEinwilligung':{'arztVorname':'Eva','arztNachname':'Arzt','adresse':" + ADDRESS + "},"
                + "'medikationseintrag':[{'m':" + medication + ",'r':{'t':'Rezeptur'}}]}";
    }

    @Test
    void nfdIsValidatedWithPaths() throws Exception {
        String goodMedication = "{'p':1234567,'ps':'BMP v2.5, Kap 8.3.1, Tab 3','a':'Aspirin','m':'1','w':[{'w':'ASS','s':'100 mg'}]}";
        assertFalse(new NfdValidator().validate(read(nfd(INSURED, goodMedication), Notfalldaten.class)).hasWarnings());

        // Changes the insured ID, removes vorname, and passes a medication with p 0 that lacks
        // several fields. This must warn on those two insured fields and five medication fields,
        // no more and no fewer.
        ValidationResult result = new NfdValidator().validate(read(nfd(
                INSURED.replace("A123456789", "A111111119").replace("'vorname':'Max',", ""),
                "{'p':0,'m':'1','t':'morgens'}"), Notfalldaten.class));
        assertEquals(
                "[nfd.data.medikationseintrag.0.m.m, nfd.data.medikationseintrag.0.m.p, nfd.data.medikationseintrag.0.m.ps, "
                        + "nfd.data.medikationseintrag.0.m.t, nfd.data.medikationseintrag.0.m.w, "
                        + "nfd.data.versicherter.versicherter.versichertenID, nfd.data.versicherter.versicherter.vorname]",
                new java.util.TreeSet<>(result.getFieldWarnings().keySet()).toString());
    }

    @Test
    void dpeIsValidatedWithPaths() throws Exception {
        String dpe = "{'letzteAktualisierungDate':1,'versicherter':" + INSURED + ",'vorsorgevollmacht':{'beschreibung':'Ordner','letzteAktualisierung':1,"
                + "'bevollmaechtigter':{'name':'Muster','vorname':'Erika','telefon':'030 1','eMail':'e@x.de','adresse':" + ADDRESS + "}}}";
        assertFalse(new DpeValidator().validate(read(dpe, DatensatzPersoenlicheErklaerung.class)).hasWarnings());

        // Replacing the e-mail with 41 characters and removing the phone number must warn on
        // exactly those two fields of the authorised person.
        ValidationResult result = new DpeValidator().validate(read(
                dpe.replace("'e@x.de'", "'" + "x".repeat(41) + "'").replace("'telefon':'030 1',", ""), DatensatzPersoenlicheErklaerung.class));
        assertEquals("[dpe.data.vorsorgevollmacht.bevollmaechtigter.eMail, dpe.data.vorsorgevollmacht.bevollmaechtigter.telefon]",
                new java.util.TreeSet<>(result.getFieldWarnings().keySet()).toString());
    }

    @Test
    void consentIsValidatedWithPaths() throws Exception {
        String consent = "<Einwilligung xmlns='http://ws.dranovia.de/fa/amtss/AMTS_Einwilligung_Document/v1.0' CDM_VERSION='1.0.1'>"
                + "<Einwilligungsdatum>2024-01-02</Einwilligungsdatum><Nachname>Muster</Nachname><Vorname>Max</Vorname>"
                + "<Postleitzahl>10115</Postleitzahl><Ort>Berlin</Ort><Strasse>Weg</Strasse><Hausnummer>1</Hausnummer></Einwilligung>";
        assertFalse(new EinwilligungValidator().validate(readConsent(consent)).hasWarnings());

        // Lowering CDM_VERSION to 1.0 and dropping Ort gives exactly the Ort and Version warnings.
        ValidationResult result = new EinwilligungValidator().validate(readConsent(consent.replace("1.0.1", "1.0").replace("<Ort>Berlin</Ort>", "")));
        assertEquals("[amts.einwilligung.Ort, amts.einwilligung.Version]",
                new java.util.TreeSet<>(result.getFieldWarnings().keySet()).toString());
    }

    private static Einwilligung readConsent(String xml) throws Exception {
        // Builds a new JAXBContext on each call and unmarshals the string into an Einwilligung.
        return (Einwilligung) JAXBContext.newInstance(Einwilligung.class).createUnmarshaller().unmarshal(new StringReader(xml));
    }

    /**
     * The check allows 100 characters, and the message must say so.
     */
    @Test
    void freeTextMessageNamesTheLimitItChecks() throws Exception {
        // Inserts a free text of exactly 100 characters after the medication list, which ends the
        // document in the only "}]}". This is accepted, and the replace below adds one x to give
        // 101 characters, which must be rejected with a message naming the 100 limit.
        String nfd = nfd(INSURED, "{'a':'Aspirin'}").replace("}]}", "}],'freiwilligeZusatzinformationen':{'freiwilligeZusatzinformationen':'"
                + "x".repeat(100) + "'}}");
        assertFalse(new NfdValidator().validate(read(nfd, Notfalldaten.class)).hasWarnings());
        ValidationResult result = new NfdValidator().validate(read(nfd.replace("x'", "xx'"), Notfalldaten.class));
        assertTrue(result.getWarningsAsString().contains("100 Zeichen"), result.getWarningsAsString());
    }
}
