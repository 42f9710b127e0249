/*
 * Maps VSDM 5.1 XML, which has a separate document type for each data kind, to and from VSDMData.
 * Each parse method unmarshals one byte array and copies what it finds, walking the nested
 * elements and stopping silently at any missing level. A value that fails to parse is logged and
 * its field is left as it was, which after the base load methods means null. Each write method
 * reuses the existing document when it yields an object, so elements not mapped here survive. It
 * builds a new document when there are no bytes, or when the bytes yield nothing and no override
 * is set, then creates missing intermediate elements, overwrites the mapped fields and stores the
 * marshalled bytes with version 5.1.0.
 */
package de.prinotor.puppetry.controller.vsdmschema;

import de.prinotor.puppetry.domain.config.card.EHC;
import de.prinotor.puppetry.domain.config.card.ehc.Gender;
import de.prinotor.puppetry.domain.config.card.ehc.InsuranceType;
import de.prinotor.puppetry.domain.config.card.ehc.VSDMData;
import de.prinotor.puppetry.domain.config.card.ehc.XMLData;
import de.dranovia.ws.fa.vsds.uc_allgemeineversicherungsdatenxml.v5.UCAllgemeineVersicherungsdatenXML;
import de.dranovia.ws.fa.vsds.uc_allgemeineversicherungsdatenxml.v5.UCAllgemeineVersicherungsdatenXML.Versicherter.Versicherungsschutz;
import de.dranovia.ws.fa.vsds.uc_allgemeineversicherungsdatenxml.v5.UCAllgemeineVersicherungsdatenXML.Versicherter.Versicherungsschutz.Kostentraeger;
import de.dranovia.ws.fa.vsds.uc_allgemeineversicherungsdatenxml.v5.UCAllgemeineVersicherungsdatenXML.Versicherter.Zusatzinfos;
import de.dranovia.ws.fa.vsds.uc_allgemeineversicherungsdatenxml.v5.UCAllgemeineVersicherungsdatenXML.Versicherter.Zusatzinfos.ZusatzinfosGKV;
import de.dranovia.ws.fa.vsds.uc_allgemeineversicherungsdatenxml.v5.UCAllgemeineVersicherungsdatenXML.Versicherter.Zusatzinfos.ZusatzinfosGKV.ZusatzinfosAbrechnungGKV;
import de.dranovia.ws.fa.vsds.uc_geschuetzteversichertendatenxml.v5.UCGeschuetzteVersichertendatenXML;
import de.dranovia.ws.fa.vsds.uc_geschuetzteversichertendatenxml.v5.UCGeschuetzteVersichertendatenXML.Zuzahlungsstatus;
import de.dranovia.ws.fa.vsds.uc_persoenlicheversichertendatenxml.v5.UCPersoenlicheVersichertendatenXML;
import de.dranovia.ws.fa.vsds.uc_persoenlicheversichertendatenxml.v5.UCPersoenlicheVersichertendatenXML.Versicherter.Person;
import de.dranovia.ws.fa.vsds.uc_persoenlicheversichertendatenxml.v5.UCPersoenlicheVersichertendatenXML.Versicherter.Person.StrassenAdresse;
import de.dranovia.ws.fa.vsds.uc_persoenlicheversichertendatenxml.v5.UCPersoenlicheVersichertendatenXML.Versicherter.Person.StrassenAdresse.Land;

import java.math.BigInteger;
import java.text.ParseException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VsdmXmlMapper51 extends VsdmXmlMapper {

	private static final Logger logger = LoggerFactory.getLogger(VsdmXmlMapper51.class);

	/**
	 * Written as CDM_VERSION into new documents and recorded as the version of every document this
	 * mapper produces.
	 */
	public static final String version = "5.1.0";
	
	@Override
	protected String getVersion() {
		return version;
	}

	@Override
	public void parsePersonalData(final byte[] pdData, final VSDMData data) {
		// When unmarshal yields no object, nothing is copied and the fields keep the values the
		// base class cleared them to.
		final UCPersoenlicheVersichertendatenXML pdXml = unmarshal(pdData, UCPersoenlicheVersichertendatenXML.class);
		if(pdXml != null) {
			final UCPersoenlicheVersichertendatenXML.Versicherter versicherter = pdXml.getVersicherter();
			if(versicherter != null) {
            	// Set before the Person check, so the insured ID is taken even when the person
            	// element is missing.
            	data.setInsuredId(versicherter.getVersichertenID());
            	final Person person = versicherter.getPerson();
            	if(person != null) {
            		try {
            			final String geburtsdatum = person.getGeburtsdatum();
						// Empty and missing birth dates both become null; a date that does not
						// match the inherited dateFormat is only logged.
						data.setDateOfBirth((geburtsdatum != null && !geburtsdatum.isEmpty()) ? dateFormat.parse(geburtsdatum) : null);
					} catch (final ParseException e) {
						logger.error("Unable to parse date of birth. Reason: " + e.getMessage(), e);
					}
            		try {
            			final String geschlecht = person.getGeschlecht();
            			// An unknown code that makes Gender.byId throw IllegalArgumentException is
            			// logged and leaves the gender unset.
            			data.setGender((geschlecht != null && !geschlecht.isEmpty()) ? Gender.byId(geschlecht) : null);
            		} catch (final IllegalArgumentException e) {
            			logger.error("Unable to parse gender. Reason: " + e.getMessage(), e);
            		}
            		data.setGivenName(person.getVorname());
                    data.setSurname(person.getNachname());
            	}
            }
		}
	}

	@Override
	public void parseInsuranceData(final byte[] vdData, final VSDMData data) {
		final UCAllgemeineVersicherungsdatenXML vdXml = unmarshal(vdData, UCAllgemeineVersicherungsdatenXML.class);
		if(vdXml != null) {
			final UCAllgemeineVersicherungsdatenXML.Versicherter versicherter = vdXml.getVersicherter();
			if(versicherter != null) {
            	final UCAllgemeineVersicherungsdatenXML.Versicherter.Versicherungsschutz versicherungsschutz = versicherter.getVersicherungsschutz();
            	if(versicherungsschutz != null) {
            		try {
						// Start and end dates are parsed in separate try blocks, so a bad start
						// date does not stop the end date from being read.
						data.setStartOfInsurance(versicherungsschutz.getBeginn() != null && !versicherungsschutz.getBeginn().isEmpty() ? dateFormat.parse(versicherungsschutz.getBeginn()) : null);
					} catch (final ParseException e) {
						logger.error("Unable to parse start of insurance. Reason: " + e.getMessage(), e);
					}
            		try {
            			data.setEndOfInsurance(versicherungsschutz.getEnde() != null && !versicherungsschutz.getEnde().isEmpty() ? dateFormat.parse(versicherungsschutz.getEnde()) : null);
            		} catch (final ParseException e) {
            			logger.error("Unable to parse end of insurance. Reason: " + e.getMessage(), e);
            		}
            		final Kostentraeger kostentraeger = versicherungsschutz.getKostentraeger();
            		if(kostentraeger != null) {
            			// The payer identifier is numeric in the XML and is stored as its decimal
            			// string, e.g. 123456789 becomes "123456789".
            			data.setInsuranceId(kostentraeger.getKostentraegerkennung() != null ? kostentraeger.getKostentraegerkennung().toString() : null);
                        data.setInsuranceName(kostentraeger.getName());
            		}
            		// This is read from versicherter rather than from the coverage element, but it
            		// is only reached when the coverage element exists.
            		final Zusatzinfos zusatzinfos = versicherter.getZusatzinfos();
            		if(zusatzinfos != null) {
            			final ZusatzinfosGKV zusatzinfosGKV = zusatzinfos.getZusatzinfosGKV();
            			if(zusatzinfosGKV != null) {
                            try {
                            	data.setInsuranceType(zusatzinfosGKV.getVersichertenart() != null && !zusatzinfosGKV.getVersichertenart().isEmpty() ? InsuranceType.byId(zusatzinfosGKV.getVersichertenart()) : null);
                            } catch (final IllegalArgumentException e) {
                            	logger.error("Unable to parse insurance type. Reason: " + e.getMessage(), e);
                            }
                        }
            		}
            	}

            }
		}
	}

	@Override
	public void parseProtectedData(final byte[] gvdData, final VSDMData data) {
		final UCGeschuetzteVersichertendatenXML gvdXml = unmarshal(gvdData, UCGeschuetzteVersichertendatenXML.class);
		if(gvdXml != null) {
			final Zuzahlungsstatus zuzahlungsstatus = gvdXml.getZuzahlungsstatus();
			if(zuzahlungsstatus != null) {
				// Only a status value of 1 gives true; 0, any other number or a missing value
				// gives false.
				data.setZuzahlungsStatus(zuzahlungsstatus.getStatus() != null ? zuzahlungsstatus.getStatus().intValue() == 1 : false);
			}
		}
	}

	@Override
	public void writePersonalData(final EHC ehc) {
		final XMLData xmlData = ehc.getXmlData();
		final VSDMData data = ehc.getData();
		UCPersoenlicheVersichertendatenXML pdXml = null;
		final byte[] pdData = xmlData.getPd();
		if(pdData != null) {
			pdXml = unmarshal(pdData, UCPersoenlicheVersichertendatenXML.class);
		}
		// With the override flag set and bytes that yield no object, pdXml stays null and the
		// stored bytes are left untouched.
		if(pdXml == null && (pdData == null || !xmlData.isPdOverride())) {
			pdXml = new UCPersoenlicheVersichertendatenXML();
			pdXml.setCDMVERSION(version);
		}
		if(pdXml != null) {
			UCPersoenlicheVersichertendatenXML.Versicherter versicherter = pdXml.getVersicherter();
			if(versicherter == null) {
				versicherter = new UCPersoenlicheVersichertendatenXML.Versicherter();
				pdXml.setVersicherter(versicherter);
			}
			// Existing values are overwritten even with null, so clearing a field in VSDMData
			// clears it in the XML.
			versicherter.setVersichertenID(data.getInsuredId());
			Person person = versicherter.getPerson();
			if(person == null) {
				person = new Person();
				versicherter.setPerson(person);
				// A fixed street address is added only to a newly created person, and only when
				// the override flag is not set.
				if(!xmlData.isPdOverride()) {
					final StrassenAdresse strassenAdresse = new StrassenAdresse();
					strassenAdresse.setPostleitzahl("12345");
					strassenAdresse.setOrt("Musterstadt");
					final Land land = new Land();
					land.setWohnsitzlaendercode("D");
					strassenAdresse.setLand(land);
					strassenAdresse.setStrasse("Musterstr.");
					strassenAdresse.setHausnummer("1");
					person.setStrassenAdresse(strassenAdresse);
				}
			}
			person.setGeburtsdatum(data.getDateOfBirth() != null ? dateFormat.format(data.getDateOfBirth()) : null);
			person.setVorname(data.getGivenName());
			person.setNachname(data.getSurname());
			// A missing gender is written as the UNDEFINED code rather than left out.
			person.setGeschlecht(data.getGender() != null ? data.getGender().getId() : Gender.UNDEFINED.getId());
			// The whole document, including elements not touched above, is marshalled back into
			// the byte array.
			xmlData.setPd(marshal(pdXml, UCPersoenlicheVersichertendatenXML.class));
			xmlData.setPdVersion(version);
		}
	}

	@Override
	public void writeInsuranceData(final EHC ehc) {
		final XMLData xmlData = ehc.getXmlData();
		final VSDMData data = ehc.getData();
		UCAllgemeineVersicherungsdatenXML vdXml = null;
		final byte[] vdData = xmlData.getVd();
		if(vdData != null) {
			vdXml = unmarshal(vdData, UCAllgemeineVersicherungsdatenXML.class);
		}
		// Uses the same rule as writePersonalData for when a fresh document is built.
		if(vdXml == null && (vdData == null || !xmlData.isVdOverride())) {
			vdXml = new UCAllgemeineVersicherungsdatenXML();
			vdXml.setCDMVERSION(version);
			// A fresh document is seeded with fixed GKV details and zero reimbursement values; the
			// insured type set here is overwritten from VSDMData further down.
			final UCAllgemeineVersicherungsdatenXML.Versicherter versicherter = new UCAllgemeineVersicherungsdatenXML.Versicherter();
			vdXml.setVersicherter(versicherter);
			final Zusatzinfos zusatzinfos = new Zusatzinfos();
			versicherter.setZusatzinfos(zusatzinfos);
			final ZusatzinfosGKV zusatzinfosGKV = new ZusatzinfosGKV();
			zusatzinfos.setZusatzinfosGKV(zusatzinfosGKV);
			zusatzinfosGKV.setRechtskreis("1");
			zusatzinfosGKV.setVersichertenart("1");
			zusatzinfosGKV.setVersichertenstatusRSA("0");
			final ZusatzinfosAbrechnungGKV zusatzinfosAbrechnungGKV = new ZusatzinfosAbrechnungGKV();
			zusatzinfosGKV.setZusatzinfosAbrechnungGKV(zusatzinfosAbrechnungGKV);
			zusatzinfosAbrechnungGKV.setKostenerstattungAmbulant(BigInteger.ZERO);
			zusatzinfosAbrechnungGKV.setKostenerstattungStationaer(BigInteger.ZERO);
		}
		if(vdXml != null) {
			UCAllgemeineVersicherungsdatenXML.Versicherter versicherter = vdXml.getVersicherter();
			if(versicherter == null) {
				versicherter = new UCAllgemeineVersicherungsdatenXML.Versicherter();
				vdXml.setVersicherter(versicherter);
			}
			Versicherungsschutz versicherungsschutz = versicherter.getVersicherungsschutz();
			if(versicherungsschutz == null) {
				versicherungsschutz = new Versicherungsschutz();
				versicherter.setVersicherungsschutz(versicherungsschutz);
			}
			// Null dates in VSDMData overwrite the begin and end values with null.
			versicherungsschutz.setBeginn(data.getStartOfInsurance() != null ? dateFormat.format(data.getStartOfInsurance()) : null);
			versicherungsschutz.setEnde(data.getEndOfInsurance() != null ? dateFormat.format(data.getEndOfInsurance()) : null);
			Kostentraeger kostentraeger = versicherungsschutz.getKostentraeger();
			if(kostentraeger == null) {
				kostentraeger = new Kostentraeger();
				versicherungsschutz.setKostentraeger(kostentraeger);
			}
			// A non-numeric insurance ID is logged and written as null, e.g. "AB12" gives no
			// identifier while "123" gives 123.
			BigInteger insuranceId = null;
			try {
				if(data.getInsuranceId() != null && !data.getInsuranceId().isEmpty()) {
					insuranceId = new BigInteger(data.getInsuranceId());
                }
			} catch(final NumberFormatException e) {
				logger.error("InsuranceId is not a valid number! The value will be ignored.");
			}
			kostentraeger.setKostentraegerkennung(insuranceId);
			// The country code is set to the same fixed value on every write.
			kostentraeger.setKostentraegerlaendercode("D");
			kostentraeger.setName(data.getInsuranceName());
			Zusatzinfos zusatzinfos = versicherter.getZusatzinfos();
			if(zusatzinfos == null) {
				zusatzinfos = new Zusatzinfos();
				versicherter.setZusatzinfos(zusatzinfos);
			}
			ZusatzinfosGKV zusatzinfosGKV = zusatzinfos.getZusatzinfosGKV();
			if(zusatzinfosGKV == null) {
				zusatzinfosGKV = new ZusatzinfosGKV();
				zusatzinfos.setZusatzinfosGKV(zusatzinfosGKV);
			}
			// This overwrites the insured type, including the one seeded for a new document, so a
			// null type in VSDMData leaves it null.
			zusatzinfosGKV.setVersichertenart(data.getInsuranceType() != null ? data.getInsuranceType().getId() : null);
			xmlData.setVd(marshal(vdXml, UCAllgemeineVersicherungsdatenXML.class));
			xmlData.setVdVersion(version);
		}
	}

	@Override
	public void writeProtectedData(final EHC ehc) {
		final XMLData xmlData = ehc.getXmlData();
		final VSDMData data = ehc.getData();
		UCGeschuetzteVersichertendatenXML gvdXml = null;
		final byte[] gvdData = xmlData.getGvd();
		if(gvdData != null) {
			gvdXml = unmarshal(gvdData, UCGeschuetzteVersichertendatenXML.class);
		}
		// Uses the same rule as writePersonalData for when a fresh document is built.
		if(gvdXml == null && (gvdData == null || !xmlData.isGvdOverride())) {
			gvdXml = new UCGeschuetzteVersichertendatenXML();
			gvdXml.setCDMVERSION(version);
		}
		if(gvdXml != null) {
			Zuzahlungsstatus zuzahlungsstatus = gvdXml.getZuzahlungsstatus();
			if(zuzahlungsstatus == null) {
				zuzahlungsstatus = new Zuzahlungsstatus();
				gvdXml.setZuzahlungsstatus(zuzahlungsstatus);
			}
			// True is written as 1 and false as 0, which parseProtectedData reads back the same
			// way.
			zuzahlungsstatus.setStatus(data.isZuzahlungsStatus() ? BigInteger.ONE : BigInteger.ZERO);
			// A valid-until date is set only for status 1, as the last day of the current year
			// from getValidUntilDate; status 0 clears it.
			zuzahlungsstatus.setGueltigBis(data.isZuzahlungsStatus() ? getValidUntilDate() : null);
			xmlData.setGvd(marshal(gvdXml, UCGeschuetzteVersichertendatenXML.class));
			xmlData.setGvdVersion(version);
		}
	}

}
