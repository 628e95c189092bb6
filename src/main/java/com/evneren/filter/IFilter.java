package com.evneren.filter;

/**
 * A class to contain all filter specialized classes.
 */
public interface IFilter
{
  /**
   * True if this filter passes the _node.
   * @return boolean True if it passes the filter criteria
   * @param _node The object to be checked
   */
  boolean passesFilter(Object _node);
} //IFilter
