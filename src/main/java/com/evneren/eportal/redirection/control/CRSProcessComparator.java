package com.evneren.eportal.redirection.control;

import java.util.Comparator;

public class CRSProcessComparator implements java.util.Comparator {
	/** The shared instance used for sorting process lists */
	public static final CRSProcessComparator COMPARATOR = new CRSProcessComparator();

	/** Creates new CRSProcessComparator */
	public CRSProcessComparator() {
	}

	/**
	 * Reports equality with any object.
	 */
	public boolean equals(Object obj) {
		return true;
	}

	public int compare(Object obj1, Object obj2) {
		CRSProcess dr1 = (CRSProcess) obj1;
		CRSProcess dr2 = (CRSProcess) obj2;
		String order1 = dr1.getOrder();
		String order2 = dr2.getOrder();

		//just hope order1 and order2 arent specified
		//to be 'aaa....a'
		if (order1 == null) order1 = "aaa";
		if (order2 == null) order2 = "aaa";
		// A null order counts as "aaa", and the default "" sorts before any non-empty order. The
		// comparison is lexicographic, so "10" sorts before "9".
		return order1.compareTo(order2);
	}
}
