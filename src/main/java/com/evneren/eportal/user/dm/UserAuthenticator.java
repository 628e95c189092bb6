package com.evneren.eportal.user.dm;

/**
 * The UserAuthenticator provides methods for retrieving and setting a 
 * user's authentication.  Different interpretations of what constitutes 
 * proper authentication can be implemented in different authenticators.<p>
 *
 */
public interface UserAuthenticator {


    /**
     * Called by a DM to inform the authenticator that a user has been deleted.
     */
    public void handleUserDeletion(DMUser user);


    /**
     * Returns a non-clear text copy of the user's authentication information
     * or null if the authentication is not yet set.
     *
     * @param user - The User whose authentication is to be returned.
     * @return encoded authentication
     */
    public String getEncryptedPassword(DMUser user); 


    /**
     * Sets the user's authentication info to the supplied String.
     *
     * @param user - The User whose authentication is being set.
     * @param encrypted - The new authentication info for the user
     * @return- true if the change was successful
     */
    public boolean setEncryptedPassword(DMUser user, String encrypted);
	

    /**
     * Authenticates the existing password and then sets the password for the
     * user.<p>
     *
     * @param user - The User whose authentication is being set.
     * @param oldPassword - The oldPassword for the user
     * @param newPassword - The newPassword for the user
     * @return- true if the change was successful
     */
    public boolean setPassword(DMUser user, String oldPassword, String newPassword);
	

    /**
     * Sets the user's authentication info to the supplied string<p>
     *
     * The supplied String will be encrypted before being set on the user.<p>
     *
     * @param user - The User whose authentication is being set.
     * @param password - The unencrypted new authentication info for the user
     * @return- true if the change was successful
     */
    public boolean setPassword(DMUser user, String password);


    /**
     * Compares the supplied String with the current authentication of the
     * DM.<p>
     *
     * Until the user has been set with authentication information, his or
     * her DMUser must be returned by reference from the getUser method from
     * the the DM.<p>
     *
     * The user will be authenticated and set with the supplied authentication
     * info if that authentication is succesful.<p>
     *
     * @param user - The user to compare authentication info with.
     * @param auth - The supplied authentication string to compare
     * @return true if the authentication info equaled the supplied String.
     */
    public boolean authenticate(DMUser user, String auth);
}
