/*
 * Static shortcuts that set up the default LogManager: one registers a String logger with a file
 * handler, and the others attach a file or console handler to the logger keyed "debugger". Each
 * setup adds its items under string keys and then links a handler to a logger by those keys with
 * assignHandler.
 */
package com.evneren.util.logger;

public abstract class Demo
{
	/**
	 * Caches the String class the first time startSimpleStringFileLogger needs it, so later calls
	 * skip the lookup.
	 */
	static Class stringClass = null;
	public static final String STRING_LOGGER_KEY = "String";
	public static final String STRING_FILEHANDLER_KEY = "StringFileHandler";
	
	static Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			// Turns the checked lookup failure into an unchecked error, so callers need not
			// declare it.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	public static LogManager startSimpleStringFileLogger(String fileName)
	{
		LogManager	manager = LogManager.getDefaultManager();
		manager.addLogger(STRING_LOGGER_KEY, 1L, new LogParam[] {
			new LogParam("String", (stringClass != null) ? stringClass : (stringClass = classForName("java.lang.String"))) });
		manager.setLoggerMask(STRING_LOGGER_KEY, 0xfL);
		manager.addHandler(STRING_FILEHANDLER_KEY, 2, new String[] { fileName });
		manager.assignHandler(STRING_FILEHANDLER_KEY, STRING_LOGGER_KEY);
		return manager;
	}
	
	public static void logString(long level, String str)
	{
		// Passes the text as the single parameter, matching the one String parameter that the
		// String logger declares.
		LogManager.getDefaultManager().log(STRING_LOGGER_KEY, level, new String[] { str });
	}
	
	public static LogManager startDebugFile(String fileName)
	{
		LogManager	manager = LogManager.getDefaultManager();
		manager.addHandler("File", 2, new String[] { fileName });
		manager.assignHandler("File", "debugger");
		return manager;
	}
	
	public static LogManager startDebugConsole()
	{
		LogManager	manager = LogManager.getDefaultManager();
		manager.addHandler("Console", 1);
		manager.assignHandler("Console", "debugger");
		return manager;
	}
}
