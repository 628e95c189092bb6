/*
 * Unchecked counterpart of ChainedException, with the same link storage, trace printing and chain
 * walk, so a chain may mix the two types. Its link field is protected, so subclasses can read or
 * replace it directly.
 */
package com.evneren.exception;

import java.io.PrintStream;
import java.io.PrintWriter;

public abstract class ChainedRuntimeException
    extends RuntimeException
    implements IChainedException {

  public ChainedRuntimeException() {
  }

  public ChainedRuntimeException(Throwable t) {
    setPreviousException(t);
  }

  public ChainedRuntimeException(String t, Throwable tPrev) {
    super(t);
    setPreviousException(tPrev);
  }


  public ChainedRuntimeException(String t) {
    super(t);
  }

  /**
   * Appends the previous throwable's trace after this one's, and prints nothing extra when there
   * is no previous.
   */
  public void printStackTrace(PrintWriter pw) {
    super.printStackTrace(pw);
    if (m_previousException ==null)  return;
    m_previousException.printStackTrace(pw);
  }

  public void printStackTrace(PrintStream ps) {
    super.printStackTrace(ps);
    if (m_previousException ==null)  return;
    m_previousException.printStackTrace(ps);
  }

  public void printStackTrace() {
    super.printStackTrace();
    if (m_previousException ==null)  return;
    m_previousException.printStackTrace();
  }

  public Throwable getPreviousException() {
    return m_previousException;
  }

  public void setPreviousException(Throwable  m) {
    if (m_previousException == null) {
      try {
        throw new Exception("This is a Marker Exception used for stack trace purposees");
      }
      catch (Exception e) {
        m_previousException = e;
      }
    }
    // The argument replaces whatever is stored, null included, so a later call can relink or clear
    // the chain.
    m_previousException = m;
  }

  /**
   * Returns the deepest link reached from this exception's previous one. A chained link whose
   * previous is null ends the walk and is itself returned.
   */
  public Throwable getRootException() {
    Throwable ret = getPreviousException();
    for (;;) {
      if (ret == null) {
        return ret;
      }
      if (
        !(ret instanceof ChainedException) &&
        !(ret instanceof ChainedRuntimeException)) {
        return ret;
      }
      Throwable prev = null;
      if (ret instanceof ChainedException) {
        prev = ((ChainedException)ret).getPreviousException();
      } else {
        prev = ((ChainedRuntimeException)ret).getPreviousException();
      }
      if (prev == null) {
        return ret;
      }
      ret = prev;
    }
  }

  protected Throwable m_previousException = null;
}
