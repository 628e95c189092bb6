/*
 * Describes a traceable, copyable process with an id and a source string that gathers matches and
 * actions, tests objects for a match and runs against a substituter.
 */
package com.evneren.eportal.redirection.control;

import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;
import com.evneren.eportal.redirection.data.match.Match;
import com.evneren.eportal.redirection.handlers.Handler;
import com.evneren.eportal.redirection.replacement.SubstituterProcessor;
import com.evneren.eportal.redirection.util.exception.CRSException;
import com.evneren.eportal.redirection.util.trace.Traceable;
import com.evneren.util.Copyable;

public interface IProcess extends com.evneren.eportal.redirection.util.trace.Traceable,Copyable {
  public String getSource();
  public void setSource(String source);
  public String getId();
  /**
   * Redeclared public so a process can be copied through this interface; the Object result needs a
   * cast.
   */
  public Object clone();

  public Object run(SubstituterProcessor substituter) throws CRSException;
  public boolean isMatch(Object obj);
  public void     addMatch(Match m);
  public void     addAction( ReplacementObjectDefinition obj);
  public void     addAction( Handler h );
  public void     sortActions();
}
