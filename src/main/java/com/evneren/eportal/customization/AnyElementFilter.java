package com.evneren.eportal.customization;

/**
 * Returns true to all keys.
 *
 */
public final class AnyElementFilter 
    implements KeyElementFilter
{
    /**
     * This is the single shared instance, since the constructor is private.
     */
    private static final AnyElementFilter c_instance = new AnyElementFilter();
    public static final String KEY = "*!*ANY*!*";
    
    /**
     * The hash code is the class's hash code.
     */
    public int hashCode()
    {
        // Every instance of this final class compares equal, so the hash must depend on the class
        // alone.
        return this.getClass().hashCode();
    }

    
    /**
     * Only objects equal if they are of this class.
     */
    public boolean equals
    ( 
     Object that 
     )
    {
        // The class is final, so class equality here matches an instanceof test.
        return null != that
            && 
            (that == this
             ||
             that.getClass().equals(this.getClass()));
    }

    /**
     * Ignore argument, return true.
     */
    public boolean keyElementPassesFilter
    ( 
     String thisKey
     )
    {
        return true;
    }

    
    public static AnyElementFilter getInstance()
    {
        return c_instance;
    }

    
    private AnyElementFilter()
    {
    }
}
