package com.evneren.util.collections;

import java.util.Collection;
import java.util.Set;

/**
 * <p>Has a return value for a key of Collection of values associated with the key.</p>
 * <p>Further, this class behaves as a Java Map by its ability to return Collection of values based on a single
 * "key".</p>
 */
public interface IMultiMap
{
    /**
     * <p>valueCount.</p>
     *
     * @param arg a {@link Object} object.
     * @return a int.
     */
    public int valueCount(Object arg);

    /**
     * <p>size.</p>
     *
     * @return a int.
     */
    public int size();

    /**
     * <p>isEmpty.</p>
     *
     * @return a boolean.
     */
    public boolean isEmpty();

    /**
     * <p>containsKey.</p>
     *
     * @param arg a {@link Object} object.
     * @return a boolean.
     */
    public boolean containsKey(Object arg);

    /**
     * <p>containsValue.</p>
     *
     * @param arg a {@link Object} object.
     * @return a boolean.
     */
    public boolean containsValue(Object arg);

    /**
     * <p>get.</p>
     *
     * @param arg a {@link Object} object.
     * @return a {@link Collection} object.
     */
    public Collection get(Object arg);

    /**
     * <p>put.</p>
     *
     * @param arg1 a {@link Object} object.
     * @param arg2 a {@link Object} object.
     * @return a boolean.
     */
    public boolean put(Object arg1, Object arg2);

    /**
     * <p>remove.</p>
     *
     * @param arg1 a {@link Object} object.
     * @param arg2 a {@link Object} object.
     * @return a {@link Object} object.
     */
    public Object remove(Object arg1, Object arg2);

    /**
     * <p>removeAll.</p>
     *
     * @param arg a {@link Object} object.
     * @return a {@link Collection} object.
     */
    public Collection removeAll(Object arg);

    /**
     * <p>clear.</p>
     */
    public void clear();

    /**
     * <p>keySet.</p>
     *
     * @return a {@link Set} object.
     */
    public Set keySet();

    /**
     * <p>values.</p>
     *
     * @return a {@link Collection} object.
     */
    public Collection values();

    /**
     * <p>entrySet.</p>
     *
     * @return a {@link Set} object.
     */
    public Set entrySet();
}
