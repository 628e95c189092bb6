/*
 * Builds a quoted, space-separated argument string from a config node. For the "using" command,
 * the argument names a node whose properties keyed 0, 1, 2, ... are read in order. Each is wrapped
 * in double quotes with its embedded quote characters backslash-escaped, and the results are
 * joined by single spaces.
 */
package com.evneren.eportal.activation;

import com.evneren.eportal.config.Config;
import com.evneren.util.config.ConfigAggregatorNode;
import com.evneren.util.config.PropertyAlterer;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CommandLineConcatenationPropertyAlterer implements PropertyAlterer
{
	/**
	 * Quote characters (", ' and `) get a backslash unless one already precedes them, so it's
	 * becomes "it\'s" while an existing \" is kept as is.
	 */
	protected static String addQuotes(String in)
	{
		StringBuffer result = null;
		char c = '\0';
		char prevC = '\0';

		result = new StringBuffer("\"");
		for (int i = 0; i < in.length(); i++)
		{
			// A backslash that follows a backslash is cleared from the history, so the pair
			// escapes only itself: a\\" becomes "a\\\"" with the final quote escaped.
			if ((c == '\\') && (prevC == '\\'))
				c = '\0';
			prevC = c;
			c = in.charAt(i);

			if ((c == '\"' || c == '\'' || c == '`') && prevC != '\\')
				result.append('\\');
			result.append(c);
		}
		result.append('\"');
		return result.toString();
	}

	protected static String[] getArgsArray(ConfigAggregatorNode startupRoot)
	{
		Iterator iter = null;
		int i = 0;
		List args = null;
		String[] argsArray = null;

		args = new LinkedList();
		// Reading stops at the first missing index, so keys 0, 1 and 3 yield only two arguments.
		for (i = 0;; i++)
		{
			String argN = startupRoot.getProperty(Integer.toString(i));
			if (argN != null)
				args.add(argN);
			else
				break;
		}

		argsArray = new String[args.size()];
		for (iter = args.iterator(), i = 0; iter.hasNext(); i++)
			argsArray[i] = (String) (iter.next());
		return argsArray;
	}

	public String getAlteredValue(String cmd, String arg)
	{
		String[] args = null;
		ConfigAggregatorNode startupRoot = null;

		if (cmd.equalsIgnoreCase("using"))
		{
			startupRoot = Config.getConfig().getConfigNode(arg);
			args = getArgsArray(startupRoot);

			String sep = "";
			StringBuffer result = new StringBuffer();
			// The separator is empty before the first item, giving "a" "b" with no leading space
			// and an empty string when no arguments exist.
			for (int i = 0; i < args.length; i++)
			{
				result.append(sep);
				result.append(addQuotes(args[i]));
				sep = " ";
			}
			return result.toString();
		}
		else
		{
			throw new RuntimeException("Unrecognized command string " + cmd + " in $[] given " + "to resolve variable " + arg);
		}
	}
}
