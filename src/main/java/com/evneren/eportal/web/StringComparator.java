/*
 * Orders strings alphabetically ignoring case, so "apple" comes before "Banana".
 */
package com.evneren.eportal.web;

/**
* Compare two Strings together
*
***/
public class StringComparator  implements java.util.Comparator{

	public int compare (Object obj1, Object obj2){
		int result = 0;
		String str1 = (String)obj1;
		String str2 = (String)obj2;

		result = str1.compareToIgnoreCase(str2);
		return result;
	 }
}
