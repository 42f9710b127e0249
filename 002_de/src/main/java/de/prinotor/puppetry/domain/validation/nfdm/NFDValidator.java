/*
 * Checks the medication entries of an NFD document for attribute combinations and tilde counts,
 * recording INVALID warnings keyed by dotted paths such as
 * NFD_Document.Notfalldaten.NFD_Medikationseintrag.0.M.f. invokeCheck walks the entries and hands
 * each entry's M and R parts to checkM and checkR. Those report through the three create helpers
 * into the single result field. checkNFD builds a fresh validator per call, so results from
 * different documents do not mix.
 */
package de.prinotor.puppetry.domain.validation.nfdm;

import de.prinotor.puppetry.domain.validation.ValidationResult;
import de.prinotor.puppetry.domain.validation.Warning;
import de.prinotor.puppetry.domain.validation.WarningId;
import de.dranovia.ws.fa.nfds.nfd_document.v1.NFDDocument;
import de.dranovia.ws.fa.nfds.nfd_document.v1.Notfalldaten;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang.StringUtils;

public class NFDValidator {

    public static final String MEDIKAMENT_MIT_P_NR_OHNE_WIRKSTOFF = "Falls das Attribut p angegeben ist, muss mindestens ein Element W mit den Attributen w und (s oder gwe) angegeben werden.";
    public static final String TO_MUCH_TILDE_IN_REZEPT = "Element Rezeptur: Das Attribut t darf nicht mehr als 1 Tildezeichen enthalten (\"~\").";
    public static final String TO_MUCH_TILDE_IN_MEDIKATIONSEINTRAG = "Element Medikationseintrag: Das Attribut i darf nicht mehr als ein Tildezeichen enthalten (\"~\").";
    public static final String X_XOR_Y = "Die Attribute %s und %s dürfen nicht gleichzeitig angegeben werden.";
    public static final String X_XNOR_Y = "Die Attribute %s und %s müssen beide null oder ungleich null sein.";
    public static final String DEFAULT_PS = "BMP v2.4, Kap 8.3.1, Tab 3";
    public static final String DEFAULT_FS = "BMP v2.4, Anh 3, Tab 8";
    /**
     * Shared by all checks of this instance; invokeCheck returns this same object, so a reused
     * instance keeps its earlier warnings.
     */
    final ValidationResult result = new ValidationResult();

    public ValidationResult invokeCheck(NFDDocument nfdDocument) {
        // A missing Notfalldaten yields an empty Optional, so the loop is skipped and an empty
        // result is returned.
        var medikationseintrag = Optional.ofNullable(nfdDocument.getNotfalldaten()).map(Notfalldaten::getNFDMedikationseintrag);
        String nfdXpathStart = "NFD_Document.Notfalldaten";
        if (medikationseintrag.isPresent()) {
            List<Notfalldaten.NFDMedikationseintrag> list = medikationseintrag.orElse(Arrays.asList());
            // The index is the entry's position in the list, counted once per entry. Example: entry
            // 0 with M and R gives .0.M and .0.R, and the next entry's M is .1.M.
            int count = 0;
            for (Notfalldaten.NFDMedikationseintrag i : list) {
                if (i.isSetM()) {
                    checkM(nfdXpathStart + ".NFD_Medikationseintrag." + count + ".M", i.getM());
                }
                if (i.isSetR()) {
                    checkR(nfdXpathStart + ".NFD_Medikationseintrag." + count + ".R", i.getR());
                }
                count++;
            }
        }
        return result;
    }

    private void checkR(String s, Notfalldaten.NFDMedikationseintrag.R r) {
        if (r.isSetT()) {
            // countMatches returns 0 for null and one tilde is allowed; for example "a~b~c" has
            // two and is flagged.
            if (StringUtils.countMatches(r.getT(), "~") > 1) {
                createFault(s + ".T", TO_MUCH_TILDE_IN_REZEPT);
            }
        }
    }

    private void checkM(String xPath, Notfalldaten.NFDMedikationseintrag.M m) {
        // XOR pairs warn when both attributes are set; XNOR pairs warn when exactly one is set.
        // Example: f set without fd and without fs gives one XNOR warning at .f.
        if (m.isSetF() && m.isSetFd()) {
            createXORFault(xPath + ".f", "f", "fd");
        }
        if (m.isSetDu() && m.isSetDud()) {
            createXORFault(xPath + ".du", "du", "dud");
        }
        // Together with the next branch, this flags f and fs when exactly one of them is set; both
        // set or neither set passes.
        if (m.isSetF() && !m.isSetFs()) {
            createXNORFault(xPath + ".f", "f", "fs");
        }
        if (!m.isSetF() && m.isSetFs()) {
            createXNORFault(xPath + ".f", "f", "fs");
        }
        if (m.isSetP() && !m.isSetPs()) {
            createXNORFault(xPath + ".p", "p", "ps");
        }
        if (!m.isSetP() && m.isSetPs()) {
            createXNORFault(xPath + ".p", "p", "ps");
        }
        if (m.isSetD() && m.isSetT()) {
            createXORFault(xPath + ".d", "d", "t");
        }
        if (m.isSetM() && m.isSetT()) {
            createXORFault(xPath + ".m", "m", "t");
        }
        if (m.isSetV() && m.isSetT()) {
            createXORFault(xPath + ".v", "v", "t");
        }
        // Requires at least one W that has w plus s or gwe. With p set and an empty W list, the
        // count is 0 and a warning is added.
        if (m.isSetP() && m.getW().stream().filter(this::checkWirkstoff).count() == 0) {
            createFault(xPath + ".P", MEDIKAMENT_MIT_P_NR_OHNE_WIRKSTOFF);
        }
        int count = 0;
        // count is the W's position in the list, so the path names which W has both s and gwe set.
        for (Notfalldaten.NFDMedikationseintrag.M.W w : m.getW()) {
            if (w.isSetS() && w.isSetGwe()) {
                createXORFault(xPath + ".W." + count, "s", "gwe");
            }
            count++;
        }
        if (m.isSetH() && m.isSetT()) {
            createXORFault(xPath + ".h", "h", "t");
        }
        if (StringUtils.countMatches(m.getI(), "~") > 1) {
            createFault(xPath + ".I", TO_MUCH_TILDE_IN_MEDIKATIONSEINTRAG);
        }
    }

    /**
     * True when w is set and at least one of gwe or s is set; for example, w with s gives true,
     * while w alone gives false.
     */
    private boolean checkWirkstoff(Notfalldaten.NFDMedikationseintrag.M.W w) {
        boolean needWirkstoff = w.isSetW();
        boolean needSgw = w.isSetGwe();
        boolean needDduByM = w.isSetS();
        return needWirkstoff && (needSgw || needDduByM);
    }

    /**
     * The XOR and XNOR helpers differ only in the message template; both record INVALID under the
     * given path.
     */
    private void createXORFault(String xPath, String a, String b) {
        String warning = String.format(X_XOR_Y, a, b);
        result.addWarning(xPath, new Warning(WarningId.INVALID, warning));
    }

    private void createXNORFault(String xPath, String a, String b) {
        String warning = String.format(X_XNOR_Y, a, b);
        result.addWarning(xPath, new Warning(WarningId.INVALID, warning));
    }

    private void createFault(String xPath, String text) {
        result.addWarning(xPath, new Warning(WarningId.INVALID, text));
    }

    /**
     * Creates a new validator per call, so each document is checked against an empty result.
     */
    public static ValidationResult checkNFD(NFDDocument nfdDocument) {
        return new NFDValidator().invokeCheck(nfdDocument);
    }
}
