/*
 * Comparator that orders cookies for sending: longer paths first, then earlier creation time.
 */
package com.evneren.eportal.redirection.cookie.worker;

import com.evneren.eportal.redirection.cookie.Cookie;

import java.util.Comparator;

public class CookieCompareForSending implements Comparator {
    /* (non-Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    public int compare(Object o1, Object o2) {
        Cookie c1 = (Cookie) o1;
        Cookie c2 = (Cookie) o2;
        
        int pathLength1 = c1.getPath().length();
        int pathLength2 = c2.getPath().length();
        
        // Reversed subtraction puts longer paths first: lengths 4 and 1 give 1 - 4 = -3.
        int toReturn = pathLength2 - pathLength1;
        if (toReturn == 0)
            toReturn = c1.getCreationTime() - c2.getCreationTime();
        return toReturn;
    }

}
