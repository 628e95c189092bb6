/*
 * Declares a trace that tests its type by an int flag and holds one TraceData.
 */
package com.evneren.eportal.redirection.util.trace;

public abstract interface Trace
{
  public abstract boolean isType(int type);

  public abstract void setData(TraceData data);

  public abstract TraceData getData();
}
