/*
 * Trace entry that records the class name and message of an exception, taking the message from a
 * wrapped root exception when a CRSException carries one; its label shows only the message.
 */
package com.evneren.eportal.redirection.util.trace.types;

import com.evneren.eportal.redirection.util.exception.CRSException;

public class ExceptionTraceData
	extends RootTraceData
{

    private String m_exceptionClass = "";

	private String m_exceptionMessage = "";

    public String getLabel()
    {
        return "Exception occured " + getExceptionMessage();
    }

    public String getExceptionMessage()
    {
        return m_exceptionMessage;
    }

    public void setExceptionMessage( String p_msg )
    {
	    m_exceptionMessage = p_msg;
    }

    public String getExceptionClass()
    {
        return m_exceptionClass;
    }

    public void setExceptionClass( String p_name )
    {
        m_exceptionClass = p_name;
    }

public ExceptionTraceData( Object o, Exception p_exception )
{
  super( o );

  // Any failure while reading the exception, such as a null argument throwing at getClass, is
  // printed and swallowed, so construction still completes with whatever fields were set before
  // the failure.
  try
  {
	  setExceptionClass( p_exception.getClass().getName() );

      setExceptionMessage ( p_exception.getMessage() );

      // prefer the message of the wrapped root exception when there is one
      if ( p_exception instanceof CRSException )
      {
          CRSException ex = (CRSException) p_exception;
          if ( ex.getRootException() != null )
              setExceptionMessage ( ex.getRootException().getMessage() );
      }
  }
  catch ( Exception e )
  {
	  e.printStackTrace();
  }
}
}
