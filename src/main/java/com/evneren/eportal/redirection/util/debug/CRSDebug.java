package com.evneren.eportal.redirection.util.debug;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * The process-wide debug container of the content retrieval system. Messages pass only while
 * global debugging is on, and go to every registered DebugOutput whose level mask takes them.
 * A LoggerOutput to the CRS logger is registered from the start; the crs.log.* settings add
 * stdout and file outputs (SubRequestThreadPool), and ${debug:...} tokens switch it at run time.
 */
public class CRSDebug
{
	private static CRSDebug c_debug = new CRSDebug();

	private List m_outputs = new ArrayList();
	private boolean m_globalDebug = false;

	public static CRSDebug getDebug()
	{
		return c_debug;
	}

	private CRSDebug()
	{
		addDebugOutput(new LoggerOutput());
	}

	public synchronized void addDebugOutput(DebugOutput output)
	{
		List outputs = new ArrayList(m_outputs);
		outputs.add(output);
		m_outputs = outputs;
	}

	public void setGlobalDebug(boolean debug)
	{
		m_globalDebug = debug;
	}

	public boolean getGlobalDebug()
	{
		return m_globalDebug;
	}

	/**
	 * Gives every output the same level mask.
	 */
	public void setDebugLevelAll(int level)
	{
		Iterator itr = m_outputs.iterator();
		while (itr.hasNext())
		{
			((DebugOutput) itr.next()).setDebugLevel(level);
		}
	}

	/**
	 * @return true while global debugging is on
	 */
	public boolean willLog()
	{
		return m_globalDebug;
	}

	/**
	 * @return true when global debugging is on and some output takes the level
	 */
	public boolean willLog(int level)
	{
		if (!m_globalDebug)
		{
			return false;
		}
		Iterator itr = m_outputs.iterator();
		while (itr.hasNext())
		{
			if (((DebugOutput) itr.next()).willLog(level))
			{
				return true;
			}
		}
		return false;
	}

	public void logMessage(String message)
	{
		logMessage(new DebugError(message));
	}

	public void logMessage(int level, String message)
	{
		logMessage(new DebugError(level, message));
	}

	public void logMessage(int level, String message, Throwable exception)
	{
		logMessage(new DebugError(level, message, exception));
	}

	public void logMessage(int level, String className, String function, String message)
	{
		logMessage(new DebugError(level, className, function, -1, message));
	}

	public void logMessage(int level, String className, String function, String message, Throwable exception)
	{
		logMessage(new DebugError(level, className, function, -1, message, exception));
	}

	/**
	 * Logs the message with the level, class, function and exception of a prepared error.
	 */
	public void logMessage(DebugError error, String message)
	{
		logMessage(new DebugError(error.getErrorLevel(), error.getClassText(), error.getFunctionText(),
			error.getLineNumber(), message, error.getException()));
	}

	public void logMessage(DebugError error)
	{
		if (!m_globalDebug)
		{
			return;
		}
		Iterator itr = m_outputs.iterator();
		while (itr.hasNext())
		{
			DebugOutput output = (DebugOutput) itr.next();
			if (output.willLog(error.getErrorLevel()))
			{
				output.logMessage(error);
			}
		}
	}

	/**
	 * Reads a level mask: a number, or level names (Debug, Status, Warning, Minor, Major, Critical,
	 * Performance, Security; any case) joined by ',' or '|'.
	 *
	 * @return the mask, or -1 when the text names no known level
	 */
	public int readDebugLevel(String text)
	{
		if (text == null)
		{
			return -1;
		}
		try
		{
			return Integer.parseInt(text.trim());
		}
		catch (NumberFormatException e)
		{
		}
		int level = 0;
		StringTokenizer tokens = new StringTokenizer(text, ",|");
		while (tokens.hasMoreTokens())
		{
			String name = tokens.nextToken().trim();
			int bit = -1;
			for (int i = 1; i <= DebugError.SECURITY; i <<= 1)
			{
				if (DebugError.getDebugString(i).equalsIgnoreCase(name))
				{
					bit = i;
				}
			}
			if (bit == -1)
			{
				return -1;
			}
			level |= bit;
		}
		return level == 0 ? -1 : level;
	}
}
