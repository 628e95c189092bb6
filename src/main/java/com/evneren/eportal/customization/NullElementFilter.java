package com.evneren.eportal.customization;

/**
 * This filter is a singleton filter over null keys. This is an immutable
 * object and is a singleton.
 */
public final class NullElementFilter implements KeyElementFilter
{
	private static final NullElementFilter c_instance = new NullElementFilter();

     /**
     * @see Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        return getClass().hashCode();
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
            // Equality is by exact class, not identity. A second instance, such as one produced
            // when a KeyElementFilter is deserialized, still equals c_instance and has the same
            // hash.
            if ( o.getClass().equals( getClass() ) )
            {
                return true;
            }
        }
        return false;
    }

    public boolean keyElementPassesFilter( String keyelement )
    {
        // Passes exactly the elements that CustomizationKey.isKeyNull reports.
        return CustomizationKey.isKeyNull( keyelement );
    }

	private NullElementFilter()
	{
	}

	public static NullElementFilter getInstance()
	{
		return c_instance;
	}
}
