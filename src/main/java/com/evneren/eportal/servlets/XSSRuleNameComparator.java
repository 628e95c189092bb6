/*
 * Orders XSSRule objects by their getPriority strings, compared character by character with
 * String.compareTo.
 */
package com.evneren.eportal.servlets;

import java.util.Comparator;

public class XSSRuleNameComparator 
implements Comparator
{
    /** sort by name by default */
    public int compare(Object o1, Object o2)
    {
        String id1 = (((XSSRule)o1).getPriority());
        String id2 = (((XSSRule)o2).getPriority());
        // Text order, so "10" sorts before "9".
        return id1.compareTo( id2 );
    }
}
