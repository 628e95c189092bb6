package com.evneren.filter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * A filter that passes objects that are instances of any of a set of classes.
 */
public abstract class ClassFilter implements Serializable, IFilter
{
  
  /**
   * Holds only classes accepted by isSupportedClass, with no duplicates; an empty list makes every
   * object fail.
   */
  private Collection m_filteredClasses;
  
  protected Collection getFilterCriteria() {
    
    return m_filteredClasses;
  }
  
  protected abstract boolean isSupportedClass(Class c);


  /**
   * Returns false when the class is rejected or already present. It runs from the constructors, so
   * subclass fields are not yet initialised when isSupportedClass is called.
   */
  private boolean addClass(Class c) {
    
    boolean retval = false;
    
    if (this.isSupportedClass(c)) {
      if (!this.getFilterCriteria().contains(c)) {
        retval = this.getFilterCriteria().add(c);
      } //if
    } //if
    
    return retval;
  } //addClass()

  
  public boolean passesFilter(Object object) {
    
    boolean retval = false;
    
    for( Iterator it = this.getFilterCriteria().iterator(); it.hasNext(); ) {
      
      Class c = (Class)it.next();
      // isInstance also matches subclasses and is false for null, so null never passes.
      if (c.isInstance(object)) {
        retval = true;
        break;
      }
    } //for
    
    return retval;
  } //passesFilter():boolean
  
  
  /**
   * Constructor.  This constructor takes a Collection of classes used
   * to filter by.
   *
   * @param _classes List of classes to filter by
   */
  public ClassFilter(Collection _classes) {
    
    this.m_filteredClasses = new ArrayList(_classes.size());
    
    // Add all the classes.
    for( Iterator it = _classes.iterator(); it.hasNext(); ) {
      
      Object object = it.next();
      // Elements that are not Class objects are skipped without error.
      if (object instanceof Class) {
        this.addClass((Class)object);
      } //if
    } //for
    
  } //ClassFilter()
  
    
  /**
   * Constructor.  This constructor takes an array of classes used
   * to filter by.
   *
   * @param _classes Array of classes to filter by
   */
  public ClassFilter(Class[] _classes) {
    
    int arraySize = _classes.length;
    this.m_filteredClasses = new ArrayList(arraySize);
    // Set the classes.
    for (int idx=0; idx < arraySize; idx++) {
      
      this.addClass(_classes[idx]);
    } //for
    
  } //ClassFilter()
  
    
} //ClassFilter
