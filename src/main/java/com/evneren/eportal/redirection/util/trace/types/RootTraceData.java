/*
 * Base for the trace entries: the constructor records the traced object's class name, its hashCode
 * as a key, the current time and a type code, and subclasses build on or replace getLabel. The
 * base label is the trace time in epoch milliseconds, then the class name and key joined by "@".
 */
package com.evneren.eportal.redirection.util.trace.types;

import com.evneren.eportal.redirection.util.trace.TraceData;

import java.util.Date;

public abstract class RootTraceData implements TraceData
{
  Date m_traceTime = null;
  Integer m_objectKey = null;
  String m_className = null;
  int m_type = 8;
  private static final String DEFAULT_SOURCE = "";

  private String m_source = DEFAULT_SOURCE;

  /**
   * Returns true when every bit of the given type mask is set in this entry's type.
   */
  public boolean isType( int p_type )
  {
    // A mask of zero always matches; with a stored type of 2, a check for 2 is true while a check
    // for 8 is false.
    if( p_type == ( p_type & m_type ) )
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public String getLabel()
  {
    return getTraceTime().getTime() + " - " + getClassName() + "@" + getObjectKey();
  }

  public void setObjectKey( Integer p_key )
  {
    m_objectKey = p_key;
  }

  public Integer getObjectKey()
  {
    return m_objectKey;
  }

  public void setClassName( String p_name )
  {
    m_className = p_name;
  }

  public java.util.Date getTraceTime()
  {
    return m_traceTime;
  }

  public String getSource()
  {
    return m_source;
  }

  public void setSource( String newSource )
  {
    // Null maps to DEFAULT_SOURCE, so getSource never returns null.
    if( newSource != null )
    {
      m_source = newSource;
    }
    else
    {
      m_source = DEFAULT_SOURCE;
    }
  }

  public void setTraceTime( Date p_date )
  {
    m_traceTime = p_date;
  }

  public String getClassName()
  {
    return m_className;
  }

  /**
   * The traced object must not be null, because its class and hashCode are read here.
   */
  public RootTraceData( Object o, int p_type )
  {
    setClassName( o.getClass().getName() );
    setObjectKey( new Integer( o.hashCode() ) );
    setTraceTime( new java.util.Date() );
    m_type = p_type;
  }

  /**
   * The one-argument form uses type code 8.
   */
  public RootTraceData( Object o )
  {
    this( o, 8 );
  }
}
