package de.prinotor.puppetry.domain.log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps at most maxSize entries in insertion order. Putting one more drops the oldest entry; reads
 * do not change the order.
 */
public class FifoSizeLimitedLinkedHashMap<K, V> extends LinkedHashMap<K, V> {

    private static final long serialVersionUID = 1L;

    private final int maxSize;

    public FifoSizeLimitedLinkedHashMap(final int maxSize) {
        super();
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(final Map.Entry<K, V> eldest) {
        return size() > maxSize;
    }
}
