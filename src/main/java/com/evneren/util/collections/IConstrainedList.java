package com.evneren.util.collections;

import java.util.List;

/**
 * A <tt>List</tt> constrained to a maximum size.
 */
public interface IConstrainedList extends List
{

  /**
   * Gets the Object based on implementation characteristics.
   *
   * @return The Object based on implementation characteristics.
   */
  public Object get();

  /**
   * Removes the Object based on implementation characteristics.
   *
   * @return The removed Object based on implementation characteristics.
   */
  public Object remove();

}
