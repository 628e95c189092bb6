/*
 * Wraps one tree filter through NotFilter and takes its context flag from that filter at
 * construction.
 */
package com.evneren.swing.tree.filter;

import com.evneren.filter.NotFilter;

public class TreeNotFilter extends NotFilter implements ITreeFilter
{
    boolean m_requiresContext;
	public TreeNotFilter(ITreeFilter filter)
	{
		super(filter);
		m_requiresContext = filter.requiresContext();
	}
	
	public boolean requiresContext() 
	{
		return m_requiresContext;
	}
    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof TreeNotFilter) || o == null)
        {
            return false;
        }
        TreeNotFilter f = (TreeNotFilter)o;
        
        // Equal only when both report the same context flag and the same getFilter() instance.
        return 
        (
            m_requiresContext == f.requiresContext() && 
            getFilter() == f.getFilter()
        );
    }
}
