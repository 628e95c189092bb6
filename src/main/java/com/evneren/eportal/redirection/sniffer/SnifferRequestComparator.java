package com.evneren.eportal.redirection.sniffer;

import java.util.Comparator;

/**
 * A class used to sort SnifferRequests.
 * Can sort by URL or time.
 */
public class SnifferRequestComparator implements Comparator
{
    public static final int DESCENDING_SORT = 0;
    public static final int ASCENDING_SORT = 1;

    private String m_attribute = REQUEST_URL;
    /**
     * 1 equals ASCENDING_SORT.
     */
    private int m_sortDirection = 1;

    public static final String REQUEST_TIME = "time";
    public static final String REQUEST_URL = "url";

    /**
     * Constructor for this sorter.
     * @param attributeName Attribute to sort by.
     * @param sortDirection Sort direction to use.
     */
    public SnifferRequestComparator(String attributeName, int sortDirection)
    {
        m_sortDirection = sortDirection;
        m_attribute = attributeName;
    }

    /**
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    public int compare(Object objectA, Object objectB)
    {
        SnifferRequest snifferA = (SnifferRequest) objectA;
        SnifferRequest snifferB = (SnifferRequest) objectB;

        String stringA = null;
        String stringB = null;
        int result = 0;

        // Attributes other than "url" and "time" leave both strings null. The "aaa" substitution
        // below then makes every pair compare as 0.
        if (REQUEST_URL.equals(m_attribute))
        {
            stringA = snifferA.getUrl().toExternalForm();
            stringB = snifferB.getUrl().toExternalForm();

        }
        else if (REQUEST_TIME.equals(m_attribute))
        {
            // Time ordering returns early, so the sort direction is applied only to URL ordering.
            long diff =
                snifferA.getCreationDate().getTime()
                    - snifferB.getCreationDate().getTime();
            result = diff < 0 ? -1 : (diff > 0 ? 1 : 0);
            return result;
        }

        if (stringA == null)
            stringA = "aaa";

        if (stringB == null)
            stringB = "aaa";

        result = stringA.compareTo(stringB);
        // The direction flips the sign of the string comparison. For example, with DESCENDING_SORT
        // a result of -1 becomes 1.
        if (m_sortDirection == DESCENDING_SORT)
            result *= -1;

        return result;
    }

    /**
     * @see java.util.Comparator#equals(java.lang.Object)
     */
    public boolean equals(Object obj)
    {
        return false;
    }

}
