package com.evneren.util.logger;

import com.evneren.util.config.IConfigNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class stores a group of loggers, handlers, and formatters under string
 * names to enable lookup of the logging classes after the classes have been
 * initialized. A configuration file is used to specify the classes and
 * parameters to load.
 * 
 * @see Logger
 * @see Handler
 * @see Formatter
 */
public class LogManager extends AbstractConfigurable implements LogConstants
{
	/**
	 * Static bit flag specifying the log path should not be set after the
	 * configuration is read.
	 */
	public static final long SKIP_LOG_PATH = 0x01;
	public static final long DEFAULT = 0x00;

	/**
	 * Header for each formatter saved to the configuration file.
	 */
	public static final String FORMATTER_HEADER = "Formatter: ";
	public static final String FORMATTER_LIST_HEADER = "Public Formatters";
	/**
	 * Header for each handler saved to the configuration file.
	 */
	public static final String HANDLER_HEADER = "Handler: ";
	public static final String HANDLER_LIST_HEADER = "Public Handlers";
	/**
	 * Header for each logger saved to the configuration file.
	 */
	public static final String LOGGER_HEADER = "Logger: ";
	public static final String LOGGER_LIST_HEADER = "Public Loggers";
	/**
	 * Header for the log path. This path is used as a root to any relative
	 * paths in the config file.
	 */
	public static final String LOG_PATH_HEADER = "Root folder for log files.";
	/**
	 * Header for the configuration file.
	 */
	public static final String LOG_PROP_HEADER = "This file stores the properties for the LogManager.";

	/**
	 * Default path if no config file found.
	 */
	final static String DEFAULT_LOGFILE_PATH = ".";

	/**
	 * Property key for the root log path, written with LOG_PATH_HEADER as its comment by
	 * saveConfig.
	 */
	private static final String LOG_FILE_PATH_KEY = "logFilePath";
	private String m_logFilePath = DEFAULT_LOGFILE_PATH;
	private String m_configFileName = null;

	private static final String FORMATTER_KEY = "formatters";

	private Map m_formatters;

	private static final String HANDLER_KEY = "handlers";

	private Map m_handlers;

	private static final String LOGGER_KEY = "loggers";

	private Map m_loggers;

	/**
	 * The three maps print through their own toString, so each entry is shown as name=object in
	 * HashMap order.
	 */
	public String toString()
	{
		String out = "Log path = " + m_logFilePath + "\n";
		out += "\nLoggers:\n" + m_loggers + "\n";
		out += "\nHandlers:\n" + m_handlers + "\n";
		out += "\nFormatters:\n" + m_formatters + "\n";
		return out;
	}

	/**
	 * Set the current log path. This method sets the path to be used to find
	 * files used for logging. Any relative path will be relative to this root.
	 * This method will also update any previously registered FileHandlers to
	 * inform them of the new path and have them recalculate their paths.
	 * 
	 * @param logFilePath
	 *                String containing new log path.
	 */
	public void setLogFilePath(String logFilePath)
	{
		// Reassigns only when old and new differ, including a change from or to null. Setting the
		// same value again leaves the FileHandlers untouched. When both are null, nothing happens.
		if ((logFilePath != null && !logFilePath.equals(m_logFilePath))
				|| (m_logFilePath != null && !m_logFilePath
						.equals(logFilePath)))
		{
			m_logFilePath = logFilePath;
			// Only handlers already registered are told to recalculate. Handlers added later in
			// loadConfig are not visited here.
			for (Iterator i = m_handlers.values().iterator(); i.hasNext();)
			{
				Object o = i.next();
				if (o instanceof FileHandler)
				{
					((FileHandler) o).updatePath();
				}
			}
		}
	}

	/**
	 * Returns the current log path.
	 * 
	 * @return String with current log path.
	 */
	public String getLogFilePath()
	{
		return m_logFilePath;
	}

	/**
	 * Loads the logging configuration from the specified node. This method also
	 * loads all formatters, handlers, and loggers within the node.
	 * 
	 * @param node
	 *                Node containing configuration.
	 */
	public void loadConfig(IConfigNode node)
	{
		// The log path is applied before any formatter, handler or logger from this node is added.
		// Items are then added as formatters, handlers, loggers.
		super.loadConfig(node);
		String path = node.getProperty(LOG_FILE_PATH_KEY);
		if (path != null)
		{
			setLogFilePath(path);
		}
		// A missing formatters, handlers or loggers child is skipped. Every child is registered under its
		// own node name through the add methods, so their duplicate checks apply.
		IConfigNode f = node.getChild(FORMATTER_KEY);
		if (f != null)
		{
			for (Iterator i = f.getChildren(); i.hasNext();)
			{
				IConfigNode child = (IConfigNode) i.next();
				addFormatter(child.getName(), (Formatter) loadItem(child, this));
			}
		}
		f = node.getChild(HANDLER_KEY);
		if (f != null)
		{
			for (Iterator i = f.getChildren(); i.hasNext();)
			{
				IConfigNode child = (IConfigNode) i.next();
				addHandler(child.getName(), (Handler) loadItem(child, this));
			}
		}
		f = node.getChild(LOGGER_KEY);
		if (f != null)
		{
			for (Iterator i = f.getChildren(); i.hasNext();)
			{
				IConfigNode child = (IConfigNode) i.next();
				// A logger that fails to load is printed by loadItem and left out.
				Logger logger = (Logger) loadItem(child, this);
				if (logger != null)
				{
					addLogger(child.getName(), logger);
				}
			}
		}
	}

	/**
	 * Saves current configuration to specified IConfigNode. This method will
	 * also cause all registered formatters, handlers, and loggers to be
	 * serialized.
	 * 
	 * @param node
	 *                Node to store the configuration in.
	 * @param options
	 *                Additional options for the save operation. Currently none
	 *                are supported.
	 */
	public void saveConfig(IConfigNode node, long options)
	{
		// The options argument is not read, so both saveConfig overloads write the same output.
		super.saveConfig(node);
		node.setComment(LOG_PROP_HEADER);
		node.setProperty(LOG_FILE_PATH_KEY, getLogFilePath(), LOG_PATH_HEADER);
		// An existing list node is reused and keeps its comment; the list header is written only
		// when the node is created. Children already in the node that are no longer registered are
		// left in place.
		IConfigNode loggers = node.getChild(LOGGER_KEY);
		if (loggers == null)
		{
			loggers = node.addChild(LOGGER_KEY);
			loggers.setComment(LOGGER_LIST_HEADER);
		}
		for (Iterator i = m_loggers.keySet().iterator(); i.hasNext();)
		{
			String key = (String) i.next();
			saveConfigurable(loggers, key, (Configurable) m_loggers.get(key),
					LOGGER_HEADER + key);
		}
		IConfigNode handlers = node.getChild(HANDLER_KEY);
		if (handlers == null)
		{
			handlers = node.addChild(HANDLER_KEY);
			handlers.setComment(HANDLER_LIST_HEADER);
		}
		for (Iterator i = m_handlers.keySet().iterator(); i.hasNext();)
		{
			String key = (String) i.next();
			saveConfigurable(handlers, key, (Configurable) m_handlers.get(key),
					HANDLER_HEADER + key);
		}
		IConfigNode formatters = node.getChild(FORMATTER_KEY);
		if (formatters == null)
		{
			formatters = node.addChild(FORMATTER_KEY);
			formatters.setComment(FORMATTER_LIST_HEADER);
		}
		for (Iterator i = m_formatters.keySet().iterator(); i.hasNext();)
		{
			String key = (String) i.next();
			saveConfigurable(formatters, key, (Configurable) m_formatters
					.get(key), FORMATTER_HEADER + key);
		}
	}

	/**
	 * Saves configuration to the specified IConfigNode. Equivalent to
	 * saveConfig(node,DEFAULT)
	 * 
	 * @param node
	 *                Node to store configuration in.
	 */
	public void saveConfig(IConfigNode node)
	{
		saveConfig(node, DEFAULT);
	}

	/**
	 * Helper function to create node and properties for configurables.
	 * 
	 * @param parent
	 *                Node for this configurable to create its node under.
	 * @param name
	 *                Name of this configurable.
	 * @param c
	 *                Configurable object to serialize.
	 * @param header
	 *                Comment stored with the class property.
	 */
	private void saveConfigurable(IConfigNode parent, String name,
			Configurable c, String header)
	{
		// Reuses an existing child of that name, so saving twice into the same node updates it.
		// The class property is written before the object stores its own properties on the same
		// node.
		IConfigNode node = parent.getChild(name);
		if (node == null)
		{
			node = parent.addChild(name);
		}
		node.setProperty("class", c.getClass().getName(), header);
		c.saveConfig(node);
	}

	/**
	 * Returns the default formatter associated with this LogManager.
	 * 
	 * @return the default formatter.
	 */
	public Formatter getDefaultFormatter()
	{
		// Registered by the constructor and protected by removeFormatter, so this lookup finds it
		// unless it was replaced via addFormatter under the same name.
		return getFormatter("defaultFormatter");
	}

	/**
	 * Returns the name of the specified formatter or null if formatter not
	 * found.
	 * 
	 * @param f
	 *                Formatter to get name of.
	 * @return Name under which this formatter is stored.
	 */
	public String getFormatterName(Formatter f)
	{
		// Linear scan using equals. The first match in HashMap iteration order wins. A null
		// formatter throws NullPointerException.
		for (Iterator i = m_formatters.keySet().iterator(); i.hasNext();)
		{
			String key = (String) i.next();
			if (f.equals(m_formatters.get(key)))
			{
				return key;
			}
		}
		return null;

	}

	/**
	 * Returns the configured Formatter for the specified name or null if no
	 * formatter was found.
	 * 
	 * @param name
	 *                String containing name of formatter to return.
	 * @return The formatter or null.
	 */
	public Formatter getFormatter(String name)
	{
		// Returns null for an unknown or null name.
		return (Formatter) m_formatters.get(name);
	}

	/**
	 * Returns a long constant indicating the class of the specified formatter.
	 * This method will return 0 if the named formatter does not exist. The
	 * values are as follows:
	 * 1=The named formatter is a BaseFormatter.
	 * 2=The named formatter is a SimpleStringFormatter.
	 * 
	 * @param name
	 *                Name of the Formatter to query.
	 * @return long containing class flags representing classes.
	 */
	public long getFormatterClassID(String name)
	{
		Formatter f = getFormatter(name);
		long ret = 0L;
		if (f != null)
		{
			// SimpleStringFormatter extends BaseFormatter, so it must be tested first. Otherwise
			// every SimpleStringFormatter would report 1.
			if (f instanceof SimpleStringFormatter)
			{
				ret = 2L;
			} else if (f instanceof BaseFormatter)
			{
				ret = 1L;
			}
		}
		return ret;
	}

	/**
	 * Returns a collection of the configured formatter names.
	 * 
	 * @return Collection of Formatter names.
	 */
	public Collection getFormatterNames()
	{
		return Collections.unmodifiableSet(m_formatters.keySet());
	}

	/**
	 * Removes a formatter with the specified name.
	 * 
	 * @param name
	 *                String containing name to remove.
	 */
	public void removeFormatter(String name)
	{
		// A null name throws NullPointerException. An unknown name is a silent no-op.
		if (!name.equals("defaultFormatter"))
		{
			m_formatters.remove(name);
		} else
		{
			throw new RuntimeException("Deletion of defaultFormatter not allowed");
		}
	}

	/**
	 * Adds a formatter with the given name.
	 * 
	 * @param name
	 *                String containing name for Formatter.
	 * @param f
	 *                Formatter to register.
	 */
	public void addFormatter(String name, Formatter f)
	{
		/**
		 * Make sure same formatter not registered under a diff. name
		 */
		String oldName = getFormatterName(f);
		// Rejects a formatter object already registered, even under the same name. A different
		// formatter under an existing name replaces the old entry without error.
		if (oldName == null)
		{
			f.setManager(this);
			m_formatters.put(name, f);
		} else
		{
			throw new RuntimeException(
					"Formatter already registered under name '" + oldName
							+ "'");
		}
	}

	/**
	 * Creates a new formatter and adds it to the LogManager under the given
	 * name. Equivalent to addFormatter(name, classId, null).
	 * 
	 * @param name
	 *                String containing name for formatter.
	 * @param classId
	 *                long giving classid for new formatter.
	 * @see addFormatter(String,long,Serializable[])
	 */
	public void addFormatter(String name, long classId)
	{
		addFormatter(name, classId, null);
	}

	/**
	 * Creates a new formatter and adds it to the LogManager under the given
	 * name. The parameter array is a list of values the Formatter will
	 * initialize with.
	 * 1=BaseFormatter. (Serializable)ctor that takes a string,
	 * default BaseFormatter ctor.
	 * 2=SimpleStringFormatter default ctor.
	 * 
	 * @param name
	 *                String containing name for formatter.
	 * @param classId
	 *                long giving classid for new formatter.
	 * @param params
	 *                Array of arguments to pass to classId when it is
	 *                initialized.
	 */
	public void addFormatter(String name, long classId, Serializable[] params)
	{
		// Only an array of exactly one element is used, and that element must be a String or the
		// cast fails. Any classId other than 1 or 2 adds nothing and reports nothing.
		if (classId == 1L)
		{
			if (params != null && params.length == 1)
			{
				addFormatter(name, new BaseFormatter((String) params[0]));
			} else
			{
				addFormatter(name, new BaseFormatter());
			}
		} else if (classId == 2L)
		{
			addFormatter(name, new SimpleStringFormatter());
		}
	}

	/**
	 * Unassigns the specified handler from the specified logger.
	 * 
	 * @param handlerName
	 *                String containing name of handler to unassign.
	 * @param loggerName
	 *                String containing name of logger to disconnect the
	 *                handler from.
	 * 
	 */
	public void unAssignHandler(String handlerName, String loggerName)
	{
		// An unknown handler or logger name makes this a silent no-op.
		Handler h = getHandler(handlerName);
		if (h == null)
		{
			return;
		}
		Logger l = getLogger(loggerName);
		if (l == null)
		{
			return;
		}
		l.unAssignHandler(h);
	}

	/**
	 * Assigns the specified handler to the specified logger using the
	 * specified formatter.
	 * 
	 * @param handlerName
	 *                String containing name of handler to assign.
	 * @param loggerName
	 *                String containing name of logger to connect the handler
	 *                to.
	 * @param formatterName
	 *                String containing name of formatter to use.
	 */
	public void assignHandler(String handlerName, String loggerName,
			String formatterName)
	{
		Logger l = getLogger(loggerName);
		Handler h = getHandler(handlerName);
		Formatter f = getFormatter(formatterName);
		// Any unknown name, the formatter included, makes this a silent no-op with no error.
		if (l == null || h == null || f == null)
		{
			return;
		}
		l.assignHandler(h, f);
	}

	/**
	 * Assigns the specified handler to the specified logger using the default
	 * formatter
	 * 
	 * @param handlerName
	 *                String containing name of handler to assign.
	 * @param loggerName
	 *                String containing name of logger to connect the handler
	 *                to.
	 */
	public void assignHandler(String handlerName, String loggerName)
	{
		Logger l = getLogger(loggerName);
		Handler h = getHandler(handlerName);
		if (l == null || h == null)
		{
			return;
		}

		// If defaultFormatter is absent, the logger receives a null formatter.
		l.assignHandler(h, getDefaultFormatter());
	}

	/**
	 * Returns the name of the specified handler or null if handler not found.
	 * 
	 * @param h
	 *                Handler to get name of.
	 * @return Name under which this handler is stored.
	 */
	public String getHandlerName(Handler h)
	{
		for (Iterator i = m_handlers.entrySet().iterator(); i.hasNext();)
		{
			Map.Entry e = (Map.Entry) i.next();
			if (h.equals((Handler) e.getValue()))
			{
				return (String) e.getKey();
			}
		}
		return null;
	}

	/**
	 * Returns the configured Handler for the specified name or null if no
	 * handler was found.
	 * 
	 * @param name
	 *                String containing name of handler to return.
	 * @return The handler or null.
	 */
	public Handler getHandler(String name)
	{
		return (Handler) m_handlers.get(name);
	}

	/**
	 * Returns a Collection of logger names that directly use a specified
	 * Handler.
	 * 
	 * @param handlerName
	 *                String containing handler's name.
	 * @return Collection of logger names currently using the handler.
	 */
	public Collection getLoggerNamesForHandler(String handlerName)
	{
		Handler h = getHandler(handlerName);
		// An unknown handler yields an empty list, not null. getHandlerNamesForLogger returns null
		// for an unknown logger.
		Collection names = new ArrayList(0);
		if (h != null)
		{
			for (Iterator i = m_loggers.keySet().iterator(); i.hasNext();)
			{
				String name = (String) i.next();
				// Tests identity of membership in each logger's handler collection. Only direct
				// assignments count.
				if (getLogger(name).getHandlers().contains(h))
				{
					names.add(name);
				}
			}
		}
		return names;
	}

	/**
	 * Returns a Collection of handler names used by a specified Logger.
	 * 
	 * @param loggerName
	 *                String containing logger's name.
	 * @return Collection of handler names used by the specified logger, or
	 *         null if the logger is not found.
	 */
	public Collection getHandlerNamesForLogger(String loggerName)
	{
		Logger l = getLogger(loggerName);
		Collection names = null;
		if (l != null)
		{
			Collection handlers = l.getHandlers();
			names = new ArrayList(handlers.size());
			for (Iterator i = handlers.iterator(); i.hasNext();)
			{
				Handler h = (Handler) i.next();
				// Handlers attached to the logger but not registered here have no name and are
				// left out, so the result can be shorter than the handler collection.
				String name = getHandlerName(h);
				if (name != null)
				{
					names.add(name);
				}
			}
		}
		return names;
	}

	/**
	 * Returns a long indicating the type of the specified handler. This method
	 * returns 0 if the name does not exist. The values are as follows:
	 *  
	 * 1=ConsoleHandler
	 * 2=FileHandler
	 * 3=TableHandler
	 * 4=TextAreaHandler
	 * 5=WriterHandler
	 * 
	 * @param name
	 *                Name of the handler to query.
	 * @return long containing class flags representing class.
	 */
	public long getHandlerClassID(String name)
	{
		Handler h = getHandler(name);
		long ret = 0L;
		if (h != null)
		{
			// Tests run in this order and the first matching type wins. An unrecognised Handler
			// class reports 0, the same as a missing name.
			if (h instanceof ConsoleHandler)
			{
				ret = 1L;
			} else if (h instanceof FileHandler)
			{
				ret = 2L;
			} else if (h instanceof TableHandler)
			{
				ret = 3L;
			} else if (h instanceof TextAreaHandler)
			{
				ret = 4L;
			} else if (h instanceof WriterHandler)
			{
				ret = 5L;
			}
		}
		return ret;
	}

	/**
	 * Returns a collection of handler names.
	 * 
	 * @return Collection of handler names
	 */
	public Collection getHandlerNames()
	{
		return Collections.unmodifiableSet(m_handlers.keySet());
	}

	/**
	 * Removes a handler with the specified name.
	 * 
	 * @param name
	 *                String containing name to remove.
	 */
	public void removeHandler(String name)
	{
		// Every logger using the handler is detached before removal, so no logger keeps a handler
		// that is no longer registered. The names come from a separate list, not the map, so
		// unassigning while iterating is permitted.
		Collection loggers = getLoggerNamesForHandler(name);
		for (Iterator i = loggers.iterator(); i.hasNext();)
		{
			unAssignHandler(name, (String) i.next());
		}
		m_handlers.remove(name);
	}

	/**
	 * Creates a new handler and adds it to the LogManager under the given name.
	 * Equivalent to addHandler(name,classId,null).
	 * 
	 * @param name
	 *                String containing name for handler.
	 * @param classId
	 *                int containing class ID for handler.
	 * @see addHandler(String,int,String[])
	 */
	public void addHandler(String name, int classId)
	{
		addHandler(name, classId, null);
	}

	/**
	 * Creates a new handler and adds it to the LogManager under the given name.
	 * The paramter list is an array of arguments which will be passed to the
	 * new handler.
	 * 
	 * @param name
	 *                String containing name for handler.
	 * @param classId
	 *                int containing class ID for handler.
	 * @param paramArray
	 *                Array of arguments to to pass to ctor for this class.
	 */
	public void addHandler(String name, int classId, String[] paramArray)
	{
		// Ids follow getHandlerClassID. Id 5 always throws. Any id outside 1 to 5 adds nothing and
		// reports nothing.
		switch (classId)
		{
		case 1:
			addHandler(name, new ConsoleHandler(paramArray));
			break;
		case 2:
			addHandler(name, new FileHandler(paramArray));
			break;
		case 3:
			addHandler(name, new TableHandler(paramArray));
			break;
		case 4:
			addHandler(name, new TextAreaHandler(paramArray));
			break;
		case 5:
			throw new UnsupportedOperationException("WriteHandler not supported");

		}
	}

	/**
	 * Adds a handler with the given name.
	 * 
	 * @param name
	 *                String containing name for handler.
	 * @param h
	 *                Handler to register.
	 */
	public void addHandler(String name, Handler h)
	{
		/**
		 * Make sure same handler not registered under a diff. name
		 */
		String oldName = getHandlerName(h);
		// Same rule as addFormatter: the same handler object cannot be registered twice. Reusing a
		// name replaces the earlier handler silently.
		if (oldName == null)
		{
			h.setManager(this);
			m_handlers.put(name, h);
		} else
		{
			throw new RuntimeException(
					"Handler already registered under name '" + oldName + "'");
		}
	}

	/**
	 * Sets the filter mask for the logger with the given name.
	 * 
	 * @param name
	 *                String containing name of logger to set mask.
	 * @param mask
	 *                New mask for logger.
	 */
	public void setLoggerMask(String name, long mask)
	{
		Logger l = getLogger(name);
		if (l == null)
		{
			return;
		}
		l.setMask(mask);
	}

	/**
	 * Returns the filter mask for the logger with the given name.
	 * 
	 * @param name
	 *                String containing name of logger to query..
	 * @return The mask for this logger or -1 if loggerName is not found.
	 */
	public long getLoggerMask(String name)
	{
		// -1 means the logger was not found. A logger whose mask really is -1 cannot be told apart
		// from a missing one.
		long mask = -1;
		Logger l = getLogger(name);
		if (l != null)
		{
			mask = l.getMask();
		}
		return mask;
	}

	/**
	 * Returns the name of the specified logger or null if logger not found.
	 * 
	 * @param l
	 *                Logger to get name of.
	 * @return Name under which this logger is stored.
	 */
	public String getLoggerName(Logger l)
	{
		for (Iterator i = m_loggers.entrySet().iterator(); i.hasNext();)
		{
			Map.Entry e = (Map.Entry) i.next();
			if (l.equals((Logger) e.getValue()))
			{
				return (String) e.getKey();
			}
		}
		return null;
	}

	/**
	 * Returns the system Debugger associated with this LogManager.
	 */
	public Debugger getDebugger()
	{
		// addLogger only accepts a Debugger under the name "debugger", so this cast holds. After
		// removeLogger("debugger") it returns null.
		return (Debugger) getLogger("debugger");
	}

	/**
	 * Returns the configured Logger for the specified name or null if no logger
	 * was found.
	 * 
	 * @param name
	 *                String containing name of logger to return.
	 * @return The logger or null.
	 */
	public Logger getLogger(String name)
	{
		return (Logger) m_loggers.get(name);
	}

	/**
	 * Returns a long indicating the class of the specified logger. This method
	 * returns 0 if the logger does not exist.
	 * 1=BaseLogger.
	 * 2=BaseDebugger.
	 *  
	 * @param name
	 *                Name of the Logger to query.
	 * @return long containing class flags representing class.
	 */
	public long getLoggerClassID(String name)
	{
		Logger l = getLogger(name);
		long ret = 0L;
		if (l != null)
		{
			// Both tests run. The second overrides the first, so an object matching both types
			// reports 2.
			if (l instanceof BaseLogger)
			{
				ret = 1L;
			}
			if (l instanceof BaseDebugger)
			{
				ret = 2L;
			}
		}
		return ret;
	}

	/**
	 * Returns a collection of the configured logger names.
	 * 
	 * @return Collection of Logger names.
	 */
	public Collection getLoggerNames()
	{
		return Collections.unmodifiableSet(m_loggers.keySet());
	}

	/**
	 * Removes a logger with the specified name.
	 * 
	 * @param name
	 *                String containing name to remove.
	 */
	public void removeLogger(String name)
	{
		// Unlike removeHandler, nothing else is updated. An unknown name is a no-op. The debugger
		// entry can be removed here.
		m_loggers.remove(name);
	}

	/**
	 * Adds a logger with the given name.
	 * 
	 * @param name
	 *                String containing name for logger.
	 * @param l
	 *                Logger to register.
	 */
	public void addLogger(String name, Logger l)
	{
		/**
		 * Make sure same logger not registered under a diff. name
		 */
		String oldName = getLoggerName(l);
		if (oldName == null)
		{
			/**
			 * Debugger is a special case
			 */
			if ("debugger".equals(name))
			{
				if (l instanceof Debugger)
				{
					l.setManager(this);
					m_loggers.put(name, l);
				} else
				{
					throw new RuntimeException("Invalid debugger: " + l);
				}
			} else
			{
				l.setManager(this);
				m_loggers.put(name, l);
			}
		} else
		{
			throw new RuntimeException("Logger already registered under name '"
					+ oldName + "'");
		}
	}

	/**
	 * Creates a new logger and adds it to the LogManager under the given name.
	 * Equivalent to addLogger(name,classId,params,null).
	 * 
	 * @param name
	 *                String containing name for logger.
	 * @param classId
	 *                long specifying class of logger to add.
	 * @param params
	 *                LogParam array specifying parameters for BaseLogger ctor.
	 * @see addLogger(String,long,LogParam[],Serializable[])
	 */
	public void addLogger(String name, long classId, LogParam[] params)
	{
		// Passes null for params, which the four-argument form ignores.
		addLogger(name, classId, params, null);
	}

	/**
	 * Creates a new logger and adds it to the LogManager under the given name.
	 * 1=BaseLogger(LogParam[]) ctor.
	 * 2=BaseDebugger default ctor.
	 * 
	 * @param name
	 *                String containing name for logger.
	 * @param classId
	 *                long specifying class of logger to add.
	 * @param paramType
	 *                LogParam array specifying parameters for BaseLogger ctor.
	 * @param params
	 *                Serializable array; currently unused.
	 */
	public void addLogger(String name, long classId, LogParam[] paramType,
			Serializable[] params)
	{
		// params is not used. Any classId other than 1 or 2 adds nothing and reports nothing.
		if (classId == 2L)
		{
			addLogger(name, new BaseDebugger());
		} else if (classId == 1L)
		{
			addLogger(name, new BaseLogger(paramType));
		}
	}

	/**
	 * Creates a LogRecord and stores it with the specified logger. Return
	 * message reports status.
	 * 
	 * @param loggerName
	 *                String specifying logger name.
	 * @param flag
	 *                long containing filter flags this log uses.
	 * @param params
	 *                Array of Object parameters to store within the LogRecord.
	 * @return True if the log method success; false if loggerName is not found.
	 */
	public boolean log(String loggerName, long flag, Object[] params)
	{
		// Returns false only when the name is unknown. What the logger does with the record is not
		// reflected in the result.
		Logger l = getLogger(loggerName);
		if (l != null)
		{
			l.log(flag, params);
			return true;
		}
		return false;
	}

	/**
	 * Created eagerly when the class is initialised. The constructor runs once here, so the
	 * defaults exist before any caller sees the shared manager.
	 */
	private static LogManager c_defaultManager = new LogManager();

	/**
	 * Static accessor for the default LogManager.
	 * 
	 * @return LogManager.
	 */
	public static LogManager getDefaultManager()
	{
		return c_defaultManager;
	}

	/**
	 * Default ctor.
	 */
	public LogManager()
	{
		// The maps must exist before the add calls below, since each add method searches them.
		// Registering "debugger" here must pass the Debugger check in addLogger.
		m_formatters = new HashMap(5);
		m_handlers = new HashMap(10);
		m_loggers = new HashMap(5);
		addLogger("debugger", new BaseDebugger());
		addFormatter("defaultFormatter", new BaseFormatter());
		addHandler("console", new ConsoleHandler());
	}
}
