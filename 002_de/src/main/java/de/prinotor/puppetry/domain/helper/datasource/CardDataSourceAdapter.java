package de.prinotor.puppetry.domain.helper.datasource;

import de.prinotor.puppetry.domain.config.card.Card;

/**
 * An {@link XmlAdapter} which maps a {@link Card} to a {@link String} and vice versa. 
 */
public class CardDataSourceAdapter extends DataSourceAdapter<String, Card> {

    public CardDataSourceAdapter(DataSource<String, Card> source) {
        super(source);
    }

    /**
     * Required by XmlJavaTypeAdapter. Without a data source every mapping yields null.
     */
    public CardDataSourceAdapter() {
    }

}
