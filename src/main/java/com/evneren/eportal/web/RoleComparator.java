/*
 * Orders roles alphabetically, ignoring case, by the last segment of their string reference, so
 * the parent path does not affect the order.
 */
package com.evneren.eportal.web;

import com.evneren.eportal.user.Role;

/**
* Compare two roles
*
***/
public class RoleComparator  implements java.util.Comparator{

	public int compare (Object obj1, Object obj2){
		int result = 0;
		
		String name1 = ((Role)obj1).getStringRef();
		String name2 = ((Role)obj2).getStringRef();

		// Keeps only the text after the last '/', so "a/b/Admin" becomes "Admin"; with no slash,
		// lastIndexOf returns -1 and the whole string is kept.
		name1= name1.substring(name1.lastIndexOf('/') + 1);		
		name2= name2.substring(name2.lastIndexOf('/') + 1);		

		result = name1.compareToIgnoreCase(name2);
		return result;
	 }

}
