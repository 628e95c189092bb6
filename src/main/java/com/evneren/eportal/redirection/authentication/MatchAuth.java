/*
 * Decides whether an authentication satisfies a match rule. doMatch casts the candidate to
 * LPSAuthentication, and matchAuthentication then picks the string to test according to matchType:
 * a named auth property's view-mode value, the resource, the auth definition name or the actor
 * expression. isMatchImpl then compares that string. The property name is passed through
 * substitute each time it is read, so setName stores the raw template.
 */
package com.evneren.eportal.redirection.authentication;

import com.evneren.eportal.loginproxy.AuthProperty;
import com.evneren.eportal.loginproxy.LPSAuthentication;
import com.evneren.eportal.redirection.data.match.Match;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;

public class MatchAuth extends Match {
    public static final String USERMATCH = "user";
    public static final String TYPEMATCH = "type";
    public static final String RESOURCEMATCH = "resource";
    public static final String PROPERTYMATCH = "property";

    private String m_name = "";

    /**
     * An unrecognised matchType leaves toMatch as the empty string. A property match whose name
     * has no property on the definition passes null to isMatchImpl instead.
     */
    private boolean matchAuthentication(LPSAuthentication authentication) {
        String toMatch = "";
        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "isMatchImpl",
                                           "Match type: " + matchType);
        }
        if (matchType.equals(PROPERTYMATCH)) {
            AuthProperty authProp = authentication.getAuthDefinition().
                getAuthProperty(getName());
            if (authProp != null)
                toMatch = authProp.getValue(authentication, AuthProperty.VIEW_MODE);
            else
                toMatch = null;
        } else if (matchType.equals(RESOURCEMATCH))
            toMatch = authentication.getResource().getResource();
        else if (matchType.equals(TYPEMATCH))
            toMatch = authentication.getAuthDefinition().getName();
        else if (matchType.equals(USERMATCH))
            toMatch = authentication.getActorExpression().toString();

        return isMatchImpl(toMatch);
    }

    /**
     * An object that is not an LPSAuthentication gives false rather than an exception. The catch
     * also absorbs any ClassCastException raised inside matchAuthentication, which likewise
     * becomes false.
     */
    protected boolean doMatch(Object object) {
        boolean returnVal = false;

        try {
           returnVal = matchAuthentication( (LPSAuthentication)object);

        } catch (ClassCastException e) {
          // not an authentication: no match
        }

        return returnVal;
    }

    /**
     * Resolves substitution variables in the stored name on every call, so the result can differ
     * between calls.
     */
    public String getName() {
        return substitute(m_name);
    }
    public void setName(String name) {
        m_name = name;
    }


}
