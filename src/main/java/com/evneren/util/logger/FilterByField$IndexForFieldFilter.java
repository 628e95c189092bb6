package com.evneren.util.logger;

/**
 * Pairs a param index with the FieldFilter applied to it.
 */
class FilterByField$IndexForFieldFilter
{
	private final FilterByField this$0;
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

	FilterByField$IndexForFieldFilter(FilterByField filterbyfield, int fieldIndex, FieldFilter fieldFilter)
	{
		this$0 = filterbyfield;
		m_fieldIndex = fieldIndex;
		m_fieldFilter = fieldFilter;
	}
}
