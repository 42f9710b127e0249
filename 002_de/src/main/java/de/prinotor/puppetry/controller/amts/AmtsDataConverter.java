/*
 * Base for version-specific converters that build a medication plan object model from a card's raw
 * AMTS bytes. convert drives each subclass through parseRowData and getVersion.
 */
package de.prinotor.puppetry.controller.amts;

import de.prinotor.puppetry.controller.XmlSupport;
import de.prinotor.puppetry.domain.config.card.EHC;
import de.prinotor.puppetry.domain.config.card.XMLDataset;
import de.prinotor.puppetry.domain.config.card.amts.json.MP;

import java.text.SimpleDateFormat;

public abstract class AmtsDataConverter extends XmlSupport {

    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd");

    public abstract void parseRowData(byte[] rowData, MP data);

    protected abstract String getVersion();

    public abstract void initialize(EHC ehc);

    public void convert(EHC ehc) {
        XMLDataset xmlDataset = ehc.getAmts().getXmldata();
        byte[] rowData = xmlDataset.getRowData();

        // With no raw bytes, the existing data and version stay untouched. Otherwise a fresh MP
        // replaces the old one before parsing, and the dataset is stamped with the converter's
        // version.
        if (rowData != null) {
            ehc.getAmts().setData(new MP());
            parseRowData(rowData, ehc.getAmts().getData());
            xmlDataset.setVersion(getVersion());
        }
    }
}
