/*
 * Turns the argument of a $[] expression into a classpath string through ClasspathParser when the
 * command is "using"; any other command raises a RuntimeException naming the command and the
 * argument.
 */
package com.evneren.eportal.activation;

import com.evneren.util.classloader.ClasspathParser;
import com.evneren.util.config.PropertyAlterer;

public class ClasspathPropertyAlterer implements PropertyAlterer
{
	/**
	 * Only the "using" command is accepted, in any letter case.
	 */
	public String getAlteredValue(String cmd, String arg)
	{
		if (cmd.equalsIgnoreCase("using"))
		{
			return ClasspathParser.parseClasspath(arg);
		}
		else
		{
			throw new RuntimeException("Unrecognized command string " + cmd + " in $[] given to resolve " + "variable " + arg);
		}
	}
}
