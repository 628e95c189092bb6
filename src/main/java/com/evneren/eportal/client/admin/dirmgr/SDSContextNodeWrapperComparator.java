/*
 * Sorts directory tree nodes. Nulls come first, then folders (non-leaves) before leaves, and then
 * names in String.compareTo order. That order is case-sensitive, so "Zeta" sorts before "alpha".
 */
package com.evneren.eportal.client.admin.dirmgr;

import java.util.Comparator;

public class SDSContextNodeWrapperComparator implements Comparator {
    public int compare(Object o1, Object o2)  {
    	int result = 0;
    	if (o1 == null || o2 == null) {
    		if (o1 == null && o2 != null) {
    			result = -1;
    		} else if (o1 != null && o2 == null) {
    			result = 1;
    		} else if (o1 == null && o2 == null) {
				result = 0; 		
    		}
    	} else if (o1 instanceof SDSContextNodeWrapper && o2 instanceof SDSContextNodeWrapper) {
    		SDSContextNodeWrapper n1 = (SDSContextNodeWrapper)o1;
    		SDSContextNodeWrapper n2 = (SDSContextNodeWrapper)o2;
    		boolean n1Leaf = n1.isLeaf();
    		boolean n2Leaf = n2.isLeaf();
    		if (n1Leaf && !n2Leaf) {
    			result = 1;
    		} else if (!n1Leaf && n2Leaf) {
    			result = -1;
    		} else {
	    		// The raw compareTo difference is reduced to -1, 0 or 1.
	    		int comp = n1.getName().compareTo(n2.getName());
		    	if (comp > 0) {
			    		result = 1;
		    	} else if (comp < 0) {
			    		result = -1;	
		    	} else {
			    		result = 0;
		    	}
	    	}
		}
    	return result;
	}
}
