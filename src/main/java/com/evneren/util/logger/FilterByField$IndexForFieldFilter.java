/*
 * Holds one index-and-filter pair; FilterByField appends these to an array and, for each record,
 * applies each stored filter to the param at its stored index.
 */
package com.evneren.util.logger;

/**
 * Pairs a param index with the FieldFilter applied to it.
 */
class FilterByField$IndexForFieldFilter
{
	private final FilterByField m_filterByField;
	private int	m_fieldIndex;
	private FieldFilter	m_fieldFilter;

	FieldFilter getFieldFilter()
	{
		return m_fieldFilter;
	}

	int getFieldIndex()
	{
		return m_fieldIndex;
	}

	FilterByField$IndexForFieldFilter(FilterByField filterByField, int fieldIndex, FieldFilter fieldFilter)
	{
		m_filterByField = filterByField;
		m_fieldIndex = fieldIndex;
		m_fieldFilter = fieldFilter;
	}
}
