/*
 * Orders look-and-feel objects by reference ID, ignoring case. Both arguments must be
 * PWTLookAndFeel instances, or the casts throw ClassCastException.
 */
package com.evneren.eportal.web;

import com.evneren.eportal.component.PWTLookAndFeel;

/**
* Compare two Look and Feel entities together
*
***/
public class LAFComparator  implements java.util.Comparator{

	public int compare (Object obj1, Object obj2){
		int result = 0;
		
		String refID1 = ((PWTLookAndFeel)obj1).getRefID();
		String refID2 = ((PWTLookAndFeel)obj2).getRefID();

		result = refID1.compareToIgnoreCase(refID2);
		return result;
	 }

}
