package com.evneren.eportal.redirection.util.trace.types;

import com.evneren.eportal.redirection.replacement.Substituter;

/**
 * Class SubstituterStop Extend the StopTraceData class to contain an event which has marked
 * the ending of substitution.
 */
public class SubstituterStop
    extends StopTraceData
{
    String m_result = null;

  /**
   * Generate and return the label for the stop event, in string format.
   * @return java.lang.String
   */
  public String getLabel()
  {
    // e.g. "Result = 'abc' - <class> stopped Duration 3ms."
    return "Result = '" + getResult() + "' - " + getClassName() +
    " stopped " + super.getLabel();
  }

  public void setResult( String p_result )
  {
    m_result = p_result;
  }

  public String getResult()
  {
    return m_result;
  }

  public SubstituterStop( Substituter p_sub, String p_result )
  {
    super( p_sub );

    // The result comes from the caller. A null result prints as "null" in the label.
    setResult( p_result );
  }

}
