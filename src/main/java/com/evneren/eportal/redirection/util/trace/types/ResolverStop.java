/*
 * Stop trace entry for an authentication resolver, labelled with the resolver's type and the
 * inherited duration; unlike the start entry it does not copy the resolver's source.
 */
package com.evneren.eportal.redirection.util.trace.types;

import com.evneren.eportal.redirection.authentication.AuthResolver;

public class ResolverStop
	extends StopTraceData
{
	String m_name = null;
  
    public String getLabel() 
    {
		return getName() + " Resolver stopped " + super.getLabel();
    }

	public void setName( String p_name ) 
	{
		m_name = p_name;
	}

	public String getName() 
	{
		return m_name;
	}

	public ResolverStop( AuthResolver p_resolver )
	{
        super( p_resolver );
	    setName( p_resolver.getType() );
	}
}
