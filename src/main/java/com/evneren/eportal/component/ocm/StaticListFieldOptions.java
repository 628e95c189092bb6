package com.evneren.eportal.component.ocm;

import com.evneren.eportal.type.PortalValueHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Field options given as a fixed list of values. Unless custom values are allowed, a value must be
 * one of the list; with multiple selections a collection of such values is accepted.
 */
public class StaticListFieldOptions extends AOCMFieldOptions
{
	private List m_options;

	public List getOptions()
	{
		return m_options;
	}

	/**
	 * A null holder, a null value or a list without options is always accepted.
	 */
	public void validateValue(PortalValueHolder value)
		throws OCMInvalidFieldValueException
	{
		if (allowsCustom() || value == null || value.getValue() == null || m_options == null)
			return;
		Object val = value.getValue();
		if (allowsMultipleSelections() && val instanceof Collection)
		{
			for (Iterator i = ((Collection)val).iterator(); i.hasNext(); )
			{
				if (!m_options.contains(i.next()))
					throw new OCMInvalidFieldValueException();
			}
		}
		else if (!m_options.contains(val))
			throw new OCMInvalidFieldValueException();
	}

	public StaticListFieldOptions(List options, boolean allowsCustom, boolean allowsMultiple)
	{
		super(allowsCustom, allowsMultiple);
		m_options = options;
	}
}
