/*
 * Walks a Notfalldaten object tree and records field-level warnings into the inherited
 * validationResult, then returns that result. The public validate hands each nested object to a
 * private validate overload, chosen by its static type, and extends a dotted path string at each
 * step. List entries get a zero-based index segment, and each list gets a maximum-count check
 * after all its entries are checked. The rules cover required presence (EMPTY), length bounds,
 * regex patterns, fixed literals, and rules that make sibling fields depend on or exclude each
 * other. No check stops the walk, so every failing rule adds its own warning.
 */
package de.prinotor.puppetry.rest.validation.nfdm;

import de.prinotor.puppetry.domain.config.card.nfd.json.AllergieUnvertraeglichkeit;
import de.prinotor.puppetry.domain.config.card.nfd.json.BAIArt;
import de.prinotor.puppetry.domain.config.card.nfd.json.BesondereHinweise;
import de.prinotor.puppetry.domain.config.card.nfd.json.Diagnose;
import de.prinotor.puppetry.domain.config.card.nfd.json.DiagnoseCodeSystem;
import de.prinotor.puppetry.domain.config.card.nfd.json.DiagnoseIndikation;
import de.prinotor.puppetry.domain.config.card.nfd.json.Implantat;
import de.prinotor.puppetry.domain.config.card.nfd.json.Kommunikationsdaten;
import de.prinotor.puppetry.domain.config.card.nfd.json.Kommunikationsstoerung;
import de.prinotor.puppetry.domain.config.card.nfd.json.M;
import de.prinotor.puppetry.domain.config.card.nfd.json.NFDBefunddaten;
import de.prinotor.puppetry.domain.config.card.nfd.json.NFDBehandelnderArztInstitution;
import de.prinotor.puppetry.domain.config.card.nfd.json.NFDBenachrichtigungskontakt;
import de.prinotor.puppetry.domain.config.card.nfd.json.NFDFreiwilligeZusatzinformationen;
import de.prinotor.puppetry.domain.config.card.nfd.json.NFDMVersicherter;
import de.prinotor.puppetry.domain.config.card.nfd.json.NFDMVersicherterEinwilligung;
import de.prinotor.puppetry.domain.config.card.nfd.json.NFDMedikationseintrag;
import de.prinotor.puppetry.domain.config.card.nfd.json.Notfalldaten;
import de.prinotor.puppetry.domain.config.card.nfd.json.R;
import de.prinotor.puppetry.domain.config.card.nfd.json.Schwangerschaft;
import de.prinotor.puppetry.domain.config.card.nfd.json.SonstigerHinweis;
import de.prinotor.puppetry.domain.config.card.nfd.json.Weglaufgefaehrdung;
import de.prinotor.puppetry.domain.config.card.nfd.json.Wirkstoff;
import de.prinotor.puppetry.domain.validation.ValidationResult;
import de.prinotor.puppetry.domain.validation.Warning;
import de.prinotor.puppetry.domain.validation.WarningId;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Java picks the overload at compile time from the argument's declared type, so a new nested type
 * needs its own overload and a call from its parent overload.
 */
public class NfdValidator extends AbstractNfdmValidator<Notfalldaten> {

	@Override
	public ValidationResult validate(Notfalldaten notfalldaten) {
        // Every warning key starts with this prefix, and each overload appends its own segment,
        // e.g. the date check below reports under "nfd.data.letzteAktualisierungDate".
        String root = "nfd.data";
		// A null root adds no warning and returns the result untouched, so a wholly absent object
		// is not reported here.
		if (notfalldaten != null) {
			// Only null is tested; any non-null date passes.
			if (notfalldaten.getLetzteAktualisierungDate() == null) {
                validationResult.addWarning(root + ".letzteAktualisierungDate",
                        new Warning(WarningId.EMPTY, "Der Wert darf nicht leer sein."));
			}

			// versicherter and versicherterEinwilligung are required: when one is missing, an
			// EMPTY warning is recorded at its path and none of its nested rules run.
			if (notfalldaten.getVersicherter() != null) {
                validate(notfalldaten.getVersicherter(), root + ".versicherter");
			} else {
                validationResult.addWarning(root + ".versicherter",
                        new Warning(WarningId.EMPTY, "Das Element muss vorhanden sein."));
			}

			if (notfalldaten.getVersicherterEinwilligung() != null) {
                validate(notfalldaten.getVersicherterEinwilligung(), root + ".versicherterEinwilligung");
			} else {
                validationResult.addWarning(root + ".versicherterEinwilligung",
                        new Warning(WarningId.EMPTY, "Das Element muss vorhanden sein."));
			}

			// befunddaten is optional; when absent, none of its nested rules run and nothing is
			// reported.
			if (notfalldaten.getBefunddaten() != null) {
                validate(notfalldaten.getBefunddaten(), root + ".befunddaten");
			}

			// A null list and an empty list are both treated as "no entries". Each entry is
			// checked under its zero-based index, e.g. the third entry reports under
			// "nfd.data.medikationseintrag.2".
			if (notfalldaten.getMedikationseintrag() != null && !notfalldaten.getMedikationseintrag().isEmpty()) {
				for (int i = 0; i < notfalldaten.getMedikationseintrag().size(); i++) {
                    validate(notfalldaten.getMedikationseintrag().get(i), root + ".medikationseintrag." + i);
				}
                // The count is checked after the loop, so a 21-entry list still has all 21 entries
                // checked and gets one extra INVALID warning on the list path itself.
                if(notfalldaten.getMedikationseintrag().size() > 20) {
                    validationResult.addWarning(root + ".medikationseintrag",
                            new Warning(WarningId.INVALID, String.format("Es sind maximal %s Elemente erlaubt.", 20)));
                }
			}

			// Optional; only its length rule runs when present.
			if (notfalldaten.getFreiwilligeZusatzinformationen() != null) {
                validate(notfalldaten.getFreiwilligeZusatzinformationen(), root + ".freiwilligeZusatzinformationen");
			}
		}
		return validationResult;
	}

    /**
     * All three parts of an entry are optional, and each present part goes to the overload for its
     * type under its own sub-path.
     */
    private void validate(NFDMedikationseintrag medikationseintrag, String root) {
		if (medikationseintrag.getDiagnostiziertIndiziert() != null) {
            validate(medikationseintrag.getDiagnostiziertIndiziert(), root + ".diagnostiziertIndiziert");
		}
		if (medikationseintrag.getR() != null) {
            validate(medikationseintrag.getR(), root + ".r");
		}
		if (medikationseintrag.getM() != null) {
            validate(medikationseintrag.getM(), root + ".m");
		}
	}

    /**
     * No check here returns early, so one object can collect several warnings. Fields come in
     * linked groups: p requires ps and a non-empty w list, f requires fs and excludes fd, du
     * requires dus and excludes dud, and t excludes each of m, d, v and h.
     */
    private void validate(M m, String root) {
		// The range is inclusive, so 1 and 99999999 pass while 0 and 100000000 each give an
		// INVALID warning; a null p is not checked at all.
		if (m.getP() != null && (m.getP() < 1 || m.getP() > 99999999)) {
            validationResult.addWarning(root + ".p", new Warning(WarningId.INVALID,
                    String.format("Es muss ein nummerischer Wert zwischen %s und %s angegeben werden.", 1,
							99999999)));
		}

		// ps must be present exactly when p is. ps without p is INVALID, and p without ps is
		// EMPTY. With both present, ps must equal the fixed literal character for character, since
		// equals is used.
		if (m.getPs() != null) {
			if (m.getP() == null) {
                validationResult.addWarning(root + ".ps",
                        new Warning(WarningId.INVALID, "Das Element darf nicht vorhanden sein."));
			} else {
				if (!m.getPs().equals("BMP v2.5, Kap 8.3.1, Tab 3")) {
                    validationResult.addWarning(root + ".ps",
                            new Warning(WarningId.INVALID, String.format("Das Feld muss folgenden Wert haben: %s",
                                    "BMP v2.5, Kap 8.3.1, Tab 3")));
				}
			}
		} else {
			if (m.getP() != null) {
                validationResult.addWarning(root + ".ps", new Warning(WarningId.EMPTY, "Das Element muss vorhanden sein."));
			}
		}

		// The <1 branch catches the empty string; otherwise the upper bound is 50 characters.
		if (m.getA() != null) {
			if (m.getA().length() < 1) {
                validationResult.addWarning(root + ".a", new Warning(WarningId.INVALID, "Der Wert darf nicht leer sein."));
			} else if (m.getA().length() > 50) {
                validationResult.addWarning(root + ".a", new Warning(WarningId.INVALID,
                        String.format("Die maximale Länge beträgt %s Zeichen.", 50)));
			}
		}

		// f and fd exclude each other. With both present, f is flagged here and fd again in its
		// own block, giving two warnings. The pattern is only tested when f stands alone.
		if (m.getF() != null) {
			if (m.getFd() != null) {
                validationResult.addWarning(root + ".f",
                        new Warning(WarningId.INVALID, "Das Element darf nicht vorhanden sein."));
			} else {
				// String.matches must match the whole value, so exactly three uppercase ASCII
				// letters pass: "ABC" passes, while "AB", "abc" and "ABCD" fail.
				if (!m.getF().matches("^[A-Z]{3}$")) {
                    validationResult.addWarning(root + ".f", new Warning(WarningId.INVALID,
                            String.format("Der Wert muss folgendem Schema entsprechen: %s", "^[A-Z]{3}$")));
				}
			}
		}

		// fs follows f the same way ps follows p. fs depends only on f, so it is still required
		// when f and fd are both present.
		if (m.getFs() != null) {
			if (m.getF() == null) {
                validationResult.addWarning(root + ".fs",
                        new Warning(WarningId.INVALID, "Das Element darf nicht vorhanden sein."));
			} else {
				if (!m.getFs().equals("1.2.276.0.76.3.1.1.5.2.40")) {
                    validationResult.addWarning(root + ".fs",
                            new Warning(WarningId.INVALID, String.format("Das Feld muss folgenden Wert haben: %s",
                                    "1.2.276.0.76.3.1.1.5.2.40")));
				}
			}
		} else {
			if (m.getF() != null) {
                validationResult.addWarning(root + ".fs", new Warning(WarningId.EMPTY, "Das Element muss vorhanden sein."));
			}
		}

		// Mirrors the f block. fd's length, 1 to 7 characters, is only checked when f is absent.
		if (m.getFd() != null) {
			if (m.getF() != null) {
                validationResult.addWarning(root + ".fd",
                        new Warning(WarningId.INVALID, "Das Element darf nicht vorhanden sein."));
			} else {
				if (m.getFd().length() < 1) {
                    validationResult.addWarning(root + ".fd", new Warning(WarningId.INVALID, "Der Wert darf nicht leer sein."));
				} else if (m.getFd().length() > 7) {
                    validationResult.addWarning(root + ".fd", new Warning(WarningId.INVALID,
                            String.format("Die maximale Länge beträgt %s Zeichen.", 7)));
				}
			}
		}

		// m, d, v and h share one pattern, and each one is forbidden when t is present.
		if (m.getM() != null) {
			if (m.getT() != null) {
                validationResult.addWarning(root + ".m",
                        new Warning(WarningId.INVALID, "Das Element darf nicht vorhanden sein."));
			} else {
				// String.matches needs the whole string to match, so the ^ and $ tied to the first
				// and last alternatives do not loosen it. Accepted are whole numbers 1 to 9999
				// without a leading zero, two digits with a comma and one decimal such as "12,5",
				// one digit with a comma and one or two decimals such as "0,5" or "3,25", or one
				// of the listed fractions. "0", "10000", "100,5", "12,55" and "1/5" all fail.
				if (!m.getM()
						.matches("^([1-9]\\d{0,3})|([1-9]\\d,\\d)|(\\d,\\d{1,2})|1/8|1/2|2/3|1/3|1/4|3/4$")) {
                    validationResult.addWarning(root + ".m", new Warning(WarningId.INVALID,
                            String.format("Der Wert muss folgendem Schema entsprechen: %s",
									"^([1-9]\\d{0,3})|([1-9]\\d,\\d)|(\\d,\\d{1,2})|1/8|1/2|2/3|1/3|1/4|3/4$")));
				}
			}
		}

		// d follows the same rule as m: it is flagged when t is present, otherwise "1/2" passes
		// and "0" fails.
		if (m.getD() != null) {
			if (m.getT() != null) {
                validationResult.addWarning(root + ".d",
                        new Warning(WarningId.INVALID, "Das Element darf nicht vorhanden sein."));
			} else {
				if (!m.getD()
						.matches("^([1-9]\\d{0,3})|([1-9]\\d,\\d)|(\\d,\\d{1,2})|1/8|1/2|2/3|1/3|1/4|3/4$")) {
                    validationResult.addWarning(root + ".d", new Warning(WarningId.INVALID,
                            String.format("Der Wert muss folgendem Schema entsprechen: %s",
									"^([1-9]\\d{0,3})|([1-9]\\d,\\d)|(\\d,\\d{1,2})|1/8|1/2|2/3|1/3|1/4|3/4$")));
				}
			}
		}

		// v follows the same rule as m, with the same pattern and the same exclusion by t.
		if (m.getV() != null) {
			if (m.getT() != null) {
                validationResult.addWarning(root + ".v",
                        new Warning(WarningId.INVALID, "Das Element darf nicht vorhanden sein."));
			} else {
				if (!m.getV()
						.matches("^([1-9]\\d{0,3})|([1-9]\\d,\\d)|(\\d,\\d{1,2})|1/8|1/2|2/3|1/3|1/4|3/4$")) {
                    validationResult.addWarning(root + ".v", new Warning(WarningId.INVALID,
                            String.format("Der Wert muss folgendem Schema entsprechen: %s",
									"^([1-9]\\d{0,3})|([1-9]\\d,\\d)|(\\d,\\d{1,2})|1/8|1/2|2/3|1/3|1/4|3/4$")));
				}
			}
		}

		// h follows the same rule as m, with the same pattern and the same exclusion by t.
		if (m.getH() != null) {
			if (m.getT() != null) {
                validationResult.addWarning(root + ".h",
                        new Warning(WarningId.INVALID, "Das Element darf nicht vorhanden sein."));
			} else {
				if (!m.getH()
						.matches("^([1-9]\\d{0,3})|([1-9]\\d,\\d)|(\\d,\\d{1,2})|1/8|1/2|2/3|1/3|1/4|3/4$")) {
                    validationResult.addWarning(root + ".h", new Warning(WarningId.INVALID,
                            String.format("Der Wert muss folgendem Schema entsprechen: %s",
									"^([1-9]\\d{0,3})|([1-9]\\d,\\d)|(\\d,\\d{1,2})|1/8|1/2|2/3|1/3|1/4|3/4$")));
				}
			}
		}

		// This is the reverse side of the m/d/v/h blocks. When t appears together with any of
		// them, t and each present one are all flagged. The 1 to 20 character length is only
		// checked when t stands alone.
		if (m.getT() != null) {
			if (m.getM() != null || m.getD() != null || m.getV() != null || m.getH() != null) {
                validationResult.addWarning(root + ".t",
                        new Warning(WarningId.INVALID, "Das Element darf nicht vorhanden sein."));
			} else {
				if (m.getT().length() < 1) {
                    validationResult.addWarning(root + ".t", new Warning(WarningId.INVALID, "Der Wert darf nicht leer sein."));
				} else if (m.getT().length() > 20) {
                    validationResult.addWarning(root + ".t", new Warning(WarningId.INVALID,
                            String.format("Die maximale Länge beträgt %s Zeichen.", 20)));
				}
			}
		}

		// du and dud exclude each other like f and fd. The pattern accepts exactly one character:
		// '#', a digit, or a lowercase letter a to v, so "7" and "v" pass while "w", "A" and "10"
		// fail.
		if (m.getDu() != null) {
			if (m.getDud() != null) {
                validationResult.addWarning(root + ".du",
                        new Warning(WarningId.INVALID, "Das Element darf nicht vorhanden sein."));
			} else {
				if (!m.getDu().matches("^[#0-9a-v]$")) {
                    validationResult.addWarning(root + ".du",
                            new Warning(WarningId.INVALID,
									String.format("Der Wert muss folgendem Schema entsprechen: %s", "^[#0-9a-v]$")));
				}
			}
		}

		// dus is tied to du as fs is to f, and must equal its own fixed literal.
		if (m.getDus() != null) {
			if (m.getDu() == null) {
                validationResult.addWarning(root + ".dus",
                        new Warning(WarningId.INVALID, "Das Element darf nicht vorhanden sein."));
			} else {
				if (!m.getDus().equals("1.2.276.0.76.3.1.1.5.2.41")) {
                    validationResult.addWarning(root + ".dus",
                            new Warning(WarningId.INVALID, String.format("Das Feld muss folgenden Wert haben: %s",
                                    "1.2.276.0.76.3.1.1.5.2.41")));
				}
			}
		} else {
			if (m.getDu() != null) {
                validationResult.addWarning(root + ".dus", new Warning(WarningId.EMPTY, "Das Element muss vorhanden sein."));
			}
		}

		// dud needs 2 to 20 characters, checked only when du is absent; a one-character dud gets
		// the minimum-length warning.
		if (m.getDud() != null) {
			if (m.getDu() != null) {
                validationResult.addWarning(root + ".dud",
                        new Warning(WarningId.INVALID, "Das Element darf nicht vorhanden sein."));
			} else {
				if (m.getDud().length() < 2) {
                    validationResult.addWarning(root + ".dud", new Warning(WarningId.INVALID,
                            String.format("Der Wert muss aus mindestens %s Zeichen bestehen", 2)));
				} else if (m.getDud().length() > 20) {
                    validationResult.addWarning(root + ".dud", new Warning(WarningId.INVALID,
                            String.format("Die maximale Länge beträgt %s Zeichen.", 20)));
				}
			}
		}

		// The else-if chain reports only the first failing rule, so an 81-character value with two
		// tildes gets only the length warning. At most one "~" is allowed: "a~b" passes, "a~b~c"
		// fails.
		if (m.getI() != null) {
			if (m.getI().isEmpty()) {
                validationResult.addWarning(root + ".i", new Warning(WarningId.INVALID, "Der Wert darf nicht leer sein."));
			} else if (m.getI().length() > 80) {
                validationResult.addWarning(root + ".i", new Warning(WarningId.INVALID,
                        String.format("Die maximale Länge beträgt %s Zeichen.", 80)));
			} else if (StringUtils.countMatches(m.getI(), "~") > 1) {
                validationResult.addWarning(root + ".i", new Warning(WarningId.INVALID,
						String.format("Das Attribut darf nicht mehr als %s Tildezeichen enthalten (\"~\").", 1)));
			}
		}

		// A null w list and an empty one are treated alike, and either is reported as EMPTY only
		// when p is present.
		if (m.getW() != null && !m.getW().isEmpty()) {

			// When p is present, at least one entry must carry w together with s or gwe. The
			// entries below are checked whether or not this passes.
			if (m.getP() != null && !isElementWithWAndSOrGwe(m.getW())) {
                validationResult.addWarning(root + ".w", new Warning(WarningId.INVALID,
                        "Es muss mindestens ein Element mit den Attributen w und (s oder gwe) angegeben werden."));
			}

			// Entries report under indexed paths such as root + ".w.0".
			for (int i = 0; i < m.getW().size(); i++) {
                validate(m.getW().get(i), root + ".w." + i);
			}
		} else {
			if (m.getP() != null) {
                validationResult.addWarning(root + ".w", new Warning(WarningId.EMPTY, "Das Element muss vorhanden sein."));
			}
		}
	}

    /**
     * w is required and must have 1 to 80 characters. A null w gives EMPTY, while an empty string
     * gives INVALID.
     */
    private void validate(Wirkstoff wirkstoff, String root) {
		if (wirkstoff.getW() == null) {
            validationResult.addWarning(root + ".w", new Warning(WarningId.EMPTY, "Das Element muss vorhanden sein."));
		} else if (wirkstoff.getW().isEmpty()) {
            validationResult.addWarning(root + ".w", new Warning(WarningId.INVALID, "Der Wert darf nicht leer sein."));
		} else if (wirkstoff.getW().length() > 80) {
            validationResult.addWarning(root + ".w", new Warning(WarningId.INVALID,
                    String.format("Die maximale Länge beträgt %s Zeichen.", 80)));
		}

		// s and gwe exclude each other: with both present, s is flagged here and gwe in the next
		// block. Either one alone must have 1 to 15 characters. Neither is required per entry;
		// only the list check in the M overload asks for one entry with w and s or gwe, and only
		// when p is set.
		if (wirkstoff.getS() != null) {
			if (wirkstoff.getGwe() != null) {
                validationResult.addWarning(root + ".s",
                        new Warning(WarningId.INVALID, "Das Element darf nicht vorhanden sein."));
			} else {
				if (wirkstoff.getS().isEmpty()) {
                    validationResult.addWarning(root + ".s", new Warning(WarningId.INVALID, "Der Wert darf nicht leer sein."));
				} else if (wirkstoff.getS().length() > 15) {
                    validationResult.addWarning(root + ".s", new Warning(WarningId.INVALID,
                            String.format("Die maximale Länge beträgt %s Zeichen.", 15)));
				}
			}
		}

		// Mirrors the s block, with the same 1 to 15 character bounds.
		if (wirkstoff.getGwe() != null) {
			if (wirkstoff.getS() != null) {
                validationResult.addWarning(root + ".gwe",
                        new Warning(WarningId.INVALID, "Das Element darf nicht vorhanden sein."));
			} else {
				if (wirkstoff.getGwe().isEmpty()) {
                    validationResult.addWarning(root + ".gwe", new Warning(WarningId.INVALID, "Der Wert darf nicht leer sein."));
				} else if (wirkstoff.getGwe().length() > 15) {
                    validationResult.addWarning(root + ".gwe", new Warning(WarningId.INVALID,
                            String.format("Die maximale Länge beträgt %s Zeichen.", 15)));
				}
			}
		}
	}

    /**
     * t is required, non-empty, at most 200 characters, with at most one tilde. The chain stops at
     * the first failure, so a null t gets only the EMPTY warning.
     */
    private void validate(R r, String root) {
		if (r.getT() == null) {
            validationResult.addWarning(root + ".t", new Warning(WarningId.EMPTY, "Das Element muss vorhanden sein."));
		} else if (r.getT().isEmpty()) {
            validationResult.addWarning(root + ".t", new Warning(WarningId.INVALID, "Der Wert darf nicht leer sein."));
		} else if (r.getT().length() > 200) {
            validationResult.addWarning(root + ".t", new Warning(WarningId.INVALID,
                    String.format("Die maximale Länge beträgt %s Zeichen.", 200)));
		} else if (StringUtils.countMatches(r.getT(), "~") > 1) {
            validationResult.addWarning(root + ".t", new Warning(WarningId.INVALID,
					String.format("Das Attribut darf nicht mehr als %s Tildezeichen enthalten (\"~\").", 1)));
		}
	}

    /**
     * All three parts are optional. Each list is checked entry by entry, then against its cap: 10
     * for allergies, 20 for diagnoses.
     */
    private void validate(NFDBefunddaten befunddaten, String root) {
		if (befunddaten.getBesondereHinweise() != null) {
            validate(befunddaten.getBesondereHinweise(), root + ".besondereHinweise");
		}

		// All entries are checked before the count, so an 11-entry list yields its per-entry
		// warnings plus one count warning on the list path.
		if (befunddaten.getAllergienUnvertraeglichkeiten() != null
				&& !befunddaten.getAllergienUnvertraeglichkeiten().isEmpty()) {
			for (int i = 0; i < befunddaten.getAllergienUnvertraeglichkeiten().size(); i++) {
                validate(befunddaten.getAllergienUnvertraeglichkeiten().get(i), root + ".allergienUnvertraeglichkeiten." + i);
			}
            if(befunddaten.getAllergienUnvertraeglichkeiten().size() > 10) {
                validationResult.addWarning(root + ".allergienUnvertraeglichkeiten",
                        new Warning(WarningId.INVALID, String.format("Es sind maximal %s Elemente erlaubt.", 10)));
            }
		}

		// Same null-or-empty skip and check-then-count order, with a cap of 20 diagnoses.
		if (befunddaten.getDiagnosen() != null && !befunddaten.getDiagnosen().isEmpty()) {
			for (int i = 0; i < befunddaten.getDiagnosen().size(); i++) {
                validate(befunddaten.getDiagnosen().get(i), root + ".diagnosen." + i);
			}
            if(befunddaten.getDiagnosen().size() > 20) {
                validationResult.addWarning(root + ".diagnosen",
                        new Warning(WarningId.INVALID, String.format("Es sind maximal %s Elemente erlaubt.", 20)));
            }
		}
	}

    /**
     * diagnoseCode is optional, with a maximum of 10 characters and no minimum, so an empty code
     * passes.
     */
    private void validate(Diagnose diagnose, String root) {
		if (diagnose.getDiagnoseCode() != null) {
			if (diagnose.getDiagnoseCode().length() > 10) {
                validationResult.addWarning(root + ".diagnoseCode", new Warning(WarningId.INVALID,
                        String.format("Die maximale Länge beträgt %s Zeichen.", 10)));
			}
		}

		// diagnoseText is required, but only its upper bound of 255 is checked, so an empty string
		// passes.
		if (diagnose.getDiagnoseText() == null) {
            validationResult.addWarning(root + ".diagnoseText", new Warning(WarningId.EMPTY, "Das Element muss vorhanden sein."));
		} else if (diagnose.getDiagnoseText().length() > 255) {
            validationResult.addWarning(root + ".diagnoseText", new Warning(WarningId.INVALID,
                    String.format("Die maximale Länge beträgt %s Zeichen.", 255)));
		}

		// Both nested objects are optional and are only checked when present.
		if (diagnose.getDiagnoseCodeSystem() != null) {
            validate(diagnose.getDiagnoseCodeSystem(), root + ".diagnoseCodeSystem");
		}

		if (diagnose.getDiagnostiziertIndiziert() != null) {
            validate(diagnose.getDiagnostiziertIndiziert(), root + ".diagnostiziertIndiziert");
		}
	}

    /**
     * kennzeichenCodeSystem is required, and its only limit is 15 characters, so an empty string
     * passes.
     */
    private void validate(DiagnoseCodeSystem diagnoseCodeSystem, String root) {
		if (diagnoseCodeSystem.getKennzeichenCodeSystem() == null) {
            validationResult.addWarning(root + ".kennzeichenCodeSystem",
                    new Warning(WarningId.EMPTY, "Das Element muss vorhanden sein."));
		} else if (diagnoseCodeSystem.getKennzeichenCodeSystem().length() > 15) {
            validationResult.addWarning(root + ".kennzeichenCodeSystem", new Warning(WarningId.INVALID,
                    String.format("Die maximale Länge beträgt %s Zeichen.", 15)));
		}
	}

    /**
     * Every field is optional; present strings are only checked against their maximums of 50 and
     * 75.
     */
    private void validate(AllergieUnvertraeglichkeit allergieUnvertraeglichkeit, String root) {
		if (allergieUnvertraeglichkeit.getSubstanz() == null) {
            //Optional
		} else if (allergieUnvertraeglichkeit.getSubstanz().length() > 50) {
            validationResult.addWarning(root + ".substanz", new Warning(WarningId.INVALID,
                    String.format("Die maximale Länge beträgt %s Zeichen.", 50)));
		}

		if (allergieUnvertraeglichkeit.getReaktion() == null) {
            //Optional
		} else if (allergieUnvertraeglichkeit.getReaktion().length() > 75) {
            validationResult.addWarning(root + ".reaktion", new Warning(WarningId.INVALID,
                    String.format("Die maximale Länge beträgt %s Zeichen.", 75)));
		}

		if (allergieUnvertraeglichkeit.getDiagnostiziertIndiziert() == null) {
            //Optional
		} else {
            validate(allergieUnvertraeglichkeit.getDiagnostiziertIndiziert(), root + ".diagnostiziertIndiziert");
		}
	}

    /**
     * All four parts are optional. The caps are 10 implants, 3 communication entries and 3 other
     * hints, each checked after its entries.
     */
    private void validate(BesondereHinweise besondereHinweise, String root) {
		if (besondereHinweise.getSchwangerschaft() != null) {
            validate(besondereHinweise.getSchwangerschaft(), root + ".schwangerschaft");
		}

		if (besondereHinweise.getImplantate() != null && !besondereHinweise.getImplantate().isEmpty()) {
			for (int i = 0; i < besondereHinweise.getImplantate().size(); i++) {
                validate(besondereHinweise.getImplantate().get(i), root + ".implantate." + i);
			}
            if(besondereHinweise.getImplantate().size() > 10) {
                validationResult.addWarning(root + ".implantate",
                        new Warning(WarningId.INVALID, String.format("Es sind maximal %s Elemente erlaubt.", 10)));
            }
		}

		if (besondereHinweise.getKommunikationsstoerungen() != null && !besondereHinweise.getKommunikationsstoerungen().isEmpty()) {
			for (int i = 0; i < besondereHinweise.getKommunikationsstoerungen().size(); i++) {
                validate(besondereHinweise.getKommunikationsstoerungen().get(i), root + ".kommunikationsstoerungen." + i);
			}
            if(besondereHinweise.getKommunikationsstoerungen().size() > 3) {
                validationResult.addWarning(root + ".kommunikationsstoerungen",
                        new Warning(WarningId.INVALID, String.format("Es sind maximal %s Elemente erlaubt.", 3)));
            }
		}

		if (besondereHinweise.getWeglaufgefaehrdung() != null) {
            validate(besondereHinweise.getWeglaufgefaehrdung(), root + ".weglaufgefaehrdung");
		}

		if (besondereHinweise.getSonstigeHinweise() != null && !besondereHinweise.getSonstigeHinweise().isEmpty()) {
			for (int i = 0; i < besondereHinweise.getSonstigeHinweise().size(); i++) {
                validate(besondereHinweise.getSonstigeHinweise().get(i), root + ".sonstigeHinweise." + i);
			}
            if(besondereHinweise.getSonstigeHinweise().size() > 3) {
                validationResult.addWarning(root + ".sonstigeHinweise",
                        new Warning(WarningId.INVALID, String.format("Es sind maximal %s Elemente erlaubt.", 3)));
            }
		}
	}

    /**
     * The text is required, with at most 175 characters. The segment repeats in the path, e.g.
     * "...sonstigeHinweise.0.sonstigeHinweise".
     */
    private void validate(SonstigerHinweis sonstigerHinweis, String root) {
		if (sonstigerHinweis.getSonstigeHinweise() == null) {
            validationResult.addWarning(root + ".sonstigeHinweise",
                    new Warning(WarningId.EMPTY,
                    "Das Element muss vorhanden sein."));
		} else if (sonstigerHinweis.getSonstigeHinweise().length() > 175) {
            validationResult.addWarning(root + ".sonstigeHinweise", new Warning(WarningId.INVALID,
                    String.format("Die maximale Länge beträgt %s Zeichen.", 175)));
		}

		if (sonstigerHinweis.getDiagnostiziertIndiziert() != null) {
            validate(sonstigerHinweis.getDiagnostiziertIndiziert(), root + ".diagnostiziertIndiziert");
		}

	}

    /**
     * The implant text is required with at most 50 characters, and typenbezeichnung is optional
     * with at most 60; paths look like "...implantate.1.implantate".
     */
    private void validate(Implantat implantat, String root) {
		if (implantat.getImplantate() == null) {
            validationResult.addWarning(root + ".implantate", new Warning(WarningId.EMPTY, "Das Element muss vorhanden sein."));
		} else if (implantat.getImplantate().length() > 50) {
            validationResult.addWarning(root + ".implantate", new Warning(WarningId.INVALID,
                    String.format("Die maximale Länge beträgt %s Zeichen.", 50)));
		}

		if (implantat.getTypenbezeichnung() != null) {
			if (implantat.getTypenbezeichnung().length() > 60) {
                validationResult.addWarning(root + ".typenbezeichnung", new Warning(WarningId.INVALID,
                        String.format("Die maximale Länge beträgt %s Zeichen.", 60)));
			}
		}

		if (implantat.getDiagnostiziertIndiziert() != null) {
            validate(implantat.getDiagnostiziertIndiziert(), root + ".diagnostiziertIndiziert");
		}
	}

    /**
     * The text is required with at most 50 characters; the indication is optional.
     */
    private void validate(Kommunikationsstoerung kommunikationsstoerung, String root) {
		if (kommunikationsstoerung.getKommunikationsstoerung() == null) {
            validationResult.addWarning(root + ".kommunikationsstoerung",
                    new Warning(WarningId.EMPTY, "Das Element muss vorhanden sein."));
		} else if (kommunikationsstoerung.getKommunikationsstoerung().length() > 50) {
            validationResult.addWarning(root + ".kommunikationsstoerung", new Warning(WarningId.INVALID,
                    String.format("Die maximale Länge beträgt %s Zeichen.", 50)));
		}

		if (kommunikationsstoerung.getDiagnostiziertIndiziert() != null) {
            validate(kommunikationsstoerung.getDiagnostiziertIndiziert(), root + ".diagnostiziertIndiziert");
		}
	}

    /**
     * The value is read through getValue(). An empty value gets the same EMPTY id as a missing
     * one, but a different message. The explanation is also required, with at most 175 characters.
     */
    private void validate(Weglaufgefaehrdung weglaufgefaehrdung, String root) {
		if (weglaufgefaehrdung.getWeglaufgefaehrdung() == null) {
            validationResult.addWarning(root + ".weglaufgefaehrdung",
                    new Warning(WarningId.EMPTY, "Das Element muss vorhanden sein."));
		} else if (weglaufgefaehrdung.getWeglaufgefaehrdung().getValue().isEmpty()) {
            validationResult.addWarning(root + ".weglaufgefaehrdung", new Warning(WarningId.EMPTY, "Der Wert darf nicht leer sein."));
		}

		if (weglaufgefaehrdung.getWeglaufgefaehrdungErlaeuterung() == null) {
            validationResult.addWarning(root + ".weglaufgefaehrdungErlaeuterung",
                    new Warning(WarningId.EMPTY,
                    "Das Element muss vorhanden sein."));
		} else if (weglaufgefaehrdung.getWeglaufgefaehrdungErlaeuterung().length() > 175) {
            validationResult.addWarning(root + ".weglaufgefaehrdungErlaeuterung", new Warning(WarningId.INVALID,
                    String.format("Die maximale Länge beträgt %s Zeichen.", 175)));
		}

		if (weglaufgefaehrdung.getDiagnostiziertIndiziert() != null) {
            validate(weglaufgefaehrdung.getDiagnostiziertIndiziert(), root + ".diagnostiziertIndiziert");
		}
	}

    /**
     * The value is handled as in Weglaufgefaehrdung: missing or empty both give EMPTY. The
     * indication is optional.
     */
    private void validate(Schwangerschaft schwangerschaft, String root) {
		if (schwangerschaft.getSchwangerschaft() == null) {
            validationResult.addWarning(root + ".schwangerschaft",
                    new Warning(WarningId.EMPTY, "Das Element muss vorhanden sein."));
		} else if (schwangerschaft.getSchwangerschaft().getValue().isEmpty()) {
            validationResult.addWarning(root + ".schwangerschaft", new Warning(WarningId.EMPTY, "Der Wert darf nicht leer sein."));
		}

		if (schwangerschaft.getDiagnostiziertIndiziert() != null) {
            validate(schwangerschaft.getDiagnostiziertIndiziert(), root + ".diagnostiziertIndiziert");
		}
	}

    /**
     * art picks the rule set, since Arzt and Institution have different length limits. Any other
     * art value gets an EMPTY warning on art, and then none of name, fachGebietAbteilung or ort is
     * checked.
     */
    private void validate(DiagnoseIndikation diagnoseIndikation, String root) {
		if (diagnoseIndikation.getArt() == null) {
            validationResult.addWarning(root + ".art", new Warning(WarningId.EMPTY, "Das Element muss vorhanden sein."));
		} else {
			switch (diagnoseIndikation.getArt()) {
			case Arzt:
                validateDiagnoseIndikationArzt(diagnoseIndikation, root);
				break;
			case Institution:
                validateDiagnoseIndikationInstitution(diagnoseIndikation, root);
				break;
			default:
                validationResult.addWarning(root + ".art", new Warning(WarningId.EMPTY, "Der Wert darf nicht leer sein."));
			}
		}
	}

    /**
     * A null text is accepted by the empty branch; only a present text longer than 100 characters
     * is flagged.
     */
    private void validate(NFDFreiwilligeZusatzinformationen freiwilligeZusatzinformationen, String root) {
		if (freiwilligeZusatzinformationen.getFreiwilligeZusatzinformationen() == null) {
		} else if (freiwilligeZusatzinformationen.getFreiwilligeZusatzinformationen().length() > 100) {
            validationResult.addWarning(root + ".freiwilligeZusatzinformationen", new Warning(WarningId.INVALID,
                    String.format("Die maximale Länge beträgt %s Zeichen.", 100)));
		}
	}

    /**
     * Both doctor names are required, with at most 45 characters each. The address is required and
     * is handed to the overload for its type.
     */
    private void validate(NFDMVersicherterEinwilligung versicherterEinwilligung, String root) {
		if (versicherterEinwilligung.getArztNachname() == null) {
            validationResult.addWarning(root + ".arztNachname",
                    new Warning(WarningId.EMPTY, "Das Element muss vorhanden sein."));
		} else if (versicherterEinwilligung.getArztNachname().length() > 45) {
            validationResult.addWarning(root + ".arztNachname", new Warning(WarningId.INVALID,
                    String.format("Die maximale Länge beträgt %s Zeichen.", 45)));
		}

		if (versicherterEinwilligung.getArztVorname() == null) {
            validationResult.addWarning(root + ".arztVorname",
                    new Warning(WarningId.EMPTY, "Das Element muss vorhanden sein."));
		} else if (versicherterEinwilligung.getArztVorname().length() > 45) {
            validationResult.addWarning(root + ".arztVorname", new Warning(WarningId.INVALID,
                    String.format("Die maximale Länge beträgt %s Zeichen.", 45)));
		}

		if (versicherterEinwilligung.getAdresse() == null) {
            validationResult.addWarning(root + ".adresse",
                    new Warning(WarningId.EMPTY, "Das Element muss vorhanden sein."));
		} else {
            validate(versicherterEinwilligung.getAdresse(), root + ".adresse");
		}
	}

    /**
     * The nested versicherter is required and is handed to the overload for its type.
     */
    private void validate(NFDMVersicherter versicherter, String root) {
		if (versicherter.getVersicherter() == null) {
            validationResult.addWarning(root + ".versicherter",
                    new Warning(WarningId.EMPTY, "Das Element muss vorhanden sein."));
		} else {
            validate(versicherter.getVersicherter(), root + ".versicherter");
		}

		// A null list is skipped. An empty list just runs no iterations, and the cap is 3 entries.
		if (versicherter.getBehandelnderArztInstitution() != null) {
			for (int i = 0; i < versicherter.getBehandelnderArztInstitution().size(); i++) {
                validate(versicherter.getBehandelnderArztInstitution().get(i), root + ".behandelnderArztInstitution." + i);
			}
            if(versicherter.getBehandelnderArztInstitution().size() > 3) {
                validationResult.addWarning(root + ".behandelnderArztInstitution",
                        new Warning(WarningId.INVALID, String.format("Es sind maximal %s Elemente erlaubt.", 3)));
            }
		}

		// Both parts are optional. When present, versicherterKommunikation goes through the shared
		// list helper and its cap of 3.
		if (versicherter.getBenachrichtigungskontakt() != null) {
            validate(versicherter.getBenachrichtigungskontakt(), root + ".benachrichtigungskontakt");
		}

		if (versicherter.getVersicherterKommunikation() != null) {
            validateKommunikationsdaten(versicherter.getVersicherterKommunikation(), root + ".versicherterKommunikation");
		}
	}

    /**
     * bezeichnung is required with at most 50 characters, and nachname is required with at most
     * 45. vorname is optional with at most 45.
     */
    private void validate(NFDBenachrichtigungskontakt benachrichtigungskontakt, String root) {
		if (benachrichtigungskontakt.getBezeichnung() == null) {
            validationResult.addWarning(root + ".bezeichnung",
                    new Warning(WarningId.EMPTY, "Das Element muss vorhanden sein."));
		} else if (benachrichtigungskontakt.getBezeichnung().length() > 50) {
            validationResult.addWarning(root + ".bezeichnung", new Warning(WarningId.INVALID,
                    String.format("Die maximale Länge beträgt %s Zeichen.", 50)));
		}

		if (benachrichtigungskontakt.getNachname() == null) {
            validationResult.addWarning(root + ".nachname",
                    new Warning(WarningId.EMPTY, "Das Element muss vorhanden sein."));
		} else if (benachrichtigungskontakt.getNachname().length() > 45) {
            validationResult.addWarning(root + ".nachname", new Warning(WarningId.INVALID,
                    String.format("Die maximale Länge beträgt %s Zeichen.", 45)));
		}

		if (benachrichtigungskontakt.getVorname() == null) {
            //Optional
		} else if (benachrichtigungskontakt.getVorname().length() > 45) {
            validationResult.addWarning(root + ".vorname", new Warning(WarningId.INVALID,
                    String.format("Die maximale Länge beträgt %s Zeichen.", 45)));
		}

		// kommunikation must be a non-empty list; an empty list gets the same EMPTY warning as
		// null.
		if (benachrichtigungskontakt.getKommunikation() == null || benachrichtigungskontakt.getKommunikation().isEmpty()) {
            validationResult.addWarning(root + ".kommunikation",
                    new Warning(WarningId.EMPTY, "Der Wert darf nicht leer sein."));
		} else {
            validateKommunikationsdaten(benachrichtigungskontakt.getKommunikation(), root + ".kommunikation");
		}
	}

    /**
     * A null art and BAIArt.EMPTY both produce the same EMPTY warning on art.
     */
    private void validate(NFDBehandelnderArztInstitution arztInstitution, String root) {
		if (arztInstitution.getArt() == null) {
            validationResult.addWarning(root + ".art", new Warning(WarningId.EMPTY, "Der Wert darf nicht leer sein."));
		} else {
			if (BAIArt.EMPTY.equals(arztInstitution.getArt())) {
                validationResult.addWarning(root + ".art", new Warning(WarningId.EMPTY, "Der Wert darf nicht leer sein."));
			}
		}

		// Only arztNachname is required; the other three names are optional and capped at 45
		// characters.
		if (arztInstitution.getArztNachname() == null) {
            validationResult.addWarning(root + ".arztNachname",
                    new Warning(WarningId.EMPTY, "Das Element muss vorhanden sein."));
		} else if (arztInstitution.getArztNachname().length() > 45) {
            validationResult.addWarning(root + ".arztNachname", new Warning(WarningId.INVALID,
                    String.format("Die maximale Länge beträgt %s Zeichen.", 45)));
		}

		if (arztInstitution.getArztVorname() == null) {
            //Optional
		} else if (arztInstitution.getArztVorname().length() > 45) {
            validationResult.addWarning(root + ".arztVorname", new Warning(WarningId.INVALID,
                    String.format("Die maximale Länge beträgt %s Zeichen.", 45)));
		}

		if (arztInstitution.getInstitutionBezeichnung() == null) {
            //Optional
		} else if (arztInstitution.getInstitutionBezeichnung().length() > 45) {
            validationResult.addWarning(root + ".institutionBezeichnung", new Warning(WarningId.INVALID,
                    String.format("Die maximale Länge beträgt %s Zeichen.", 45)));
		}

		if (arztInstitution.getArztBezeichnung() == null) {
            //Optional
		} else if (arztInstitution.getArztBezeichnung().length() > 45) {
            validationResult.addWarning(root + ".arztBezeichnung", new Warning(WarningId.INVALID,
                    String.format("Die maximale Länge beträgt %s Zeichen.", 45)));
		}

		// The address is optional here, unlike in the consent object.
		if (arztInstitution.getAdresse() == null) {
            //Optional
		} else {
            validate(arztInstitution.getAdresse(), root + ".adresse");
		}

		// As for the contact, kommunikation must be a non-empty list.
		if (arztInstitution.getKommunikation() == null || arztInstitution.getKommunikation().isEmpty()) {
            validationResult.addWarning(root + ".kommunikation",
                    new Warning(WarningId.EMPTY, "Der Wert darf nicht leer sein."));
		} else {
            validateKommunikationsdaten(arztInstitution.getKommunikation(), root + ".kommunikation");
		}
	}

    /**
     * The list must be non-null, and every caller checks that before calling. Entry paths append
     * only the index, e.g. "...kommunikation.1", and the cap warning for more than 3 entries goes
     * on the list path itself.
     */
    private void validateKommunikationsdaten(List<Kommunikationsdaten> kommunikationsdaten, String root) {
		for (int i = 0; i < kommunikationsdaten.size(); i++) {
            validate(kommunikationsdaten.get(i), root + "." + i);
		}
        if(kommunikationsdaten.size() > 3) {
            validationResult.addWarning(root,
                    new Warning(WarningId.INVALID,
                    String.format("Es sind maximal %s Elemente erlaubt.", 3)));
        }
	}

    /**
     * For Institution, name allows up to 75 characters, fachGebietAbteilung up to 40 and ort up to
     * 40; all three are required.
     */
    private void validateDiagnoseIndikationInstitution(DiagnoseIndikation diagnoseIndikation, String root) {
		if (diagnoseIndikation.getName() == null) {
            validationResult.addWarning(root + ".name", new Warning(WarningId.EMPTY, "Das Element muss vorhanden sein."));
		} else if (diagnoseIndikation.getName().length() > 75) {
            validationResult.addWarning(root + ".name", new Warning(WarningId.INVALID,
                    String.format("Die maximale Länge beträgt %s Zeichen.", 75)));
		}

		if (diagnoseIndikation.getFachGebietAbteilung() == null) {
            validationResult.addWarning(root + ".fachGebietAbteilung",
                    new Warning(WarningId.EMPTY,
                    "Das Element muss vorhanden sein."));
		} else if (diagnoseIndikation.getFachGebietAbteilung().length() > 40) {
            validationResult.addWarning(root + ".fachGebietAbteilung", new Warning(WarningId.INVALID,
                    String.format("Die maximale Länge beträgt %s Zeichen.", 40)));
		}

		if (diagnoseIndikation.getOrt() == null) {
            validationResult.addWarning(root + ".ort", new Warning(WarningId.EMPTY, "Das Element muss vorhanden sein."));
		} else {
			if (diagnoseIndikation.getOrt().length() > 40) {
                validationResult.addWarning(root + ".ort", new Warning(WarningId.INVALID,
                        String.format("Die maximale Länge beträgt %s Zeichen.", 40)));
			}
		}
	}

    /**
     * Arzt limits are tighter: name up to 45 and fachGebietAbteilung up to 35, while ort stays at
     * 40. A 50-character name passes as Institution but fails as Arzt.
     */
    private void validateDiagnoseIndikationArzt(DiagnoseIndikation diagnoseIndikation, String root) {
		if (diagnoseIndikation.getName() == null) {
            validationResult.addWarning(root + ".name", new Warning(WarningId.EMPTY, "Das Element muss vorhanden sein."));
		} else if (diagnoseIndikation.getName().length() > 45) {
            validationResult.addWarning(root + ".name", new Warning(WarningId.INVALID,
                    String.format("Die maximale Länge beträgt %s Zeichen.", 45)));
		}

		if (diagnoseIndikation.getFachGebietAbteilung() == null) {
            validationResult.addWarning(root + ".fachGebietAbteilung",
                    new Warning(WarningId.EMPTY,
                    "Das Element muss vorhanden sein."));
		} else if (diagnoseIndikation.getFachGebietAbteilung().length() > 35) {
            validationResult.addWarning(root + ".fachGebietAbteilung", new Warning(WarningId.INVALID,
                    String.format("Die maximale Länge beträgt %s Zeichen.", 35)));
		}

		if (diagnoseIndikation.getOrt() == null) {
            validationResult.addWarning(root + ".ort", new Warning(WarningId.EMPTY, "Das Element muss vorhanden sein."));
		} else {
			if (diagnoseIndikation.getOrt().length() > 40) {
                validationResult.addWarning(root + ".ort", new Warning(WarningId.INVALID,
                        String.format("Die maximale Länge beträgt %s Zeichen.", 40)));
			}
		}
	}

	/**
	 * Returns true at the first entry with a non-null w and a non-null s or gwe. Only null is
	 * tested, so empty strings still count here; the per-entry checks catch those separately. An
	 * empty list returns false, and the caller only passes a non-null list.
	 */
	private boolean isElementWithWAndSOrGwe(List<Wirkstoff> list) {
		for (Wirkstoff wirkstoff : list) {
			if (wirkstoff.getW() != null) {
				if (wirkstoff.getGwe() != null || wirkstoff.getS() != null) {
					return true;
				}
			}
		}
		return false;
	}
}
