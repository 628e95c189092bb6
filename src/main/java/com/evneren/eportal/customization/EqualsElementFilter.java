/*
 * Passes a key element only when it equals the stored comparison string, and treats two such
 * filters as equal when their strings match.
 */
package com.evneren.eportal.customization;

/**
 * This filter passes key elements that are equal to its comparison string.
 * This is an immutable object.
 */
public final  class EqualsElementFilter implements KeyElementFilter
{

    private String m_comparison;


    /**
    * @see Object#hashCode()
    */
    @Override
    public int hashCode()
    {
        return m_comparison.hashCode();
    }

    /**
    * @see Object#equals(Object)
    */
    @Override
    public boolean equals( Object o )
    {
        if ( o != null )
        {
            if ( o == this )
            {
                return true;
            }
            if ( o instanceof EqualsElementFilter )
            {
                // Equality and the hash code both derive from the comparison string alone, which
                // keeps them consistent for use in hashed collections.
                String comp = ((EqualsElementFilter)o).m_comparison;
                return m_comparison.equals( comp );
            }
        }
        return false;
    }


    public String getComparisonString()
    {
        return m_comparison;
    }


    public boolean keyElementPassesFilter( String keyelement )
    {
        // Uses case-sensitive String.equals, so a null element fails instead of throwing.
        return m_comparison.equals( keyelement );
    }

    public EqualsElementFilter( String comparison )
    {
        // Elements that CustomizationKey counts as null are matched by NullElementFilter instead.
        if ( CustomizationKey.isKeyNull( comparison ) )
        {
            throw new RuntimeException( "EqualsElementFilter constructor only takes non-null keys" );
        }
        m_comparison = comparison;
    }
}
