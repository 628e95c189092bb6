/*
 * Assigns user types the Integer codes 0, 1 and 2, each with a display name, and translates
 * between those codes and the flags kept by UserCustomization. The sorted code list and the
 * restricted-by-default setting are computed on first use and then cached in static fields.
 */
package com.evneren.eportal.client.admin.usermgr.actions;

import com.evneren.eportal.config.Config;
import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.user.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class UserTypeManager
{
	private static Boolean m_areUserRestricted = null;     
	private static final String ERR_USER_TYPE_NOT_SET = "Integer ID is not a valid ID.  No changes have been made to the user type.";

	private static final String EMPTY_STRING = "";
  
	private final static Integer USER_TYPE_STANDARD            = new Integer(0);
	private final static Integer USER_TYPE_SELF_PROVISIONING   = new Integer(1);
	private final static Integer USER_TYPE_RESTRICTED          = new Integer(2);

	private static HashMap m_namesMap = null;

	static
	{
		m_namesMap = new HashMap();

		m_namesMap.put(USER_TYPE_STANDARD,          "Standard");
		m_namesMap.put(USER_TYPE_SELF_PROVISIONING, "Self Provisioning");
		m_namesMap.put(USER_TYPE_RESTRICTED,        "Restricted");
	}

  	private static List m_supportedTypes = null;
  	private static UserTypeManager m_userTypeMgr = null;
	

	public static Integer getUserType(UserCustomization ucust, User user)
	{
        
		// The checks run in this order and the first match wins. A user flagged as both standard
		// and restricted reports as standard.
		if (ucust.isUserStandard(user))
		{
			return USER_TYPE_STANDARD;
		}
		else if (ucust.isUserSelfProvisioning(user))
		{
			return USER_TYPE_SELF_PROVISIONING;
		}
		else if (ucust.isUserRestricted(user))
		{
			return USER_TYPE_RESTRICTED;
		}
		else // If the user isn't standard, self provisioning or restricted, we call them 'standard'. 
		{
			return USER_TYPE_STANDARD;
		}
	}  

	public static void setUserType(UserCustomization ucust, User user, Integer userType)
	{
        
		// Any code other than 0, 1 or 2, such as 3, throws before anything changes. A null code
		// fails at the equals call with a NullPointerException.
		if (userType.equals(USER_TYPE_STANDARD))
		{
			ucust.setUserAsStandard(user);
		}
		else if (userType.equals(USER_TYPE_SELF_PROVISIONING))
		{
			ucust.setUserAsSelfProvisioning(user);
		}
		else if (userType.equals(USER_TYPE_RESTRICTED))
		{
			ucust.setUserAsRestricted(user);
		}
		else
		{
			throw new IllegalArgumentException(ERR_USER_TYPE_NOT_SET);
		}
	}

	public static String getDisplayText(Integer userType)
	{
        
		// Null and unknown codes both give an empty string rather than null.
		if (userType == null)
		{
			return EMPTY_STRING;    
		}

		String displayText = (String) m_namesMap.get(userType);

		if (displayText == null)
			displayText = EMPTY_STRING;

		return displayText;   
	}


	public static List getValidUserTypes()
	{
        
		// The list is built once from the map keys and sorted, giving [0, 1, 2]. It is wrapped as
		// unmodifiable so callers cannot alter the cached copy.
		if (m_supportedTypes == null)
		{
			List types = new ArrayList(m_namesMap.keySet());
			Collections.sort(types);
			m_supportedTypes = Collections.unmodifiableList(types);
             
		}

		return m_supportedTypes;
	} 
 
	public static Integer getDefaultType()
	{
        
		try
		{
			// If the config lookup throws, the cache stays unset and standard is returned, so the
			// lookup is tried again on the next call.
			if (shouldCreateUsersAsRestricted())
			{
				return USER_TYPE_RESTRICTED;
			}
         
		}
		catch (Exception e) // If there's a problem getting the config parameter, we ignore it and return the default, which is 'standard'.
		{
		}

		return USER_TYPE_STANDARD;
	} 

  	private static boolean shouldCreateUsersAsRestricted()
  	{
        
		if (m_areUserRestricted == null)
		{
			String restrictedString = Config.getConfig().getProperty("dm.user.createasrestricted");

			// Only the exact lowercase value true turns this on, so 'TRUE' or ' true' count as
			// false. The result is cached for the life of the class, so later config changes are
			// not picked up.
			if (restrictedString != null && restrictedString.equals("true"))
				m_areUserRestricted = Boolean.TRUE;
			else
				m_areUserRestricted = Boolean.FALSE;
		}

		return m_areUserRestricted.booleanValue();
  	} 
}
