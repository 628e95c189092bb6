/*
 * Holds one encode-list pair for CSVFormatter: a matched string and its replacement text.
 */
package com.evneren.util.logger;

class NameValue
{
	private final CSVFormatter owner;
	protected String m_value;
	protected String m_name;

	protected NameValue(CSVFormatter pOwner, String name, String value)
	{
		owner = pOwner;
		m_name = "";
		m_value = "";
		m_name = name;
		m_value = value;
	}
}
