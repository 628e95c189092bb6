/*
 * Orders IOCMField objects by their key strings, ignoring letter case, for use when sorting lists
 * of fields.
 */
package com.evneren.eportal.component.impl;

import com.evneren.eportal.component.ocm.IOCMField;

import java.util.Comparator;

/**
 * compares OcmField objects by name
 * 
 *
 */
public class FieldNameComparator implements Comparator
{
	public int compare(Object a, Object b)
	{
		IOCMField field1 = (IOCMField)a;
		IOCMField field2 = (IOCMField)b;

		String key1 = field1.getKey();
		String key2 = field2.getKey();

		// Keys that differ only in letter case compare as equal, returning 0.
		return key1.compareToIgnoreCase(key2);
	}
}
