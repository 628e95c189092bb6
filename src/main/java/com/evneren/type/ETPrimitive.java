package com.evneren.type;

/**
 * Base for the types that report themselves as primitive and never as complex.
 */
public abstract class ETPrimitive extends ETType {

  /**
   * isComplex
   * always returns false
   */
  public boolean isComplex()
  {
    return false;
  }

  /**
   * isPrimitive
   * always returns true
   */
  public boolean isPrimitive()
  {
    return true;
  }
}
