package com.evneren.eportal.session.impl;

import com.evneren.eportal.executive.impl.PrivilegedServiceRegistry;
import com.evneren.eportal.logger.LogService;
import com.evneren.eportal.session.AuthenticatorResponse;
import com.evneren.eportal.session.CredentialHolder;
import com.evneren.eportal.session.SessionAuthenticator;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.session.SessionLimitException;
import com.evneren.eportal.session.filter.UserFilter;
import com.evneren.eportal.user.InvalidOperationException;
import com.evneren.eportal.user.PasswordPolicyException;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserException;
import com.evneren.eportal.user.impl.UserServiceImpl;

/**
 * This is a simple implementation of the <code>SessionAuthenticator</code> interface
 * that authenticates users against the privileged user service.
 */

public class SimpleSessionAuthenticator implements SessionAuthenticator
{

    /**
     * No action is needed on termination or context retrieval.
     */
    public void onSessionTermination(SessionContext p_ctx)
    {
    }

    public void onSessionContextRetrieval(SessionContext p_ctx)
    {
    }

    /**
     * Sets the user's password through the privileged user service.
     */
    public void setUserAuthentication(User p_user, String p_password)
        throws InvalidOperationException, PasswordPolicyException
    {
        PrivilegedServiceRegistry.getUserService()._setUserAuthentication(p_user, p_password);
    }

    /**
     * Sets the user's password with its confirmation through the privileged user service.
     */
    public void setUserAuthentication(User p_user,
                                      String p_password,
                                      String p_passwordConfirmation)
        throws PasswordPolicyException
    {
        PrivilegedServiceRegistry.getUserService()._setUserAuthentication(p_user, p_password, p_passwordConfirmation);
    }

    /**
     * Checks the user and password of the credentials with the privileged user service.
     *
     * @param  p_creds  the credentials to check
     * @return a response telling whether the credentials were accepted
     */

    public AuthenticatorResponse authenticate(CredentialHolder p_creds)
    {
            // The result depends only on the user service check; a refusal carries no message.
            if(PrivilegedServiceRegistry.getUserService().authenticate(p_creds.getUser(), p_creds.getPassword()) == false)
            {
                return new AuthenticatorResponse(false);
            }
            return new AuthenticatorResponse(true);
    }



    /**
     * @return A boolean referring to whether max login attempts tracking.
     */
    public boolean isLoginAttemptsManaged()
    {
        // These capability flags are fixed, whatever the user or domain.
        return true;
    }

    public boolean isPasswordHistoryManaged()
    {
        return true;
    }

    public boolean isPasswordExpirationManaged()
    {
        return true;
    }

    public boolean canChangePassword()
    {
        return true;
    }

    /**
     * @return the privileged user service
     * */
    public UserServiceImpl getPrivelegedUserService()
    {
        return PrivilegedServiceRegistry.getUserService();
    }



    /**
     * Creates the user if it does not exist yet; on failure returns an error response.
     */
    protected AuthenticatorResponse createUserOnAuthentication(User p_user, AuthenticatorResponse p_response)
    {
        // Returned unchanged when the user already exists or is created without error.
        AuthenticatorResponse ret_val = p_response;
        UserServiceImpl z_uidi = PrivilegedServiceRegistry.getUserService();

        // A user is created only when no user with this domain and ID exists.
        User z_tUser = z_uidi.getUser(p_user.getDomain(), p_user.getID());

        if(z_tUser == null)
        {
            try
            {
                // Created without a password, so the password policy is bypassed.
                z_uidi.createUserIgnorePasswordPolicy(p_user.getDomain(), p_user.getID());
            }
            catch(UserException e)
            {
                /* set new response defaulting to errorMSG, exception */
                ret_val = new AuthenticatorResponse("Unable to lazy load new user", e);
            }
        }
        return ret_val;
    }

    /**
     * Denies a second active session for the same user.
     *
     * @param  p_user  to grant or deny access to use eportal API services.
     * @throws com.evneren.eportal.session.SessionLimitException
     */

    protected void enforceActiveSessionLimit(User p_user) throws SessionLimitException
    {

        try
        {
            // Counts the sessions matching a filter for this user.
            int z_actives = PrivilegedServiceRegistry.getSessionService().querySessionCount(new UserFilter(p_user)).intValue();

            // One existing session is enough to refuse the login.
            if(z_actives >= 1)
                throw new SessionLimitException(4,
                        "The user attempting to login already has an active session.");
        }
        catch(UnsupportedOperationException e)
        {
            // When the count cannot be obtained, the error is logged and the login is not blocked.
            LogService.getInstance().getErrorLogger().logError(e.getMessage());
        }
        catch(InvalidOperationException e)
        {
            LogService.getInstance().getErrorLogger().logError(e.getMessage());
        }
    }
}
