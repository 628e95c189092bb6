/*
 * Accepts a log record only when every registered field filter accepts the record parameter at its
 * paired position. Pairs come from the constructor, addFieldFilter or loadConfig, which reads the
 * children of a "fields" config node and uses their names as the positions. Pairs are tested in
 * the order they were added, and testing stops at the first rejection.
 */
package com.evneren.util.logger;

import com.evneren.util.config.IConfigNode;

import java.util.Iterator;

public class FilterByField extends AbstractFilter
{
	/**
	 * Starts empty rather than null, so a filter with no pairs passes every record.
	 */
	private FilterByField$IndexForFieldFilter[] m_fieldFilters = new FilterByField$IndexForFieldFilter[0];
	public static final String FIELDS_KEY = "fields";

	public FilterByField(int fieldIndex, FieldFilter fieldFilter)
	{
		super();
		FilterByField$IndexForFieldFilter	pair = new FilterByField$IndexForFieldFilter(this, fieldIndex, fieldFilter);
		m_fieldFilters = new FilterByField$IndexForFieldFilter[] { pair };
	}

	public FilterByField()
	{
		super();
	}

	public void saveConfig(IConfigNode node)
	{
		// Saving is not supported, so the pairs can only be loaded.
		throw new UnsupportedOperationException();
	}

	public void loadConfig(IConfigNode node)
	{
		IConfigNode	fields = node.getChild(FIELDS_KEY);
		if (fields != null)
			for (Iterator iter = fields.getChildren(); iter.hasNext(); )
			{
				IConfigNode		field = (IConfigNode)iter.next();
				// Each child's name must parse as an int, or NumberFormatException is thrown;
				// children are checked in the order they are read. A field filter that fails to load is skipped.
				int			index = Integer.parseInt(field.getName());
				FieldFilter	fieldFilter = (FieldFilter)loadItem(field, m_manager);
				if (fieldFilter != null)
					addFieldFilter(index, fieldFilter);
			}
	}

	public void addFieldFilter(int fieldIndex, FieldFilter fieldFilter)
	{
		FilterByField$IndexForFieldFilter	pair = new FilterByField$IndexForFieldFilter(this, fieldIndex, fieldFilter);
		if (m_fieldFilters != null)
		{
			// Grows the array by one on each call and copies the old pairs so their order is kept;
			// after three adds the array has three elements, with the newest last.
			FilterByField$IndexForFieldFilter[]	fieldFilters = m_fieldFilters;
			m_fieldFilters = new FilterByField$IndexForFieldFilter[fieldFilters.length + 1];
			for (int i = 0; i < fieldFilters.length; i++)
				m_fieldFilters[i] = fieldFilters[i];
			m_fieldFilters[fieldFilters.length] = pair;
		}
		else
			m_fieldFilters = new FilterByField$IndexForFieldFilter[] { pair };
	}

	public boolean passes(LogRecord record)
	{
		Object[]	params = record.getParams();
		for (int i = 0; i < m_fieldFilters.length; i++)
		{
			FilterByField$IndexForFieldFilter	pair = m_fieldFilters[i];
			int									index = pair.getFieldIndex();
			// The position is not checked against the parameter count, so an index past the end
			// throws ArrayIndexOutOfBoundsException instead of rejecting the record.
			if (!pair.getFieldFilter().passes(params[index]))
				return false;
		}
		return true;
	}
}
