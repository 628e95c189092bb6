/*
 * Matches the value of a named variable, read from the "global" data source of a ProxyData,
 * against this match's pattern through isMatchImpl. doMatch accepts either a ProxyData directly or
 * an LPSAuthentication. For an LPSAuthentication, isMatchInput chooses between the input and
 * output ProxyData of the substituter's data source. Lookups use the stored name as it is, while
 * getName returns it after substitution.
 */
package com.evneren.eportal.redirection.data.match;

import com.evneren.eportal.loginproxy.LPSAuthentication;
import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.trace.TextTraceData;
import com.evneren.eportal.redirection.util.trace.TraceableUtility;

public class MatchVariable extends Match
{
    /**
     * Stays empty until setName is called, for example by MatchVariableConverter on a "name"
     * attribute; it is the lookup key in the global data source.
     */
    private String m_name = "";

    private boolean matchGlobalVariable( ProxyData proxyData )
    {
        boolean isMatch = false;
        /**
        *  Get the value of the variable from the collection.
        */
        String foundValue = proxyData.getSubstituter().getDataSource( "global" ).getValue( m_name );
        // A variable that is absent yields no match, and no trace or debug output is written for
        // it.
        if( foundValue != null )
        {
            isMatch = isMatchImpl( foundValue );
            if( TraceableUtility.getUtility().isTracingEnabled( getSubstituter().getContext() ) )
            {
                TraceableUtility.getUtility().addTrace( proxyData.getSubstituter().getContext(),
                                                        new TextTraceData( " foundValue = " + foundValue + "Variable name = " + m_name + " Pattern = " + getMatchText() ) );
            }
            if( CRSDebug.getDebug().willLog() )
            {
                CRSDebug.getDebug().logMessage( DebugError.STATUS, getClass().getName(), "isMatchImpl", "Match Variable name: " + m_name + " Pattern: " + getMatchText() + " Against:" + foundValue + " Status: " + isMatch );
            }
        }
        return isMatch;
    }

    private boolean matchVariableSide( LPSAuthentication authentication )
    {
        ProxyData proxyData;
        // The side is chosen by the match's "source" setting, which MatchConverter passes to
        // setMatchInput.
        if( isMatchInput() )
        {
            proxyData = getSubstituter().getDataSource().getVarInput();
        }
        else
        {
            proxyData = getSubstituter().getDataSource().getVarOutput();
        }

        return matchGlobalVariable( proxyData );
    }

    protected boolean doMatch( Object obj )
    {
        boolean isMatch = false;
        // Any other object type, including null, matches neither branch, so the result stays
        // false.
        if( obj instanceof ProxyData )
        {
            ProxyData proxyData = ( ProxyData )obj;
            isMatch = matchGlobalVariable( proxyData );
        }
        else if( obj instanceof LPSAuthentication )
        {
            isMatch = matchVariableSide( ( LPSAuthentication )obj );
        }

        return isMatch;
    }

    public void setName( String newName )
    {
        m_name = newName;
    }

    public String getName()
    {
        // Only the returned copy is substituted; m_name keeps its raw text, and that raw text is
        // what the lookup in matchGlobalVariable uses.
        return substitute( m_name );
    }
}
