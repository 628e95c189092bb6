/*
 * Writes audit records of user, role, domain and password changes, one five-value record per
 * event. Each public method first asks isLogging for its event's level and returns early when that
 * level is off. Otherwise it builds a LogRecord whose values follow the PARAMS column order:
 * actor, action, entity type, entity name, assigned role. Token-based methods take the actor from
 * the current executive call, while lock and unlock build it from the given user. getInstance
 * hands out the logger registered under LOGGER_NAME, or a fresh instance when none is registered.
 */
package com.evneren.eportal.logger.user;

import com.evneren.eportal.executive.ExecutivePackageToolkit;
import com.evneren.eportal.logger.LogService;
import com.evneren.eportal.session.AuthenticationToken;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;
import com.evneren.util.config.IConfigNode;
import com.evneren.util.logger.BaseLogger;
import com.evneren.util.logger.LogParam;
import com.evneren.util.logger.LogRecord;
import com.evneren.util.logger.Logger;

/**
 * The UserLogger records User and Role changes, assignments etc.
 */
public class UserLogger extends BaseLogger
{

	/**
	 * Class caches filled while PARAMS is built. They have no initial values, so they are still
	 * null when that initializer runs. Each class is therefore loaded there once, and stringClass
	 * is reused for the two String columns.
	 */
	static Class roleClass;

	static Class stringClass;

	static Class objectClass;

	public static final String ENTITY_ROLE = "ROLE";

	public static final String ENTITY_DOMAIN = "DOMAIN";

	public static final String ENTITY_USER = "USER";

	public static final String ENTITY_PASSWORD = "PASSWORD";

	public static final String ACTION_PW_RESET = "RESET";

	public static final String ACTION_PW_CHANGED = "CHANGE";
	
	public static final String ACTION_UNASSIGN = "UNASSIGN";

	public static final String ACTION_ASSIGN = "ASSIGN";

	public static final String ACTION_DELETE = "DELETE";

	public static final String ACTION_CREATE = "CREATE";

	public static final String ACTION_UNLOCK = "UNLOCK";

	public static final String ACTION_LOCK = "LOCK";

	/**
	 * Levels 1, 2, 4, 8 and 16 are each a single distinct bit.
	 */
	public static final long LEVEL_PASSWORD_MOD = 16;

	public static final long LEVEL_ASSIGNROLE = 8;

	public static final long LEVEL_DOMAIN_CD = 4;

	public static final long LEVEL_ROLE_CD = 2;

	public static final long LEVEL_USER_CD = 1;

	public static final String LOGGER_NAME = "user";

	/**
	 * Column layout for every record this class writes. Each Object[] passed to LogRecord must
	 * list its values in this order and number, with null where a column does not apply.
	 */
	private static final LogParam[] PARAMS = { 
		new LogParam("Actor", objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass), 
		new LogParam("Action", stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass), 
		new LogParam("EntityType", stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass),
		new LogParam("EntityName", stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass), 
		new LogParam("AssignedRole", roleClass == null ? (roleClass = loadClass("com.evneren.eportal.user.Role")) : roleClass) 
	};

	/**
	 * Resolves a class by name and turns the checked ClassNotFoundException into
	 * NoClassDefFoundError, so the static PARAMS initializer can call it without a try block. A
	 * missing class therefore makes this logger class fail to load.
	 */
	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * log removing a role from a domain
	 */
	public void logRoleUnassign(AuthenticationToken token, Domain domain, Role role)
	{
		// The level check comes first, so no actor lookup or record is built when role-assignment
		// logging is off. Past it, domain and role must be non-null because getName and
		// getStringRef are called on them.
		if (!isLogging(LEVEL_ASSIGNROLE))
		{
			return;
		}
		// Domain records name the domain by getName, while user records use getSystemUniqueRef.
		processRecord(new LogRecord(this, LEVEL_ASSIGNROLE, new Object[]
		{ resolveActor(token), ACTION_UNASSIGN, ENTITY_DOMAIN, domain.getName(),role.getStringRef() }));
	}

	/**
	 * log removing a role from a user
	 */
	public void logRoleUnassign(AuthenticationToken token, User user, Role role)
	{
		if (!isLogging(LEVEL_ASSIGNROLE))
		{
			return;
		}
		processRecord(new LogRecord(this, LEVEL_ASSIGNROLE, new Object[]
		{ resolveActor(token), ACTION_UNASSIGN, ENTITY_USER, user.getSystemUniqueRef(), role.getStringRef() }));
	}
	
	/**
	 * log assigning a role to a domain
	 */
	public void logRoleAssign(AuthenticationToken token, Domain domain, Role role)
	{
		if (!isLogging(LEVEL_ASSIGNROLE))
		{
			return;
		}
		processRecord(new LogRecord(this, LEVEL_ASSIGNROLE, new Object[]
		{ resolveActor(token), ACTION_ASSIGN, ENTITY_DOMAIN, domain.getName(),role.getStringRef() }));
	}

	/**
	 * log assigning a role to a user
	 */
	public void logRoleAssign(AuthenticationToken token, User user, Role role)
	{
		if (!isLogging(LEVEL_ASSIGNROLE))
		{
			return;
		}
		processRecord(new LogRecord(this, LEVEL_ASSIGNROLE, new Object[]
		{ resolveActor(token), ACTION_ASSIGN, ENTITY_USER, user.getSystemUniqueRef(), role.getStringRef() }));
	}


	/**
	 * log deleting a role
	 */
	public void logRoleDelete(AuthenticationToken token, Role role)
	{
		if (!isLogging(LEVEL_ROLE_CD))
		{
			return;
		}

		// Role create and delete leave the AssignedRole column null, since the role is already the
		// entity name.
		processRecord(new LogRecord(this, LEVEL_ROLE_CD, new Object[]
		{ resolveActor(token), ACTION_DELETE, ENTITY_ROLE, role.getStringRef(), null }));
	}


	/**
	 * log creating a role
	 */
	public void logRoleCreate(AuthenticationToken token, Role role)
	{
		if (!isLogging(LEVEL_ROLE_CD))
		{
			return;
		}

		processRecord(new LogRecord(this, LEVEL_ROLE_CD, new Object[]
		{ resolveActor(token), ACTION_CREATE, ENTITY_ROLE, role.getStringRef(), null }));
	}

	/**
	 * log deleting a domain
	 */
	public void logDomainDelete(AuthenticationToken token, Domain domain)
	{
		if (!isLogging(LEVEL_DOMAIN_CD))
		{
			return;
		}

		processRecord(new LogRecord(this, LEVEL_DOMAIN_CD, new Object[]
		{ resolveActor(token), ACTION_DELETE, ENTITY_DOMAIN, domain.getName(), null }));
	}

	/**
	 * log creating a domain
	 */
	public void logDomainCreate(AuthenticationToken token, Domain domain)
	{
		if (!isLogging(LEVEL_DOMAIN_CD))
		{
			return;
		}

		processRecord(new LogRecord(this, LEVEL_DOMAIN_CD, new Object[]
		{ resolveActor(token), ACTION_CREATE, ENTITY_DOMAIN, domain.getName(), null }));
	}

	/**
	 * log resetting a password
	 */
	public void logPasswordReset(AuthenticationToken token, User user)
	{
		if (!isLogging(LEVEL_PASSWORD_MOD))
		{
			return;
		}

		// Password events use their own level, so they can be switched apart from user creation
		// and deletion under LEVEL_USER_CD.
		processRecord(new LogRecord(this, LEVEL_PASSWORD_MOD, new Object[]
		{ resolveActor(token), ACTION_PW_RESET, ENTITY_PASSWORD, user.getSystemUniqueRef(), null }));

	}

	/**
	 * log changing a password
	 */
	public void logPasswordChange(AuthenticationToken token, User user)
	{
		if (!isLogging(LEVEL_PASSWORD_MOD))
		{
			return;
		}

		processRecord(new LogRecord(this, LEVEL_PASSWORD_MOD, new Object[]
		{ resolveActor(token), ACTION_PW_CHANGED, ENTITY_PASSWORD, user.getSystemUniqueRef(), null }));

	}

	/**
	 * log removing a user
	 */
	public void logUserDelete(AuthenticationToken token, User user)
	{
		if (!isLogging(LEVEL_USER_CD))
		{ return; }

		processRecord(new LogRecord(this, LEVEL_USER_CD, new Object[]
		{ resolveActor(token), ACTION_DELETE, ENTITY_USER, user.getSystemUniqueRef(), null }));

	}

	/**
	 * log creating a user
	 */
	public void logUserCreate(AuthenticationToken token, User user)
	{
		if (!isLogging(LEVEL_USER_CD))
		{ return; }

		processRecord(new LogRecord(this, LEVEL_USER_CD, new Object[]
		{ resolveActor(token), ACTION_CREATE, ENTITY_USER, user.getSystemUniqueRef(), null }));
	}


	/**
	 * log an unlocking of a user account
	 */
	public void logUnLockUser(User user, String reason)
	{
		if (!isLogging(LEVEL_USER_CD))
		{ return; }

		// Lock and unlock take no token, so the actor is built from the affected user with a null
		// first argument instead of coming from resolveActor.
		Actor actor = new Actor(null, user);

		// The reason text, not a user reference, fills the EntityName column here; the user
		// appears only inside the actor.
		processRecord(new LogRecord(this, LEVEL_USER_CD, new Object[]
		{ actor, ACTION_UNLOCK, ENTITY_USER, reason, null }));

	}

	/**
	 * log a locking of a user account
	 */
	public void logLockUser(User user, String reason)
	{
		if (!isLogging(LEVEL_USER_CD))
		{ return; }

		Actor actor = new Actor(null, user);

		processRecord(new LogRecord(this, LEVEL_USER_CD, new Object[]
		{ actor, ACTION_LOCK, ENTITY_USER, reason, null }));

	}

	/**
	 * Takes the actor from the call that ExecutivePackageToolkit reports as current. Outside such
	 * a call it returns null, and the Actor column is then logged as null.
	 */
	private Actor resolveActor(AuthenticationToken token)
	{
		if (ExecutivePackageToolkit.getCurrentCall() != null)
		{
			return ExecutivePackageToolkit.getCurrentCall().getActor();
		}
		return null;
	}

	/**
	 * @see com.evneren.util.logger.BaseLogger#saveConfig(com.evneren.util.config.IConfigNode)
	 */
	public void saveConfig(IConfigNode n)
	{
		// Only the BaseLogger settings are persisted; this logger adds none of its own.
		saveBaseLoggerConfig(n);

	}

	/**
	 * @see com.evneren.util.logger.BaseLogger#loadConfig(com.evneren.util.config.IConfigNode)
	 */
	public void loadConfig(IConfigNode n)
	{
		loadBaseLoggerConfig(n);
	}

	/**
	 * Return the instance of the UserLogger
	 */
	public static UserLogger getInstance()
	{
		// Returns the logger LogService has registered as "user". If none is registered, each call
		// builds a new, separate instance. A logger of another class registered under that name
		// makes the cast throw ClassCastException.
		Logger logger = LogService.getInstance().getLogger(LOGGER_NAME);

		return (UserLogger) (logger == null ? new UserLogger() : logger);
	}

	public UserLogger()
	{
		// Hands the five-column PARAMS layout to BaseLogger; every record's value array must match
		// it.
		super(PARAMS);
	}
}
