/*
 * Filters objects by matching each object's string form against a pattern that the constructor
 * turns into a Comparison once, so later checks reuse it.
 */
package com.evneren.eportal.redirection.sniffer.filter;

import com.evneren.eportal.redirection.replacement.Comparison;

public class RegexpFilterCriteria implements FilterCriteria
{

	private Comparison m_pattern = null;

	public boolean passes( Object o )
	{
		// Matches against o.toString(), so a null object throws NullPointerException.
		return m_pattern.isMatch( o.toString() );
	}

	public RegexpFilterCriteria( String strPattern )
	{
		m_pattern = Comparison.getInstance( strPattern );
	}

}
