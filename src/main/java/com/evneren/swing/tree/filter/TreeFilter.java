/*
 * Passes an object when the comparator, given the stored filter value first and the object second,
 * returns the chosen value. For example, FolderComparator with 0 passes non-leaf nodes.
 */
package com.evneren.swing.tree.filter;

public class TreeFilter implements ITreeFilter
{
    private boolean m_reqiresContext;
    private int m_desiredComparatorReturnValue; 
    private TreeComparator m_comparator;
	private Object m_filterValue;
    
    public TreeFilter(
            Object filterValue, 
            TreeComparator comparator,
            int desiredComparatorReturnValue)
	{
	    m_filterValue = filterValue;
        m_comparator = comparator;
        m_desiredComparatorReturnValue = desiredComparatorReturnValue;
        // The context flag is copied once, so later changes to the comparator's flag are not seen,
        // and a null comparator fails here.
        m_reqiresContext = comparator.requiresContext();
	}

	/* (non-Javadoc)
	 * @see com.evneren.filter.IFilter#passesFilter(java.lang.Object)
	 */
	public boolean passesFilter(Object o)
	{
        return m_desiredComparatorReturnValue == m_comparator.compare(m_filterValue, o);
	}
 
	public boolean requiresContext()
	{
		return m_reqiresContext;
	}
    
    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof TreeFilter) || o == null)
        {
            return false;
        }
        TreeFilter f = (TreeFilter)o;
        
        // Equality compares the filter value and the comparator by identity, not with equals.
        return 
        (
            m_filterValue == f.m_filterValue && 
            m_comparator == f.m_comparator &&
            m_desiredComparatorReturnValue == f.m_desiredComparatorReturnValue
        );
    }
}
