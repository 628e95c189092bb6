/*
 * Decides a match by evaluating the match text, after variable substitution, as an expression, and
 * counts only the exact result "true" as a match. Match.isMatch then inverts that outcome when the
 * not flag is set.
 */
package com.evneren.eportal.redirection.data.match;

import com.evneren.eportal.redirection.replacement.equation.ExpressionEvaluator;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;

public class MatchGeneric extends Match
{
   private String m_name = ""; 

   private boolean evaluateExpression(Object data )
  {
      boolean status = false;
      // getMatchText runs substitution first, so variables are resolved before the evaluator sees
      // the text.
      String expression = this.getMatchText ();
      ExpressionEvaluator eval = new ExpressionEvaluator();

      if ( CRSDebug.getDebug().willLog(DebugError.STATUS) ) {
          CRSDebug.getDebug().logMessage(
              2,
              getClass().getName(),
              "isMatchImpl",
              "Evaluating Expression: " + expression
              );
      }        
                  
      String result = eval.evaluate ( expression );
      // Any other result counts as no match, including null, "TRUE" or " true", because equals is
      // case-sensitive.
      if(result != null && result.equals ( "true" ))
      {
          status  = true;
      }

      if ( CRSDebug.getDebug().willLog(DebugError.STATUS) ) {
          CRSDebug.getDebug().logMessage(
              2,
              getClass().getName(),
              "isMatchImpl",
              "Evaluation of Expression: " + expression + 
              " Yielded: " + result + " " +
              "Returned Status: " + status
              );
      }      
      return status;
  }
 

  /**
   * Matches the current variable definition type against the data value
   * @param data data to match against
   * @return true if current definition type yields a match 
   */
  protected boolean doMatch( Object data )
  {
      return this.evaluateExpression ( data );
  }  

  public void setName( String s )
  {
      m_name = s;
  }
  
  public String getName()
  {
      // Substitution runs on every call; if the substitute flag is off or no substituter is set,
      // the stored name is returned unchanged.
      return substitute ( m_name );
  }

}
