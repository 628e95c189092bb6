package com.evneren.eportal.user.dm;

import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.InvalidOperationException;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserException;

import java.util.Collection;
import java.util.List;

/**
 * UserDataManager interfaces are used by the Portal's UserService to
 * store and manage states for User data.
 *
 */
public interface UserDataManager {

    /**
     * Registry key of the user services.
     */
    public final static String SERVICE_REGISTRY_KEY = "eportal.userservices";


    //
    //Misc Methods.

    //
    //UserAuthenticator delegates

    /**
     * Delegate to UserAuthenticator.getEncryptedPassword.
     *
     * @return the encoded Auth info for this user
     */
    public String getEncryptedUserAuthentication(User user);


    /**
     * Delegate to UserAuthenticator.setEncryptedPassword
     */
    public boolean setEncryptedUserAuthentication( User user, String encoded);


    /**
     * Delegate to UserAuthenticator.setPassword.
     */
    public boolean setUserAuthentication( User user, String password);


    /**
     * Delegate to UserAuthenticator.authenticate.
     */
    public boolean authenticate( User user, String password);
    //
    //end: UserAuthenticator delegates
    //

    /**
     *
     * @return an Actor with no Roles, and any privileges they contain.
     */
    public Actor getGuestActor();


    /**
     *
     * @return an Actor associated with the admin user
     */
    public Actor getAdminActor();


    /**
     *
     * Returns an Actor with All privileges equivalent to the system
     * account, but not equal in equality comparison.
     */
    public Actor getSystemActor();
    //
    //end: Misc methods
    //


    //
    //The following role methods operate on a given domain

    /**
     * Removes the given role from the given domain so that any users/domains
     * in that domain are no longer associated with this role.  This will
     * only remove the role directly assigned to the given domain so if
     * the domain has this domain assigned because of a role that is the
     * parent of this role in the managed tree, then this method does nothing.
     */
    public void removeDomainFromRole( Domain domain, Role role)  throws UserException;

    /**
     * Removes the given role from the given user so that this user
     * is no longer associated with this role.  This will
     * only remove the role directly assigned to the given user so if
     * the user has this role assigned because of a role that is the
     * parent of this role in the managed tree, then this method does nothing.
     */
    public void removeUserFromRole( User user, Role role)   throws UserException;

    /**
     * This will assign a role directly to a domain.
     * @param domain - The domain to assign this role to.
     * @param role - The role to assign
     */
    public void assignDomainToRole( Domain domain, Role role) throws UserException;

    /**
     * This will assign a role directly to a user.
     * @param user - The user to assign this role to.
     * @param role - The role to assign
     */
    public void assignUserToRole( User user, Role role)   throws UserException;

    /**
     * This will return any role that was assigned directly to a
     * domain.
     * @param domain - The domain in question.
     * @return A collection of role objects
     */
    public Collection getRolesAssignedDirectlyToDomain( Domain domain);

    /**
     * This will return all roles that are assigned to a domain either directly or
     * through a parent role.
     * @param domain - The domain in question.
     * @return A collection of role objects
     */
    public Collection getRolesAssignedToDomain( Domain domain);

    /**
     * This will return any role that was assigned directly to a
     * user.
     * @param user - The user in question.
     * @return A collection of role objects
     */
    public Collection getRolesAssignedDirectlyToUser( User user);

    /**
     * This will return all roles that are assigned to a user either directly or
     * through a parent role.
     * @param user - The user in question.
     * @return A collection of role objects
     */
    public Collection getRolesAssignedToUser( User user);


    /**
     * Only domains assigned to this role itself. getDomainsAssignedToRole below also covers the
     * sub roles. In the database-backed manager, direct means an association row for this role
     * with isAssigned true.
     */
    public Collection getDomainsAssignedDirectlyToRole( Role role);

    /**
     * Returns all of the explicilty assigned Domains in the role and in
     * the sub roles of the given Role, if the DM does not support this kind
     * of inheritence, then this method just calls the getDomainsAssignedDirectlyToRole().
     *
     * @param role
     * @return all of the explicilty assigned Domains in the role and in
     * the sub roles of the given Role
     */
    public Collection getDomainsAssignedToRole( Role role);

    /**
     * Takes both a role and a domain. The database-backed manager passes both unchanged to the
     * memory implementation.
     */
    public Collection getUsersInDomainAssignedDirectlyToRole( Role role, Domain domain);

    /**
     *
     * @return zero or more Users directly assigned to this Role.
     * WARNING: Does not currently include assigned Domains.
     */
    public Collection getUsersAssignedDirectlyToRole( Role role);


    /**
     * Counterpart of getUsersAssignedDirectlyToRole, as getDomainsAssignedToRole is of
     * getDomainsAssignedDirectlyToRole. The database-backed manager delegates it unchanged to the
     * memory implementation.
     */
    public Collection getUsersAssignedToRole( Role role);


    /**
     * Takes a User and a Role. The result is a plain yes or no, with no collection built for the
     * caller.
     */
    public boolean isUserAssignedToRole( User user, Role role);


    /**
     * @return a List of all of the Roles in the system, sorted by name.
     */
    public java.util.List getAllRoles();


    /**
     *
     * @return an immutable collection of direct subroles of this Role.
     */
    public Collection getChildRoles( Role parent);

    /**
     * Returns the top level managed role in the system with the specified name.
     */
    public Role getRole( String[] fullname);

    /**
     *
     * @param parent
     * @param name
     * @return null iff the parent is null and no managed role in the
     * to level by the name exists.  If the parent is not null
     * and iff the parent it managed, then the managed child role specified
     * by name is returned only if it exists.
     */
    public Role getRole( Role parent, String name);


    /**
     *
     * @param id
     * @return the role with the given ID.
     */
    public Role getRole( Long id);

    /**
     *
     * @param role
     * @param name
     * @throws RoleExistsException - If there exists a different role
     * with the supplied name (included rename and move).
     * @throws RoleNotManagedException - Thrown if the role is residing
     * under a root node that is not managed.
     * @throws RenameFailedException
     * @return the newly renamed role.
     */
    public Role renameRole( Role role, String name) throws
                                  UserException;

    /**
     * After removal, the database-backed manager flushes its entire object cache, so Role, User
     * and Domain objects held from before are no longer the cached instances.
     */
    public void removeRole( Role role) throws
                        UserException;

    /**
     *
     * @return a new Role which is a child of the given parent.
     */
    public Role createRole( Role parent, String name)
        throws UserException;

    //
    //The following users methods operate on a given domain thru some various
    // mechanisms.

    /**
     *
     * Returns the User by name in the given domain.
     *
     * @param domain - The domain to get the user from
     * @param name - The name of the User.
     * @return A user with the given name in the domain.
     */
    public User getUser( Domain domain, String name);

    /**
     *
     * Removes the given user from the system.
     *
     * @param user - The user to remove
     */
    public void removeUser( User user)   throws
                            UserException;

    /**
     *
     * @param domain - The domain to get the user from
     * @param name - The name of the User.
     * @param password - The users password, should be provided at creation.
     * @throws InvalidOperationException - if the password cannot be set or
     * empty passwords are illegal
     * @return a new User in the given domain with the given name.
     */
    public User createUser( Domain domain, String name, String password)
        throws UserException, InvalidOperationException ;

    /**
     * Limited to the users of one domain, unlike getAllUsers, which spans every domain registered
     * with the system.
     */
    public Collection getUsersInDomain( Domain domain);


    /**
     *
     * @return a Collection of all of the Users registered with the system.
     */
    public Collection getAllUsers();


    //
    //end: Users methods

    //
    //The following domain methods mange the domains.

    /**
     *
     * Gets all of the Domain objects registered with this Manager.
     *
     * @return a Collection of Domain objects
     */
    public Collection getDomains();


    /**
     *
     * @param domain - The name of the Domain to retrieve, may not be null.
     * @return a Domain with the supplied name.
     */
    public Domain getDomain( String domain);


    /**
     * Removes a domain from the manager only if it contains no Roles.
     * This method behaves the same as calling the removeUser( User) on
     * every user in the domain.  In addtion to ensuring that every User
     * in the domain can be managed and/or removed,  this method would
     * need to ensure that every Role in the system can be managed and/or
     * removed before this method could succeed.
     *
     * @param domain - The domain to remove.
     * @throws DomainManagementException - iff any user in the domain
     * cannot be removed.
     */
    public void removeDomain( Domain domain) throws
                        UserException;


    /**
     * @param name - The name of the domain, there currently exists no way to
     * modify the name of a domain, whith forces this name to be apart of the
     * domain ID.
     * @throws DomainManagementException - Thrown if this Domain cannot be
     * created.
     * @return a new Domain with the supplied name
     */
    public Domain createDomain( String name) throws
                                UserException;

    /**
     * Makes the given Role a managed one by whatever the managers default
     * would be.  If this Manager is managing some other UserDataManager as
     * a backing store, then it should be noted that the associateManager
     * method should be called before this method.
     *
     * @param role - AN immutable Role
     * @return true if the Role now managed.
     */
    public boolean makeManaged( Role role);

    /**
     *
     * @return the CustomizationDataManager registered to this UserDataManager
     */
    public CustomizationDataManager getCustomizationDataManager();
}
