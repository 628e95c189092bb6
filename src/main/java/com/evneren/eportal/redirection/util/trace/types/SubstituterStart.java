package com.evneren.eportal.redirection.util.trace.types;

import com.evneren.eportal.redirection.replacement.Substituter;

/**
 * Class SubstituterStart Extend the StartTraceData class to contain an event which has marked
 * the beginning of substitution.
 */
public class SubstituterStart
    extends StartTraceData
{
    String m_targetString = null;

  /**
   * Generate and return the label for the starting event, in string format.
   * @return java.lang.String
   */
  public String getLabel()
  {
    // A null target prints as "null".
    return getTargetString() + " - " + getClassName() +
    " started";
  }

  public void setTargetString( String p_target )
  {
    m_targetString = p_target;
  }

  public String getTargetString()
  {
    return m_targetString;
  }

  public SubstituterStart( Substituter p_sub, String p_target )
  {
    super( p_sub );

    setTargetString( p_target );
  }

}
