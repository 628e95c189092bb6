/*
 * Orders two Strings, Roles, Domains or Users by the natural string order of the text, string ref,
 * name or system unique ref. The first argument's type picks the branch, and the second argument
 * is cast to that same type.
 */
package com.evneren.eportal.user.xml;

import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;

import java.util.Comparator;

/**
 * 
 * Compares Account entities by Id or Name.
 */

public class AccountOrderComparator implements Comparator{
    
    /**
     * Compares Account entities by Id or Name.
     * 
     * @param o1 			Object1
     * @param o2			Object2
     */
    public int compare(Object o1, Object o2){
			
			int localComp = 0;
			
		// A failed cast or a null second argument is caught and reported as 0, so mixed or null
		// inputs compare equal rather than throwing.
		try{	
			if (o1 instanceof String){
				String s1 = (String)o1;
				String s2 = (String)o2;
				return s1.compareTo(s2);
			}
			else if (o1 instanceof Role){
				Role r1 = (Role)o1;
				Role r2 = (Role)o2;
				return (r1.getStringRef().compareTo(r2.getStringRef()));
			}
			else if (o1 instanceof Domain){
				Domain c1 = (Domain)o1;
				Domain c2 = (Domain)o2;
				return (c1.getName().compareTo(c2.getName()));
			}
			
			else if (o1 instanceof User){
				 User c1 = (User)o1;
				User c2 = (User)o2;
				return (c1.getSystemUniqueRef().compareTo(c2.getSystemUniqueRef()));
			}
			
			// Any other type, including a null first argument, compares as equal.
			return localComp; 
			}catch (Exception e){return 0;}
    }

}
