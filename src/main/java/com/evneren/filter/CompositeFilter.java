package com.evneren.filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

/**
 * A Collection of filters.
 */
public class CompositeFilter implements IFilter
{
  
  /**
   * A list of filters.
   */
  private ArrayList m_filters;
  
  /**
   *  Only OR and AND are supported.
   */
  private int m_op;
  
  /**
   * Or operation
   */
  public static final int OP_OR = 0;
  
  /**
   * And operation
   */
  public static final int OP_AND = 1;
  
  /**
   * Retrieve the filters list
   */
  protected ArrayList getFilters() {
    return m_filters;
  } //getFilters()
  
  /**
   * Retrieve the operation used to filter the list.
   */
  protected int getOperation() {
    return m_op;
  } //getOperation()
  
  /**
   * Overridden from <code>Object</code>.
   *
   * @param obj Object to compare against
   * @return boolean True if equal
   */
  public boolean equals(Object obj) {
    
    // Two composites are equal when they use the same operation and hold the same set of filters,
    // ignoring order and repeats.
    if ( !(obj instanceof CompositeFilter) || (obj == null) )
      return false;
    
    CompositeFilter compFilter = (CompositeFilter)obj;
    
    HashSet thisFilters = new HashSet(m_filters);
    HashSet thatFilters = new HashSet( compFilter.m_filters );
    
    return ((m_op == compFilter.m_op) &&
      thisFilters.equals(thatFilters));
  } //equals()
  
  /**
   * Overridden from <code>Object</code>, consistent with <code>equals</code>.
   *
   * @return int Hash code
   */
  public int hashCode() {
    return 31 * m_op + new HashSet(m_filters).hashCode();
  } //hashCode()
  
  /**
   * Constructor.  More filters may be added after construction.
   *
   * @param _firstFilter The first filter
   * @param _secondFilter The second filter
   * @param op integer based filters - OP_OR and OP_AND
   */
  public CompositeFilter(IFilter _firstFilter, IFilter _secondFilter, int op) {
    m_filters = new ArrayList();
    m_filters.add(_firstFilter);
    m_filters.add(_secondFilter);
    this.m_op = op;
  }
  
  /**
   * Constructor.  More filters may be added after construction.
   *
   * @param _filters The filters to be included.
   * @param op integer based filters - OP_OR and OP_AND
   */
  public CompositeFilter(IFilter[] _filters, int op) {
    // Unlike addFilter, this keeps duplicate entries from the array.
    m_filters = new ArrayList(Arrays.asList(_filters));
    this.m_op = op;
  }
  
  /**
   * Adds a new targeted filter to the Composite filter.
   *
   * @param _filter The filter to add
   */
  public void addFilter(IFilter _filter) {
    
    // Duplicates are detected with the filters' own equals.
    if (!m_filters.contains(_filter))
      m_filters.add(_filter);
    
  } //addFilter()
  
  
  /**
   * With no filters, AND passes and OR fails. Any other operation value passes every object.
   */
  public boolean passesFilter(Object _node) {
    
    boolean retval = true;
    
    if (m_op == OP_AND) {
      // The toNode must pass all the filters.
      retval = true;
      // Stops at the first failing filter, so later filters are not evaluated.
      for (Iterator it = m_filters.iterator(); (it.hasNext() && retval);)
        retval &= ((IFilter)it.next()).passesFilter(_node);
    } else if (m_op == OP_OR) {
                  
      // The toNode must pass any one of the filters.
      retval = false;
      // Stops at the first passing filter.
      for (Iterator it = m_filters.iterator(); (it.hasNext() && !retval);)
        retval |= ((IFilter)it.next()).passesFilter(_node);
    } //else if
    
    return retval;
  } //passesFilter():boolean
  
  
} //CompositeFilter
