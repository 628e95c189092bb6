/*
 * Describes a trace entry by its label and by type flags, each a distinct power of two.
 */
package com.evneren.eportal.redirection.util.trace;

public abstract interface TraceData
{
  public static final int START_TYPE = 1;
  public static final int STOP_TYPE = 2;
  public static final int EMPTY_TYPE = 4;
  public static final int DATA_TYPE = 8;

  public abstract String getLabel();

  public abstract boolean isType(int type);
}
