/*
 * Base comparator that stores, at construction, whether it needs tree context; TreeFilter copies
 * this flag.
 */
package com.evneren.swing.tree.filter;

import java.util.Comparator;

public abstract class TreeComparator implements Comparator
{
    boolean m_requiresContext;

    public boolean requiresContext()
    {
        return m_requiresContext;
    }
    public TreeComparator(boolean requiresContext)
    {
        m_requiresContext = requiresContext;
    }
}
