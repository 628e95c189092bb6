package com.evneren.eportal.explore;

import java.util.Comparator;

/** Sort the explore collection based on type.
 * Nodes of the same type, or both of an "ocm:" type, are sorted by label.
 */
public class ExploreResultComparator implements Comparator
{

	public int compare(Object arg0, Object arg1)
	{
		final ObjectNode on0 = (ObjectNode) arg0;
		final ObjectNode on1 = (ObjectNode) arg1;
		final String t0 = on0.getTypeReference().getTypeId();
		final String t1 = on1.getTypeReference().getTypeId();
		final String l0 = on0.getLabel();
		final String l1 = on1.getLabel();
		
		int compareValue;
		
		// Type ids compare case-insensitively. Any two "ocm:" types are treated as one group and
		// ordered by label alone.
		if (t0.compareToIgnoreCase(t1)==0 ||  
				(t0.startsWith("ocm:") && t1.startsWith("ocm:")))
			compareValue= l0.compareToIgnoreCase(l1);
		else
			compareValue= t0.compareToIgnoreCase(t1);
		
		return compareValue;
	}

}
