/*
 * Holds the fixed names for the built-in system, guest and administrator accounts, and builds one
 * shared Actor, Role and User for each the first time they are asked for. Each public actor getter
 * calls a private load method. That method checks its static field and builds the value through
 * UserPackageToolkitImpl only while the field is null, so later calls get the same object. An
 * actor load fills the role cache first and then the user cache. isAdminRole and isSystemRole
 * compare against those same cached roles. PassThroughException from any step is rethrown
 * unchanged.
 */
package com.evneren.eportal.user.dm;

import com.evneren.eportal.activation.PassThroughException;
import com.evneren.eportal.user.impl.UserPackageToolkitImpl;

public class UserServiceConstants
{
	private static final String SYSTEM_ROLE = "PoRtAlSyStEm";
	private static final String SYSTEM_USERID = "SyStEm";
	private static final String GUEST_ROLE = "guest";
	private static final String GUEST_PW = "guest";
	private static final String GUEST_USERID = "guest";
	private static final String ADMIN_ROLE = "portalAdministration";
	private static final String ADMIN_PW = "administrator";
	private static final String ADMIN_USERID = "administrator";
	/**
	 * Domain name passed to makeUser for all three built-in users; the roles are made with a null
	 * first argument instead.
	 */
	private static final String SYSTEM_DOMAIN_NAME = "System";
	/**
	 * Static caches shared by every caller. Each stays null until its load method fills it, and
	 * stays null if the toolkit returns null, so the next call tries again.
	 */
	private static com.evneren.eportal.user.Actor c_guestActor;
	private static com.evneren.eportal.user.User c_guestUser;
	private static com.evneren.eportal.user.Role c_guestRole;
	private static com.evneren.eportal.user.Actor c_adminActor;
	private static com.evneren.eportal.user.User c_adminUser;
	private static com.evneren.eportal.user.Role c_adminRole;
	private static com.evneren.eportal.user.Actor c_systemActor;
	private static com.evneren.eportal.user.User c_systemUser;
	private static com.evneren.eportal.user.Role c_systemRole = null;

	/**
	 * Starts every cache except c_systemRole, which is set where it is declared, at null so that
	 * the first load call builds it.
	 */
	static
	{
		c_adminActor = null;
		c_adminRole = null;
		c_adminUser = null;
		c_guestActor = null; 
		c_guestRole = null;
		c_guestUser = null;
		c_systemActor = null;
		c_systemUser = null;
	}

	public static com.evneren.eportal.user.Actor getGuestActor()
	{
		return UserServiceConstants.loadGuestActor();
	}

	public static com.evneren.eportal.user.Actor getAdminActor()
	{
		return UserServiceConstants.loadAdminActor();
	}

	public static com.evneren.eportal.user.Actor getSystemActor()
	{
		return UserServiceConstants.loadSystemActor();
	}

	/**
	 * Builds the admin Actor once from loadAdminRole and then loadAdminUser, so asking for the
	 * actor also fills both of those caches.
	 */
	private static com.evneren.eportal.user.Actor loadAdminActor()
	{
		try
		{
			if(c_adminActor == null)
			{
				c_adminActor = new com.evneren.eportal.user.Actor(UserServiceConstants.loadAdminRole(),
						UserServiceConstants.loadAdminUser());
			}
		}
		catch(PassThroughException pte)
		{
			throw pte;
		}
		return c_adminActor;
	}

	private static com.evneren.eportal.user.User loadAdminUser()
	{
		try
		{
			if(c_adminUser == null)
			{
				c_adminUser = UserPackageToolkitImpl.makeUser(UserServiceConstants.getSystemDomainName(), 
						UserServiceConstants.getAdminUserName() );
			}
		}
		catch(PassThroughException pte)
		{
			throw pte;
		}
		return c_adminUser;
	}

	/**
	 * True only when the cached admin role equals the argument. The cached role is the receiver of
	 * equals, so a null argument goes to Role.equals and is not checked here. Calling this builds
	 * the admin role if it is not cached yet.
	 */
	public static boolean isAdminRole(com.evneren.eportal.user.Role role)
	{
		try
		{
			if( UserServiceConstants.loadAdminRole().equals(role) )
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		catch(PassThroughException pte)
		{
			throw pte;
		}
	}

	/**
	 * Same comparison as isAdminRole, made against the cached system role.
	 */
	public static boolean isSystemRole(com.evneren.eportal.user.Role role)
	{
		try
		{
			if( UserServiceConstants.loadSystemRole().equals(role) )
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		catch(PassThroughException pte)
		{
			throw pte;
		}
	}

	/**
	 * Makes the admin role by name with a null first argument, while the users are made with the
	 * system domain name.
	 */
	private static com.evneren.eportal.user.Role loadAdminRole()
	{
		try
		{
			if(c_adminRole == null)
			{
				c_adminRole = UserPackageToolkitImpl.makeRole(null,
					UserServiceConstants.getAdminRoleName() );
			}
		}
		catch(PassThroughException pte)
		{
			throw pte;
		}
		return c_adminRole;
	}

	/**
	 * Builds the system Actor from the system role and then the system user, each taken from its
	 * own cache or built there.
	 */
	private static com.evneren.eportal.user.Actor loadSystemActor()
	{
		try 
		{
			if (c_systemActor == null)
			{
				c_systemActor = new com.evneren.eportal.user.Actor(
						UserServiceConstants.loadSystemRole(), 
						UserServiceConstants.loadSystemUser() );				
			}
		}
		catch(PassThroughException pte)
		{
			throw pte;
		}
		return c_systemActor;
	}

	private static com.evneren.eportal.user.Role loadSystemRole()
	{
		try
		{
			if(c_systemRole == null)
			{
				c_systemRole = UserPackageToolkitImpl.makeRole(null,
					UserServiceConstants.getSystemRoleName() );
			}
		}
		catch(PassThroughException pte)
		{
			throw pte;
		}
		return c_systemRole;
	}

	private static com.evneren.eportal.user.User loadSystemUser()
	{
		try
		{
			if(c_systemUser == null)
			{
				c_systemUser = UserPackageToolkitImpl.makeUser(UserServiceConstants.getSystemDomainName(),						UserServiceConstants.getSystemUserName() );
			}
		}
		catch(PassThroughException pte)
		{
			throw pte;
		}
		return c_systemUser;
	}

	/**
	 * Same pattern as the admin actor: the guest role is loaded first, then the guest user.
	 */
	private static com.evneren.eportal.user.Actor loadGuestActor()
	{
		try
		{
			if(c_guestActor == null)
			{
				c_guestActor = new com.evneren.eportal.user.Actor( UserServiceConstants.loadGuestRole(),
					UserServiceConstants.loadGuestUser() );
			}
		}
		catch(PassThroughException pte)
		{
			throw pte;
		}
		return c_guestActor;
	}

	private static com.evneren.eportal.user.Role loadGuestRole()
	{
		try
		{
			if(c_guestRole == null)
			{
				c_guestRole = UserPackageToolkitImpl.makeRole(null,
					UserServiceConstants.getGuestRoleName() );
			}
		}
		catch(PassThroughException pte)
		{
			throw pte;
		}
		return c_guestRole;
	}

	private static com.evneren.eportal.user.User loadGuestUser()
	{
		try
		{
			if(c_guestUser == null)
			{
				c_guestUser = UserPackageToolkitImpl.makeUser(UserServiceConstants.getSystemDomainName(),						UserServiceConstants.getGuestUserName() );
			}
		}
		catch(PassThroughException pte)
		{
			throw pte;
		}
		return c_guestUser;
	}

	public static String getSystemRoleName()
	{
		return SYSTEM_ROLE;
	}

	public static String getSystemUserName()
	{
		return SYSTEM_USERID;
	}

	public static String getGuestRoleName()
	{
		return GUEST_ROLE;
	}

	public static String getGuestUserDefaultPw()
	{
		return GUEST_PW;
	}

	public static String getGuestUserName()
	{
		return GUEST_USERID;
	}

	public static String getAdminRoleName()
	{
		return ADMIN_ROLE;
	}

	public static String getAdminUserDefualtPw()
	{
		return ADMIN_PW;
	}

	public static String getAdminUserName()
	{
		return ADMIN_USERID;
	}

	public static String getSystemDomainName()
	{
		return SYSTEM_DOMAIN_NAME;
	}

}
