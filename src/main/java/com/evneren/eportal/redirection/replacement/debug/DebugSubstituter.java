package com.evneren.eportal.redirection.replacement.debug;

import com.evneren.eportal.redirection.replacement.Substituter;
import com.evneren.eportal.redirection.replacement.stream.Buffer;
import com.evneren.eportal.redirection.replacement.variable.SubstituterData;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;

/**
 * This class is used for accessing a debugging of the CRS system.
 * 
 * The debug prefix is the "debug:".
 */
public class DebugSubstituter implements Substituter
{
	/**
	 * This constant represents the '=' character.
	 */
	private static final String EQ = "=";

	/**
	 * This constant represents the string "level".
	 */
	private static final String LEVELCMD = "level";

	/**
	 * This constant represents the string "mode".
	 */
	private static final String MODECMD = "mode";

	/**
	 * This constant represents the debug prefix.
	 */
	private static final String DEBUGPREFIX = "debug:";

	/**
	 * This method returns an instance of itself.
	 * 
	 * @return A reference to itself.
	 * @see Substituter
	 */
	public Substituter getInstance()
	{
		return this;
	}

	/**
	 * This method evaluates the string str for Debugging commands. The passed
	 * in str should not be in the form '${...}', but instead just '...'. The
	 * result of the Debugging operation will be passed back in a string buffer.
	 * The supported operations are: mode=true|false - turn debugging on or
	 * off, level=&lt;level&gt; - turn debugging on at the given level,
	 * &lt;level&gt;=&lt;message&gt; - log the message at that level, anything
	 * else - log the given message
	 * 
	 * @param buffer
	 *            The string buffer ascociated with the command.
	 * @param data
	 *            A locational data structure for the substituter.
	 * @return A string buffer with the resulting command issued.
	 * @see Substituter
	 */
	@SuppressWarnings("unused")
	public StringBuffer getValue(StringBuffer buffer, SubstituterData data) throws CRSException
	{
		String result = getValue(buffer.toString(), data);
		StringBuffer stringBuffer = null;

		if (result != null)
		{
			stringBuffer = new StringBuffer(result);
		}

		return stringBuffer;
	}

	/**
	 * This method evaluates the string str for Debugging commands. The passed
	 * in str should not be in the form '${...}', but instead just '...'. The
	 * result of the Debugging operation will be passed back in a string buffer.
	 * The supported operations are: mode=true|false - turn debugging on or
	 * off, level=&lt;level&gt; - turn debugging on at the given level,
	 * &lt;level&gt;=&lt;message&gt; - log the message at that level, anything
	 * else - log the given message
	 * 
	 * @param str
	 *            The string  ascociated with the command.
	 * @param data
	 *            A locational data structure for the substituter.
	 * @return A string with the resulting command issued.
	 * @see Substituter
	 */
	public String getValue(String str, SubstituterData data) throws CRSException
	{
		String result = "";

		String name = null;
		// The command is everything after the last occurrence of the prefix. With no ':' the
		// prefix is empty, and the command ends up empty too.
		String prefix = extractPrefix(str);

		// the string passed in might consist of nested operations
		// inside the ${...}. Here we determine how to handle those nestings.
		int start = str.lastIndexOf(prefix);
		if (start != -1)
		{
			int end = str.length();

			if (end != -1)
			{
				name = str.substring(start + prefix.length(), end);
			}
		}

		try
		{
			// evaluateDebugCommand always returns an empty string, so a debug expression
			// substitutes to nothing and acts only through CRSDebug.
			result = evaluateDebugCommand(prefix, name);
		}
		catch (ArithmeticException arithmeticException)
		{
			result = arithmeticException.getMessage();
		}

		if (CRSDebug.getDebug().willLog(DebugError.STATUS))
		{
			CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "getValue",
			        "  Debug evaluation of '${" + DebugSubstituter.DEBUGPREFIX + str + "}' Result: '" + result + "'");
		}

		return result;
	}

	/**
	 * This method evaluates the string str for Debugging commands. The passed
	 * in str should not be in the form '${...}', but instead just '...'. The
	 * supported operations are: mode=true|false - turn debugging on or off,
	 * level=&lt;level&gt; - turn debugging on at the given level,
	 * &lt;level&gt;=&lt;message&gt; - log the message at that level, anything
	 * else - log the given message
	 * 
	 * @param prefix
	 * 			  The prefix of the substituter.
	 * @param str
	 *            The string ascociated with the command.
	 * @return A string with the resulting command issued.
	 * @see Substituter
	 */
	private String evaluateDebugCommand(String prefix, String str)
	{
		String result = "";

		// The split is at the first '=', so the message may itself contain '='. For example,
		// '<level>=a=b' logs 'a=b'.
		int start = str.indexOf(DebugSubstituter.EQ);

		// get our key and value for the debug
		if (start != -1)
		{
			int end = str.length();

			String name = str.substring(0, start);
			String expression = str.substring(start + 1, end);

			// Keys match exactly and case-sensitively, and 'mode' and 'level' are checked before
			// level names.
			if (name.equals(DebugSubstituter.MODECMD))
			{
				setGlobalDebugFlag(expression);
			}
			else if (name.equals(DebugSubstituter.LEVELCMD))
			{
				enableDebugLevel(expression);
			}
			else
			{
				int level = debugLevelOf(name);
				// A -1 from readDebugLevel marks an unknown name. In that case the whole command,
				// key and '=' included, is logged at level STATUS.
				if (level == -1)
				{
					logDebugMessage(str);
				}
				else
				{
					logIfEnabled(level, expression);
				}
			}
		}
		else
		{
			// no key, the whole string is a message
			logDebugMessage(str);
		}
		return result;
	}

	/**
	 * This method enables debugging at the level specified.
	 * 
	 * @param level
	 *            The level of debugging enabled.
	 * @see Substituter
	 */
	private void enableDebugLevel(String level)
	{
		// Setting a level always switches global debugging on as well.
		CRSDebug.getDebug().setGlobalDebug(true);

		// An unknown level name falls back to 255 for all levels.
		int debugLevel = debugLevelOf(level);
		if (debugLevel == -1)
		{
			// by default turn all on
			debugLevel = 255;
		}

		CRSDebug.getDebug().setDebugLevelAll(debugLevel);
	}
	
	/**
	 * This method will look up the debugging level information and return the
	 * debugging integer associated with the level specified.
	 * 
	 * @param level
	 *            The name of the debugging level.
	 * @return An integer representing the level.
	 * @see Substituter
	 */
	private int debugLevelOf(String level)
	{
		return CRSDebug.getDebug().readDebugLevel(level);
	}

	/**
	 * This method will look in the CRSDebug for setting the debug level.
	 * 
	 * @param level
	 *            "true" turns debugging on, anything else turns it off.
	 * @see Substituter
	 */	
	private void setGlobalDebugFlag(String level)
	{
		// Only the exact string 'true' enables debugging. 'TRUE', 'on' or an empty value turns it
		// off.
		if (level.equals("true"))
		{
			CRSDebug.getDebug().setGlobalDebug(true);
		}
		else
		{
			CRSDebug.getDebug().setGlobalDebug(false);
		}
	}

	/**
	 * This method will log a debug message if logging is currently enabled. The
	 * log level is based on the passed in value. The control is maintained in
	 * the CRSDebug system.
	 * 
	 * @param level
	 *            The debugging level.
	 * @param message
	 *            The message to be debugged.
	 * @see Substituter
	 */
	private void logIfEnabled(int level, String message)
	{
		// While global debugging is off, messages are dropped, not queued.
		if (CRSDebug.getDebug().getGlobalDebug())
		{
			CRSDebug.getDebug().logMessage(level, message);
		}
	}

	/**
	 * This method will log a debug message using a moderate level.
	 * 
	 * @param message
	 *            The message to be debugged.
	 * @see Substituter
	 */
	private void logDebugMessage(String message)
	{
		// Messages without a key, and commands with an unknown key, use level STATUS.
		logIfEnabled(2, message);
	}

	/**
	 * This method determines if this Substituter is capable of evaluating a
	 * particular operation. In this case, we use the prefix as the key to tell
	 * if we are capable of doing the actual request.
	 * 
	 * @param buffer
	 *            A stringBuffer representing the evaluation request.
	 * @return A boolean specifying if we are capable of handling the request.
	 * @see Substituter
	 */
	public boolean canDo(StringBuffer buffer)
	{

		// the string passed in might consist of nested operations
		// inside the ${...}. Here we determine if we are capable based on the
		// first occurance of ex. 'debug:moderate Event1' we are simple
		// concerned about the 'debug:'
		String prefix = extractPrefix(buffer);

		// This is an exact, case-sensitive match of the text up to the first ':', trimmed.
		return prefix.equals(DebugSubstituter.DEBUGPREFIX);
	}

	/**
	 * This method determines if this Substituter is capable of evaluating a
	 * particular operation. In this case, we use the prefix as the key to tell
	 * if we are capable of doing the actual request.
	 * 
	 * @param str
	 *            A string representing the evaluation request.
	 * @return A boolean specifying if we are capable of handling the request.
	 * @see Substituter
	 */
	public boolean canDo(String str)
	{

		// the string passed in might consist of nested operations
		// inside the ${...}. Here we determine if we are capable based on the
		// first occurance of ex. 'debug:on' we are simple
		// concerned about the 'debug:'
		String prefix = extractPrefix(str);

		return prefix.equals(DebugSubstituter.DEBUGPREFIX);
	}

	/**
	 * This method extracts the prefix corresponding to the function sent in.
	 * 
	 * @param buffer
	 *            A stringBuffer representation of the function (prefix).
	 * @return A string containing the prefix.
	 * @see Substituter
	 */
	private String extractPrefix(StringBuffer buffer)
	{
		String result = "";
		int index = Buffer.indexOf_sb(buffer, ":");

		if (index != -1)
		{
			// The colon is kept and blanks are trimmed. Input with no ':' yields an empty prefix.
			result = buffer.substring(0, index + 1).trim();
		}

		return result;
	}

	/**
	 * This method extracts the prefix corresponding to the function sent in.
	 * 
	 * @param str
	 *            A string representing the function (prefix).
	 * @return A string containing the prefix.
	 * @see Substituter
	 */
	private String extractPrefix(String str)
	{
		String result = "";

		int index = str.indexOf(":");

		if (index != -1)
		{
			result = str.substring(0, index + 1).trim();
		}

		return result;
	}

	/**
	 * This method returns the prefix for the debug operation. In this case
	 * the 'debug:' is checked for a match in the prefix passed in.
	 * 
	 * @return A string representing the prefix 'debug:'.
	 * @see Substituter
	 */
	public String getPrefix()
	{
		return DebugSubstituter.DEBUGPREFIX;
	}
}
