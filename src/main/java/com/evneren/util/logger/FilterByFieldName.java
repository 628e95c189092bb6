/*
 * Accepts a log record only when, for every registered name, each record parameter whose name
 * matches it ignoring case is accepted by the paired field filter. Parameter names come from the
 * record's logger, and the values come from the record's params at the same positions. Pairs are
 * added by the constructor, addFieldFilter or loadConfig, which takes each child of the "fields"
 * node and uses the child's name as the field name.
 */
package com.evneren.util.logger;

import com.evneren.util.config.IConfigNode;

import java.util.Iterator;

public class FilterByFieldName extends AbstractFilter
{
	/**
	 * Null means there are no pairs, and passes then accepts every record.
	 */
	private FilterByFieldName$NameForFieldFilter[] m_fieldFilters = null;
	public static final String FIELDS_KEY = "fields";

	public FilterByFieldName(String fieldName, FieldFilter fieldFilter)
	{
		super();
		FilterByFieldName$NameForFieldFilter	pair = new FilterByFieldName$NameForFieldFilter(this, fieldName, fieldFilter);
		m_fieldFilters = new FilterByFieldName$NameForFieldFilter[] { pair };
	}

	public FilterByFieldName()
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
				FieldFilter		fieldFilter = (FieldFilter)loadItem(field, m_manager);
				// A field filter that fails to load is skipped.
				if (fieldFilter != null)
					addFieldFilter(field.getName(), fieldFilter);
			}
	}

	public void addFieldFilter(String fieldName, FieldFilter fieldFilter)
	{
		FilterByFieldName$NameForFieldFilter	pair = new FilterByFieldName$NameForFieldFilter(this, fieldName, fieldFilter);
		if (m_fieldFilters != null)
		{
			// Each call copies the pairs into an array one element longer and puts the new pair
			// last.
			FilterByFieldName$NameForFieldFilter[]	fieldFilters = m_fieldFilters;
			m_fieldFilters = new FilterByFieldName$NameForFieldFilter[fieldFilters.length + 1];
			for (int i = 0; i < fieldFilters.length; i++)
				m_fieldFilters[i] = fieldFilters[i];
			m_fieldFilters[fieldFilters.length] = pair;
		}
		else
			m_fieldFilters = new FilterByFieldName$NameForFieldFilter[] { pair };
	}

	public boolean passes(LogRecord record)
	{
		if (m_fieldFilters == null)
			return true;
		Object[]	params = record.getParams();
		for (int i = 0; i < m_fieldFilters.length; i++)
		{
			FilterByFieldName$NameForFieldFilter	pair = m_fieldFilters[i];
			String	fieldName = pair.getFieldName();
			FieldFilter fieldFilter = pair.getFieldFilter();
			// Example: with names {"Msg","LEVEL"}, a pair for "level" tests only params[1]. A name
			// that matches no parameter tests nothing, so that pair never rejects, and two
			// parameters with the same name are both tested.
			String[]	names = record.getLogger().getParamNames();
			for (int j = 0; j < names.length; j++)
				if (names[j].equalsIgnoreCase(fieldName) && !fieldFilter.passes(params[j]))
					return false;
		}
		return true;
	}
}
