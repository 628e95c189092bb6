/*
 * A Substituter that accepts every variable but supplies no value: both canDo overloads return
 * true and both getValue overloads return null. getInstance hands back the same object instead of
 * creating a new one, and getPrefix always throws UnsupportedOperationException.
 */
package com.evneren.eportal.redirection.replacement;

import com.evneren.eportal.redirection.replacement.variable.SubstituterData;
import com.evneren.eportal.redirection.util.exception.CRSException;

/**
 * The NullSubstituter returns null as the value for every variable.
 */

public class NullSubstituter implements Substituter
{
  public Substituter getInstance()
  {
    return this;
  }

  public StringBuffer getValue(StringBuffer opBuf, SubstituterData data)
    throws CRSException
  {
    return null;
  }

  public String getValue(String opBuf, SubstituterData data)
    throws CRSException
  {
    return null;
  }

  public String getPrefix()
  {
    throw new java.lang.UnsupportedOperationException("Method getPrefix() not supported.");
  }

  /**
   * Returning true means this substituter claims any input, so getValue returns null for every
   * variable.
   */
  public boolean canDo(StringBuffer opBuf)
  {
    return true;
  }

  public boolean canDo(String opBuf)
  {
    return true;
  }
}
