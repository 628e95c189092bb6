/*
 * Implements a logger that filters records by a bit mask and hands each accepted record to every
 * assigned Handler, together with the Formatter paired with that handler. Handlers and their
 * Formatters live in one map, filled from configuration or by assignHandler, and the names of both
 * are resolved through the LogManager, or the default manager when none is set. Record parameters
 * are LogParam objects listed by name in a comma separated property, each with a child node giving
 * its class and a props node. Save writes that same layout back, so a later load can rebuild the
 * logger.
 */
package com.evneren.util.logger;

import com.evneren.util.config.IConfigNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class BaseLogger extends AbstractConfigurable implements Logger
{
	private static final String HEX_PREFIX = "0x";
	/**
	 * Ordered LogParam descriptions of the record fields; every constructor and loadRecordParams
	 * create a list, so it is not null after them.
	 */
	protected List m_params;
	/**
	 * Bits enabled for logging; zero turns off every nonzero type, see isLogging.
	 */
	protected long m_mask;
	/**
	 * Maps each assigned Handler to the Formatter it uses for this logger's records, so a handler
	 * appears at most once.
	 */
	private Map m_handlers = new HashMap();
	protected static final String MASK_KEY = "mask";
	protected static final String FORMATTER_KEY = "formatter";
	protected static final String HANDLER_KEY = "handler";
	protected static final String ASSIGNED_HANDLERS_HEADER =
		"The following are the Handlers for this Logger.";
	protected static final String ASSIGNED_HANDLERS_KEY = "assignedHandlers";
	protected static final String PARAMS_KEY = "params";

	public String toString()
	{
		// The mask prints in decimal, and handler and formatter names are resolved through the
		// manager.
		String out = "\n  Mask=" + m_mask + "\n";
		out += "  Params:\n    " + m_params + "\n";
		out += "  Handlers:\n";
		Handler handler;
		String handlerName;
		String formatterName;
		Formatter formatter;
		Iterator itor = m_handlers.keySet().iterator();
		while (itor.hasNext())
		{
			handler = (Handler)itor.next();
			formatter = (Formatter)m_handlers.get(handler);
			handlerName = getManager().getHandlerName(handler);
			formatterName = getManager().getFormatterName(formatter);
			out += "    " + handlerName + " -> " + formatterName + "\n";
		}
		return out;
	}

	/**
	 * Checks that the values of the given params comply with the types required
	 * by the LogParams of this Logger.
	 *
	 * @param params The Object array of values to check
	 * @return true if valid, false otherwise.
	 */
	public boolean checkParams(final Object[] params)
	{
		//If an implementation does not define this method,
		//the default is true ...
		return true;
	}

	/**
	 * Mask and handlers load before the record params.
	 */
	public void loadConfig(IConfigNode config)
	{
		loadBaseLoggerConfig(config);
		loadRecordParams(config);
	}

	public void loadBaseLoggerConfig(IConfigNode config)
	{
		super.loadConfig(config);
		loadMask(config);
		loadAssignedHandlers(config);
	}

	/**
	 * Each child of the assigned-handlers node is named after a handler known to the manager; its
	 * optional formatter property picks a named Formatter, otherwise the manager's default
	 * Formatter is used.
	 */
	public void loadAssignedHandlers(IConfigNode config)
	{
		IConfigNode assigned = config.getChild(ASSIGNED_HANDLERS_KEY);
		//If there are no assigned Handlers...
		if (assigned == null)
		{
			return;
		}
		IConfigNode handlerNode;
		Iterator itor = assigned.getChildren();
		String handlerName;
		String formatterName;
		LogManager manager;
		while (itor.hasNext())
		{
			handlerNode = (IConfigNode)itor.next();
			handlerName = handlerNode.getName();
			formatterName = handlerNode.getProperty(FORMATTER_KEY);
			manager = getManager();
			if (formatterName != null)
			{
				assignHandler(manager.getHandler(handlerName),
					manager.getFormatter(formatterName));
			}
			else
			{
				assignHandler(manager.getHandler(handlerName),
					manager.getDefaultFormatter());
			}
		}
	}

	public void loadRecordParams(IConfigNode config)
	{
		String paramsString = config.getProperty(PARAMS_KEY);
		// The list is replaced before the property check, so a config without params clears any
		// params given to a constructor.
		m_params = new ArrayList(5);
		if (paramsString == null)
		{
			return;
		}
		IConfigNode paramsNode = config.getChild(PARAMS_KEY);
		StringTokenizer tokens = new StringTokenizer(paramsString, ",");
		String token;
		String className;
		IConfigNode child;
		IConfigNode propNode;
		LogParam param;
		while (tokens.hasMoreTokens())
		{
			token = tokens.nextToken();
			//get the Node for this param...
			child = paramsNode.getChild(token);
			//load the class...
			className = child.getProperty("class");
			try
			{
				param = (LogParam)Class.forName(className).newInstance();
			}
			catch (Exception e)
			{
				// A class that cannot be loaded, instantiated or cast to LogParam aborts the whole
				// load, unlike loadItem, which prints the error and returns null.
				throw new RuntimeException("Cannot create param '" + token +
					"' of class '" + className + "'", e);
			}
			propNode = child.getChild("props");
			param.loadConfig(propNode);
			m_params.add(param);
		}
	}

	public void loadMask(IConfigNode config)
	{
		String maskScalar = config.getProperty(MASK_KEY);
		//If there is no property...
		if (maskScalar == null)
		{
			// A missing property keeps the current mask.
			return;
		}
		//Does the string specify a hex representation?
		//If so, extract the numeric part and parse it
		//Note: non-numeric characters are not ignored ...
		long mask;
		int radix = 10;
		// Only the lowercase prefix is recognized: "0x1F" parses as hex to 31, "31" parses as
		// decimal to 31, and text such as "0X1F" makes Long.parseLong throw NumberFormatException.
		if (maskScalar.startsWith(HEX_PREFIX))
		{
			maskScalar = maskScalar.substring(2);
			radix = 16;
		}
		mask = Long.parseLong(maskScalar, radix);
		setMask(mask);
	}

	/**
	 * Same order as loadConfig, so the saved layout matches what load reads.
	 */
	public void saveConfig(IConfigNode config)
	{
		saveBaseLoggerConfig(config);
		saveRecordParams(config);
	}

	protected void saveBaseLoggerConfig(IConfigNode config)
	{
		super.saveConfig(config);
		saveMask(config);
		saveAssignedHandlers(config);
	}

	protected void saveAssignedHandlers(IConfigNode config)
	{
		IConfigNode assigned =
			config.getChild(ASSIGNED_HANDLERS_KEY);
		//If we have no Handlers yet (ie. logger was just created)
		//and we have to allocate the Node ...
		if (assigned == null)
		{
			// The first save of a new logger creates the node and its header comment; later saves
			// reuse the node.
			assigned = config.addChild(ASSIGNED_HANDLERS_KEY);
			//add the comment...
			assigned.setComment(ASSIGNED_HANDLERS_HEADER);
		}

		Handler handler;
		String handlerName;
		Formatter formatter;
		String formatterName;
		LogManager manager;
		IConfigNode temp;
		Iterator itor = m_handlers.keySet().iterator();
		while (itor.hasNext())
		{
			handler = (Handler)itor.next();
			formatter = (Formatter)m_handlers.get(handler);
			manager = getManager();
			handlerName = manager.getHandlerName(handler);
			formatterName = manager.getFormatterName(formatter);
			//add this guy to the config tree...
			temp = assigned.getChild(handlerName);
			//If it is not defined yet...
			if (temp == null)
			{
				// Existing entries are updated in place, and their formatter property is
				// overwritten with the current pairing.
				temp = assigned.addChild(handlerName);
			}
			//fill him in with it formatter
			temp.setProperty(FORMATTER_KEY, formatterName, "Handler '" +
				handlerName + "' uses Formatter '" + formatterName + "'.");
		}
	}

	protected void saveRecordParams(IConfigNode config)
	{
		//store the Params into the config tree
		LogParam param;
		String paramName;
		String separator = "";
		String paramsScalar = "";
		IConfigNode paramsNode;
		IConfigNode paramNode;
		IConfigNode paramPropsNode;
		Iterator itor;

		itor = m_params.iterator();
		while (itor.hasNext())
		{
			param = (LogParam)itor.next();
			// Names are joined with commas, e.g. params Module and Class give "Module,Class", the
			// list that loadRecordParams tokenizes.
			paramsScalar += separator + param.getName();
			separator = ",";
		}
		config.setProperty(PARAMS_KEY, paramsScalar,
			"This Logger logs records with the following parameters");
		//Now tell each param class what its context is within the parent...
		paramsNode = config.getChild(PARAMS_KEY);
		itor = m_params.iterator();
		while (itor.hasNext())
		{
			param = (LogParam)itor.next();
			paramName = param.getName();
			paramNode = paramsNode.getChild(paramName);
			//If the param doesnt exist, add it...
			if (paramNode == null)
			{
				paramNode = paramsNode.addChild(paramName);
			}
			// The class name is stored so that loadRecordParams can recreate the param by
			// reflection.
			paramNode.setProperty("class", param.getClass().
				getName());
			//check if the props node exists...
			paramPropsNode = paramNode.getChild("props");
			if (paramPropsNode == null)
			{
				paramPropsNode = paramNode.addChild("props");
			}
			param.saveConfig(paramPropsNode);
		}
	}

	protected void saveMask(IConfigNode config)
	{
		// Written in decimal even if it was loaded from hex, which loadMask reads back with radix
		// 10.
		config.setProperty(MASK_KEY, String.valueOf(getMask()));
	}


	public int getParamCount()
	{
		return m_params.size();
	}

	public void unAssignHandler(Handler handler)
	{
		// The handler is told before it is removed, and endLoggerHandling is called even if the
		// handler was not assigned.
		handler.endLoggerHandling(this);
		m_handlers.remove(handler);
	}

	public void assignHandler(Handler handler, Formatter formatter)
	{
		// Assigning a handler that is already assigned calls beginLoggerHandling again and
		// replaces its formatter.
		handler.beginLoggerHandling(this);
		m_handlers.put(handler, formatter);
	}

	public boolean isLogging(final long type)
	{
		// True only when every bit of type is in the mask: with mask 12 (binary 1100), type 8
		// passes because 8&12 is 8, type 3 fails because 3&12 is 0, and type 0 always passes.
		return (type & m_mask) == type;
	}

	public Formatter getFormatter(final Handler handler)
	{
		return (Formatter)m_handlers.get(handler);
	}

	public boolean isLogging()
	{
		return m_mask != 0;
	}

	public Collection getHandlers()
	{
		// Returns a read-only view backed by the map, so later assigns and unassigns show through
		// it.
		return Collections.unmodifiableCollection(m_handlers.keySet());
	}

	public void setMask(long mask)
	{
		m_mask = mask;
	}

	public long getMask()
	{
		return m_mask;
	}

	public List getParams()
	{
		// Returns the live list, not a copy.
		return m_params;
	}

	public List getClasses()
	{
		// One entry per param, in param order.
		List classes = new ArrayList(m_params.size());
		for (int i = 0; i < m_params.size(); i++)
		{
			classes.add(((LogParam)m_params.get(i)).getParamClass());
		}
		return classes;
	}

	public String[] getParamNames()
	{
		String[] names = new String[m_params.size()];
		for (int i = 0; i < m_params.size(); i++)
		{
			names[i] = ((LogParam)m_params.get(i)).getName();
		}
		return names;
	}

	public void log(long type, Object[] values) throws RecordInvalidException
	{
		// A record is built only for enabled types, so a disabled call costs just the mask test.
		if (!isLogging(type))
		{
			return;  //NOP
		}
		LogRecord record = new LogRecord(this, type, values);
		processRecord(record);
	}

	public void processRecord(LogRecord record)
	{
		Handler handler;
		// Handlers are visited in HashMap order, so the order of dispatch among handlers is not
		// fixed.
		Iterator itor = m_handlers.keySet().iterator();
		while (itor.hasNext())
		{
			handler = (Handler)itor.next();
			handler.handleRecord(record, (Formatter)m_handlers.get(handler));
		}
	}

	protected LogManager getManager()
	{
		if (m_manager == null)
		{
			// When no manager is set, names and handlers are looked up in the default manager.
			return LogManager.getDefaultManager();
		}
		else
		{
			return m_manager;
		}
	}

	public BaseLogger(List params)
	{
		// The given list is copied, so later changes to it do not affect this logger.
		m_params = new ArrayList(params);
	}

	public BaseLogger(final LogParam[] _params)
	{
		m_params = new ArrayList(_params.length);
		for (int i = 0; i < _params.length; i++)
		{
			m_params.add(_params[i]);
		}
	}

	protected BaseLogger()
	{
		// Starts empty; loadRecordParams or a subclass fills it.
		m_params = new ArrayList(5);
	}
}
