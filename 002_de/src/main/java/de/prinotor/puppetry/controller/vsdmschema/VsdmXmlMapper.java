/*
 * Base for version-specific mappers that move data between an EHC's raw XML byte arrays and its
 * editable VSDMData and status. Each load method clears the affected data fields, lets the
 * subclass parse the bytes into them, then records this mapper's version for that byte array. The
 * write methods go the other way and are left to subclasses, except for the proof record, which is
 * version independent and handled here. Unmarshalling, marshalling and dateFormat are inherited
 * from XmlSupport.
 */
package de.prinotor.puppetry.controller.vsdmschema;

import de.prinotor.puppetry.controller.XmlSupport;
import de.prinotor.puppetry.domain.config.card.EHC;
import de.prinotor.puppetry.domain.config.card.ehc.EHCStateData;
import de.prinotor.puppetry.domain.config.card.ehc.VSDMData;
import de.prinotor.puppetry.domain.config.card.ehc.XMLData;
import de.prinotor.puppetry.domain.config.connection.ConError;
import de.dranovia.ws.fa.vsdm.pnw.v1.PN;

import java.math.BigInteger;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class VsdmXmlMapper extends XmlSupport {

	private static final Logger logger = LoggerFactory.getLogger(VsdmXmlMapper.class);

	protected abstract String getVersion();

	public void loadPersonalData(final EHC ehc) {
		final XMLData xmlData = ehc.getXmlData();
		final VSDMData data = ehc.getData();
		final byte[] pdBytes = xmlData.getPd();
		// With no personal data nothing is cleared and the current values stay. Otherwise the
		// fields are reset first, so a field missing from the XML does not keep an old value.
		if(pdBytes != null) {
			data.setDateOfBirth(null);
			data.setGender(null);
			data.setGivenName(null);
			data.setInsuredId(null);
			data.setSurname(null);
			parsePersonalData(pdBytes, data);
			xmlData.setPdVersion(getVersion());
		}
	}

	protected abstract void parsePersonalData(byte[] pdData, VSDMData data);
	
	public void loadInsuranceData(final EHC ehc) {
		final XMLData xmlData = ehc.getXmlData();
		final VSDMData data = ehc.getData();
		final byte[] vdBytes = xmlData.getVd();
		if(vdBytes != null) {
			data.setStartOfInsurance(null);
			data.setEndOfInsurance(null);
			data.setInsuranceId(null);
			data.setInsuranceName(null);
			data.setInsuranceType(null);
			parseInsuranceData(vdBytes, data);
			xmlData.setVdVersion(getVersion());
		}
	}
	
	protected abstract void parseInsuranceData(byte[] vdData, VSDMData data);

	public void loadProtectedData(final EHC ehc) {
		final XMLData xmlData = ehc.getXmlData();
		final VSDMData data = ehc.getData();
		final byte[] gvdBytes = xmlData.getGvd();
		if(gvdBytes != null) {
			// Reset to false so a document without a copayment status reads as false.
			data.setZuzahlungsStatus(false);
			parseProtectedData(gvdBytes, data);
			xmlData.setGvdVersion(getVersion());
		}
	}
	
	protected abstract void parseProtectedData(byte[] gvdData, VSDMData data);

	public void loadPnStatus(final EHC ehc) {
		final XMLData xmlData = ehc.getXmlData();
		final EHCStateData status = ehc.getStatus();
		final byte[] pnBytes = xmlData.getPn();
		if(pnBytes != null) {
			// Only the event code E is taken over and mapped with byEventIdOrDefault; the other
			// proof fields are not read.
			final PN pnXml = unmarshal(pnBytes, PN.class);
			if(pnXml != null && pnXml.getE() != null) {
				status.setPn(de.prinotor.puppetry.domain.config.card.ehc.PN.byEventIdOrDefault(pnXml.getE().intValue()));
			}
		}
	}

	public abstract void writePersonalData(final EHC ehc);
	
	public abstract void writeInsuranceData(final EHC ehc);
	
	public abstract void writeProtectedData(final EHC ehc);

	/**
	 * Writes the card's status exactly as it is, without the status rewriting that writePn does
	 * when useCurrentStatus is false.
	 */
	public void writePnWithCurrentStatus(final EHC ehc) {
		writePn(ehc, true);
	}

	public void writePn(final EHC ehc, final boolean useCurrentStatus) {
		final XMLData xmlData = ehc.getXmlData();
		final EHCStateData status = ehc.getStatus();
		final byte[] pnBytes = xmlData.getPn();
		final PN pnXml;
		// An existing record is updated in place; without one, a new record with CDM version 1.0.0
		// is started.
		if(pnBytes != null) {
			pnXml = unmarshal(pnBytes, PN.class);
		} else {
			pnXml = new PN();
			pnXml.setCDMVERSION("1.0.0");
		}
		// Null here means unmarshal gave no object for the existing bytes, and the stored record
		// is then left unchanged.
		if(pnXml != null) {
			final de.prinotor.puppetry.domain.config.card.ehc.PN pnStatus;
			// Without the current status, UPDATED or NO_UPDATES are written as
			// NO_ONLINE_CONNECTION and CERT_ONLINE_INVALID as ERROR_CERT_CHECK; any other status
			// is written unchanged.
			if(!useCurrentStatus) {
				if(status.getPn() == de.prinotor.puppetry.domain.config.card.ehc.PN.UPDATED || status.getPn() == de.prinotor.puppetry.domain.config.card.ehc.PN.NO_UPDATES) {
					pnStatus = de.prinotor.puppetry.domain.config.card.ehc.PN.NO_ONLINE_CONNECTION;
				} else if(status.getPn() == de.prinotor.puppetry.domain.config.card.ehc.PN.CERT_ONLINE_INVALID) {
					pnStatus = de.prinotor.puppetry.domain.config.card.ehc.PN.ERROR_CERT_CHECK;
				} else {
					pnStatus = ehc.getStatus().getPn();
				}
			} else {
				pnStatus = ehc.getStatus().getPn();
			}
			// With no status, the fields keep the values that were read, but the record is still
			// marshalled and tagged 1.0.0 below.
			if(status != null && pnStatus != null) {
				// The timestamp is the current UTC time as 14 digits, from year down to second.
				pnXml.setTS(LocalDateTime.now(ZoneId.of("UTC"))
                		.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
                final Optional<Integer> eventId = pnStatus.getEventID();
                // Each optional part is explicitly cleared when absent, so values from the
                // previous record do not survive.
                if(eventId.isPresent()) {
                	pnXml.setE(BigInteger.valueOf(eventId.get()));
                } else {
                    pnXml.setE(null);
                }
                final Optional<byte[]> checkDigit = pnStatus.getCheckDigit();
                if(checkDigit.isPresent()) {
                	pnXml.setPZ(checkDigit.get());
                } else {
                    pnXml.setPZ(null);
                }
                final Optional<ConError> errorCodeInXML = pnStatus.getErrorCodeInXML();
                if(errorCodeInXML.isPresent()) {
                	pnXml.setEC(BigInteger.valueOf(errorCodeInXML.get().getCode()));
                } else {
                	pnXml.setEC(null);
                }
			}
			xmlData.setPn(marshal(pnXml, PN.class));
			xmlData.setPnVersion("1.0.0");
		}
	}

	/**
	 * Adds one year, then sets day-of-year 0, which the lenient Calendar rolls back to the last
	 * day of the year before. Starting from any day in year N, the result is therefore the last
	 * day of year N, formatted with the inherited dateFormat.
	 */
	String getValidUntilDate() {
		final int yearOffset = 1;
		final Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.YEAR, yearOffset);
		calendar.set(Calendar.DAY_OF_YEAR, 0);
		final Date validUntilDate = calendar.getTime();
		return dateFormat.format(validUntilDate);
	}

}
