package com.evneren.eportal.user;

import com.evneren.eportal.user.impl.PasswordMetaInfo;
import com.evneren.eportal.user.ldap.LDAPDomainInfo;
import com.evneren.eportal.user.ldap.LDAPRepository;
import com.evneren.eportal.user.ldap.LDAPRoleInfo;
import com.evneren.event.IEventDistributor;

import java.util.Collection;
import java.util.List;

/**
 * EdgePortal Role management service.
 * <p/>
 * This interface defines the service used by clients to modify the posture of Users
 * and Domain / Role memberships in EdgePortal.  The UserService maintains
 * lists of Users, Roles, Domains and Role-Domain / Role-Role associations.
 * <p> See Role for additional information on User-related concepts. </p>
 */
public interface UserService extends IEventDistributor {

  /**
   * Get the password policy for this domain.
   * 
   * @param domain
   * @param refreshFromWrite
   */
  public PasswordPolicy getPasswordPolicy(Domain domain, Boolean refreshFromWrite);

  /**
   * Sets the password policy for this domain.
   * 
   * @param domain
   * @param pwPolicy
   */
  public void setPasswordPolicy(Domain domain, PasswordPolicy pwPolicy);

  /**
   * Get the system/global password policy for this server.
   * 
   */
  public PasswordPolicy getPasswordPolicy();

  /**
   * Sets the system/global password policy for this server.
   * 
   * @param pwPolicy
   */
  public void setPasswordPolicy(PasswordPolicy pwPolicy);

  /**
   * Clears the password policy.
   * 
   */
  public void clearPasswordPolicy();

  /**
   * Returns a list of LDAP role info elements.
   * 
   * @param ldapDirectoryName The name of the ldap directory. 
   */
  public List getLDAPRoleInfo(String ldapDirectoryName);
  
  /**
   * Retrieves the LDAPRoleInfo associated with the specified role.
   * 
   * @param role The role classifier.
   * @return LDAPRoleInfo The ldap server information for the specified role. 
   */
  public LDAPRoleInfo getLDAPRoleInfo(Role role) throws RoleNotFoundException;
  
  /**
   * Sets the LDAPRoleInfo for the specified role classifier.
   * 
   * @param info The ldap info.
   */
  public void setLDAPRoleInfo(LDAPRoleInfo info) throws UserException;
  
  /**
   * Removes the LDAPRoleInfo for the specified role classifier.
   * 
   * @param role The role classifier. 
   */  
  public void removeLDAPRoleInfo(Role role) throws UserException;
  
  /**
   * Returns a list of LDAP domain info elements.
   * 
   * @param ldapDirectoryName The name of the ldap directory. 
   */
  public List getLDAPDomainInfo(String ldapDirectoryName);

  /**
   * Retrieves the LDAPDomainInfo associated with the specified domain.
   * 
   * @param domain The domain classifier.
   * @return LDAPDomainInfo The ldap server information for the specified domain. 
   */
  public LDAPDomainInfo getLDAPDomainInfo(Domain domain);

  /**
   * Sets the LDAPDomainInfo for the specified domain classifier.
   * 
   * @param info The ldap info.
   */
  public void setLDAPDomainInfo(LDAPDomainInfo info) throws UserException;

  /**
   * Removes the LDAPDomainInfo for the specified domain classifier.
   * 
   * @param domain The domain classifier. 
   */  
  public void removeLDAPDomainInfo(Domain domain) throws UserException;
    
  /**
   * Returns a list of LDAPRepository objects.
   */
  public List getLDAPRepositories();
    
  /**
   * Returns an LDAPRepository object.
   * 
   * @param name The name of the repository.
   */
  public LDAPRepository getLDAPRepository(String name);
    
  /**
   * Sets the LDAPRepository object.
   * 
   * @param ldapRepository The LDAPRepository to set.
   */
  public void setLDAPRepository(LDAPRepository ldapRepository);

  /**
   * Removes the LDAPRepository with the given name.
   * 
   * @param name The name of the repository to remove.
   */
  public void removeLDAPRepository(String name);
  
  /**
   * Update LDAPRepository credentials.
   */
  public void updateCredentials();

  /**
   * Determines whether the domain is read-only.
   * <p>
   * A read-only domain can not have any of the following:
   *   <li> Users added to it.
   *   <li> Users removed from it.
   *   <li> Users assign to roles.
   *   <li> Users unassigned from roles.
   *   <li> Users with their passwords changed.
   *   <li> Users be renamed.
   * </p>
   * <p>
   * The user in any type of domain can switch to In or out of a domain and only view that 
   * content.
   * </p>
   * <p>
   * In most cases, this will be true as it is based on whether a user
   * is not in the domain but the domain contains users.
   * </p> 
   * @param domain
   * @return boolean Returns true if the domain is read-only.
   */
  public boolean isReadOnlyDomain(Domain domain);
  
  /**
   * Retrieves the encrypted password associated with the user.
   * 
   * @param user The user.
   * @return String The encrypted password.
   * @throws InvalidOperationException Thrown when a domain is removed.
   */
  public String getEncryptedUserAuthentication(User user) 
    throws InvalidOperationException;
  
  /**
   * Sets the encrypted password for the specified user.
   * 
   * @param user The user.
   * @param encryptedPassword The encrypted password.
   * @throws InvalidOperationException Thrown when a domain is removed.
   * @throws UserException Thrown when updating the authentication for the user.
   */
  public void setEncryptedUserAuthentication(User user, String encryptedPassword)
    throws InvalidOperationException, UserException;
  
  /**
   * Sets User's authentication information, typically a password, but could 
   * be a digest of some sort.
   * <br/>
   * <br/>
   * The caller of this method must make sure to add a transaction handler 
   * to the EdgeServer (via the EdgeServer.setTransactionHandler() method) for
   * which this call is being answered before this method is called.
   *
   * @param user The user
   * @param passwd The users' password
   */
  public void setUserAuthentication(User user, String passwd) 
      throws InvalidOperationException, PasswordPolicyException;

  /**
   * Sets User's authentication information, typically a password, but could 
   * be a digest of some sort.
   * <br/>
   * <br/>
   * The caller of this method must make sure to add a transaction handler 
   * to the EdgeServer (via the EdgeServer.setTransactionHandler() method) for
   * which this call is being answered before this method is called.
   *
   * @param user The user
   * @param passwd The users' password
   * @param confirmPassword The users' confirmation password, used to validate passwd.
   * @throws PasswordPolicyException Thrown when the password does not conform to the password policy.
   */
  public void setUserAuthentication(User user, String passwd, String confirmPassword) 
      throws PasswordPolicyException;

  /**
   * Sets the password meta information for the user.
   * 
   * @param user The user.
   * @param passwdMetaInfo The meta information.
   */
  public void setPasswordMetaInfo(User user, PasswordMetaInfo passwdMetaInfo); 
  
  /**
   * Retrieves the password meta information for the user.
   * 
   * @param user The user.
   * @return PasswordMetaInfo The meta information.
   */
  public PasswordMetaInfo getPasswordMetaInfo(User user);

  /**
   * Synchronize users and roles with LDAP repositories.
   * 
   * @param ldapRepositories A list of LDAP repository names to synchronize.
   * @param timeout An option containing a suggested timeout to synchronize each server,
   * or null to use the default timeout.
   * @throws InvalidOperationException
   */
  public void synchronizeLDAPRepositoriesRolesOnly(List ldapRepositories, Integer timeout)
  	throws InvalidOperationException;

  /**
   * Synchronize users and roles with LDAP repositories.
   * 
   * @param ldapRepositories A list of LDAP repository names to synchronize.
   * @param timeout An option containing a suggested timeout in seconds to synchronize each server
   * , or null to disregard the timeout.
   * @throws InvalidOperationException
   */
  public void synchronizeLDAPRepositories(List ldapRepositories, Integer timeout)
  	throws InvalidOperationException;
  
  /**
   * This is for use with UserManagementService Proxy and it will result
   * in a list of managed Roles.  Some implementations can return a partially
   * filled list of Roles and growing the list is accompished by calling
   * UserService.getAllRoles().
   * 
   * For instance the Descendant Roles of any Roles in the list need to be
   * returned via UserService.getRole(Role) to receive the full list 
   * of roles.
   */
  public List getAllRoles();
  
  /**
   * 
   * @param role
   * @return A Collection<Role> that contains the Child Roles directly attached
   *         to the role.  These Roles can be attributed to their parent via the
   *         Role.getParent() method.
   */
  public Collection getChildRoles(Role role);
  
  /**
   * Removes the Domain's association with the Role.
   */
  public void removeDomainFromRole(Domain domain, Role role) throws UserException;

  /**
   * Removes the User's association with the Role.
   */
  public void removeUserFromRole(User user, Role role) throws UserException;
  
  /**
   * Submits a request to associate the Domain with the Role.
   */
  public void assignDomainToRole(Domain domain, Role role) throws RoleAlreadyAssignedException, UserException;

  /**
   * Submits a request to associate a User with a Role.
   */
  public void assignUserToRole(User user, Role role) throws RoleAlreadyAssignedException, UserException;

  /**
   * Retrieves the child Role with the given name, else returns null if
   * this child Role does not exist.
   */
  public Role getRole(Role parent, String name);

  /**
   * Equivalent to creating a Role from the given array of Hierachical names
   * and calling getRole(Role) and traversing through the given name to
   * the top Role that it has. 
   * 
   * if that top role is All Roles, then return null
   *  otherwise return that role.
   */
  public Role getRole(String[] strings);

  /**
   * Retrieves the Role for the given Role ID value.
   */
  public Role getRole(Long ID);

  /**
   * Renames a Role.
   */
  public Role renameRole(Role role, String newName) throws UserException;

  /**
   * Removes the Role.
   */
  public void removeRole(Role roleToRemove) throws UserException;
  
  /**
   * Creates a Role based on the interpretation of a hierarchical
   * set of names.
   * 
   * For instance if there were Roles 'Role Subclass 1A' and 
   * 'Role Subclass 1B', both of whom were children of 'Role Class 1' which 
   * was defined in the All Roles context, then if this method were
   * called with a String array of {&quot;Role Class 1&quot;, 
   * &quot;Role Subclass 1C&quot;}, the return would be a Role whose parent 
   * was the 'Role Class 1' Role and whose name was 'Role Subclass 1C' 
   */
  public Role createRole(String[] strings) throws UserException;

  /**
   * Equivalent to Creating in this UserService and Role of the name of 
   * the Role within the parent user Role supplied.  
   * 
   * if parent role is null, the new role will be created into All Roles.
   */
  public Role createRole(Role parent, String roleName) throws UserException;
  
  /**
   * Retrieve the Collection of roles over the given Domain assigned to
   * the Domain specified, if any.  This does not support assignment of more
   * than one Role to any Domain over the Users being managed.
   */
  public Collection getRolesAssignedDirectlyToDomain(Domain domain);

  /**
   * Note: The returned Collection can be expensive to hold as in some cases
   * it will contain the parents and the children of assigned roles, and this
   * could mean the returned collection could be longer than the "indexed" set 
   * of roles in your system.
   * 
   * This method will have to traverse the Domains from the bottom to the top
   * to find all potential roles that are attached to the Domain.
   * 
   * Retrieve the Collection of roles over the given Domain assigned to
   * the Domain specified, if any.  This does not support assignment of more
   * than one Role to any Domain over the Users being managed.
   */
  public Collection getRolesAssignedToDomain(Domain domain);

  /**
   * Retrieves the list of Roles, if any, over the given User domain
   * assigned to the User specified.
   */
  public Collection getRolesAssignedDirectlyToUser(User u);

  /**
   * Retrieves the collection of roles that are or could be associated directly
   * with the provided User, or any managed domain Role for which the 
   * provided User is not explicitly excluded.
   * 
   * The roles returned by this collection <em>IS</em> the roles of the users
   * list of implied/inferred roles.
   */
  public Collection getRolesAssignedToUser(User u);

  /**
   * Returns the subset of the Roles the User can check membership in via 
   * the UserAuthorization.hasRole(Role) method: they are all the Roles
   * in the system other than those that the user is an <em>explicit</em> 
   * member of via a managed Domain.
   */
  public Collection getRolesUserMayActivate(User u);

  /**
   * Retrieves the collection of <em>absolute</em> domains assigned 
   * <em>directly</em> to the given Role.
   * 
   * 
   */
  public Collection getDomainsAssignedDirectlyToRole(Role role);

  /**
   * Retrieves the collection of <em>absolute</em> domains assigned to the 
   * given Role and any domains which are descendent off the returned Domains
   * within the hierarchical User Domain structure.
   */
  public Collection getDomainsAssignedToRole(Role role);

  /**
   * Returns the <em>absolute</em> set of Users which are members of 
   * unmanaged domains directly associated with this Role via managed User
   * User UserAuthorization.hasRole(Role) calls.
   */
  public Collection getUsersInDomainAssignedDirectlyToRole(Role r, Domain dom);

  /**
   * Retrieves the List of <em>absolute</em> Users which are members of 
   * unmanaged domains directly associated with this Role via managed User
   * UserAuthorization.hasRole(Role) calls.
   */
  public Collection getUsersAssignedDirectlyToRole(Role role);

  /**
   * Returns a List of Absolute (absolute User Domain for all returned objects)
   * Users that have that Role via UserAuthorization.hasRole() calls.
   */
  public Collection getUsersAssignedToRole(Role role);

  /**
   * Returns whether the specified User passes the hasRole() test for the 
   * specified Role.
   */
  public boolean isUserAssignedToRole(User user, Role role);

  /**
   * Retrieves the User by the name of the username, either from the 
   * internal UserRegistry or create a new UserProxy to be managed by this
   * service, it is not persistant until changes need to be set through the
   * use of Domain/Role assignments on the User.
   */
  public User getUser(Domain userDomain, String name);
  
  /**
   * Removes the User.
   */
  public void removeUser(User user) throws UserException;

  /**
   * Creates a User that is a member of the Domain with the userName and
   * password.  If the user already exists throw a UserAlreadyExistsException
   */
  public User createUser(Domain userDomain, String userName, String password, 
                         Actor creator) throws UserAlreadyExistsException, 
                         UserException, InvalidOperationException;
  
  /**
   * Creates a User that is a member of the Domain with the userName and
   * password.  If the user already exists throw a UserAlreadyExistsException
   */
  public User createUser(Domain userDomain, String userName, String password) 
      throws UserAlreadyExistsException, UserException, InvalidOperationException;
  
  /**
   * 
   * @param domain
   * @return A Collection that contains the Users who directly beneath the Domain.
   */
  public Collection getUsersInDomain(Domain domain);

  /**
   * The set of all users in all domains. Should not be used for making domains,
   * but rather listing and validating membership in existing domains.
   */
  public Collection getAllUsers();

  /**
   * The set of domains known to the system, in known Absolute Paths within a
   * Domain hierachy.
   * 
   * Removing a Domain from this Collection does not make it go away, but
   * rather if the domain is managed, it takes away an entry, otherwise
   * if it is unmanaged, it adds an entry.
   * 
   * Adding a Domain to this colleciton makes the set of things belonginging
   * to this domain managed.
   */
  public Collection getDomains();

  /**
   * Returns the Domain under the name, if this Domain does not exist then
   * the return is null.
   */
  public Domain getDomain(String name);

  /**
   * Removes the Domain from the UserService, this does not remove any
   * users out of the Domain.
   */
  public void removeDomain(Domain domain) throws UserException;
  
  /**
   * Creates a Domain managed by the UserService-- it surfaces on the return
   * of getDomains().  The domain is defined in this case as an absolute
   * reference to a domain that is in EdgePortal's User Domain hierachy.
   * 
   * <p/> Domains eg:
   * <p/> Company/SalesEast 
   * <p/> Company/SalesWest
   * <p/> Company/Development/Team
   */
  public Domain createDomain(String name) throws UserException;

}
