package com.evneren.eportal.redirection.sniffer;

import com.evneren.eportal.redirection.replacement.Comparison;
import com.evneren.eportal.redirection.sniffer.filter.FilterCriteria;

/**
 * Filter class for SnifferRequests.
 */
public class SnifferRequestFilter implements FilterCriteria
{
    /**
     * The request id attribute.
     */
    public static final String REQUEST_ID = "id";

    /**
     * The name of the attribute that is going to be filtered by.
     */
    private String m_attribute = REQUEST_ID;

    /**
     * The replacement pattern that is going to be filtered against.
     */
    private Comparison m_pattern = null;

    /**
     * Constructor for the sniffer request filter.
     * @param attributeName Attribute to filter by.
     * @param pattern The pattern to be used in the filter.
     */
    public SnifferRequestFilter(String attributeName, String pattern)
    {
        m_attribute = attributeName;
        // The pattern is turned into a Comparison once, at construction.
        m_pattern = Comparison.getInstance(pattern);
    }

    /**
     * Filters against the snifferRequest.
     * Objects that are not SnifferRequests always pass.
     * @param filterObject The object to be used in the filter.
     * @return whether or not filterObject passes the given criteria.
     */
    public boolean passes(Object filterObject)
    {
        boolean result = true;

        // Objects that are not SnifferRequests always pass.
        if (filterObject instanceof SnifferRequest)
        {
            result = matchesRequest((SnifferRequest) filterObject);
        }
        return result;
    }

    /**
     * Returns true if the filter attribute is the request id.
     */
    private boolean matchesRequest(SnifferRequest request)
    {
        boolean result = false;

        // The outcome depends only on the attribute name and never on the request. With "id" every
        // request passes, and with any other attribute every request is rejected.
        if (REQUEST_ID.equals(m_attribute))
            result = true;

        return result;
    }

    /**
     * Determine whether the passed String matches the pattern.
     */
    private boolean matchesPattern(String child)
    {
        return m_pattern.isMatch(child);
    }
}
