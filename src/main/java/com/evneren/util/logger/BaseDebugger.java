package com.evneren.util.logger;

import com.evneren.util.config.IConfigNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Logger with a fixed set of five String params: Module, Class, Method, Category and Message.
 * Every record's Object[] is built in that order.
 */
public class BaseDebugger extends BaseLogger implements Debugger
{
	/**
	 * One list shared by every instance. The constructor assigns it rather than copying it, so a
	 * change made through one debugger's m_params is seen by all.
	 */
	private static List c_params;

	static
	{
		c_params = new ArrayList(5);
		c_params.add(new LogParam("Module", String.class));
		c_params.add(new LogParam("Class", String.class));
		c_params.add(new LogParam("Method", String.class));
		c_params.add(new LogParam("Category", String.class));
		c_params.add(new LogParam("Message", String.class));
	}

	/**
	 * A short hand version with method set to an empty String.
	 *
	 * @param theClass The fully qualified Class name
	 * @param msg the message
	 */
	public void logRecord(final Class theClass,
	                      final String msg)
	{
		// Level 8 is the default for every overload without a level, so these records log only
		// when bit 8 is set in the mask.
		logRecord(8L, theClass, "", msg);
	}

	/**
	 * A short hand version at the default level (8).
	 *
	 * @param theClass The fully qualified Class name
	 * @param method The name of the method of the class
	 * @param msg the message
	 */
	public void logRecord(final Class theClass,
	                      final String method,
	                      final String msg)
	{
		logRecord(8L, theClass, method, msg);
	}

	/**
	 * A short hand version with category set to an empty String.
	 *
	 * @param module The module that the class is a member of
	 * @param theClass The fully qualified Class name
	 * @param method The name of the method of the class
	 * @param msg the message
	 */
	public void logRecord(final String module,
	                      final String theClass,
	                      final String method,
	                      final String msg)
	{
		logRecord(8L, module, theClass, method, "", msg);
	}

	/**
	 * A short hand version at the default level (8).
	 *
	 * @param module The module that the class is a member of
	 * @param theClass The fully qualified Class name
	 * @param method The name of the method of the class
	 * @param category The category for the message
	 * @param msg the message
	 */
	public void logRecord(final String module,
	                      final String theClass,
	                      final String method,
	                      final String category,
	                      final String msg)
	{
		logRecord(8L, module, theClass, method, category, msg);
	}

	/**
	 * A short hand version with method set to an empty String.
	 *
	 * @param level The level of the debug message
	 * @param theClass The fully qualified Class name
	 * @param msg the message
	 */
	public void logRecord(final long level,
	                      final Class theClass,
	                      final String msg)
	{
		logRecord(level, theClass, "", msg);
	}

	/**
	 * Creates a LogRecord from the given params and calls
	 * processRecord() to dispatch the record to all registered
	 * Handlers.
	 *
	 * @param level The level of the debug message
	 * @param theClass The fully qualified Class name
	 * @param method The name of the method of the class
	 * @param msg the message
	 */
	public void logRecord(final long level,
	                      final Class theClass,
	                      final String method,
	                      final String msg)
	{
		// Checked before any string work, so a disabled level costs only the mask test.
		if (!isLogging(level))
		{
			return;
		}

		String className = theClass.getName();
		// The package becomes the module, so "a.b.C" gives "a.b". A class in the default package
		// has no dot and gives an empty module.
		String pack = className.substring(0, Math.max(0, className.lastIndexOf(".")));
		//Make the record...
		Object[] params =
			{pack, className, method, "", msg};

		// Category is always empty for the Class-based overloads.
		LogRecord record = new LogRecord(this, level, params);
		processRecord(record);
	}

	/**
	 * Creates a LogRecord from the given params and calls
	 * processRecord() to dispatch the record to all registered
	 * Handlers.
	 *
	 * @param level The level of the debug message
	 * @param module The name of the module that the class is a member of
	 * @param theClass The name of the class that created the debug message
	 * @param method The name of the method that created the debug message
	 * @param msg The message
	 */
	public void logRecord(final long level,
	                      final String module,
	                      final String theClass,
	                      final String method,
							final String msg)
	{
		logRecord(level, module, theClass, method, "", msg);
	}


	/**
	 * Creates a LogRecord from the given params and calls
	 * processRecord() to dispatch the record to all registered
	 * Handlers.
	 *
	 * @param level The level of the debug message
	 * @param module The name of the module that the class is a member of
	 * @param theClass The name of the class that created the debug message
	 * @param method The name of the method that created the debug message
	 * @param category The category for the message
	 * @param msg The message
	 */
	public void logRecord(final long level,
	                      final String module,
	                      final String theClass,
	                      final String method,
	                      final String category,
							final String msg)
	{
		if (!isLogging(level))
		{
			return;
		}
		//Make the record...
		Object[] params =
			{module, theClass, method, category, msg};

		LogRecord record = new LogRecord(this, level, params);
		processRecord(record);
	}

	/**
	 * Only the base logger settings are loaded. The record params stay the fixed list set in the
	 * constructor, and saveConfig writes no params either.
	 */
	public void loadConfig(IConfigNode config)
	{
		//First load the props defined in BaseLogger
		super.loadBaseLoggerConfig(config);
	}

	public void saveConfig(IConfigNode config)
	{
		super.saveBaseLoggerConfig(config);
	}


	/**
	 * Just sets up the params.
	 *
	 */
	public BaseDebugger()
	{
		m_params = c_params;
	}

}
