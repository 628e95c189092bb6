package com.evneren.util.collections;

import com.evneren.awt.dnd.csg3CatchImpl;

import java.util.Iterator;

/**
 * LIFOBuffer is a constrained list that acts as a last-in, first-out
 * queue (stack) with random access.
 */
public class LIFOBuffer extends AConstrainedList
{

    /**
     * <p>iterator.</p>
     *
     * @return a {@link java.util.Iterator} object.
     */
    public Iterator iterator()
    {
        // Iterates from newest to oldest.
        return new AConstrainedList$_Iterator(this, this, false);
    }

    /**
     * <p>{@inheritDoc}</p>
     *
     * @return a {@link java.lang.Object} object.
     */
    public Object get()
    {
        try {
            // The newest element sits at size() - 1. An empty buffer asks for index -1 and gets
            // null.
            return this.get(size()-1);
        } catch (csg3CatchImpl e) {
            throw e;
        }
    }

    /**
     * <p>{@inheritDoc}</p>
     *
     * @return a {@link java.lang.Object} object.
     */
    public Object remove()
    {
        try {
            // An empty buffer asks to remove index -1 and gets NoSuchElementException. When the
            // buffer is full, push still drops the oldest element, at the bottom of the stack.
            return this.remove(size()-1);
        } catch (csg3CatchImpl e) {
            throw e;
        }
    }

    /**
     * <p>Constructor for LIFOBuffer.</p>
     *
     * @param maxSize a int.
     */
    public LIFOBuffer(int maxSize)
    {
        super(maxSize);
    }

/**
 * <p>Constructor for LIFOBuffer.</p>
 */
public LIFOBuffer()
{

    super();

}

}
