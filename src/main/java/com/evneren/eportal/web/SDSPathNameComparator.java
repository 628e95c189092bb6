/*
 * Sorts directory paths by their names-path string, by default ascending and ignoring case. The
 * constructors can switch to descending or case-sensitive order. Both flags are set only at
 * construction, so an instance always applies the same ordering.
 */
package com.evneren.eportal.web;

import com.evneren.eportal.directory.SDSPath;

/**
* Compare two path by their path name
*
***/
public class SDSPathNameComparator  implements java.util.Comparator {

	private boolean m_ascOrder = true;
	
	private boolean m_ignoreCase = true;

	public int compare (Object obj1, Object obj2){
		int result = 0;
		
		String pathName1 = ((SDSPath)obj1).toNamesPathString();
		String pathName2 = ((SDSPath)obj2).toNamesPathString();

		if (m_ignoreCase) {
			result = pathName1.compareToIgnoreCase(pathName2);
		} else {
			result = pathName1.compareTo(pathName2);
		}

		// Descending order negates the result, so a comparison giving -3 becomes 3.
		if (m_ascOrder) 
			return result;		
		else
			return -result;

	}

	public SDSPathNameComparator(String order, boolean ignoreCase) {
		m_ignoreCase = ignoreCase;
		// Only the exact string "Des" selects descending order; any other value keeps ascending.
		if (order.equals("Des")) {
			m_ascOrder = false;
		}
	}

	public SDSPathNameComparator(String order) {
		if (order.equals("Des")) {
			m_ascOrder = false;
		}
	}

	public SDSPathNameComparator(boolean ignoreCase) {
		m_ignoreCase = ignoreCase;
	}


	public SDSPathNameComparator() {		
	}


}
