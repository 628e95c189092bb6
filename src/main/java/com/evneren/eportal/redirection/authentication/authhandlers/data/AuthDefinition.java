/*
 * Holds a class name as a replaceable definition; the stored name is returned only after passing
 * through the inherited substitute step.
 */
package com.evneren.eportal.redirection.authentication.authhandlers.data;

import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;

public class AuthDefinition
  extends ReplacementObjectDefinition
{
  private String m_className = "";

  public void setClassName(String className)
  {
    m_className =className;
  }

  public String getClassName()
  {
    return substitute(m_className);
  }

}
