/*
 * Keeps a stack of active traces in the inherited substitution context under the activetrace key,
 * with a root trace and a lookup map keyed by hashCode. Each entry is wrapped in a SoftReference,
 * so reads can return null. The constructor stores the context in itself under the tracecontext
 * key.
 */
package com.evneren.eportal.redirection.util.trace;

import com.evneren.eportal.redirection.replacement.shim.ShimSubstitutionContext;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TraceContext extends ShimSubstitutionContext
{
  /**
   * Maps a trace's hashCode, as a decimal string, to a soft reference; storeTrace fills it and
   * getTrace reads it.
   */
  private Map m_objectFindingMap = new HashMap();
  public static final String TRACECONTEXT_KEY = "tracecontext";
  public static final String TRACESTACK_KEY = "activetrace";
  /**
   * setRootTrace stores a plain Trace here, but getRootTrace also unwraps a SoftReference.
   */
  private Object m_rootTrace = null;

  public void pushTrace(Trace trace)
  {
    ArrayList traceStack = getTraceStack();

    // Only a trace pushed onto an empty stack is offered as root, and setRootTrace keeps it only
    // if no root exists yet.
    if (traceStack.size() == 0) {
      setRootTrace(trace);
    }
    // Held softly, so a later pop or peek yields null if the trace was collected.
    traceStack.add(traceStack.size(), new SoftReference(trace));
  }

  public Trace popTrace()
  {
    ArrayList traceStack = getTraceStack();
    Trace activeTrace = null;
    // An empty stack gives null rather than an exception.
    if (traceStack.size() != 0) {
      activeTrace = (Trace)((SoftReference)traceStack.remove(traceStack.size() - 1)).get();
    }
    return activeTrace;
  }

  public void printTraceStack()
  {
    ArrayList stack = getTraceStack();
    // entries of the stack are the soft references themselves
    for (Iterator iterator = stack.iterator(); iterator.hasNext(); ) {
      Object entry = iterator.next();
      System.out.println(String.valueOf(((SoftReference)entry).get()));
    }
  }

  public ArrayList getTraceStack()
  {
    // Created on first use and stored back, so later calls share the same list.
    ArrayList traceStack = (ArrayList)getValue("activetrace");
    if (traceStack == null) {
      traceStack = new ArrayList();
      setValue("activetrace", traceStack);
    }
    return traceStack;
  }

  public Trace getActiveTrace()
  {
    ArrayList traceStack = getTraceStack();
    Trace activeTrace = null;
    if (traceStack.size() != 0) {
      activeTrace = (Trace)((SoftReference)traceStack.get(traceStack.size() - 1)).get();
    }
    return activeTrace;
  }

  public void setRootTrace(Trace trace)
  {
    // The root is set once; later calls are ignored even with another trace.
    if (this.m_rootTrace != null) {
      return;
    }
    this.m_rootTrace = trace;
  }

  public Trace getRootTrace() {
    if (this.m_rootTrace instanceof SoftReference) {
      return (Trace)((SoftReference)this.m_rootTrace).get();
    }

    return (Trace)this.m_rootTrace;
  }

  public TraceContext()
  {
    setValue("tracecontext", this);
  }

  public void storeTrace(Trace trace) {
    // The key is the decimal hashCode, so hashCode 12345 becomes "12345"; traces with equal
    // hashCodes replace each other.
    String key = new Integer(trace.hashCode()).toString();
    this.m_objectFindingMap.put(key, new SoftReference(trace));
  }

  public NestedTrace getTrace(String key) {
    SoftReference reference = (SoftReference)this.m_objectFindingMap.get(key);
    if (reference == null) {
      return null;
    }
    // Returns null if the reference was cleared, and throws ClassCastException if the stored trace
    // is not a NestedTrace.
    return (NestedTrace)reference.get();
  }
}
