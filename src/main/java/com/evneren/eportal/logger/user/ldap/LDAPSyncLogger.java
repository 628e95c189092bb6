/*
 * Records the outcome of LDAP synchronization steps, each as one four-value entry of actor, item,
 * action and message passed to the inherited BaseLogger.log. Every method logs at the single level
 * LEVEL_MODIFY. Paired action codes such as ASSIGN and ASSIGN_FAILED separate successes from
 * failures. The item column holds whatever the step concerns: a repository name, a root role, a
 * domain, a user or a role. Callers get the instance registered with LogService under LOGGER_NAME
 * through getInstance, or a fresh one when none is registered.
 */
package com.evneren.eportal.logger.user.ldap;

import com.evneren.eportal.logger.LogService;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserException;
import com.evneren.eportal.user.ldap.LDAPDomainInfo;
import com.evneren.eportal.user.ldap.LDAPException;
import com.evneren.eportal.user.ldap.LDAPRepository;
import com.evneren.eportal.user.ldap.LDAPRoleInfo;
import com.evneren.util.config.IConfigNode;
import com.evneren.util.logger.BaseLogger;
import com.evneren.util.logger.LogParam;
import com.evneren.util.logger.Logger;

public class LDAPSyncLogger extends BaseLogger
{
	/**
	 * Class caches for building PARAMS. They are null when its initializer runs, so each class is
	 * loaded there once, and stringClass serves both String columns.
	 */
	static Class stringClass;

	static Class objectClass;

	static Class actorClass;

	/**
	 * Column layout for every entry. Each Object[] passed to log must hold exactly these four
	 * values in this order, with null where a column is unused, as in the success methods whose
	 * Message is null.
	 */
	private static final LogParam[] PARAMS = {
		new LogParam("Actor", actorClass == null ? (actorClass = loadClass("com.evneren.eportal.user.Actor")) : actorClass), 
		new LogParam("Item", objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass),
		new LogParam("Action", stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass), 
		new LogParam("Message", stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass)};

	/**
	 * The only level this logger defines. The methods here call log directly, without an isLogging
	 * check of their own.
	 */
	public static final long LEVEL_MODIFY = 1;

	public static final String ACTION_SYNC_ROLE_FAILED = "SYNCROLE_FAILED";

	public static final String ACTION_SYNC_ROLE = "SYNCROLE";

	public static final String ACTION_SYNC_DOMAIN_FAILED = "SYNCDOMAIN_FAILED";

	public static final String ACTION_SYNC_DOMAIN = "SYNCDOMAIN";

	public static final String ACTION_SYNC_FAILED = "SYNC_FAILED";

	public static final String ACTION_SYNC = "SYNC";

	public static final String ACTION_SYNC_CMD = "SYNC_CMD";

	public static final String ACTION_UNASSIGN_FAILED = "UNASSIGN_FAILED";

	public static final String ACTION_UNASSIGN = "UNASSIGN";

	public static final String ACTION_ASSIGN_FAILED = "ASSIGN_FAILED";

	public static final String ACTION_ASSIGN = "ASSIGN";

	public static final String ACTION_DELETE_FAILED = "DELETE_FAILED";

	public static final String ACTION_DELETE = "DELETE";

	public static final String ACTION_CREATE_FAILED = "CREATE_FAILED";

	public static final String ACTION_CREATE = "CREATE";

	public static final String LOGGER_NAME = "ldap";

	private static final boolean PRINT_MSG = false;

	/**
	 * A missing class becomes NoClassDefFoundError, so this class's static initialization fails.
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
	
	public void logSyncFailed(Actor actor, LDAPRepository repos, Exception e)
	{
		// The repository is logged by name, and the exception's message fills the Message column;
		// an exception without a message leaves that column null.
		super.log(LEVEL_MODIFY, new Object[]{actor, repos.getName(), ACTION_SYNC_FAILED, e.getMessage()});
	}
	
	public void logSyncFailed(Actor actor, String reposName, String reason)
	{
		super.log(LEVEL_MODIFY, new Object[]{actor, reposName, ACTION_SYNC_FAILED, reason});
	}
	
	public void logSync(Actor actor, LDAPRepository repos, String resultInfo)
	{
   	super.log(LEVEL_MODIFY, new Object[]{actor, repos.getName(), ACTION_SYNC, resultInfo});
	}

	public void logSync(Actor actor, String reason)
	{
   	// Records a sync command with no repository item. ACTION_SYNC_CMD keeps it distinct from the
   	// per-repository SYNC entries.
   	super.log(LEVEL_MODIFY, new Object[]{actor, (String)null, ACTION_SYNC_CMD, reason});
	}
	
	/**
	 * log a failure to a sync role opertion
	 */
	public void logSyncRoleFailed(Actor actor, LDAPRoleInfo info, LDAPException lex)
	{
		// Builds the message from the root role and the repository name. For root role staff and
		// repository corp it reads "Failed to synchronize role staff for repository corp.".
		String msg = "Failed to synchronize role " + info.getRootRole() + " for repository " + info.getRepositoryName() + ".";
   	super.log(LEVEL_MODIFY, new Object[]{actor, info.getRootRole(), ACTION_SYNC_ROLE_FAILED, msg});
	}
	
	/**
	 * log a failure to sync a role operation with a message
	 */
	public void logSyncRoleFailed(Actor actor, LDAPRoleInfo info, String message)
	{
   	super.log(LEVEL_MODIFY, new Object[]{actor, info.getRootRole(), ACTION_SYNC_ROLE_FAILED, message});
	}

	public void logSyncRoleFailed(Actor actor, LDAPRoleInfo info)
	{
		// Same text as the LDAPException variant, for callers with no exception at hand.
		String msg = "Failed to synchronize role " + info.getRootRole() + " for repository " + info.getRepositoryName() + ".";
   	super.log(LEVEL_MODIFY, new Object[]{actor, info.getRootRole(), ACTION_SYNC_ROLE_FAILED, msg});
	}
	
	/**
	 * log a sync role operation
	 */
	public void logSyncRole(Actor actor, LDAPRoleInfo info)
	{
   	super.log(LEVEL_MODIFY, new Object[]{actor, info.getRootRole(), ACTION_SYNC_ROLE, (String) null});
	}
	
	/**
	 * log a failure to a sync domain opertion with a logged message
	 */
	public void logSyncDomainFailed(Actor actor, LDAPDomainInfo info, String message)
	{
   	// The domain taken from the info object is the item, and the caller's message is stored
   	// unchanged.
   	super.log(LEVEL_MODIFY, new Object[]{actor, info.getDomain(), ACTION_SYNC_DOMAIN_FAILED, message});
	}

	/**
	 * log a failure to a sync domain opertion
	 */
	public void logSyncDomainFailed(Actor actor, LDAPDomainInfo info, LDAPException lex)
	{
   	super.log(LEVEL_MODIFY, new Object[]{actor, info.getDomain(), ACTION_SYNC_DOMAIN_FAILED, lex.getMessage()});
	}

	public void logSyncDomainFailed(Actor actor, LDAPDomainInfo info)
	{
		// With no message given, one naming only the repository is built: for repository corp it
		// reads "Failed to synchronize domain for repository corp.".
		String msg = "Failed to synchronize domain for repository " + info.getRepositoryName() + ".";
   	super.log(LEVEL_MODIFY, new Object[]{actor, info.getDomain(), ACTION_SYNC_DOMAIN_FAILED, msg});
	}
	
	/**
	 * log a sync domain operation
	 */
	public void logSyncDomain(Actor actor, LDAPDomainInfo info)
	{
   	super.log(LEVEL_MODIFY, new Object[]{actor, info.getDomain(), ACTION_SYNC_DOMAIN, (String) null});
	}
	
	
	
	/**
	 * log a failure to unassign a role from a domain operation
	 */
	public void logUnAssignFailed(Actor actor, Domain domain, Role role, UserException uex)
	{
   	// Assign and unassign entries keep the domain or user object itself as the item and put the
   	// role's string reference in the Message column.
   	super.log(LEVEL_MODIFY, new Object[]{actor, domain, ACTION_UNASSIGN_FAILED, role.getStringRef()});
	}
	
	/**
	 * log unassigning a role from a domain
	 */
	public void logUnAssign(Actor actor, Domain domain, Role role)
	{
   	super.log(LEVEL_MODIFY, new Object[]{actor, domain, ACTION_UNASSIGN, role.getStringRef()});
	}
	
	/**
	 * log a failure to unassign a role from a user operation
	 */
	public void logUnAssignFailed(Actor actor, User user, Role role, UserException uex)
	{
   	super.log(LEVEL_MODIFY, new Object[]{actor, user, ACTION_UNASSIGN_FAILED, role.getStringRef()});
	}
	
	/**
	 * log unassigning a role from a user
	 */
	public void logUnAssign(Actor actor, User user, Role role)
	{
   	super.log(LEVEL_MODIFY, new Object[]{actor, user, ACTION_UNASSIGN, role.getStringRef()});
	}
	
	public void logAssignFailed(Actor actor, User user, Role role, UserException uex)
	{
   	super.log(LEVEL_MODIFY, new Object[]{actor, user, ACTION_ASSIGN_FAILED, role.getStringRef()});
	}
	
	/**
	 * log a failure to assign a role to user operation
	 */
	public void logAssignFailed(Actor actor, User user, Role role)
	{
   	super.log(LEVEL_MODIFY, new Object[]{actor, user, ACTION_ASSIGN_FAILED, role.getStringRef()});
	}
	
	/**
	 * log successfully assigning a role to a user
	 */
	public void logAssign(Actor actor, User user, Role role)
	{
   	super.log(LEVEL_MODIFY, new Object[]{actor, user, ACTION_ASSIGN, role.getStringRef()});
	}

	public void logAssignFailed(Actor actor, Domain domain, Role role, UserException uex)
	{
   	super.log(LEVEL_MODIFY, new Object[]{actor, domain, ACTION_ASSIGN_FAILED, role.getStringRef()});
	}
	
	/**
	 * log a failure to assign a role to a domain operation
	 */
	public void logAssignFailed(Actor actor, Domain domain, Role role)
	{
   	super.log(LEVEL_MODIFY, new Object[]{actor, domain, ACTION_ASSIGN_FAILED, role.getStringRef()});
	}
	
	/**
	 * log successfully assigning a role to a domain
	 */
	public void logAssign(Actor actor, Domain domain, Role role)
	{
   	super.log(LEVEL_MODIFY, new Object[]{actor, domain, ACTION_ASSIGN, role.getStringRef()});
	}
	
	/**
	 * log a failure to delete a role
	 */
	public void logDeleteRoleFailed(Actor actor, Role role, UserException uex)
	{
   	// Create and delete entries carry the affected role or user as the item, with a null message.
   	super.log(LEVEL_MODIFY, new Object[]{actor, role, ACTION_DELETE_FAILED, (String) null});
	}
	
	/**
	 * log successfully deleting a role
	 */
	public void logDeleteRole(Actor actor, Role role)
	{
   	super.log(LEVEL_MODIFY, new Object[]{actor, role, ACTION_DELETE, (String) null});
	}

	/**
	 * log a failure to delete a user
	 */
	public void logDeleteUserFailed(Actor actor, User user, UserException uex)
	{
   	super.log(LEVEL_MODIFY, new Object[]{actor, user, ACTION_DELETE_FAILED, (String) null});
	}
	
	/**
	 * log successfully delete a user
	 */
	public void logDeleteUser(Actor actor, User user)
	{
   	super.log(LEVEL_MODIFY, new Object[]{actor, user, ACTION_DELETE, (String) null});
	}

	/**
	 * log a failure to create a role
	 */
	public void logCreateRoleFailed(Actor actor, Role role, UserException uex)
	{
   	// The only create or delete entry with a message: "Error creating role:" followed directly by
   	// the role's string reference, with no space between them.
   	super.log(LEVEL_MODIFY, new Object[]{actor, role, ACTION_CREATE_FAILED, "Error creating role:" + role.getStringRef()});
	}
	
	/**
	 * log successfully creating a role
	 */
	public void logCreateRole(Actor actor, Role role)
	{
   	super.log(LEVEL_MODIFY, new Object[]{actor, role, ACTION_CREATE, (String) null});
	}

	/**
	 * log a failure to create a user
	 */
	public void logCreateUserFailed(Actor actor, User user, UserException uex)
	{
		super.log(LEVEL_MODIFY, new Object[]{actor, user, ACTION_CREATE_FAILED, (String) null});
	}
	
	/**
	 * log successfully create a user
	 */
	public void logCreateUser(Actor actor, User user)
	{
   	super.log(LEVEL_MODIFY, new Object[]{actor, user, ACTION_CREATE, (String) null});
	}
	
	/**
	 * save the config
	 */
	public void saveConfig(IConfigNode n)
	{
		saveBaseLoggerConfig(n);
	}

	/**
	 * load the config
	 */
	public void loadConfig(IConfigNode n)
	{
		loadBaseLoggerConfig(n);
	}

	public static LDAPSyncLogger getInstance()
	{
		// Looks up the logger registered as "ldap". When none exists, each call returns a new
		// unregistered instance. A registered logger of another class makes the cast throw
		// ClassCastException.
		Logger logger = LogService.getInstance().getLogger(LOGGER_NAME);
		
		return (LDAPSyncLogger) ((logger == null) ? new LDAPSyncLogger() : logger);
	}
	
   public LDAPSyncLogger()
   {
   	// Gives BaseLogger the four-column PARAMS layout that every entry's value array must match.
   	super(PARAMS);
   }
}
