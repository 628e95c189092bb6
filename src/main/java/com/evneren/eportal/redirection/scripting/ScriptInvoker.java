package com.evneren.eportal.redirection.scripting;

import com.evneren.eportal.redirection.util.exception.CRSException;

/**
 * An invoker knows how to run a script in a specific scripting language.
 *
 */
public interface ScriptInvoker
{
  /**
   * Determine if the invoker supports the
   * indicated language.
   *
   * @param language  The language in question
   */
  public boolean isSupported(String language);

  /**
   * Runs the script.
   *
   * @param context The context for running the script
   * @param input  The input data for the script
   * @throws CRSException If running the script fails
   * @return The return of the script
   */
  public Object run(Object context, Object input) throws com.evneren.eportal.redirection.util.exception.CRSException;

  /**
   * Return the underlying script for this invoker.
   */
  public Script getScript();

  /**
   * Setup the current script for this invoker.
   * @param newScript The new script
   */
  public void setScript(Script newScript);
}
