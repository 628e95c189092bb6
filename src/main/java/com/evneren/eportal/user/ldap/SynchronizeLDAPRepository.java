/*
 * Synchronises the portal's roles, users and role assignments with an LDAP directory for one
 * repository. The doIt method opens one directory context and passes it to every step. It first
 * reconciles the child roles under each configured root role. Unless only roles are requested, it
 * then reconciles each domain's users and the roles assigned to the domain and to each of its
 * users. The command type given to the constructor decides whether reconciliation creates missing
 * entries, deletes surplus ones, or both; every outcome is sent to the shared sync logger under
 * the actor captured at construction.
 */
package com.evneren.eportal.user.ldap;

import com.evneren.eportal.activation.csg3CatchImpl;
import com.evneren.eportal.executive.ExecutivePackageToolkit;
import com.evneren.eportal.executive.impl.PrivilegedServiceRegistry;
import com.evneren.eportal.logger.user.ldap.LDAPSyncLogger;
import com.evneren.eportal.session.AuthenticationToken;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserException;
import com.evneren.eportal.user.UserPackageToolkit;
import com.evneren.eportal.user.impl.UserPackageToolkitImpl;
import com.evneren.eportal.user.impl.UserServiceImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.naming.AuthenticationException;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;

public class SynchronizeLDAPRepository
{
    /**
     * Compared with equals against the three command constants below, so it must not be null or
     * every sync step throws a NullPointerException.
     */
    private Integer m_commandType;
    private UserServiceImpl m_userService = null;

    private LDAPRepository m_repository;
    private LDAPSyncLogger m_logger = null;
	/**
	 * Set once in the constructor from the caller's session and passed to every log call; it stays
	 * null when no session could be found.
	 */
	private Actor m_actor = null;
	
	/**
	 * UPDATE both creates and deletes, CREATE only adds entries missing from the portal, and
	 * DELETE only removes portal entries no longer in LDAP.
	 */
	public	static	final	Integer	DELETE_COMMAND	= new Integer(2);
	public	static	final	Integer CREATE_COMMAND	= new Integer(1);
	public	static	final	Integer UPDATE_COMMAND	= new Integer(0);

    /**
     * Returns the IDs of the users the user service holds for the domain, for comparison against
     * the IDs read from LDAP.
     */
    private Set getUserIdsInDomain(Domain domain)
    {
    	try
    	{
	        Collection users = m_userService.getUsersInDomain(domain);
	        Set userIds = new HashSet(users.size());
	        
	        for (Iterator j = users.iterator(); j.hasNext();)
	        {
	            User user = (User) j.next();
	            userIds.add(user.getID());
	        }
	        
	        return userIds;
    	}
    	catch(csg3CatchImpl ex)
    	{
    		throw ex;
    	}
    }
    
    /**
     * Returns only the names of the direct children of the root role, so they can be compared with
     * the plain role names LDAP returns.
     */
    private Set getChildRoleNames(Role parentRole)
    {
    	try
    	{
	        Collection childRoles = m_userService.getChildRoles(parentRole);
	        
	        Set roleNames = new HashSet(childRoles.size());
	        for (Iterator j = childRoles.iterator(); j.hasNext();)
	        {
	            Role childRole = (Role) j.next();
	            roleNames.add(childRole.getName());
	        }
	        
	        return roleNames;
    	}
    	catch(csg3CatchImpl ex)
    	{
    		throw ex;
    	}
    }
    
    /**
     * Reconciles the direct children of the configured root role with the role names found in
     * LDAP. For example, with LDAP names {A, B} and existing children {B, C}, UPDATE creates A and
     * removes C, CREATE only creates A, and DELETE only removes C. A failure on one role is logged
     * and the loop goes on; an LDAP search failure is logged and skips the whole root role.
     */
    private void syncRoles(LDAPRepository repository, LDAPRoleInfo roleInfo, LDAPUserService ldapUserService, DirContext ctx) 
	{
    	try	//csg3
    	{
			String rootRole = roleInfo.getRootRole();
		
			Role parent = UserPackageToolkit.makeRoleFromAbsoluteString(rootRole);
			try 
			{
				Set roleNames = ldapUserService.getRoles(repository, roleInfo, ctx);
		
				Set childRoleNames = getChildRoleNames(parent);
		
				if(m_commandType.equals(UPDATE_COMMAND) || m_commandType.equals(CREATE_COMMAND))
				{
					// determine roles to create
					Set createRoles = new HashSet(roleNames);
					createRoles.removeAll(childRoleNames);
		
					for (Iterator itr = createRoles.iterator(); itr.hasNext();) 
					{
						String s = (String) itr.next();
						// create role
						try
						{
							Role role = m_userService.createRole(parent, s);
							
							m_logger.logCreateRole(getActor(), role);
						}
						catch(UserException e)
						{
							// The service returned no role, so one is built from parent and name
							// only so the failed-creation log can name it.
							Role role = UserPackageToolkit.makeRole(parent, s);
							
							m_logger.logCreateRoleFailed(getActor(), role, e);
						}
					}
				}

				if(m_commandType.equals(UPDATE_COMMAND) || m_commandType.equals(DELETE_COMMAND))
				{
					// determine roles to delete
					Set deleteRoles = new HashSet(childRoleNames);
					deleteRoles.removeAll(roleNames);
		
					for (Iterator itr = deleteRoles.iterator(); itr.hasNext();) 
					{
						String s = (String) itr.next();
						
						// Deletion works on a role rebuilt from parent and name rather than one
						// fetched from the service.
						Role role = UserPackageToolkit.makeRole(parent, s);
			
						try
						{
							// delete role
							m_userService.removeRole(role);
							
							m_logger.logDeleteRole(getActor(), role);
						}
						catch(UserException e)
						{
							m_logger.logDeleteRoleFailed(getActor(), role, e);
						}						
					}
				}
			} 
			catch (LDAPSearchControlsException e) 
			{
				m_logger.logSyncRoleFailed(getActor(), roleInfo, e);
			} 
			catch (LDAPSearchFilterException e) 
			{
				m_logger.logSyncRoleFailed(getActor(), roleInfo, e);
			} 
			catch (LDAPNamingException e) 
			{
				m_logger.logSyncRoleFailed(getActor(), roleInfo, e);
			}
    	}
    	catch(csg3CatchImpl ex)
    	{
    		throw ex;
    	}
	}


    /**
     * Reconciles a domain's users with the user map read from LDAP, by set difference on the map's
     * keys, as syncRoles does for role names. New users are created without the password policy.
     * It returns the LDAP map so doIt can sync each user's roles; after an LDAP search failure it
     * returns null, and doIt then skips user role assignments for the domain.
     */
    private Map syncUsers(LDAPRepository repository, LDAPDomainInfo domainInfo, LDAPUserService ldapUserService, DirContext ctx) 
	{
    	try	//csg3
    	{
			String domainString = domainInfo.getDomain();
		
			Domain domain = UserPackageToolkit.makeDomain(domainString);
			Map userMap = null;
			try 
			{
				userMap = ldapUserService.getUsers(repository, domainInfo, ctx);
				Set ids = userMap.keySet();
				
				// get list of currently existing users in this domain
				Set	existingIds = getUserIdsInDomain(domain);

				if(m_commandType.equals(UPDATE_COMMAND) || m_commandType.equals(CREATE_COMMAND))
				{		
					// determine users to create
					Set createIds = new HashSet(ids);
					createIds.removeAll(existingIds);
		
					for (Iterator itr = createIds.iterator(); itr.hasNext();) 
					{
						String userId = (String) itr.next();
						// Built before the create call so the failure log has a user to name; on
						// success it is replaced by the user the service returns.
						User user = UserPackageToolkit.makeUser(domainString, userId);
						// create user
						try
						{
							user = m_userService.createUserIgnorePasswordPolicy(domain, userId);
							
							m_logger.logCreateUser(getActor(), user);
						}
						catch(UserException e)
						{
							m_logger.logCreateUserFailed(getActor(), user, e);
						}	
					}
				}

				if(m_commandType.equals(UPDATE_COMMAND) || m_commandType.equals(DELETE_COMMAND))
				{		
					// determine users to delete
					Set deleteIds = new HashSet(existingIds);
					deleteIds.removeAll(ids);
					
					for (Iterator itr = deleteIds.iterator(); itr.hasNext();) 
					{
						String userId = (String) itr.next();
		
						User user = UserPackageToolkitImpl.makeUser(domain, userId);
		
						// delete user
						try
						{
							m_userService.removeUser(user);
						
							m_logger.logDeleteUser(getActor(), user);
						}
						catch(UserException e)
						{
							m_logger.logDeleteUserFailed(getActor(), user, e);
						}
					}
					return userMap;
				}
			} 
			catch (LDAPSearchControlsException e) 
			{
				m_logger.logSyncDomainFailed(getActor(), domainInfo, e);
			} 
			catch (LDAPSearchFilterException e) 
			{
				m_logger.logSyncDomainFailed(getActor(), domainInfo, e);
			} 
			catch (LDAPNamingException e) 
			{
				m_logger.logSyncDomainFailed(getActor(), domainInfo, e);
			}	
			return userMap;
    	}
    	catch(csg3CatchImpl ex)
    	{
    		throw ex;
    	}
	}

    
    /**
     * Brings one user's direct role assignments in line with LDAP, whatever the command type.
     * Roles LDAP assigns but the service lacks are created if needed and assigned. Roles the
     * service assigns but LDAP does not are removed only when the role, or one of its ancestors,
     * has LDAP role info. Any exception not handled per role, including a failed createRole, is
     * logged as a sync failure and ends processing for this user.
     */
    public void syncUserRoleAssignments(LDAPRepository repository, LDAPUserService ldapUserService, DirContext ctx, User user, String userId, List roleInfo, UserServiceImpl aUserService)
    {
    	try
    	{
			Actor actor = getActor();
			// get the list of roles assigned by the ldap service
			try
			{
				List assignedRoles = ldapUserService.getRolesAssigned(actor, ctx, repository, roleInfo, userId, m_logger);
				// Copied before removeAll below shrinks assignedRoles, because the removal pass
				// needs the full LDAP list.
				List originalAssignedRoles = new ArrayList(assignedRoles);

				// get the list of roles assigned by the user service
				Collection assignedROLESInUserService = aUserService.getRolesAssignedDirectlyToUser(user);

				// process role assignements 
				assignedRoles.removeAll(assignedROLESInUserService);
				Iterator itRole = assignedRoles.iterator();
				while (itRole.hasNext())
				{
					Role role = (Role)itRole.next();
					
					// Get the role
					Role roleFound = aUserService.getRole(role.getParent(), role.getName());
					
					if (roleFound == null)
					{
						// This role has not been previously defined in the User Service
						// Create it and log it
						roleFound = aUserService.createRole(role.getParent(), role.getName());
						m_logger.logCreateRole(actor, roleFound);
					}
					
					// assign user to Role in UserService
					try
					{
						aUserService.assignUserToRole(user, roleFound);
						m_logger.logAssign(actor, user, roleFound);
					}
					catch(UserException e)
					{
						m_logger.logAssignFailed(actor, user, roleFound, e);
					}
				}
				
				// assignedROLESInUserService are now the roles that have 
				// been removed in LDAP, these roles need to be unassigned
				// but only if they were previously imported from LDAP
				// must traverse up the chain to determine if the role should be unassigned
				assignedROLESInUserService.removeAll(originalAssignedRoles);
				// After the removeAll above, only roles that LDAP no longer reports for this user
				// remain here.
				itRole = assignedROLESInUserService.iterator();
				while (itRole.hasNext())
				{
					Role role = (Role)itRole.next();

					LDAPRoleInfo ldapRoleInfo = null;
					// Walks from the role up through its parents until one has LDAP role info or
					// the top is passed. For example, for a role C under B under A with info only
					// on A, the loop checks C, then B, then A, and the role is unassigned. A role
					// assigned by hand with no LDAP-linked ancestor is left alone.
					Role roleToCheck = role;
					// check if this role or any of its parents has an ldap role info 
					// associated with it
					while (roleToCheck != null && ldapRoleInfo == null)
					{
						ldapRoleInfo = aUserService.getLDAPRoleInfo(roleToCheck);
						roleToCheck = roleToCheck.getParent();
					}
					if (ldapRoleInfo != null)
					{
						try
						{
							aUserService.removeUserFromRole(user, role);
							m_logger.logUnAssign(actor, user, role);
						}
						catch(UserException e)
						{
							m_logger.logUnAssignFailed(actor, user, role, e);
						}
					}
				}
			}
			catch (Exception e)
			{
				m_logger.logSyncFailed(actor, repository, e);
			}
    	}
    	catch(csg3CatchImpl ex)
    	{
    		throw ex;
    	}
    }
    
    
    /**
     * Does for a domain what syncUserRoleAssignments does for a user, using the domain's LDAP base
     * where the user version passes a user ID, and the roles assigned directly to the domain.
     */
    public void syncDomainRoleAssignments(LDAPRepository repository,  LDAPUserService ldapUserService, DirContext ctx, LDAPDomainInfo domainInfo, List roleInfo, UserServiceImpl aUserService)
    {
    	try
    	{
			Actor actor = getActor();		
			
			try
			{
				Domain domain = UserPackageToolkit.makeDomain(domainInfo.getDomain());
				
				// get the list of roles assigned by the ldap service
				List assignedRoles = ldapUserService.getRolesAssigned(actor, ctx, repository, roleInfo, domainInfo.getBase(), m_logger);

				// get the list of roles assigned by the user service
				Collection assignedROLESInUserService = aUserService.getRolesAssignedDirectlyToDomain(domain);
				// Taken before removeAll, as in the user version, so the removal pass still sees
				// every role LDAP assigned.
				List originalAssignedRoles = new ArrayList(assignedRoles);
				
				// process role asignements 
				assignedRoles.removeAll(assignedROLESInUserService);
				Iterator itRole = assignedRoles.iterator();
				while (itRole.hasNext())
				{
					Role role = (Role)itRole.next();
					
					// Get the role
					Role roleFound = aUserService.getRole(role.getParent(), role.getName());
					
					if (roleFound == null)
					{
						// This role has not been previously defined in the User Service
						// Create it and log it
						roleFound = aUserService.createRole(role.getParent(), role.getName());
						m_logger.logCreateRole(actor, roleFound);
					}
					
					// assign domain to Role in UserService
					try
					{
						aUserService.assignDomainToRole(domain, roleFound);
						m_logger.logAssign(actor, domain, roleFound);
					}
					catch(UserException e)
					{
						m_logger.logAssignFailed(actor, domain, roleFound, e);
					}
				}
			
				// assignedROLESInUserService are now the roles that have 
				// been removed in LDAP, these roles need to be unassigned
				// but only if they were previously imported from LDAP
				// must traverse up the chain to determine if the role should be unassigned
				assignedROLESInUserService.removeAll(originalAssignedRoles);
				itRole = assignedROLESInUserService.iterator();
				while (itRole.hasNext())
				{
					Role role = (Role)itRole.next();

					LDAPRoleInfo ldapRoleInfo = null;
					Role roleToCheck = role;

					// check if this role or any of its parents has an ldap role info 
					// associated with it
					while (roleToCheck != null && ldapRoleInfo == null)
					{
						ldapRoleInfo = aUserService.getLDAPRoleInfo(roleToCheck);
						roleToCheck = roleToCheck.getParent();
					}
					
					if (ldapRoleInfo != null)
					{
						try
						{
							aUserService.removeDomainFromRole(domain, role);
							m_logger.logUnAssign(actor, domain, role);
						}
						catch(UserException e)
						{
							m_logger.logUnAssignFailed(actor, domain, role, e);
						}						
					}
				}
			}
			catch (Exception e)
			{
				m_logger.logSyncFailed(actor, repository, e);
			}
    	}
    	catch(csg3CatchImpl ex)
    	{
    		throw ex;
    	}
    }
    
	/**
	 * Runs a full sync under the constructor's command type, with roles first so that domain and
	 * user assignments can find the roles they need. The context opened here is shared by every
	 * step and closed in the finally block even when a step fails. "Completed" is logged after
	 * authentication or naming failures too, since those are caught and logged rather than
	 * rethrown.
	 */
	public void doIt(LDAPRepository repository, List domainInfo, List roleInfo, boolean syncRolesOnly)
	{
    	try	//csg3
    	{
    		m_repository = repository;
    		
    		m_logger.logSync(getActor(), repository, "Starting");

    		LDAPUserService ldapUserService = new LDAPUserService();
    		DirContext ctx = null;
    		
    		try
    		{
				ctx = ldapUserService.openContext(repository);
				
				// sync ROLES
				Iterator	itUserRoles = roleInfo.iterator();

				while (itUserRoles.hasNext()) 
				{
					LDAPRoleInfo roleInfoCurrent = (LDAPRoleInfo) itUserRoles.next();
					// A role info without a root role cannot be placed in the hierarchy, so it is
					// logged as failed and the loop goes on to the next one.
					if(roleInfoCurrent.getRootRole() != null)
					{
						// sync role
						syncRoles(repository, roleInfoCurrent, ldapUserService, ctx);
					}
					else
					{
						String reason = "Unable to sync role registered to the repository " +
										roleInfoCurrent.getRepositoryName() +
										", the parentRole cannot be null.";
						m_logger.logSyncRoleFailed(getActor(), roleInfoCurrent, reason);
					}
				}
				
				if(!syncRolesOnly)
				{
					// for every domain, get the list of user ids from ldap 
					Iterator	itDomains = domainInfo.iterator();
	
					while (itDomains.hasNext()) 
					{
						LDAPDomainInfo domainInfoCurrent = (LDAPDomainInfo) itDomains.next();
						if(domainInfoCurrent.getDomain() != null)
						{
							// sync users
							Map	userMap = syncUsers(repository, domainInfoCurrent, ldapUserService, ctx);
							
							// Assignment sync uses the user service from the privileged registry,
							// not the one given to the constructor.
							UserServiceImpl userService = PrivilegedServiceRegistry.getUserService();
							// sync DOMAIN role assignments
							syncDomainRoleAssignments(repository, ldapUserService, ctx, domainInfoCurrent, roleInfo, userService);
							
							// sync user role assignments
							if (userMap != null && userMap.entrySet() != null)
							{
								Iterator itUsers = userMap.entrySet().iterator();
								while (itUsers.hasNext())
								{
									Map.Entry entry = (Map.Entry)itUsers.next();
									
									// In the LDAP map the key is used as the portal user name and
									// the value as the ID passed to the LDAP role lookup.
									String userName = (String) entry.getKey();
									String userId = (String) entry.getValue();
									
									User user = UserPackageToolkit.makeUser(domainInfoCurrent.getDomain(), userName);
									
									syncUserRoleAssignments(repository, ldapUserService, ctx, user, userId, roleInfo, userService);
								}
							}
						}
						else
						{
							String reason = "Unable to sync domain registered to the repository " +
											domainInfoCurrent.getRepositoryName() +
											", the domain cannot be null.";
							m_logger.logSyncDomainFailed(getActor(), domainInfoCurrent, reason);
						}
					}
				}
			} 
    		catch (AuthenticationException e) 
    		{
    			m_logger.logSyncFailed(getActor(), repository, e);
    		} 
    		catch (NamingException e) 
    		{
    			// Wrapped so the failure is logged through the same LDAPNamingException type used
    			// by the other sync steps.
    			LDAPNamingException namingEx = new LDAPNamingException(e);
    			m_logger.logSyncFailed(getActor(), repository, namingEx);
    		} 
    		finally 
    		{
    			// Errors while closing are dropped so that a close failure cannot hide the result
    			// of the sync or block the "Completed" log.
    			try 
    			{
    				if (ctx != null) 
    				{
    					ctx.close();
    				}
    			} 
    			catch (Exception e) 
    			{}
    		}
    		m_logger.logSync(getActor(), repository, "Completed");
    	}
    	catch(csg3CatchImpl ex)
    	{
    		throw ex;
    	}
	}

	
    public LDAPSyncLogger getLogger() 
    {    	
    	return m_logger;	
    }
    
    public Actor getActor()   
    {
    	return m_actor;
    }
    
    
    /**
     * The logger comes from the shared LDAPSyncLogger instance. The actor is looked up through the
     * current call's authentication token and session; if there is no call, no token or no
     * session, it stays null.
     */
    public SynchronizeLDAPRepository(UserServiceImpl aUserService, Integer commandType)
    {
        m_logger = LDAPSyncLogger.getInstance();
    	m_userService = aUserService;
        m_commandType = commandType;
        // getCurrentCall is called again rather than stored, so both checks and the token read
        // depend on it returning the same call.
        if (ExecutivePackageToolkit.getCurrentCall() != null && ExecutivePackageToolkit.getCurrentCall().getAuthToken() != null)
        {
        	AuthenticationToken authtoken = ExecutivePackageToolkit.getCurrentCall().getAuthToken();
        	SessionContext authContext = PrivilegedServiceRegistry.getSessionService().lookupSession(authtoken);
           	
           	if (authContext != null)
           	{
				m_actor = authContext.getActor();           		
           	}
        }
    }
}
