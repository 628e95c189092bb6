package com.evneren.util.collections;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A Map which uses {@link LinkedHashMap} as its underlying storage, but maintains only the last
 * <em>n</em> elements inserted (or accessed, in access order).  Useful for caching.<br>
 * <br>
 */
public class SizeLimitedMap extends LinkedHashMap {

    private int m_maxHardSize = DEFAULT_HARD_SIZE;

    /**
     * @see LinkedHashMap#removeEldestEntry
     */
    protected boolean removeEldestEntry(Map.Entry eldest) {
        // LinkedHashMap calls this after each insertion, and returning true drops the eldest
        // entry. The size therefore returns to at most m_maxHardSize. In access order the eldest
        // entry is the least recently used one.
        return size() > m_maxHardSize;
    }

    /**
     * Constructs a <tt>SizeLimitedMap</tt> instance with the default hard cache size.
     * The default hard cache size is 20 elements, above which elements are bounced from the cache.
     */
    public SizeLimitedMap() {
        this(DEFAULT_HARD_SIZE);
    }

    /**
     * Constructs a <tt>SizeLimitedMap</tt> instance for the given hard cache size.
     *
     * @param maxHardSize the maximum number of elements allowed in the cache
     */
    public SizeLimitedMap(int maxHardSize) {
        this(maxHardSize, false);
    }

    /**
     * Constructs a <tt>SizeLimitedMap</tt> instance with the parameters specified.
     *
     * @param maxHardSize the maximum number of elements allowed in the cache
     * @param accessOrder if <var>true</var>, entries are ordered by access rather than insertion
     */
    public SizeLimitedMap(int maxHardSize, boolean accessOrder) {
        // Twice the limit at load factor 0.75 keeps the resize threshold above the entry count.
        // For example, 20 asks for 40 slots and a threshold of 30, above the 21 entries held just
        // before eviction.
        super(2 * maxHardSize, (float) 0.75, accessOrder);
        m_maxHardSize = maxHardSize;
    }

    /**
     * The default maximum number of elements kept in the map.
     */
    public static final int DEFAULT_HARD_SIZE = 20;
}
