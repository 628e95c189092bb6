/*
 * Start trace entry for an authentication resolver, naming it by the resolver's type and copying
 * its source, so the label reads the type, " Resolver started : " and the source.
 */
package com.evneren.eportal.redirection.util.trace.types;

import com.evneren.eportal.redirection.authentication.AuthResolver;

public class ResolverStart
	extends StartTraceData
{
	String m_name = null;
  
    public String getLabel() 
    {
		return getName() + " Resolver started : " + getSource();
    }

	public void setName( String p_name ) 
	{
		m_name = p_name;
	}

	public String getName() 
	{
		return m_name;
	}

	public ResolverStart( AuthResolver p_resolver )
	{
        super( p_resolver );

        setSource ( p_resolver.getSource() );

	    setName( p_resolver.getType() );
	}
}
