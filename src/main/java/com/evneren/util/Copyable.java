package com.evneren.util;

/**
 * <p>Copy utility that does not throw the CloneNotSupportedException.</p>
 *
 */
public interface Copyable extends Cloneable
{
    /**
     * Does effectively what Object.clone does but does not throw Exceptions.
     */
    public abstract Object clone();
}
