/*
 * Holds a named string property as a serializable object. The name, value and receivable flag are
 * all set by the constructor, and afterwards only the value can be changed.
 */
package com.evneren.eportal.component.impl;

import java.io.Serializable;

public class GenericPropertyHolder implements Serializable
{
	public boolean isReceivable() {
		return m_receivable;
	}

	public void setValue(String value) {
		m_value = value;
	}

	public String getValue() {
		return m_value;
	}
	private String m_name = null;

	public String getName() {
		return m_name;
	}

	private String m_value = null;
	private boolean m_receivable = false;

	public GenericPropertyHolder(String name, String value, boolean receivable)
	{
		m_name = name;
		m_value = value;
		m_receivable = receivable;
	}
}
