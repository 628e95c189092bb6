/*
 * Wraps another Substituter so that both getValue forms return the inner result after passing it
 * through SubstituterEncodingUtil, while prefix and canDo checks go straight to the wrapped object
 * unchanged. getInstance wraps the inner copy again, so copies keep the encoding.
 */
package com.evneren.eportal.redirection.replacement;

import com.evneren.eportal.redirection.replacement.variable.SubstituterData;
import com.evneren.eportal.redirection.util.exception.CRSException;

public class SubstituterEncodingWrapper implements Substituter
{
	Substituter m_subs = null;
	/**
	 * Each wrapper builds its own utility, including those made by getInstance.
	 */
	SubstituterEncodingUtil m_myUtility = new SubstituterEncodingUtil(); 
	
	public SubstituterEncodingWrapper( Substituter nameToMap )
	{
		m_subs = nameToMap;
	}
	
	/**
	 * Returns the wrapped substituter's instance, wrapped so that its values are encoded.
	 */
	public Substituter getInstance() {
		return new SubstituterEncodingWrapper( m_subs.getInstance() );
	}
	
	public StringBuffer getValue( StringBuffer expr, SubstituterData params) throws CRSException {
		// Substitution runs first on the raw expression; only its result is encoded, never the
		// input.
		StringBuffer unencoded = m_subs.getValue( expr, params );
		return encode( unencoded );		
	}
	
	public String getValue( String expr, SubstituterData params) throws CRSException {
		String unencoded = m_subs.getValue( expr, params );
		return encode( unencoded );
	}
	
	public String getPrefix()
	{
		return m_subs.getPrefix();
	}

	public boolean canDo(StringBuffer expr) {
		return m_subs.canDo( expr );
	}

	public boolean canDo(String expr) {
		return m_subs.canDo( expr );
	}
	
	private StringBuffer encode( StringBuffer origString ) {
		return m_myUtility.encode( origString );
	}
	
	private String encode( String origString ) {
		return m_myUtility.encode( origString );
	}
}
