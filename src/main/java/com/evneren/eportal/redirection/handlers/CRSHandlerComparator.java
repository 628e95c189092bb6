/*
 * Sorts handlers by ascending order string, compared lexicographically, with a null order treated
 * as "aaa"; equals holds only for the same comparator instance.
 */
package com.evneren.eportal.redirection.handlers;

public class CRSHandlerComparator implements java.util.Comparator{

	public boolean equals(java.lang.Object object) {
		return this == object;
	}
	public int compare(java.lang.Object object, java.lang.Object object1) {
		Handler h = (Handler) object;
		Handler b = (Handler) object1;
		String o1Order = h.getOrder();
		String o2Order = b.getOrder();
		
		if( o1Order == null ) o1Order = "aaa";
		if( o2Order == null ) o2Order = "aaa";

		return o1Order.compareTo(o2Order);
	}
}
