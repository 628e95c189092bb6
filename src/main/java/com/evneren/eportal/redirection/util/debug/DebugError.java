package com.evneren.eportal.redirection.util.debug;

import java.util.Date;

public class DebugError
{

	private Throwable m_exception;
	private long m_timems;
	private int m_errorLevel;
	private int m_errorNumber;
	private int m_lineNumber;
	private String m_classText;
	private String m_functionText;
	/**
	 * Initial value only; every constructor overwrites it through setMessageText.
	 */
	private String m_messageText = "";

	private static final String SEP = ":";
	
	
	public String toString()
	{
		return "not valid method";
	}

	// Stub; always returns an empty string
	public String parseException( Throwable exception )
	{
		return "";
	}

	public Throwable getException()
	{
		return m_exception;
	}

	public int getErrorLevel()
	{
		return m_errorLevel;
	}

	public int getErrorNumber()
	{
		return m_errorNumber;
	}

	public int getLineNumber()
	{
		return m_lineNumber;
	}

	public String getClassText()
	{
		return m_classText;
	}

	public String getFunctionText()
	{
		return m_functionText;
	}

	public String getMessageText()
	{
		return m_messageText;
	}


	public void setException( Throwable e )
	{
		m_exception = e;
	}


	public void setErrorLevel( int e )
	{
		m_errorLevel = e;
	}


	public void setErrorNumber( int e )
	{
		m_errorNumber = e;
	}


	public void setLineNumber( int e )
	{
		m_lineNumber = e;
	}


	public void setClassText( String text )
	{
		//if no classtext specified, use 'unknown'  
		if(text == null) text = "unknown";  

		m_classText = text;
	}


	public void setFunctionText( String text )
	{

		//if no function text specified, use 'unknown'
		if(text == null) text = "unknown";
		 
		m_functionText = text;
	}


	public void setMessageText( String text )
	{
		//if no message text specified, use 'unknown'
		if(text == null) text = "unknown";
		 
		
		m_messageText = text;
	}


	public long getTime()
	{
		return m_timems;
	}


	public void setTime( long timems )
	{
		m_timems = timems;
	}

	//--------------------------------------------------------------------------------
	//	c o n s t r u c t o r s
	//--------------------------------------------------------------------------------
	/**
	  *  Constructor to make creating a default error easier
	  */
	public DebugError( int level, String className, String function, int line, String message )
	{
		this( level, className, function, line, message, null );
	}

	/**
	  *  Constructor to make creating a default error easier
	  */
	public DebugError()
	{
		// Level 2 is STATUS.
		this( 2, "unknown", "unknown", 0, "Unknown Error", null );
	}

	/**
	  *  Constructor to make creating a default error easier
	  */
	public DebugError( String message )
	{
		this( 2, "unknown", "unknown", 0, message, null );
	}

	/**
	  *  Constructor to make creating a default error easier
	  */
	public DebugError( int level, String message, Throwable exception )
	{
		this( level, "unknown", "unknown", 0, message, exception );
	}

	/**
	  *  Constructor to make creating a default error easier
	  */
	public DebugError( int level, String message )
	{
		this( level, "unknown", "unknown", 0, message, null );
	}

	/**
	  *  Constructor to make creating a default error easier
	  */
	public DebugError( int level, String className, String function, int line, String message,
		Throwable exception )
	{
		// A null time makes the main constructor stamp the current time.
		this( level, className, function, line, message, exception, null );
	}

	/**
	 *  Main constructor
	 */
	public DebugError( int level, String className, String function, int line, String message,
		Throwable exception, Date time )
	{
		// member initialization
		m_functionText = "";
		m_classText = "";
		m_lineNumber = -1;
		m_errorNumber = -1;
		m_errorLevel = STATUS;
		// Time 0 is only a placeholder until setTime below.
		m_timems = 0;
		m_exception = null;

		// Setters run after the defaults, so class, function and message text are never null once
		// constructed.
		setErrorLevel( level );
		setClassText( className );
		setFunctionText( function );
		setLineNumber( line );
		setMessageText( message );
		setException( exception );

		// If no time is specified, use the current time
		if ( time == null ) time = new Date();
		setTime( time.getTime() );
	}

	/**
	  * Convert the error level integer to a string
	  */
	public static String getDebugString( int eLevel )
	{
		// Levels outside the known constants give an empty string.
		String errLevel = "";
		// Exact equality: levels are single bits, but a combined value such as 3 (DEBUG|STATUS)
		// matches nothing and gives "".
		if ( eLevel == DEBUG )
		{
			errLevel = DEBUGSTRING;
		}
		else if ( eLevel == STATUS )
		{
			errLevel = STATUSSTRING;
		}
		else if ( eLevel == WARNING )
		{
			errLevel = WARNINGSTRING;
		}
		else if ( eLevel == MINOR )
		{
			errLevel = MINORSTRING;
		}
		else if ( eLevel == MAJOR )
		{
			errLevel = MAJORSTRING;
		}
		else if ( eLevel == CRITICAL )
		{
			errLevel = CRITICALSTRING;
		}
		else if ( eLevel == PERF )
		{
			errLevel = PERFSTRING;
		}
		else if ( eLevel == SECURITY )
		{
			errLevel = SECURITYSTRING;
		}
		return errLevel;
	}


	public static final String SECURITYSTRING = "Security";
	public static final String PERFSTRING = "Performance";
	public static final String CRITICALSTRING = "Critical";
	public static final String MAJORSTRING = "Major";
	public static final String MINORSTRING = "Minor";
	public static final String WARNINGSTRING = "Warning";
	public static final String STATUSSTRING = "Status";
	public static final String DEBUGSTRING = "Debug";

	/**
	 * Each level is a distinct power of two from 1 to 128; getDebugString recognises only these
	 * exact values.
	 */
	public static final int SECURITY = 128;
	public static final int PERF = 64;
	public static final int CRITICAL = 32;
	public static final int MAJOR = 16;
	public static final int MINOR = 8;
	public static final int WARNING = 4;
	public static final int STATUS = 2;
	public static final int DEBUG = 1;
}
