package de.prinotor.puppetry.domain.helper.datasource;

import de.prinotor.puppetry.domain.config.Terminal;

/**
 * An {@link XmlAdapter} which maps a {@link String} to a {@link Terminal} and vice versa.
 */
public class TerminalDataSourceAdapter extends DataSourceAdapter<String, Terminal> {

    public TerminalDataSourceAdapter(DataSource<String, Terminal> source) {
        super(source);
    }

    /**
     * Required by XmlJavaTypeAdapter. Without a data source, terminals and their ids both map to
     * null.
     */
    public TerminalDataSourceAdapter() {
    }

}
