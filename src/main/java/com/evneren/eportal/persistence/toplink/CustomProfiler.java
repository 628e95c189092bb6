/*
 * Acts as an EclipseLink session profiler that logs every query through the shared
 * ExecutiveLogger, once at start and once on completion with the elapsed milliseconds.
 * profileExecutionOfQuery does the work. It shortens the query's class name and takes the query's
 * text, logs the start, runs the query on the session passed in, then logs completion with the
 * timing. The log-profile flag set by the constructors, logProfile and dontLogProfile is stored
 * and read back through shouldLogProfile.
 */
package com.evneren.eportal.persistence.toplink;

import org.eclipse.persistence.internal.sessions.AbstractRecord;
import org.eclipse.persistence.internal.sessions.AbstractSession;
import org.eclipse.persistence.queries.DatabaseQuery;
import org.eclipse.persistence.sessions.Record;
import org.eclipse.persistence.sessions.SessionProfilerAdapter;

import com.evneren.eportal.activation.csg3CatchImpl;
import com.evneren.eportal.executive.ExecutivePackageToolkit;
import com.evneren.eportal.logger.executive.ExecutiveLogger;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

public class CustomProfiler
  extends SessionProfilerAdapter implements Cloneable, Serializable
{
  protected Hashtable operationStartTimesByThread;
  protected Hashtable operationTimingsByThread;
  protected Hashtable operationStartTimes;
  protected Hashtable operationTimings;
  protected int nestLevel;
  protected boolean shouldLogProfile;
  protected AbstractSession session;
  protected Vector profiles;
  /**
   * Fetched from the logger singleton when the profiler is built; clones share the same reference.
   */
  ExecutiveLogger m_logger = ExecutiveLogger.getInstance();

  public void startOperationProfile(String operationName)
  {
  }

  public boolean shouldLogProfile()
  {
    return this.shouldLogProfile;
  }

  public void setShouldLogProfile(boolean shouldLogProfile)
  {
    this.shouldLogProfile = shouldLogProfile;
  }

  public void setSession(org.eclipse.persistence.sessions.Session session)
  {
    // Casts the public Session type to the internal one. Passing an object that is not an
    // AbstractSession throws ClassCastException.
    this.session = ((AbstractSession)session);
  }

  /**
   * The query runs on the session argument, not the stored field, and its result is returned
   * unchanged.
   */
  public Object profileExecutionOfQuery(DatabaseQuery query, Record row, AbstractSession session)
  {
    try
    {
      Object result = null;

      String className = query.getClass().getName();
      // Keeps only the simple name. For org.eclipse.persistence.queries.ReadAllQuery the last dot
      // is found, giving ReadAllQuery. A name with no dot gives -1 + 1 = 0 and is kept whole.
      className = className.substring(className.lastIndexOf('.') + 1);
      ExecutivePackageToolkit.getCurrentCall();

      String sql = query.toString();

      this.m_logger.logDBStart(className, sql);
      // The timing is wall-clock milliseconds around internalExecuteQuery alone, not the logging.
      // If the query throws, logDBComplete is not reached, so that start entry has no completion
      // entry.
      long start = System.currentTimeMillis();
      // A Record that is not an AbstractRecord throws ClassCastException here.
      result = session.internalExecuteQuery(query, (AbstractRecord)row);
      long time = System.currentTimeMillis() - start;
      this.m_logger.logDBComplete(className, sql, time);

      return result;
    } catch (csg3CatchImpl ex) {
      throw ex;
    }
  }

  public void logProfileSummaryByQuery()
  {
  }

  public void logProfileSummaryByClass()
  {
  }

  public void logProfile()
  {
    setShouldLogProfile(true);
  }

  public AbstractSession getSession()
  {
    return this.session;
  }

  public Vector getProfiles()
  {
    return this.profiles;
  }

  protected Hashtable getOperationTimingsByThread()
  {
    return this.operationTimingsByThread;
  }

  public void endOperationProfile(String operationName)
  {
  }

  public void dontLogProfile()
  {
    setShouldLogProfile(false);
  }

  /**
   * Shallow copy via Object.clone: the copy shares the profiles Vector, session, logger and tables
   * with the original. Because the class implements Cloneable the catch is not expected to run; if
   * it did, null would be returned.
   */
  public Object clone()
  {
    try
    {
      Object clonedObject = null;
      try
      {
        clonedObject = super.clone();
      } catch (CloneNotSupportedException e) {
        return null;
      }
      return clonedObject; } catch (csg3CatchImpl ex) { throw ex;
    }
  }

  /**
   * Returns a new empty table on every call.
   */
  public Hashtable buildProfileSummaryByQuery()
  {
    try
    {
      Hashtable profileSummaryByQuery = new Hashtable();
      return profileSummaryByQuery; } catch (csg3CatchImpl ex) { throw ex;
    }
  }

  public Hashtable buildProfileSummaryByClass()
  {
    try
    {
      Hashtable profileSummaryByClass = new Hashtable();
      return profileSummaryByClass; } catch (csg3CatchImpl ex) { throw ex;
    }
  }

  /**
   * This constructor and the session constructor are the only ones that create the profiles
   * Vector. The other two delegate to one of them, so getProfiles does not return null.
   */
  public CustomProfiler(boolean shouldLogProfile)
  {
    this.profiles = new Vector();
    this.shouldLogProfile = shouldLogProfile;
  }

  /**
   * The session is cast to AbstractSession as in setSession, with the same ClassCastException for
   * other types.
   */
  public CustomProfiler(org.eclipse.persistence.sessions.Session session, boolean shouldLogProfile)
  {
    this.profiles = new Vector();
    this.session = ((AbstractSession)session);
    this.shouldLogProfile = shouldLogProfile;
  }

  public CustomProfiler(org.eclipse.persistence.sessions.Session session)
  {
    this(session, true);
  }

  public CustomProfiler()
  {
    this(true);
  }
}
