/*
 * Start trace entry for one match. The constructor snapshots the match's source, tag, text, not
 * flag and order, plus either a variable name or a list of behaviors, with substitution switched
 * off so raw values are captured. getLabel joins these into one line; for example, order 2, type
 * X, text abc and not false give "2:X findValue =  'abc' not = 'false'".
 */
package com.evneren.eportal.redirection.util.trace.types;

import com.evneren.eportal.redirection.data.match.Match;
import com.evneren.eportal.redirection.data.match.MatchBehavior;
import com.evneren.eportal.redirection.data.match.MatchProxyData;
import com.evneren.eportal.redirection.data.match.MatchVariable;

public class MatchStart
	extends StartTraceData
{
	private boolean m_notFlag;
	private String m_matchText;
	private String m_matchType;
	String m_order = null;
	private String m_variableName;
  
    private boolean getNotFlag()
    {
       return m_notFlag;
    }

    /**
     * Appends the variable name in parentheses when one was set, so type X with name v gives X(v);
     * a MatchBehavior with no flags set stores an empty name, which still gives X().
     */
    private String describeMatchType() 
    {

        String desc = m_matchType;

        if ( getVariableName() != null )
            desc += "(" +getVariableName() + ")";

        return desc;
    }

    private String getMatchText() 
    {
        return m_matchText;
    }

    public String getLabel()
    {
        return getOrder() + ":" + describeMatchType() + " findValue =  '" + getMatchText() +
		"'" + " not = '" + getNotFlag() + "'";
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

    private void checkProxyData( Match p_Match )
    {
        if ( p_Match instanceof MatchProxyData )
        {
            MatchProxyData data = (MatchProxyData) p_Match;
        }
    }

	public MatchStart( Match p_match )
	{
        super( p_match );

        m_notFlag = false;
        m_matchText = null;
        m_matchType = null;
        m_variableName = null;

        setSource( p_match.getSource() );

        // read the raw values without substitution, then restore the flag
        boolean subFlag = p_match.getSubstituteFlag();
        // Getters read while the flag is false return the unsubstituted values; the saved flag is
        // put back at the end so the match's own setting is unchanged after tracing.
        p_match.setSubstituteFlag( false );

	    setMatchType( p_match.getXMLTag() );
	    setMatchText( p_match.getMatchText() );
	    setNotFlag( p_match.getNotFlag() );
        setOrder( p_match.getOrder() );
        readVariableName( p_match );
        checkProxyData( p_match );
        // Runs after readVariableName, so for a MatchBehavior the behavior list replaces any
        // variable name already stored.
        describeBehavior( p_match );

        p_match.setSubstituteFlag( subFlag );
	}

	public String getVariableName()
	{
		return m_variableName;
	}

	public void setVariableName( String p_name )
	{
		m_variableName = p_name;
	}

    private void readVariableName( Match p_match )
    {
        if ( !( p_match instanceof MatchVariable ) ) return;

        MatchVariable match = (MatchVariable) p_match;
        
	    setVariableName( match.getName() );
    }

    /**
     * Builds a space-separated list of the enabled behaviors, each followed by a space, so cookie
     * and direct give "cookie direct "; it is stored as the variable name so describeMatchType
     * shows it in parentheses.
     */
    private void describeBehavior( Match p_match )
    {
        if ( !( p_match instanceof MatchBehavior ) ) return;

        MatchBehavior match = (MatchBehavior) p_match;
        
	    String behavior = "";

        if ( match.getUse301Redirect() ) behavior += "301redirect ";

        if ( match.getUseCookie() ) behavior += "cookie ";

        if ( match.getUseDirect() ) behavior += "direct ";

        if ( match.getUseJsRedirect() ) behavior += "JSredirect ";

	    setVariableName( behavior );
    }
}
