package com.evneren.eportal.redirection.sniffer;

import com.evneren.eportal.redirection.replacement.Comparison;
import com.evneren.eportal.redirection.sniffer.filter.FilterCriteria;

/**
 * Filter class for SnifferSessions.  Determines whether 
 * a snifferSession is qualified for viewing.
 *
 */
public class SnifferSessionFilter implements FilterCriteria
{
    public static final String SESSION_ID = "id";

    private String m_attribute = SESSION_ID;
    private Comparison m_pattern = null;

    public SnifferSessionFilter(String attributeName, String pattern)
    {
        m_attribute = attributeName;
        // The pattern is turned into a Comparison once, at construction.
        m_pattern = Comparison.getInstance(pattern);
    }

    /**
     * A session passes if the sessionKey matches the pattern.
     * Objects that are not SnifferSessions always pass.
     * @param filterObject
     * @return if qualified
     */
    public boolean passes(Object filterObject)
    {
        boolean result = true;

        // Objects that are not SnifferSessions always pass.
        if (filterObject instanceof SnifferSession)
        {
            result = matchesSession((SnifferSession) filterObject);
        }
        return result;
    }

    /**
     * A session passes if the sessionKey matches the pattern.
     * @param requestSession 
     * @return if qualified
     */
    private boolean matchesSession(SnifferSession requestSession)
    {
        boolean result = false;

        // With "id", the session key's string form is matched against the pattern. Any other
        // attribute rejects every session.
        if (SESSION_ID.equals(m_attribute))
            return matchesPattern(requestSession.getSessionKey().toString());

        return result;
    }

    private boolean matchesPattern(String child)
    {
        return m_pattern.isMatch(child);
    }
}
