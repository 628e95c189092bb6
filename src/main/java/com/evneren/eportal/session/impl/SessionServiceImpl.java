/*
 * Turns logon credentials into active sessions, and also switches a session's role, lets an admin
 * impersonate another user, checks tokens on each call and ends sessions. Every session is kept in
 * m_dataManager, which the constructor sets up as either persistent or in memory, together with
 * the default lease and extend lengths, before any other call. The SessionAuthenticator is
 * resolved from the user's domain each time through getSessionAuthenticator, and its callbacks can
 * add to a context on login, lookup and termination. The fixed system token skips the data manager
 * and maps straight to m_systemSessionContext. Events go to the authentication and session
 * loggers.
 */
package com.evneren.eportal.session.impl;

import com.evneren.eportal.activation.csg3ReflImpl;
import com.evneren.eportal.config.Config;
import com.evneren.eportal.customization.impl.UserCustomizationImpl;
import com.evneren.eportal.dispatch.BaseRequestAccessor;
import com.evneren.eportal.dispatch.DispatchRuntimeException;
import com.evneren.eportal.dispatch.DispatchUtilities;
import com.evneren.eportal.dispatch.RequestAccessor;
import com.evneren.eportal.executive.ExecutiveCallBundle;
import com.evneren.eportal.executive.ExecutivePackageToolkit;
import com.evneren.eportal.executive.ServiceInitializationInfo;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.executive.SessionNotActiveException;
import com.evneren.eportal.executive.impl.PrivilegedServiceRegistry;
import com.evneren.eportal.logger.LogService;
import com.evneren.eportal.logger.session.AuthenticationLogger;
import com.evneren.eportal.logger.session.SessionLogger;
import com.evneren.eportal.persistence.PersistenceManager;
import com.evneren.eportal.session.AuthenticationToken;
import com.evneren.eportal.session.AuthenticatorResponse;
import com.evneren.eportal.session.CredentialHolder;
import com.evneren.eportal.session.InvalidAuthenticatorException;
import com.evneren.eportal.session.InvalidCredentialsException;
import com.evneren.eportal.session.NoRoleAssignedException;
import com.evneren.eportal.session.PasswordExpiredException;
import com.evneren.eportal.session.PasswordWarning;
import com.evneren.eportal.session.RoleNotAssignedException;
import com.evneren.eportal.session.SessionAuthenticator;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.session.SessionLimitException;
import com.evneren.eportal.session.SessionService;
import com.evneren.eportal.session.filter.SessionFilter;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.InvalidOperationException;
import com.evneren.eportal.user.PasswordPolicy;
import com.evneren.eportal.user.PasswordPolicyException;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.RoleNotFoundException;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserPackageToolkit;
import com.evneren.eportal.user.dm.UserServiceConstants;
import com.evneren.eportal.user.impl.PasswordMetaInfo;
import com.evneren.eportal.user.impl.RoleImpl;
import com.evneren.eportal.user.impl.UserServiceImpl;
import com.evneren.eportal.user.ldap.LDAPDomainInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class SessionServiceImpl extends BaseSessionService
{
	/**
	 * Default authenticator, shared by all instances; getSessionAuthenticator returns it for a
	 * null domain or when a domain names no authenticator of its own.
	 */
	private static SessionAuthenticator c_sessionAuthenticator = new SimpleSessionAuthenticator();

	public Number getLicenseValidDays()
	{
		// Boxes the stored day count, which stays 0 until setLicenseValidDays is called.
		return new Integer(m_licenseValidDays);
	}

	public void setLicenseValidDays(int ms)
	{
		m_licenseValidDays = ms;
	}

	/**
	 * The authenticator's termination callback is wrapped so that any failure is only logged,
	 * which means the session is always archived afterwards.
	 */
	public void _terminateSession(AuthenticationToken authToken, Integer termCode)
	{
	    ActiveSession session = m_dataManager.getActiveSession(authToken); 
	    if(session != null)
	    {
	    	SessionContext ctx = session.getContext();
	    	
	    	if(ctx != null)
	    	{
		    	try
		    	{
		    		SessionAuthenticator auth = 
		    			getSessionAuthenticator(ctx.getActor().getUser().getDomain());
		    		
		    		if(auth != null)
		    		{
		    			auth.onSessionTermination(ctx);
		    		}
		    	}
		    	catch(Exception e)
		    	{
		    		m_sessLogger.logOnSessionTerminationFailed(session, e);
		    	}
	    	}
	    }
	    
	    // Runs even when no active session was found for the token, with the current time as the
	    // end time.
	    m_dataManager.convertActiveToArchive(authToken, System.currentTimeMillis(), termCode);
	}

	public boolean _extendSession(AuthenticationToken authToken)
	{
	    return m_dataManager.extendActiveSession(authToken);
	}

	/**
	 * Returns null for an unknown token, a mismatched token or an expired lease; an expired
	 * session is archived as a side effect.
	 */
	public SessionContext _lookupSession(AuthenticationToken authToken)
	{
		//if this is a system token then return the system session context.
		if (m_systemToken.equals(authToken))
		{
			return m_systemSessionContext;
		}
		
		SessionContext retObj = null;
	    ActiveSession session = m_dataManager.getActiveSession(authToken); 

	    // Rejects a session whose own token differs from the one asked for, so a wrong entry from
	    // the data manager never hands out another user's context.
	    if((session != null) && (session.getToken() != null) && (session.getToken().equals(authToken)))
	    {	
			// A lease is expired only once its expiration time is strictly earlier than now; the
			// session is then ended with TERMCODE_EXPIRED and null is returned.
			if (session.getSessionLease().getExpirationMS() < System.currentTimeMillis())
		    {
		    	_terminateSession(authToken, SessionService.TERMCODE_EXPIRED);
		    }
			else
			{
		    	retObj = session.getContext();

		    	try
		    	{
		    		SessionAuthenticator auth = 
		    			getSessionAuthenticator(retObj.getActor().getUser().getDomain());
		    		
		    		if(auth != null)
		    		{
		    			// Lets the authenticator refresh the context on every lookup; an exception
		    			// is only logged and the context is still returned.
		    			auth.onSessionContextRetrieval(retObj);
		    		}
		    	}
		    	catch(Exception e)
		    	{
		    		m_sessLogger.logOnSessionContextRetrievalFailed(session, e);
		    	}
			}
	    }
	    else
	    {
	    	// A matching lookup that fails only because of a token mismatch is logged as an error;
	    	// a missing session returns null silently.
	    	if((session != null) && (session.getToken() != null) && (!session.getToken().equals(authToken)))
	    	{
	    		LogService.getInstance().getErrorLogger().
	    			logError(
	    					new StringBuffer(" ** ERROR on session lookup, token (").
	    					append(authToken.toString()).append(") does not match the session found (").
	    					append(session.getToken().toString()).append(").").toString());
	    	}
	    }
		return retObj;
	}

	
	// Throws unless the token belongs to a session acting in an administration or system role.
	private void requireAdminAccess(AuthenticationToken authToken) throws InvalidOperationException
	{
		// Passes only for a live session whose actor has the admin or system role; a null token,
		// an expired session or a missing actor all end in the exception.
		SessionContext ctx = null;

		if (authToken != null)
		{
			ctx = _lookupSession(authToken);
			 
			if ((ctx != null) && (ctx.getActor() != null) && ( ((UserServiceConstants.isAdminRole(ctx.getActor().getRole())) 
					|| (UserServiceConstants.isSystemRole(ctx.getActor().getRole())))))
			{
				return;
			}		
		}
		throw new InvalidOperationException("Operation requested can only be performed by a user acting as in the enPortal administration role.");
	}

	/**
	 * Impersonation: an admin's token is swapped for a new session acting as the given actor, at
	 * the caller's IP, and the admin's own session is then ended with TERMCODE_IMPERSONATE.
	 */
	public SessionContext _createSession(AuthenticationToken authToken,
	                                        Actor actor)
	    throws SessionLimitException, RoleNotFoundException, RoleNotAssignedException, InvalidAuthenticatorException, InvalidOperationException
	{
	    requireAdminAccess(authToken);

		ActiveSession active = m_dataManager.getActiveSession(authToken); 
		SessionContext retObj = null;
		
		// May throw RoleNotFoundException, and must run before the assignment check so that the
		// role is resolved.
		m_userService.makeManaged(actor.getRole());
		
		if (!m_userService.isUserAssignedToRole(actor.getUser(), actor.getRole()))
			throw new RoleNotAssignedException(actor.getRole());

		SessionAuthenticator auth = getSessionAuthenticator(actor.getUser().getDomain());
		if(auth == null)
		{
			throw new InvalidAuthenticatorException();
		}
		
		// Lease and extend lengths come from a fresh BaseRequestAccessor here, not from the
		// defaults the constructor worked out.
		RequestAccessor accessor = new BaseRequestAccessor();
	    int leaseSecs = accessor.getLeaseSeconds();
	    int extendSecs = accessor.getExtendSeconds();

		ActiveSession newActive = 
			m_dataManager.createActiveSession(actor, leaseSecs, extendSecs, active.getIP());

		if(newActive != null)
		{
		    // The caller's context is read again before its session ends, so that the old actor
		    // can be written to the change-user log.
		    SessionContext scOld = this._lookupSession(authToken);	    
		    Actor oldActor = scOld.getActor();
		    retObj = newActive.getContext();
		    
		    
			if (retObj != null)
			{
				try
			    {
				    auth.onSessionContextRetrieval(retObj);
			    }
			    catch(Exception e)
			    {
			    	m_sessLogger.
			    		logOnSessionContextRetrievalFailed(newActive, e);
			    }
				
				// The caller's session ends only after the new context exists and the
				// authenticator has seen it.
				this.terminateSession(authToken, SessionService.TERMCODE_IMPERSONATE);		
			}
			
		    //Impersonate.
		    m_sessLogger.logChangeUser(newActive, oldActor);
		}
		
		return retObj;
	}

	/**
	 * Role switch on an existing session: returns null when there is no session or no actor,
	 * returns the same context when the role is unchanged, and otherwise asks the data manager to
	 * move the session to the new role.
	 */
	public SessionContext _createSession(AuthenticationToken authToken, Role newRole) throws RoleNotAssignedException, RoleNotFoundException
	{

		SessionContext existingSC = null;
		SessionContext retObj = null;
		existingSC = lookupSession(authToken);

		if (existingSC != null && existingSC.getActor() ==null)
		{
			return retObj;
		}

		if (existingSC != null)
		{
			Actor actor = existingSC.getActor();
			m_userService.makeManaged(newRole);
			if (m_userService.isUserAssignedToRole(actor.getUser(), newRole))
			{
				if (!newRole.equals(actor.getRole()))
				{
					ActiveSession newActiveSession = m_dataManager.switchActiveSessionToNewRole(authToken, newRole);
					if (newActiveSession != null)
					{
						retObj = newActiveSession.getContext();
						m_sessLogger.logChangeRole(newActiveSession, actor);

						// Stores the new role as the user's previous role; a later login that
						// names no role falls back to it.
						m_userService.getUserCustomization().setPreviousRole(actor.getUser(), newRole);
					
						try
					    {
							SessionAuthenticator auth = 
								getSessionAuthenticator(actor.getUser().getDomain());
							
							if(auth != null)
							{
						    	auth.onSessionContextRetrieval(retObj);
							}
					    }
					    catch(Exception e)
					    {
					    	m_sessLogger.logOnSessionContextRetrievalFailed(newActiveSession, e);
					    }
					}
				}
				else
				{
					retObj = existingSC;
				}
			}
			else
			{
				// Thrown before any session state changes, so a refused switch leaves the current
				// role in place.
				throw new RoleNotAssignedException(newRole);
			}
		}
		return retObj;
	}

	/**
	 * Wraps the arguments in a CredentialHolder with the requested role and hands them to the main
	 * login path.
	 */
	public SessionContext _createSession(String logonName, String domainID, String roleName, String password)
	    throws NoRoleAssignedException, SessionLimitException, 
	           PasswordExpiredException, InvalidCredentialsException
    {
	    CredentialHolder credHol = new CredentialHolder(domainID, logonName, password);
        credHol.setRole(roleName);
        return _createSession(credHol);
    }


	/**
	 * Same as the role-taking overload, but with no role set, so the login uses the previous role
	 * or the first one the user may activate.
	 */
	public SessionContext _createSession(String logonName, String domainID, String password)
	    throws NoRoleAssignedException, SessionLimitException, 
	           PasswordExpiredException, InvalidCredentialsException
    {
	    CredentialHolder credHol = new CredentialHolder(domainID, logonName, password);
        return _createSession(credHol);
    }
	      	
	/**
	 * Main login path. It authenticates, checks for a lock and an expired password, picks a role,
	 * creates the active session and decorates its context. On failure it counts attempts and may
	 * lock the account. A missing authenticator, an unknown requested role or a null session
	 * returns null instead of throwing.
	 */
	public SessionContext _createSession(CredentialHolder credentials)
		throws NoRoleAssignedException, SessionLimitException, 
		           PasswordExpiredException, InvalidCredentialsException
	{
		
		User loginUser = credentials.getUser();
	    
		SessionContext result = null;

	    // Policy and meta info are read before authentication so that both the success and the
	    // failure branch can update the same counters.
	    PasswordPolicy pwdPolicy = m_userService.getPasswordPolicy(loginUser.getDomain(), Boolean.TRUE);
		PasswordMetaInfo metaInfo = m_userService.getPasswordMetaInfo(loginUser);
		SessionAuthenticator authenticator = null;
		
		try
		{
			authenticator = this.getSessionAuthenticator(loginUser.getDomain());
			if(authenticator == null)
			{
				return null;
			}
		}
		catch(InvalidAuthenticatorException iae)
		{
			// Logged under the supplied credentials even though no authenticator could be loaded
			// for the domain.
			m_authLogger.logAuthenticationFailure(credentials, "Authenticator not found");
			return null;
		}
			
		// One timestamp is used for the whole session creation.
		long currentTime = System.currentTimeMillis();
		AuthenticatorResponse response = authenticator.authenticate(credentials);
		if(response != null && response.succeeded())
		{
			//successfuly authenticated
			metaInfo.resetFailures();
			m_userService.setPasswordMetaInfo(loginUser, metaInfo);
			
			// Throws SessionLimitException, which the caller sees as an ordinary session-limit
			// refusal.
			checkUserNotLocked(loginUser);
			
		    if (authenticator.isLoginAttemptsManaged() && pwdPolicy.getMaxFailure() > 0)
		    {
	    		metaInfo.resetFailures();
	    		m_userService.setPasswordMetaInfo(loginUser, metaInfo);
		    }

		    PasswordWarning passwordWarning = null;
			
			// check password expiration
	    	if (authenticator.isPasswordExpirationManaged() && pwdPolicy.getExpiration() > 0)
		    {
				// A lastChange of 0 or less means the change time is unknown; the policy flag then
				// decides whether the login counts as expired.
				if (metaInfo.getLastChange() > 0)
				{
				    // the password has been changed before 
				    long expirationTime = metaInfo.getLastChange() + pwdPolicy.getExpirationInMillis();
				   
				    if (currentTime > expirationTime)
				    {
				    	PasswordExpiredException pwe = new PasswordExpiredException("Your password has expired");
				    	if(pwdPolicy.getExpiredHandler() != null
				    			&& !pwdPolicy.getExpiredHandler().equals(""))
				    	{
				    		pwe.setHandler(pwdPolicy.getExpiredHandler());
				    	}
				    	throw pwe;
				    }
				    else if (pwdPolicy.getWarning() > 0 && currentTime > (expirationTime - pwdPolicy.getWarningInMillis()))
				    {
				    	// Whole days by integer division: 4.9 days left gives "4 days", and less
				    	// than one day gives "0 days".
				    	long daysBeforeExpiration = (expirationTime - currentTime) / (1000*60*60*24);
						String daysRemaining = String.valueOf(daysBeforeExpiration) + " days";
						passwordWarning = new PasswordWarning(daysRemaining, "Your password is going to expire, select a new password.");
						if(pwdPolicy.getWarningHandler() != null
			    			&& !pwdPolicy.getWarningHandler().equals(""))
						{
							passwordWarning.setHandler(pwdPolicy.getWarningHandler());
						}
				    }
				}
                else if (pwdPolicy.expirePasswordIfLastChangeUnknown())
                {
                    PasswordExpiredException pwe = new PasswordExpiredException("Your password has expired");
                    if(pwdPolicy.getExpiredHandler() != null
                            && !pwdPolicy.getExpiredHandler().equals(""))
                    {
                        pwe.setHandler(pwdPolicy.getExpiredHandler());
                    }
                    throw pwe;
                }
		    }
		    
		    // Reload the user by its ID.
		    User validatedUser = m_userService.getUser(loginUser.getDomain(), loginUser.getID());
		    if(validatedUser == null)
		    {
		    	// No failure is logged when the reloaded user is missing.
		    	return null;
		    }
		    
		    Collection roles = m_userService.getRolesUserMayActivate(validatedUser);
		    if (roles.isEmpty())
		    {
		    	m_authLogger.
		    		logAuthenticationFailure(credentials, "No Roles assigned");
			    // Checked after authentication, so a valid password with no activatable roles
			    // still fails, as NoRoleAssignedException.
			    throw new NoRoleAssignedException();
		    }
			Role chosenRole = null;		    
		    String selectedRole = credentials.getRole();
    	    if (selectedRole != null)
    	    {
    	    	// An explicitly named role that cannot be made managed is logged and returns null
    	    	// rather than falling back to another role.
    	    	chosenRole = UserPackageToolkit.makeRoleFromAbsoluteString(selectedRole);
    	    	try
    	    	{
    	    		m_userService.makeManaged(chosenRole);
    	    	}
    	        catch (RoleNotFoundException e)
    	        {
    	        	m_authLogger.
    	        		logAuthenticationFailure(
    	        			credentials, 
    						new StringBuffer().
    	        				append("Role selected (").
    	        				append(selectedRole).
    	        				append(") is not assigned.").toString());
    	        	return null;
    	        }
    	    }
			
			// otherwise fall back to the role used last time
	    	else
			{
	    	    UserCustomizationImpl uc = 
	    	    	m_userService.getUserCustomization();
                if (uc != null)
                    chosenRole = uc.getPreviousRole(validatedUser);
			}

    	    // ALLROLESID skips the membership test; any other role outside the activatable set, or
    	    // no role at all, is replaced by the first one the collection iterates.
    	    if ((chosenRole==null) || (!chosenRole.getID().equals(Role.ALLROLESID) && !roles.contains(chosenRole)))
    	    	chosenRole = (Role) roles.iterator().next();
    	  	    

			// Assumes the chosen role is a RoleImpl and flattens it against the user from the
			// credentials, not the reloaded one.
			RoleImpl roleObject = (RoleImpl)chosenRole;
			// flatten the roles
			roleObject.flatten(m_userService, credentials.getUser());

			Actor actor = new Actor(chosenRole, validatedUser);

			try
			{
				// New sessions get the defaults the constructor settled, with the client host as
				// the IP.
				ActiveSession activeSession = 
					this.m_dataManager.createActiveSession(actor, m_defaultLeaseSeconds, 
					        								m_defaultExtendSeconds, credentials.getHost());
			
				if (activeSession != null)
				{
					activeSession.setIP(credentials.getHost());
					result = activeSession.getContext();

					// Take the authenticator's warning when it handles expiration itself.
					if(!authenticator.isPasswordExpirationManaged())
					{
						passwordWarning = response.getPasswordWarning();
					}
					
					if(passwordWarning != null)
					{
						//determine the path of the warning handler
						if(pwdPolicy.getWarningHandler() != null
								&& !pwdPolicy.getWarningHandler().equals(""))
						{
							passwordWarning.setHandler(
									pwdPolicy.getWarningHandler());	
						}
						
						// Assumes the data manager's contexts are SessionContextImpl, the only
						// type shown here with a password-warning setter.
						SessionContextImpl sessionContextImpl = (SessionContextImpl)result;
						sessionContextImpl.setPasswordWarning(passwordWarning);
					}
					
					//Allow the authenticator to add information to the session context.
					try
					{
						authenticator.onSessionContextRetrieval(result);
					}
					catch(Exception e)
					{
						m_sessLogger.logOnSessionContextRetrievalFailed(activeSession, e);
					}
					
					m_authLogger.logAuthenticationSuccess(credentials, null);
					m_sessLogger.logSessionLogin(activeSession);

					// The last login is stamped with the same timestamp used for the expiry check,
					// and only when a session was actually created.
					metaInfo.setLastLogin(currentTime);
					m_userService.setPasswordMetaInfo(validatedUser, metaInfo);
				}
				else
				{
					m_authLogger.
						logAuthenticationFailure(credentials, "Authentication failed");
				}
			}
			catch (SessionLimitException e)
			{
				m_authLogger.logAuthenticationFailure(credentials, e.toString());
				// Logged first and then rethrown unchanged to the caller.
				throw e;
			}
		}//if authenticate successful
		else
		{
			// The response may be null here, and it is passed to the logger as it is.
			m_authLogger.
				logAuthenticationFailure(credentials, response);
		    
		    if(response != null && response.getException() != null)
		    {
		        // Session-limit, no-role and expired-password failures from the authenticator are
		        // rethrown at once, before the failure counter below is touched.
		        if (response.getException() instanceof SessionLimitException)
		        {
		            throw (SessionLimitException)response.getException();
		        }
		        else if (response.getException() instanceof NoRoleAssignedException)
		        {
		            throw (NoRoleAssignedException)response.getException();
		        }
		        else if (response.getException() instanceof PasswordExpiredException)
		        {
		           PasswordExpiredException pwe = 
		           		(PasswordExpiredException)response.getException();
		            //determine the path of the expiration handler

					if(pwdPolicy.getExpiredHandler() != null
							&& !pwdPolicy.getExpiredHandler().equals(""))
					{
						pwe.setHandler(
								pwdPolicy.getExpiredHandler());	
					}
		            throw pwe;
		        }
		    }

			// Failed, check if it should be prevented from login again
		    //	as well as updating the counter
			if (authenticator.isLoginAttemptsManaged() && pwdPolicy.getMaxFailure() > 0)
			{
				// Trace with maxFailure 3: the third counted failure reaches 3. A negative
				// duration locks until reset, a positive one locks until now plus the duration,
				// and 0 never locks. The counter is reset in every case.
				metaInfo.incrementFailure(pwdPolicy, currentTime);
				
				if(metaInfo.getFailures() >= pwdPolicy.getMaxFailure())
				{
					//account should be locked
					String lockMessage = "Account locked due to consecutive login failures.";
					if(pwdPolicy.getLockoutDuration() < 0)
					{
						// duration is infinite, user should be blocked until reset
						m_userService.getUserCustomization()._lockUser(loginUser, Boolean.TRUE, lockMessage);
					}
					else if(pwdPolicy.getLockoutDuration() > 0)
					{
						Long lockoutUntil = new Long(currentTime + pwdPolicy.getLockoutDurationInMillis());
						m_userService.getUserCustomization()._lockUser(loginUser, lockoutUntil, lockMessage);
					}
					// else lockoutPeriod = 0, user is not ever blocked
					
					//Reset the failure counter.
					metaInfo.resetFailures();
				}
				
				m_userService.setPasswordMetaInfo(loginUser, metaInfo);
			}

			// Invalid credentials are thrown only after the failure has been counted; any other
			// failed response returns null.
			if (response != null && response.getException() instanceof InvalidCredentialsException)
			{
				throw (InvalidCredentialsException)response.getException();
			}
		}

		return result;
	}

	/**
	 * Stores a new credential for the user, then logs in with the domain ID and user ID; an
	 * expired-password result is logged and null is returned.
	 */
	public SessionContext _setAuthenticationAndCreateSession(User user, String credential, String authToken,
													   String host)
		throws NoRoleAssignedException, SessionLimitException, PasswordPolicyException, InvalidCredentialsException
	{			
	    m_userService.setUserAuthentication(user, credential, authToken);

	    SessionContext ctx = null;
		CredentialHolder cred = new CredentialHolder(user.getDomain().getID(), user.getID(), credential);
		cred.setHost(host);
		try
		{
		    ctx = _createSession(cred);
		}
		catch (PasswordExpiredException e)
		{
		    m_authLogger.logAuthenticationFailure(
		    	cred, "The password is expiring immediately after a new authentication is attempted to be set. Does the authenticator implement change password?");
		}
		
		return ctx;
	}
	
    /**
     * The exception carries the stored lock message when there is one, and 0 as its first argument
     * in both forms.
     */
    private void checkUserNotLocked(User loginUser) throws SessionLimitException
    {
        if (m_userService.getUserCustomization().isUserLocked(loginUser))
        {
            String lockMessage = m_userService.getUserCustomization().getLockMessage(loginUser);
            if (lockMessage != null)
            {
            	throw new SessionLimitException(0, lockMessage);
            }
            else
            {
            	throw new SessionLimitException(0);            	
            }
        }
    }

	public Number querySessionCount(SessionFilter filter) throws InvalidOperationException
	{
	    // Expired sessions are cleaned up first so that they are not counted.
	    m_dataManager.cleanupSessions();

	    return m_dataManager.querySessionCount(filter);
	}
	
	public Collection querySessions(SessionFilter filter) throws InvalidOperationException
	{
	    // Cleanup runs before the admin check, so it happens even when the check then throws.
	    m_dataManager.cleanupSessions();

	    // The token is taken from the current executive call, not passed in.
	    ExecutiveCallBundle ecb =  ExecutivePackageToolkit.getCurrentCall();
		AuthenticationToken authToken = ecb.getAuthToken();
		requireAdminAccess(authToken);
		return m_dataManager.querySessions(filter);
	}

    public String getLoginPageName(String domainID)
    {
        // Builds the domain from the bare ID and asks the privileged customization service for
        // that domain's login page.
        return PrivilegedServiceRegistry.getUserCustomizationService().getLoginPageName(UserPackageToolkit.makeDomain(domainID), Boolean.TRUE);
    }
	
	public List getSessionAuthenticators()
	{
		// Holds at most one name, that of the authenticator for a null domain, which is the shared
		// default.
		HashSet classNames = new HashSet(1);
		
		try
		{
			SessionAuthenticator sessionAuthenticator = getSessionAuthenticator((Domain) null);
			classNames.add(sessionAuthenticator.getClass().getName());
		}
		catch(InvalidAuthenticatorException e)
		{
			//Ignore if not found.
		}
		
		return new ArrayList(classNames);
	}
	
	/**
	 * Resolution order: a domain with LDAP info uses the LDAP info's authenticator, then any
	 * authenticator named in user customization, then the shared default. A null domain gets the
	 * default straight away.
	 */
	public SessionAuthenticator getSessionAuthenticator(Domain domain)
		throws InvalidAuthenticatorException
	{
		SessionAuthenticator retObj = c_sessionAuthenticator;
		
		if(domain != null)
		{
			//check domain to see if its an LDAP
			try
			{
				LDAPDomainInfo ldapDomainInfo = m_userService.getLDAPDomainInfo(domain);
				if(ldapDomainInfo != null)
				{
					// The name is passed to csg3ReflImpl.forName and newInstance() is called on
					// the result, so each call yields a new authenticator rather than a cached
					// one.
					retObj = (SessionAuthenticator)csg3ReflImpl.
						forName(ldapDomainInfo.getAuthenticator()).newInstance();
				}
				else
				{	
					String authenticator = m_userService.getUserCustomization().
		    		getAuthenticator(domain);
			
					if(authenticator != null)
					{
						System.out.println("Authenticator found for domain: " + domain);
						retObj = (SessionAuthenticator)csg3ReflImpl.forName(authenticator).
							newInstance();
					}
				}
			}
			catch(IllegalAccessException e)
			{
				// Each of the four reflection failures is wrapped the same way, so callers need
				// handle only InvalidAuthenticatorException.
				throw new InvalidAuthenticatorException(e);
			}
			catch(InstantiationException e)
			{
				throw new InvalidAuthenticatorException(e);
			}
			catch(ClassNotFoundException e)
			{
				throw new InvalidAuthenticatorException(e);
			}
			catch(ClassCastException e)
			{
				throw new InvalidAuthenticatorException(e);
			}
		}
		return retObj;
	}
	
	//Begin - Implementation specific
	private static String GET_EVENTS="getEvents";
	/**
	 * Minimum gap in milliseconds between two stored last-access updates of one session.
	 */
	public static final long ACCESS_UPDATE_PERIOD = 60000; //1 minute
	public static final int DEFAULT_LEASE_SEC = 3600;		//lease time for a user - 1 hour.
	public static final int DEFAULT_EXTEND_SEC = 1800;	//extend time for a user - 1/2 of 1 hour.
	/**
	 * With an extension of 1,800,000 ms the threshold is 1,440,000 ms, so a session is extended
	 * once less than 24 minutes remain.
	 */
	public static final float EXTEND_PERCENTAGE = .80F; //Extend once less than this share of the extension time remains.
	public static final String DOMAIN_ACTIVE = "SS.DA";
	public static final String TOTAL_ACTIVE = "SS.TA";
	
	/**
	 * All active and archived session state is read and written through this manager.
	 */
	private SessionDataManager m_dataManager;
	/**
	 * Fixed token whose lookups skip the data manager and never expire.
	 */
	private SystemAuthenticationTokenImpl m_systemToken;
	private SessionContext m_systemSessionContext;
	
	private UserServiceImpl m_userService;
	
	private int m_licenseValidDays;
	private int m_defaultLeaseSeconds = SessionServiceImpl.DEFAULT_LEASE_SEC;
	private int m_defaultExtendSeconds= SessionServiceImpl.DEFAULT_EXTEND_SEC;
	private AuthenticationLogger m_authLogger;
	private SessionLogger m_sessLogger;
	
	
	/**
	 * Chooses a persistent or in-memory data manager, builds the system context and settles the
	 * lease and extend defaults.
	 */
	public SessionServiceImpl(UserServiceImpl userService)
	{
		super();
		
		m_userService = userService;
		
		PersistenceManager mgr = PersistenceManager.getManager();
		if (mgr.isPersisting())
		{
			PersistSessionSupport persistSessions = new PersistSessionSupport();
			m_dataManager = (SessionDataManager) persistSessions.getPersistentDataManager();
		}
		else
		{
			m_dataManager = new SessionDataManager();
		}

		m_systemToken = new SystemAuthenticationTokenImpl();
		m_systemSessionContext = new SessionContextImpl(m_systemToken, m_userService.getSystemActor(), "0.0.0.0");
		
		try {
			RequestAccessor ra = DispatchUtilities.getRequestAccessor();
			// Each negative value is replaced with its own default; if a DispatchRuntimeException
			// is thrown, both defaults are restored.
			m_defaultLeaseSeconds = ra.getLeaseSeconds();
			m_defaultExtendSeconds = ra.getExtendSeconds();

			if (m_defaultLeaseSeconds < 0) {
				m_defaultLeaseSeconds = DEFAULT_LEASE_SEC;
			}
			if (m_defaultExtendSeconds < 0) {
				m_defaultExtendSeconds = DEFAULT_EXTEND_SEC;
			}
		}
		catch (DispatchRuntimeException ue) {
			m_defaultLeaseSeconds = DEFAULT_LEASE_SEC;
			m_defaultExtendSeconds = DEFAULT_EXTEND_SEC;
		}
		
		m_authLogger = AuthenticationLogger.getInstance();
		m_sessLogger = SessionLogger.getInstance();
	}

	public AuthenticationToken createSystemSession()
	{
		// Returns the same system token on every call; no session is created.
		return m_systemToken;
	}
	
	public boolean isHandled(ExecutiveCallBundle ecb)
	{
		return true;
	}
	
	public ServiceInitializationInfo getInitializationInfo()
	{
		return new ServiceInitializationInfo("com.evneren.eportal.session.impl.SessionServiceRelay");
	}

	/**
	 * Runs on each executive call. A token maps to its actor, and the lease is expired, extended
	 * or touched as needed. A call without a token is allowed only for the listed services.
	 */
	public Actor getActorAndValidate(ExecutiveCallBundle ecb) throws SessionNotActiveException
	{	
		AuthenticationToken authToken = ecb.getAuthToken();
		if (authToken != null)
		{
			//If system then return the system actor.
			if (m_systemToken.equals(authToken))
			{
				return m_systemSessionContext.getActor();
			}
			
			ActiveSession session = m_dataManager.getActiveSession(authToken); 
			if (session != null)
			{
				SessionLease lease = session.getSessionLease();
				//Check if the context is valid.
				long expiration = lease.getExpirationMS();
				long extension = lease.getExtensionMS();
				long lastAccess = lease.getLastAccessMS();
				long currTime = System.currentTimeMillis();
				
				// Strictly greater, so a call at exactly the expiration time still passes, which
				// matches _lookupSession.
				if ( currTime > expiration)
				{
				    _terminateSession(authToken, SessionService.TERMCODE_EXPIRED);
					throw new SessionNotActiveException();
				}
				
				// Event polling from the applet or servlet neither extends the session nor updates its last access.
				String serviceMethodName = ecb.getMethodName();
				boolean fromPortal = ecb.isFromApplet() || ecb.isFromServlet();
			
				// Event polling is left out of lease handling, so a page that only polls still
				// lets the session expire.
				if (fromPortal && GET_EVENTS.equals(serviceMethodName))
				{
					//if event dispatcher, then don't drive any session plumbing.
				}
				else if ((expiration - currTime) < (long)(SessionServiceImpl.EXTEND_PERCENTAGE * extension))
				{
				    m_dataManager.extendActiveSession(authToken);
				}
				else
				{
				    //Update lastAccess.
					if (lastAccess + SessionServiceImpl.ACCESS_UPDATE_PERIOD < currTime)
					{
						m_dataManager.updateLastAccess(authToken);
					}
				}
				
				// Returns the session's temp actor rather than the context's actor.
				return session.getTempActor();
			}
			else
			{
				throw new SessionNotActiveException();
			}
		}
		else
		{
			//tokenless operations.
			String serviceName = ecb.getServiceName();
			// A null actor is returned for the session service itself, which login needs, for the
			// public customization service when anonymous access is configured on, and for the
			// component service's getOCMClassForName.
			if (serviceName.equals(ServiceRegistry.getSessionServiceName()))
			{
				return null;
			}
			else if (serviceName.equals(ServiceRegistry.getPublicCustomizationServiceName()) 
			          && Config.isTrue(Config.getConfig().getProperty("customization.anonymousAccess")))
			{
				return null;
			}
			else if (serviceName.equals(ServiceRegistry.getComponentServiceName()) && ecb.getMethodName().equals("getOCMClassForName"))
			{
				return null;
			}
			else
			{
				// Every other call without a token is refused with an unchecked exception naming
				// the method and the service.
				throw new RuntimeException("Method '" + ecb.getMethodName() + "' of service '" + ecb.getServiceName() + 
										   "' not permitted without valid AuthenticationToken");
			}					
		} 
	}
	
	//End - Implementation specific
}
