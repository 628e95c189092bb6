/*
 * Combines tree filters through CompositeFilter with the given mask, and reports needing context
 * if any member filter does.
 */
package com.evneren.swing.tree.filter;

import com.evneren.filter.CompositeFilter;

import java.util.Iterator;

public class TreeCompositeFilter extends CompositeFilter implements ITreeFilter 
{
    public TreeCompositeFilter(ITreeFilter f0, ITreeFilter f1, int mask)
    {
        super(f0, f1, mask);
    }
    
    public TreeCompositeFilter(ITreeFilter[] filters, int mask)
    {
        super(filters, mask);
    }

    public boolean requiresContext()
    {
        boolean ret = false;
        // The loop stops at the first member that needs context, and an empty member list yields
        // false.
        for (Iterator it = getFilters().iterator(); it.hasNext();)
        {
            ITreeFilter f = (ITreeFilter)it.next();
            ret = ret | f.requiresContext();
            if (ret)
            {
                break;
            }
        }
        return ret;
    }
}
