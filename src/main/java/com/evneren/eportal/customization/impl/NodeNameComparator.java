package com.evneren.eportal.customization.impl;

import com.evneren.eportal.directory.SDSPath;

import java.util.Comparator;

/**
 * Compares two SDSPaths by the name of their last path component. Returns a negative, 0, or positive integer as the first argument is less than, equal to, or
 * greater than the second.
 */

public class NodeNameComparator implements Comparator
{

	/**
	 * Both last components must be non-null Strings. Ordering is case-sensitive String.compareTo,
	 * and two paths with the same last name compare equal whatever their parents.
	 */
	public int compare(Object a, Object b)
	{
		SDSPath first = (SDSPath) a;
		SDSPath second = (SDSPath) b;
		String firstName = (String) first.getLastPathComponent();
		String secondName = (String) second.getLastPathComponent();

		return firstName.compareTo(secondName);
	}

}
