package com.evneren.eportal.component.ocm;

import java.util.Comparator;

/**
 * Comparator for OCMReferences - Use for views and lists
 * that need to be sorted by name
 */
public class OCMClassReferenceNameComparator implements Comparator
{
    /** Compare two OCMClassReferences for the purposes of sorting. 
     */ 
	public int compare(Object obj1, Object obj2)
	{
    	OCMClassReference c1 = (OCMClassReference)obj1;
    	OCMClassReference c2 = (OCMClassReference)obj2;
    	
    	String n1 = c1.getOCMClassName();
    	String n2 = c2.getOCMClassName();
    	// Sorts by OCM class name only, ignoring package and case; e.g. step and Step compare as
    	// 0.
    	return n1.compareToIgnoreCase(n2);
    }
    
    
}
