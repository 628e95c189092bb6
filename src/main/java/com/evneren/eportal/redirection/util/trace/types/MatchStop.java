/*
 * Stop trace entry for one match, holding the match's source, type, text, not flag, order and
 * evaluated result, all read with substitution switched off and the flag restored afterwards. Its
 * label shows only the result and the inherited duration, for example "Result of match  = true
 * Duration 4ms.".
 */
package com.evneren.eportal.redirection.util.trace.types;

import com.evneren.eportal.redirection.data.match.Match;

public class MatchStop
	extends StopTraceData
{
	private boolean m_notFlag;
	private String m_matchText;
	private String m_matchType;
	String m_order = null;
	private boolean m_result;
  
    private boolean getNotFlag()
    {
       return m_notFlag;
    }

    private String getMatchType() 
    {
        return m_matchType;
    }

    private String getMatchText() 
    {
        return m_matchText;
    }

    private boolean getResult() 
    {
        return m_result;
    }

    public String getLabel()
    {
        return "Result of match  = " + getResult() + " " + super.getLabel();
    }

	public void setOrder( String order )
	{
		m_order = order;
	}

	public String getOrder()
	{
		return m_order;
	}

    private void setMatchType( String p_type )
    {
        m_matchType = p_type;
    }

    private void setMatchText( String p_fv ) {
        m_matchText = p_fv;
    }

	public void setNotFlag( boolean p_flag )
	{
       m_notFlag = p_flag;
	}

    private void setResult( boolean p_flag )
    {
       m_result = p_flag;
    }

	public MatchStop( Match p_match, boolean result )
	{
        super ( p_match );

        m_notFlag = false;
        m_matchText = null;
        m_matchType = null;
        m_result = false;

        setSource( p_match.getSource() );

        // read the raw values without substitution, then restore the flag
        boolean subFlag = p_match.getSubstituteFlag();
        // Substitution is off while the getters below run so raw match values are recorded;
        // subFlag is restored at the end so the match's own setting is unchanged after tracing.
        p_match.setSubstituteFlag( false );

	    // Type comes from getMatchType here, whereas the start entry uses the XML tag.
	    setMatchType( p_match.getMatchType() );
	    setMatchText( p_match.getMatchText() );
	    setNotFlag( p_match.getNotFlag() );
	    setResult( result );
        setOrder( p_match.getOrder() );

        p_match.setSubstituteFlag( subFlag );
	}
}
