package com.evneren.util.collections;

import java.util.Set;

/**
 * <p>A map that contain values both directions. Think of a matrix.</p>
 */
public interface IBiDirectionalMap
{
    /**
     * <p>leftSet.</p>
     *
     * @return a {@link Set} object.
     */
    public Set leftSet();

    /**
     * <p>rightSet.</p>
     *
     * @return a {@link Set} object.
     */
    public Set rightSet();

    /**
     * <p>getLeft.</p>
     *
     * @param right a {@link Object} object.
     * @return a {@link Set} object.
     */
    public Set getLeft(Object right);

    /**
     * <p>getRight.</p>
     *
     * @param left a {@link Object} object.
     * @return a {@link Set} object.
     */
    public Set getRight(Object left);


    /**
     * <p>removeAllLeft.</p>
     *
     * @param right a {@link Object} object.
     * @return a {@link Set} object.
     */
    public Set removeAllLeft(Object right);

    /**
     * <p>removeAllRight.</p>
     *
     * @param left a {@link Object} object.
     * @return a {@link Set} object.
     */
    public Set removeAllRight(Object left);

    /**
     * <p>put.</p>
     *
     * @param right a {@link Object} object.
     * @param left  a {@link Object} object.
     * @return a boolean.
     */
    public boolean put(Object right, Object left);

    /**
     * <p>remove.</p>
     *
     * @param right a {@link Object} object.
     * @param left  a {@link Object} object.
     * @return a boolean.
     */
    public boolean remove(Object right, Object left);

    /**
     * <p>leftContains.</p>
     *
     * @param right a {@link Object} object.
     * @return a boolean.
     */
    public boolean leftContains(Object right);

    /**
     * <p>rightContains.</p>
     *
     * @param left a {@link Object} object.
     * @return a boolean.
     */
    public boolean rightContains(Object left);

    /**
     * <p>isEmpty.</p>
     *
     * @return a boolean.
     */
    public boolean isEmpty();

    /**
     * <p>clear.</p>
     */
    public void clear();

    /**
     * <p>valueCountLeft.</p>
     *
     * @param right a {@link Object} object.
     * @return a int.
     */
    public int valueCountLeft(Object right);

    /**
     * <p>valueCountRight.</p>
     *
     * @param left a {@link Object} object.
     * @return a int.
     */
    public int valueCountRight(Object left);

    /**
     * <p>leftSize.</p>
     *
     * @return a int.
     */
    public int leftSize();

    /**
     * <p>rightSize.</p>
     *
     * @return a int.
     */
    public int rightSize();
}
