/*
 * Base for types marked complex rather than primitive, with the Size, Value and Key tag strings as
 * shared constants.
 */
package com.evneren.type;

public abstract class ETComplex extends ETType
{
  public static final String BEGIN_SIZE = "<Size>";
  public static final String END_SIZE = "</Size>";
  public static final String BEGIN_VALUE = "<Value>";
  public static final String END_VALUE = "</Value>";
  public static final String BEGIN_KEY = "<Key>";
  public static final String END_KEY = "</Key>";

  public boolean isComplex()
  {
    return true;
  }

  public boolean isPrimitive()
  {
    return false;
  }
}
