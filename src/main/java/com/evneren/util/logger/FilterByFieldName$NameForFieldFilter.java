/*
 * Holds one name-and-filter pair; FilterByFieldName compares the stored name, ignoring case, with
 * the logger's param names and applies the filter to every param whose name matches.
 */
package com.evneren.util.logger;

/**
 * Pairs a param name with the FieldFilter applied to it.
 */
class FilterByFieldName$NameForFieldFilter
{
	private final FilterByFieldName m_filterByFieldName;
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

	FilterByFieldName$NameForFieldFilter(FilterByFieldName filterByFieldName, String fieldName, FieldFilter fieldFilter)
	{
		m_filterByFieldName = filterByFieldName;
		m_fieldName = fieldName;
		m_fieldFilter = fieldFilter;
	}
}
