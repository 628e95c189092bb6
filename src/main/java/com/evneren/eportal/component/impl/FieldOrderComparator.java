/*
 * Orders IOCMField objects by a whole number read from each field's metainformation map under the
 * property name given to the constructor. A field whose number can't be read counts as 50: no
 * metainfo, no map value, a missing or empty entry, or text that fails the cast or
 * Integer.valueOf. The exceptions are caught and ignored, so such fields sort between those
 * numbered below and above 50.
 */
package com.evneren.eportal.component.impl;

import com.evneren.eportal.component.ocm.IOCMField;

import java.util.Comparator;
import java.util.Map;

/**
 * Compares the metainformation's order field to determine order.
 * 
 *
 */
public class FieldOrderComparator implements Comparator
{
	private String m_key = null;
	
	/**
	 * @param property  The metainfo property to use for ordering the fields.
	 */
	public FieldOrderComparator(String property)
	{
		m_key = property;
	}
	
	public int compare(Object a, Object b)
	{
		IOCMField field1 = (IOCMField)a;
		IOCMField field2 = (IOCMField)b;

		// For example, a field with entry "7" against one with no entry gives 7 compared to 50, a
		// negative result.
		Integer val1 = new Integer(50);
		Integer val2 = new Integer(50);
		
		try
		{
			if ((field1.getMetaInfo() == null) || 
			    (field1.getMetaInfo().getValue() == null))
			{
			}
			else
			{
				String segment = (String)((Map)field1.getMetaInfo().getValue()).get(m_key);
				if ((segment == null) || (segment.equals("")))
				{
				}
				else
				{
					val1 = Integer.valueOf(segment);
				}
			}
		}
		catch (Exception e)
		{
		}
		
		try
		{
			if ((field2.getMetaInfo() == null) || 
			    (field2.getMetaInfo().getValue() == null))
			{
			}
			else
			{
				String segment = (String)((Map)field2.getMetaInfo().getValue()).get(m_key);
				if ((segment == null) || (segment.equals("")))
				{
				}
				else
				{
					val2 = Integer.valueOf(segment);
				}
			}
		}
		catch (Exception e)
		{
		}

		return val1.compareTo(val2);
	}
}
