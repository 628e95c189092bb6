/*
 * Checked exception that keeps its own link to an earlier throwable, apart from the standard
 * cause. It prints that throwable's trace after its own, and follows links through
 * ChainedException and ChainedRuntimeException instances to the innermost one.
 */
package com.evneren.exception;

import java.io.PrintStream;
import java.io.PrintWriter;

public abstract  class ChainedException
    extends Exception
    implements com.evneren.exception.IChainedException {


  public ChainedException() {

  }
  public ChainedException(Throwable t) {
    setPreviousException(t);
  }

  /**
   * Starts at the previous link, not at this exception. The walk stops at the first link that is
   * neither chained type, or at a chained link whose previous is null. For example, this →
   * ChainedRuntimeException B → IOException returns the IOException. With no previous link at all,
   * it returns null.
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

  public ChainedException(String t, Throwable tPrev) {
    super(t);
    setPreviousException(tPrev);
  }


  public ChainedException(String t) {
    super(t);
  }

  /**
   * Each overload prints this trace and then the previous one's, which recurses when that link is
   * chained too.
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
    m_previousException = m;
  }

  private Throwable m_previousException = null;

}
