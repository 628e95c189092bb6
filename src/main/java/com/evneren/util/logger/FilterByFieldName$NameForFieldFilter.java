package com.evneren.util.logger;

/**
 * Pairs a param name with the FieldFilter applied to it.
 */
class FilterByFieldName$NameForFieldFilter
{
	private final FilterByFieldName this$0;
	private String	m_fieldName;
	private FieldFilter m_fieldFilter;

	FieldFilter getFieldFilter()
	{
		return m_fieldFilter;
	}

	String getFieldName()
	{
		return m_fieldName;
	}

	FilterByFieldName$NameForFieldFilter(FilterByFieldName filterbyfieldname, String fieldName, FieldFilter fieldFilter)
	{
		this$0 = filterbyfieldname;
		m_fieldName = fieldName;
		m_fieldFilter = fieldFilter;
	}
}
