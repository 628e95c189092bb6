/*
 * Base for a field's option set. It holds two flags, one for several selections and one for custom
 * entries, and leaves checking a value and listing the choices to subclasses.
 */
package com.evneren.eportal.component.ocm;

import com.evneren.eportal.type.PortalValueHolder;

import java.io.Serializable;
import java.util.List;

public abstract class AOCMFieldOptions
	implements Serializable
{
	/**
	 * Protected and not final, so a subclass may change either flag after construction.
	 */
	protected boolean m_allowsMultiple;
	protected boolean m_allowsCustom;

	public boolean allowsMultipleSelections()
	{
		return m_allowsMultiple;
	}

	public boolean allowsCustom()
	{
		return m_allowsCustom;
	}

	public abstract void validateValue(PortalValueHolder value)
		throws OCMInvalidFieldValueException;
	public abstract List getOptions();

	protected AOCMFieldOptions(boolean allowsCustom, boolean allowsMultiple)
	{
		m_allowsCustom = false;
		m_allowsMultiple = false;
		m_allowsCustom = allowsCustom;
		m_allowsMultiple = allowsMultiple;
	}

	protected AOCMFieldOptions()
	{
		m_allowsCustom = false;
		m_allowsMultiple = false;
	}
}
