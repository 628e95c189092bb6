package com.evneren.eportal.session;

import com.evneren.eportal.user.InvalidOperationException;
import com.evneren.eportal.user.PasswordPolicyException;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.impl.UserServiceImpl;

import java.io.Serializable;

/**
 * Pluggable credential checker and password manager. Implementations must be serializable because
 * the interface extends Serializable.
 */
public interface SessionAuthenticator extends Serializable {

    public UserServiceImpl getPrivelegedUserService();

    /**
     * Session lifecycle hooks: one for when a session ends, one for each time its context is
     * retrieved.
     */
    public void onSessionTermination(SessionContext context);
    public void onSessionContextRetrieval(SessionContext context);

    /**
       Set new password as user's authenticator. Version for use on administrative
       operations (i.e.; no validation of old credentials by providing a confirmation
       of password is needed).

       <P> May be used to change password of another user, or to change
       password concurrent with modifying other characteristics of the User.

       @throws InvalidOperationException If authenticator cannot unexpire a
            password.
       @throws PasswordPolicyException If new password does not meet all
            criteria for allowing change.
    */
    public void setUserAuthentication(User user, String newPassword)
    throws InvalidOperationException, PasswordPolicyException;

    /**
       Set new password as user's authenticator. This version is meant for
       users changing their own password by providing a confirmation of the
       same (confirmation may be old password, for example).

       <P> Note that it is not intended to be called to change
       password concurrent with modifying other characteristics of the User
       (use other version of method in such case).

        @throws PasswordPolicyException If subject of operation (viz.; User is
                not Actor) does not have sufficient access rights to perform
                operation, or if new password does not meet all criteria for
                allowing change.
    */
    public void setUserAuthentication(User user, String newPassword, String passwordConfirmation)
    throws PasswordPolicyException;

    /**
     * Each flag says whether this authenticator itself tracks login attempts, password history or
     * password expiration.
     */
    public boolean isLoginAttemptsManaged();
    public boolean isPasswordHistoryManaged();
    public boolean isPasswordExpirationManaged();
    /**
       @return Whether the current implementation allows
            for the changing of passwords independent of external 
            creation/edit capabs of user management (as user's default policy).
            Will normally be false for external LDAP policies.
    */
    public boolean canChangePassword();

	/**
	 * A failure can come back as a response with succeeded() false instead of a thrown exception.
	 * Check succeeded(), getMessage() and getException() on the result.
	 */
	public com.evneren.eportal.session.AuthenticatorResponse
	authenticate(com.evneren.eportal.session.CredentialHolder holder);
}
