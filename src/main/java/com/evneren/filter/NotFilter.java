package com.evneren.filter;

/**
 * Applies a targeted filter with a NOT clause
 */
public class NotFilter implements IFilter
{
  /**
   * The source filter.
   */
  private IFilter m_filter;
  
  /**
   * Returns the filter used by this.
   */
  protected IFilter getFilter() {
    return m_filter;
  } //getFilter()
  
  /**
   * Overridden from <code>Object</code>.
   *
   * @param obj Object to compare against
   * @return boolean True if equal
   */
  public boolean equals(Object obj) {
    
    // Only an identical wrapped instance counts as equal, not an equal filter.
    if ( !(obj instanceof NotFilter) || (obj == null) )
      return false;
    
    NotFilter notFilter = (NotFilter)obj;
    
    return (m_filter == notFilter.m_filter);
  } //equals()
  
  /**
   * Overridden from <code>Object</code>, consistent with <code>equals</code>.
   *
   * @return int Hash code
   */
  public int hashCode() {
    return System.identityHashCode(m_filter);
  } //hashCode()
  
  /**
   * @param _filter The filter to not to test
   */
  public NotFilter(IFilter _filter) {
    m_filter = _filter;
  }
  
  public boolean passesFilter(Object _node) {
    // Null handling is whatever the wrapped filter does, inverted.
    return !(m_filter.passesFilter(_node));
  }
  
} //NotFilter
