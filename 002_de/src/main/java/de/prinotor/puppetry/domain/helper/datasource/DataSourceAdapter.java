package de.prinotor.puppetry.domain.helper.datasource;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Abstract adapter using a given {@link DataSource} instance in a concrete {@link XmlAdapter}. <br>
 * This adapter is meant to be extended but extending classes must contain a parameterless constructor to use it
 * with {@link javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter}.
 */
public abstract class DataSourceAdapter<R, V> extends XmlAdapter<R, V> {

    /**
     * Null until it is set. While it is null, both directions return null instead of mapping.
     */
    private DataSource<R, V> dataSource;

    public DataSourceAdapter() {
    }

    public DataSourceAdapter(DataSource<R, V> dataSource) {
        this.dataSource = dataSource;
    }

    public DataSource<R, V> getDataSource() {
        return dataSource;
    }

    public void setDataSource(DataSource<R, V> dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public V unmarshal(R ref) {
        if (dataSource != null) {
            // A reference the source cannot resolve is an error, never silently null.
            return dataSource.getByRef(ref).orElseThrow(() -> new IllegalArgumentException("Unable to map reference ["
                    + ref + "] to value."));
        }

        return null;
    }

    @Override
    public R marshal(V value) {
        if (dataSource != null) {
            // Likewise, a value without a reference makes marshalling fail.
            return dataSource.getRef(value).orElseThrow(() -> new IllegalArgumentException("Unable to map value ["
                    + value + "] to reference."));
        }
        return null;
    }
}
