package com.evneren.eportal.logger.error;

import com.evneren.util.config.IConfigNode;
import com.evneren.util.logger.BaseFormatter;
import com.evneren.util.logger.LogRecord;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Vector;

/** Formats records of the error logger.
*/
public class ErrorFormatter extends BaseFormatter {
	
  /** Used to specify if a stacktrace should be dumped
	*/
	public static final int PRINT_EXCEPTION = 1;  //valid values are 1 and 0

	private boolean m_logStacktrace = false;
  private ErrorLogger m_errorLogger = null;

  /** Configuration key for verbosity
	*/
	private static final String VERBOSITY_KEY = "logStacktrace";

	/*
	* Formats a stack trace into a string
	*/
	private String formatStackTrace(Throwable exception) {
		// Returns an empty string when no exception is given.
		String rtnString = "";

		if (exception != null) {
			// The trace is printed into an in-memory buffer so it can be returned as text. The
			// bytes are turned back into a string with the platform default charset.
			ByteArrayOutputStream stackTrace = new ByteArrayOutputStream();
			PrintStream printStream = new PrintStream(stackTrace);
			exception.printStackTrace(printStream);
			rtnString = stackTrace.toString();
		}

		return (rtnString);
	}

	/** used to check masks
	*/
	private boolean isMaskSet(long value, long mask) {
		boolean rtnVal = false;
		long intersection = value & mask;
		if (intersection == value) {
			rtnVal=true;
		}
		return (rtnVal);
	}

	/*
	* Formats the error text, followed by the exception message or stack trace
	*/
	private String formatErrorText(LogRecord logRecord) {
		StringBuffer rtnBuffer = new StringBuffer();

		//error text extracted from pos 1
		//exception extracted from pos 2
		//list of constraints extracted from 3
		Throwable exception = (Throwable) logRecord.getParams()[2];
		Vector constraints = (Vector) logRecord.getParams()[3];

    // Params are read by position in the order ErrorLogger builds them: 0 level, 1 error text, 2
    // exception, 3 constraint list. A record needs at least four entries.
    String logText = (String) logRecord.getParams()[1];
    rtnBuffer.append(logText + m_delimiter);

		if (exception != null) {
			// With stack traces on, the trace starts on a new line indented by three spaces.
			// Otherwise only the exception message follows the delimiter.
			if (m_logStacktrace) {
  			rtnBuffer.append("\n   " + formatStackTrace(exception));
			} else {
				rtnBuffer.append(exception.getMessage());
			}
		}

		return rtnBuffer.toString();
	}

	private String formatDetail(LogRecord logRecord) {
		StringBuffer rtnBuffer = new StringBuffer();

		Object[] params = logRecord.getParams();
		rtnBuffer.append(params[1].toString());

		if (params[2] != null) {
 			rtnBuffer.append(m_delimiter);
			rtnBuffer.append(formatErrorText(logRecord));
		}

		return rtnBuffer.toString();
	}

	/**
	 * Returns null for any level other than error or warning, for example LEVEL_ALL (3).
	 */
	private String levelName(LogRecord logRecord) {
		String level = null;

		if (logRecord.getLevel() == ErrorLogger.LEVEL_ERROR) {
			level = "Error";
		} else if (logRecord.getLevel() == ErrorLogger.LEVEL_WARNING) {
			level = "Warning";
		}

		return level;
	}

    /** Function stringFormat called with StringBuffer
	  */
	public StringBuffer stringFormat(LogRecord logRecord, StringBuffer buffer) {
		//Append date
		buffer.append( formatDate(logRecord) );
		buffer.append(m_delimiter);

		buffer.append(levelName(logRecord));

		buffer.append(m_delimiter);
		buffer.append(formatErrorText(logRecord));

		return buffer;
	}

	public Object[] fieldFormat(LogRecord logRecord) {
		Object[] params = logRecord.getParams();
		Object[] rtnParams = null;
		String errorText = null;

		errorText = formatErrorText(logRecord);

		int addedEntries = 1;
		// formatErrorText always returns a string, so two extra slots are added. Layout: [date,
		// params..., error text], so four params give six entries.
		if (errorText != null) { addedEntries = 2; }
		rtnParams = new Object[params.length + addedEntries];

		//the date goes first, and is a string object and not a date object
		rtnParams[0] = formatDate(logRecord);
		for (int i=0; i < params.length; i++) {
			rtnParams[i+1] = params[i];
		}
		if (errorText != null) {
			rtnParams[rtnParams.length - 1] = errorText;
		}
		return (rtnParams);
	}

	public void loadConfig(IConfigNode config) {
		super.loadConfig(config);

    // The logStacktrace key must parse as a long. Only 1 turns stack traces on, and no value here
    // turns them back off.
    String stackVerbosity = config.getAnyChild(VERBOSITY_KEY).getValue();
    long doStack = Long.parseLong(stackVerbosity);
    
    if (doStack == PRINT_EXCEPTION) { m_logStacktrace = true; }
	}

}
