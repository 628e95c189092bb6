package com.evneren.util.logger;

import com.evneren.util.config.IConfigNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base handler that runs each record through its filters before the concrete _handleRecord.
 */
public abstract class AbstractHandler extends AbstractConfigurable implements Handler
{
	//NOTE: This array will be null for a Handler that 
	//has no filters.
	protected Filter[] m_filters;
	protected String[] m_params;
	/**
	 * Sets the values for this handlers parameters.
	 *
	 * @param values a String array with an entry for each parameter
	 */
	public void setParams(final String[] values)
	{
		m_params = values;
	}

	/**
	 * Returns the values of all parameters required by this
	 * LogHandler.
	 *
	 * @return The parameter values, or null if there are none
	 */
	public String[] getParams()
	{
		return m_params;
	}
	public static final String FILTERS_KEY = "filters";

	/**
	 * Returns the number of parameters that make up the LogHandler.
	 *
	 * @return The parameter count including all superclass params
	 */
	public int getParamCount()
	{
		// Handlers with no parameters report zero. This count must stay in step with getParamNames
		// and getParamDefaultValues.
		return 0;
	}

	/**
	 * Returns a String array containing the default values of all
	 * the user configurable parameters of this LogHandler.
	 * The order of the Strings in the array must match the order of
	 * the other Param arrays (ie. the names, values, etc ...). If there
	 * are no such user configurable parameters, this method must return
	 * null.
	 *
	 * @return The default parameter value, or null if there are none
	 */
	public String[] getParamDefaultValues()
	{
		return null;
	}

	/**
	 * Returns a String array containing the names of all
	 * the user configurable parameters of this LogHandler.
	 * The order of the Strings in the array must match the order of
	 * the other Param arrays (ie. the names, values, etc ...). If there
	 * are no such user configurable parameters, this method must return
	 * null.
	 *
	 * @return The parameter names, or null if there are none
	 */
	public String[] getParamNames()
	{
		return null;
	}

	public void saveConfig(IConfigNode config)
	{
		super.saveConfig(config);
	}

	public void loadConfig(IConfigNode config)
	{
		super.loadConfig(config);
		//Load the filters...
		IConfigNode filterNodes = config.getChild(FILTERS_KEY);
		//If we have any defined, load them...
		if (filterNodes == null)
		{
			// Without a "filters" node the current filter array is left as it is.
			return;
		}

		ArrayList filterList = new ArrayList(4);
		Iterator itor = filterNodes.getChildren();

		while (itor.hasNext())
		{
			// Filters keep the order of the children under the "filters" node, and each one is
			// given this handler's manager.
			Object filter = loadItem((IConfigNode)itor.next(), m_manager);
			if (filter != null)
			{
				filterList.add(filter);
			}
		}

		setFilters(filterList);
	}


	/**
	 * Filters run in array order and the first rejection stops the loop. A null or empty array
	 * passes every record.
	 */
	protected boolean passesFilter(final LogRecord record)
	{
		if (m_filters != null)
		{
			for (int i = 0; i < m_filters.length; i++)
			{
				if (!m_filters[i].passes(record))
				{
					//The record fails filter i, so bail out.
					return false;
				}
			}
			//the record passes the filters...
			return true;
		}
		//there are no filters installed...
		return true;
	}

	protected abstract void _handleRecord(final LogRecord record,
	                                      final Formatter formatter);

	/**
	 * First, this implementation runs the record through this
	 * Handler's filters, and, if accepted, passes the record on
	 * to the concrete method, _handleRecord().
	 *
	 * @param record The LogRecord to handle
	 * @param fmt The formatter for the owner logger
	 */
	public void handleRecord(final LogRecord record,
	                         final Formatter fmt)
	{
		// Filtering comes first so _handleRecord only sees accepted records. fmt is the formatter
		// the logger paired with this handler.
		if (!passesFilter(record))
		{
			return;
		}
		_handleRecord(record, fmt);
	}

	/**
	 * This default does nothing ...
	 *
	 * @param logger The Logger that has just un-assigned this Handler
	 */
	public void endLoggerHandling(Logger logger)
	{

	}

	/**
	 * This default does nothing ...
	 *
	 * @param logger The Logger that has just been assigned this Handler
	 */
	public void beginLoggerHandling(Logger logger)
	{

	}

	/**
	 * This sets the filters for this Handler. The list should
	 * contain the Filters to apply (in order) to each
	 * Logger that this Handler services.
	 *
	 * @param list The list of Filters
	 */
	public void setFilters(List list)
	{
		//create the array
		m_filters = new Filter[list.size()];
		// Each call replaces the previous filters. An empty list leaves a zero-length array, not
		// null.
		int pos = 0;
		Iterator itor = list.iterator();
		while (itor.hasNext())
		{
			m_filters[pos++] = (Filter)itor.next();
		}
	}
}
