/*
 * Base class that gives subclasses JAXB conversion between objects and XML bytes in ISO-8859-15.
 * It also converts between Date and XMLGregorianCalendar values restricted to date-only or
 * time-only fields, and parses yyyyMMdd strings. Each method logs its failure and returns null
 * instead of throwing, so callers must check for null. A new JAXBContext or DatatypeFactory is
 * created on every call.
 */
package de.prinotor.puppetry.controller;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.FieldPosition;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.InputSource;

public abstract class XmlSupport {

    /**
     * Used by parseDate: eight digits, year then month then day. The instance is static and shared
     * by all subclasses, so parsing and formatting are synchronized on it.
     */
    protected static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd") {
        // The one-argument format(Date) and parse(String) of DateFormat delegate to these two
        // overloads, so locking here covers those calls too.
        @Override
        public synchronized StringBuffer format(final Date date, final StringBuffer toAppendTo, final FieldPosition pos) {
            return super.format(date, toAppendTo, pos);
        }

        @Override
        public synchronized Date parse(final String text, final ParsePosition pos) {
            return super.parse(text, pos);
        }
    };

    private static final Logger logger = LoggerFactory.getLogger(XmlSupport.class);

    /**
     * The unchecked cast to T means a mismatch between valueType and the caller's expected type
     * only shows up as a ClassCastException at the caller.
     */
    protected <T> T unmarshal(final byte[] xmlData, final Class<?> valueType) {
        if (xmlData == null) {
            logger.error("Unable to unmarshal null data.");
            return null;
        }

        try {
            Unmarshaller unmarshaller = JAXBContext.newInstance(valueType).createUnmarshaller();
            // Because the parser receives a Reader rather than bytes, the bytes are always decoded
            // as ISO-8859-15 and any encoding declared in the XML prolog is not used for decoding.
            return (T) unmarshaller.unmarshal(new InputSource(new InputStreamReader(new ByteArrayInputStream(xmlData), "ISO-8859-15")));
        } catch (JAXBException | UnsupportedEncodingException e) {
            logger.error("Unable to unmarshal data. Reason: {}", e.getMessage(), e);
            return null;
        }
    }

    /**
     * Produces indented XML whose declaration names ISO-8859-15; returns null if JAXB fails.
     */
    protected byte[] marshal(final Object value, final Class<?> valueType) {
        try {
            Marshaller marshaller = JAXBContext.newInstance(valueType).createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_ENCODING, "ISO-8859-15");
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            marshaller.marshal(value, out);

            return out.toByteArray();
        } catch (JAXBException e) {
            logger.error("Unable to marshall Object. Reason: {}", e.getMessage(), e);
            return null;
        }
    }

    /**
     * Fields are taken in the JVM's default time zone. Clearing the zone and the whole time part
     * leaves only year, month and day, so the value prints like "YYYY-MM-DD" with no offset.
     */
    protected XMLGregorianCalendar toXmlDate(final Date date) {
        try {
            GregorianCalendar gcal = new GregorianCalendar();
            gcal.setTime(date);
            XMLGregorianCalendar xgcal = DatatypeFactory.newInstance().newXMLGregorianCalendar(gcal);
            xgcal.setTimezone(DatatypeConstants.FIELD_UNDEFINED);
            xgcal.setMillisecond(DatatypeConstants.FIELD_UNDEFINED);
            xgcal.setSecond(DatatypeConstants.FIELD_UNDEFINED);
            xgcal.setMinute(DatatypeConstants.FIELD_UNDEFINED);
            xgcal.setHour(DatatypeConstants.FIELD_UNDEFINED);
            return xgcal;
        } catch (DatatypeConfigurationException e) {
            logger.error("Unable to parse date to XML. Reason: {}", e.getMessage(), e);
            return null;
        }
    }

    /**
     * Keeps hour, minute, second and millisecond but drops the date and the zone. A time of
     * 14:30:05.123 therefore prints as "14:30:05.123".
     */
    protected XMLGregorianCalendar toXmlTime(final Date date) {
        try {
            GregorianCalendar gcal = new GregorianCalendar();
            gcal.setTime(date);
            XMLGregorianCalendar xgcal = DatatypeFactory.newInstance().newXMLGregorianCalendar(gcal);
            xgcal.setTimezone(DatatypeConstants.FIELD_UNDEFINED);
            xgcal.setDay(DatatypeConstants.FIELD_UNDEFINED);
            xgcal.setMonth(DatatypeConstants.FIELD_UNDEFINED);
            xgcal.setYear(DatatypeConstants.FIELD_UNDEFINED);
            return xgcal;
        } catch (DatatypeConfigurationException e) {
            logger.error("Unable to parse date to XML. Reason: {}", e.getMessage(), e);
            return null;
        }
    }

    /**
     * Null or empty input gives null without logging. The shared format is lenient by default, and
     * parse(String) may stop before the end of the text, so trailing characters after the eight
     * digits are ignored.
     */
    protected Date parseDate(final String dateString) {
        try {
            return dateString == null || dateString.isEmpty() ? null : dateFormat.parse(dateString);
        } catch (ParseException e) {
            logger.error("Unable to parse date from XML. Reason: {}", e.getMessage(), e);
            return null;
        }
    }

    /**
     * Null maps to null. Otherwise the instant is computed with the calendar's own zone, or with
     * the default zone when the zone field is undefined.
     */
    protected Date toDate(final XMLGregorianCalendar gcal) {
        return gcal != null ? gcal.toGregorianCalendar().getTime() : null;
    }
}
