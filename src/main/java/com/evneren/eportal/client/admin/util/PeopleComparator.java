package com.evneren.eportal.client.admin.util;

import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.User;

import java.text.Collator;
import java.util.Comparator;

/** Orders domains and users: domains come before users, domains are
	sorted by name and users by ID.
*/
public class PeopleComparator implements Comparator
{
	private boolean m_active = true;
	/**
	 * A shared Collator for the default locale, so names sort by locale rules rather than by raw
	 * character codes.
	 */
	private static Collator collator = Collator.getInstance();
	private boolean m_compareDomains;

	public boolean equals(Object o)
	{
		return o instanceof PeopleComparator; 
	}

	private int compareStrings(String s1, String s2)
	{
		return collator.compare(s1, s2);
	} 
	
	/** compares user objects - sorts domains and users by name or ID,
		when compareDomains is false by ID, otherwise first by domain
		then by ID. Returns 0 when inactive or when both are null;
		null sorts before a domain or user, and any other object
		causes a ClassCastException.
	*/
	public int compare(Object o1, Object o2)
	{
		// While inactive every pair ties, so a stable sort leaves the existing order unchanged.
		if( !m_active )
			return 0;
		else if(o1 instanceof Domain && o2 instanceof User)
			return -1;
		else if(o1 instanceof User && o2 instanceof Domain)
			return 1;
		else if(o1 instanceof User && o2 instanceof User)
		{
			User u1 = (User) o1;
			User u2 = (User) o2;
			// Users in different domains are ordered by domain name; IDs decide only within the
			// same domain.
			if( m_compareDomains )
			{
				int domainResult = compareStrings(u1.getDomain().getName(),
													u2.getDomain().getName());
				if(domainResult == 0)
					return compareStrings(u1.getID(), u2.getID());
				else return domainResult;
			}
			else
				return compareStrings(u1.getID(), u2.getID());
		}
		else if(o1 instanceof Domain && o2 instanceof Domain)
			return compareStrings( ((Domain)o1).getName(),
									((Domain)o2).getName());
		else if ((o1 instanceof Domain || o1 instanceof User) && o2 == null)
			return 1;
		else if (o1 == null && (o2 instanceof Domain || o2 instanceof User))
			return -1;
		else if (o1 == null && o2 == null)
			return 0;
		else
		{
			boolean valid1 = (o1 instanceof Domain || o1 instanceof User), 
				valid2 = (o2 instanceof Domain || o2 instanceof User); 
			if(valid1 && valid2)
				return 0;
			else throw new ClassCastException();
		}
	}

	public void setActive(boolean active)
	{
		m_active = active;
	}
	
	public PeopleComparator(boolean compareDomains)
	{
		super();
		m_compareDomains = compareDomains;
	}
	
	/**
	 * By default, users are compared by domain first.
	 */
	public PeopleComparator()
	{
		m_compareDomains = true;
	}

}
