package de.prinotor.puppetry.domain.helper.datasource;

import de.prinotor.puppetry.domain.config.Client;

/**
 * An {@link XmlAdapter} which maps a {@link Client} to a {@link String} and vice versa.
 */
public class ClientDataSourceAdapter extends DataSourceAdapter<String, Client> {

    public ClientDataSourceAdapter(DataSource<String, Client> source) {
        super(source);
    }

    /**
     * Required by XmlJavaTypeAdapter. Without a data source, clients and their ids both map to
     * null.
     */
    public ClientDataSourceAdapter() {
    }

}
