package com.evneren.util.collections;

import java.util.Iterator;

/**
 * FIFOBuffer is a constrained list that acts as a first-in, first-out
 * queue wtih random access.
 */
public class FIFOBuffer extends AConstrainedList
{

    /**
     * <p>iterator.</p>
     *
     * @return a {@link java.util.Iterator} object.
     */
    public Iterator iterator()
    {
        // Iterates from oldest to newest.
        return new AConstrainedList$_Iterator(this, this, true);
    }

    /**
     * <p>{@inheritDoc}</p>
     *
     * @return a {@link java.lang.Object} object.
     */
    public Object get()
    {
        // Logical index 0 is the oldest element. An empty buffer returns null.
        return this.get(0);
    }

    /**
     * <p>{@inheritDoc}</p>
     *
     * @return a {@link java.lang.Object} object.
     */
    public Object remove()
    {
        // Removes the oldest element. An empty buffer throws NoSuchElementException.
        return this.remove(0);
    }

    /**
     * <p>Constructor for FIFOBuffer.</p>
     *
     * @param maxSize a int.
     */
    public FIFOBuffer(int maxSize)
    {
        super(maxSize);
    }

    /**
     * <p>Constructor for FIFOBuffer.</p>
     */
    public FIFOBuffer() {
        super();
    }

}
