package de.prinotor.puppetry.service.kvk;

import de.prinotor.puppetry.domain.config.card.ehc.VSDMData;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Erzeugt den Datensatz einer KVK: ASN.1-Template 0x60 mit den Datenfeldern 0x80-0x8D und der
 * Prüfsumme 0x8E (XOR über alle vorhergehenden Bytes). Texte in DIN 66003 (Umlaute auf [\]{|}~).
 * Fehlende Pflichtfelder werfen eine IllegalArgumentException.
 */
public class KvkDataEncoder {

    private final VSDMData data;
    private final Date validUntil;

    public KvkDataEncoder(VSDMData data, Date validUntil) {
        this.data = data;
        this.validUntil = validUntil;
    }

    public byte[] encode() {
        ByteArrayOutputStream fields = new ByteArrayOutputStream();
        field(fields, 0x80, required(data.getInsuranceName(), "Krankenkassenname"));
        String insuranceId = required(data.getInsuranceId(), "Krankenkassennummer");
        // Die KVK führt das IK ohne die Klassifikation, also die letzten sieben Stellen.
        field(fields, 0x81, insuranceId.substring(Math.max(0, insuranceId.length() - 7)));
        field(fields, 0x82, required(data.getInsuredId(), "Versichertennummer"));
        field(fields, 0x83, required(data.getInsuranceType(), "Versichertenstatus").getKvkStatus());
        if (data.getGivenName() != null) {
            field(fields, 0x85, data.getGivenName());
        }
        field(fields, 0x87, required(data.getSurname(), "Familienname"));
        field(fields, 0x88, new SimpleDateFormat("ddMMyyyy").format(required(data.getDateOfBirth(), "Geburtsdatum")));
        Date end = validUntil != null ? validUntil : data.getEndOfInsurance();
        field(fields, 0x8D, new SimpleDateFormat("MMyy").format(required(end, "Gültigkeitsdatum")));

        ByteArrayOutputStream record = new ByteArrayOutputStream();
        record.write(0x60);
        // Inhalt plus Prüfsummenfeld (Tag, Länge, Wert).
        writeLength(record, fields.size() + 3);
        record.writeBytes(fields.toByteArray());
        record.write(0x8E);
        record.write(1);
        byte checksum = 0;
        for (byte b : record.toByteArray()) {
            checksum ^= b;
        }
        record.write(checksum);
        return record.toByteArray();
    }

    private static <T> T required(T value, String name) {
        if (value == null || value.toString().isEmpty()) {
            throw new IllegalArgumentException("KVK field " + name + " is missing");
        }
        return value;
    }

    private static void field(ByteArrayOutputStream out, int tag, String text) {
        byte[] value = text.replace('Ä', '[').replace('Ö', '\\').replace('Ü', ']').replace('ä', '{')
                .replace('ö', '|').replace('ü', '}').replace('ß', '~').getBytes(StandardCharsets.US_ASCII);
        out.write(tag);
        writeLength(out, value.length);
        out.writeBytes(value);
    }

    private static void writeLength(ByteArrayOutputStream out, int length) {
        if (length > 0x7F) {
            out.write(0x81);
        }
        out.write(length);
    }
}
