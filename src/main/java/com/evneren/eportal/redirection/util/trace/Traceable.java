/*
 * Implementations record a trace entry, described by TraceData, into a given substitution context.
 */
package com.evneren.eportal.redirection.util.trace;

import com.evneren.eportal.redirection.replacement.SubstitutionContext;

public abstract interface Traceable
{
  public abstract void addTrace(SubstitutionContext context, TraceData data);
}
