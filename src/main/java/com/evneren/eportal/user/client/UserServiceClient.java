package com.evneren.eportal.user.client;

import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.customization.client.UserCustomizationClient;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.InvalidOperationException;
import com.evneren.eportal.user.PasswordPolicy;
import com.evneren.eportal.user.PasswordPolicyException;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.RoleAlreadyAssignedException;
import com.evneren.eportal.user.RoleNotFoundException;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserAlreadyExistsException;
import com.evneren.eportal.user.UserException;
import com.evneren.eportal.user.UserPackageToolkit;
import com.evneren.eportal.user.UserService;
import com.evneren.eportal.user.event.UserServiceEventAdapter;
import com.evneren.eportal.user.impl.PasswordMetaInfo;
import com.evneren.eportal.user.ldap.LDAPDomainInfo;
import com.evneren.eportal.user.ldap.LDAPRepository;
import com.evneren.eportal.user.ldap.LDAPRoleInfo;
import com.evneren.event.EventDistributor;
import com.evneren.event.IEventReceiver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

/**
 * Class UserServiceClient, a local access surrogate for a UserService.
 * 
 */
public class UserServiceClient implements UserService {

    // keys for cache
    private static final String ROLES_ASSIGNED_DIRECTLY_TO_USER = "RolesAssignedDirectlyToUser";

    /**
     * The keys come in pairs. Each role-side key, stored under a Role, lists what is assigned to
     * that role, and its object-side partner, stored under a Domain or User, lists the roles
     * assigned to that object. addToCaches and removeFromCaches always edit both sides of a pair
     * together.
     */
    private static final String ROLES_ASSIGNED_DIRECTLY_TO_DOMAIN = "RolesAssignedDirectlyToDomain";

    /**
     * Stored under a role, this entry holds the Domains exactly as the service returned them;
     * collectDomains does not convert them. Only the constant is used, so its string value only
     * has to differ from the other three keys.
     */
    private static final String DOMAINS_ASSIGNED_DIRECTLY_TO_ROLE = "DomainsAssignedToDirectlyRole";

    /**
     * Stored under a role, this entry holds the Users the service returned for it, again
     * unconverted. It is read by collectUsers and edited by the user-assignment events.
     */
    private static final String USERS_ASSIGNED_DIRECTLY_TO_ROLE = "UsersAssignedDirectlyToRole";

    /**
     * Receivers added through addEventReceiver sit here, not on the server.
     * UserServiceHandler.receiveEvent passes every server event on to this distributor.
     */
    private EventDistributor m_localEventDistributor;

    /**
     * This same instance is registered with m_userServices in the constructor and removed by
     * removeServerListener. The field must keep it because removal needs the same reference.
     */
    private IEventReceiver m_userServicesHandler;

    /**
     * Built in the constructor around m_userCustomization. It shares both tree models and the
     * cache with this class.
     */
    private UserCustomizationClient m_userCustomizationClient;

    private UserCustomization m_userCustomization;

    /**
     * The wrapped service. Every call that is not answered from the trees or the cache goes here.
     */
    private UserService m_userServices;

    /**
     * Shared with the customization client. Each entry is addressed by an object plus one of the
     * key strings above.
     */
    private ClientCache m_clientCache;

    /**
     * Root children are domain nodes and their children are user nodes. getAllUsers and getDomains
     * rely on this two-level shape.
     */
    private PeopleTreeModel m_peopleModel;

    /**
     * Tree of nested roles whose node user objects are RoleClient surrogates. getRole casts each
     * child's user object to RoleClient.
     */
    private RoleTreeModel m_roleModel;

    public void updateCredentials() {
        m_userServices.updateCredentials();
    }

    /**
     * remove any listeners that might have been set up to inform the client of
     * server-side events
     */
    public void removeServerListener() {
        // Afterwards the trees and the cache no longer follow server changes. Receivers in the
        // local distributor stay registered but get no further events.
        m_userCustomizationClient.removeServerListener();
        m_userServices.removeEventReceiver(m_userServicesHandler);
    }

    /**
     * The password-policy and credential methods below pass straight through with no caching, so
     * every call reaches the service. validatePassword uses this two-argument form with
     * Boolean.TRUE.
     */
    public PasswordPolicy getPasswordPolicy(Domain domain, Boolean detached) {
        return m_userServices.getPasswordPolicy(domain, detached);
    }

    public void setPasswordPolicy(Domain domain, PasswordPolicy policy) {
        m_userServices.setPasswordPolicy(domain, policy);
    }

    public PasswordPolicy getPasswordPolicy() {
        return m_userServices.getPasswordPolicy();
    }

    public void setPasswordPolicy(PasswordPolicy policy) {
        m_userServices.setPasswordPolicy(policy);
    }

    public void clearPasswordPolicy() {
        m_userServices.clearPasswordPolicy();
    }

    /**
     * The LDAP synchronization and LDAP info methods are plain pass-throughs. Only the Role-taking
     * variants unwrap surrogates first.
     */
    public void synchronizeLDAPRepositoriesRolesOnly(List listRepositories, Integer interval)
            throws InvalidOperationException {
        m_userServices.synchronizeLDAPRepositoriesRolesOnly(listRepositories, interval);
    }

    public void synchronizeLDAPRepositories(List listRepositories, Integer interval) throws InvalidOperationException {
        m_userServices.synchronizeLDAPRepositories(listRepositories, interval);
    }

    public List getLDAPRoleInfo(String repositoryName) {
        return m_userServices.getLDAPRoleInfo(repositoryName);
    }

    public LDAPRoleInfo getLDAPRoleInfo(Role role) throws RoleNotFoundException {
        // A RoleClient is a client-side surrogate, so the service is handed the Role it wraps. The
        // same unwrapping step comes first in every Role-taking pass-through below.
        if (role instanceof RoleClient) {
            role = ((RoleClient) role).getRole();
        }
        return m_userServices.getLDAPRoleInfo(role);
    }

    public void setLDAPRoleInfo(LDAPRoleInfo info) throws UserException {
        m_userServices.setLDAPRoleInfo(info);
    }

    public void removeLDAPRoleInfo(Role role) throws UserException {
        if (role instanceof RoleClient) {
            role = ((RoleClient) role).getRole();
        }
        m_userServices.removeLDAPRoleInfo(role);
    }

    public List getLDAPDomainInfo(String repositoryName) {
        return m_userServices.getLDAPDomainInfo(repositoryName);
    }

    /**
     * Domains have no surrogate type here, so they go to the service as given.
     */
    public LDAPDomainInfo getLDAPDomainInfo(Domain domain) {
        return m_userServices.getLDAPDomainInfo(domain);
    }

    public void setLDAPDomainInfo(LDAPDomainInfo info) throws UserException {
        m_userServices.setLDAPDomainInfo(info);
    }

    public void removeLDAPDomainInfo(Domain domain) throws UserException {
        m_userServices.removeLDAPDomainInfo(domain);
    }

    public List getLDAPRepositories() {
        return m_userServices.getLDAPRepositories();
    }

    public LDAPRepository getLDAPRepository(String name) {
        return m_userServices.getLDAPRepository(name);
    }

    public void setLDAPRepository(LDAPRepository repository) {
        m_userServices.setLDAPRepository(repository);
    }

    public void removeLDAPRepository(String name) {
        m_userServices.removeLDAPRepository(name);
    }

    public boolean isReadOnlyDomain(Domain domain) {
        // Decided locally from Domain.isEditable with no service call. A null domain counts as not
        // read-only.
        return (domain != null) ? !domain.isEditable() : false;
    }

    public String getEncryptedUserAuthentication(User user) throws InvalidOperationException {
        return m_userServices.getEncryptedUserAuthentication(user);
    }

    public void setEncryptedUserAuthentication(User user, String encryptedPassword) throws InvalidOperationException,
            UserException {
        m_userServices.setEncryptedUserAuthentication(user, encryptedPassword);
    }

    public void setUserAuthentication(User user, String passwd) throws InvalidOperationException, PasswordPolicyException {
        m_userServices.setUserAuthentication(user, passwd);
    }

    public void setUserAuthentication(User user, String passwd, String confirmPassword) throws PasswordPolicyException {
        m_userServices.setUserAuthentication(user, passwd, confirmPassword);
    }

    public void setPasswordMetaInfo(User user, PasswordMetaInfo info) {
        m_userServices.setPasswordMetaInfo(user, info);
    }

    public PasswordMetaInfo getPasswordMetaInfo(User user) {
        return m_userServices.getPasswordMetaInfo(user);
    }

    /**
     * Walks the role tree from each child of the root, so the root's own user object is never
     * added. collectUserObjects adds children before their parent. For example, root → A → (A1,
     * A2) and root → B gives [A1, A2, A, B].
     */
    public List getAllRoles() {
        ArrayList allRoles = new ArrayList();
        for (Enumeration<?> e = ((TreeNode) m_roleModel.getRoot()).children(); e.hasMoreElements();) {
            collectUserObjects(allRoles, (DefaultMutableTreeNode) e.nextElement());
        }

        return allRoles;
    }

    /**
     * A raw Role is first mapped to its surrogate, since the role tree is indexed by surrogates.
     * The result holds the user objects of the direct children only, not deeper descendants.
     */
    public Collection getChildRoles(Role parent) {
        RoleClient surrogate;
        if (parent instanceof RoleClient) {
            surrogate = (RoleClient) parent;
        } else {
            surrogate = m_roleModel.getRoleClient(parent);
        }

        DefaultMutableTreeNode parentNode = m_roleModel.getTreeNode(surrogate);

        // The list is sized to the child count because exactly one entry is added per child node.
        Collection<Object> list = new ArrayList<Object>(parentNode.getChildCount());
        for (Enumeration<?> children = parentNode.children(); children.hasMoreElements();) {
            list.add(((DefaultMutableTreeNode) children.nextElement()).getUserObject());
        }
        return list;
    }

    /**
     * The assignment and removal methods change only the server. The cache and trees catch up when
     * UserServiceHandler receives the matching event, so a read made in between may still return
     * the old cached value.
     */
    public void removeDomainFromRole(Domain domain, Role role) throws UserException {
        if (role instanceof RoleClient) {
            role = ((RoleClient) role).getRole();
        }
        m_userServices.removeDomainFromRole(domain, role);
    }

    public void removeUserFromRole(User user, Role role) throws UserException {
        if (role instanceof RoleClient) {
            role = ((RoleClient) role).getRole();
        }
        m_userServices.removeUserFromRole(user, role);
    }

    public void assignDomainToRole(Domain domain, Role role) throws RoleAlreadyAssignedException, UserException {
        if (role instanceof RoleClient) {
            role = ((RoleClient) role).getRole();
        }
        m_userServices.assignDomainToRole(domain, role);
    }

    public void assignUserToRole(User user, Role role) throws RoleAlreadyAssignedException, UserException {
        if (role instanceof RoleClient) {
            role = ((RoleClient) role).getRole();
        }
        m_userServices.assignUserToRole(user, role);
    }

    /**
     * Scans only the direct children of parent's node, comparing names with case-sensitive equals.
     * The loop condition stops at the first match, and null is returned when no child has the
     * name. getRole(String[]) passes null as parent for the first path segment.
     */
    public Role getRole(Role parent, String name) {
        RoleClient surObj = null;
        for (Enumeration<?> e = m_roleModel.getTreeNode(parent).children(); e.hasMoreElements() && (surObj == null);) {
            Object nextElement = ((DefaultMutableTreeNode) e.nextElement()).getUserObject();
            Role roleObj = (RoleClient) nextElement;
            if (roleObj.getName().equals(name)) {
                surObj = (RoleClient) roleObj;
            }
        }
        return surObj;
    }

    /**
     * Resolves the path recursively: all segments but the last are resolved first, then the last
     * is looked up among that role's children. For {"a","b","c"} this runs getRole({"a","b"}),
     * which runs getRole({"a"}) → getRole(null,"a") and then child "b", and finally looks up child
     * "c". Any missing prefix returns null at once. An empty array reaches new String[-1], which
     * throws NegativeArraySizeException.
     */
    public Role getRole(String[] roleParts) {
        Role parent;
        String remaining;

        if (roleParts.length == 1) {
            return getRole(null, roleParts[0]);
        }

        // This copies the first length-1 segments as the parent path.
        String[] parts = new String[roleParts.length - 1];
        for (int i = 0; i < parts.length; i++) {
            parts[i] = roleParts[i];
        }

        parent = getRole(parts);
        if (parent == null) {
            return null;
        }
        remaining = roleParts[roleParts.length - 1];

        return getRole(parent, remaining);
    }

    public Role getRole(Long id) {
        // TODO: Implement this com.evneren.eportal.user.UserService method
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Returns whatever Role the service gives back, not a tree surrogate. The tree node is only
     * renamed when the roleRenamed event arrives.
     */
    public Role renameRole(Role role, String name) throws UserException {
        if (role instanceof RoleClient) {
            role = ((RoleClient) role).getRole();
        }
        return m_userServices.renameRole(role, name);

    }

    public void removeRole(Role role) throws UserException {
        if (role instanceof RoleClient) {
            role = ((RoleClient) role).getRole();
        }
        // The walk starts at the parent, so LDAP info on the role itself does not block removal,
        // but LDAP info on any ancestor up to the top does. Each ancestor costs one service call.
        Role parent = role.getParent();
        while (parent != null) {
            if (m_userServices.getLDAPRoleInfo(parent) != null) {
                throw new InvalidOperationException(
                        "Unable to remove role, a parent role has an LDAP Role Adapter defined.");
            }
            parent = parent.getParent();
        }
        m_userServices.removeRole(role);
    }

    public Role createRole(String[] roleUrl) throws UserException {
        Role roleObj = null;
        // Unlike the Role-based overload, this check starts from the role built from the path
        // itself and then climbs through each parent. For {"a","b"} LDAP info is queried for a/b
        // and then for a.
        roleObj = UserPackageToolkit.makeRoleFromStringArray(roleUrl);
        while (roleObj != null) {
            if (m_userServices.getLDAPRoleInfo(roleObj) != null) {
                throw new InvalidOperationException(
                        "Unable to create role, a parent role has an LDAP Role Adapter defined.");
            }
            roleObj = roleObj.getParent();
        }
        return m_userServices.createRole(roleUrl);
    }

    public Role createRole(Role parent, String name) throws UserException {
        if (parent instanceof RoleClient) {
            parent = ((RoleClient) parent).getRole();
        }
        // The check starts at the parent and climbs through its ancestors. A null parent, meaning
        // a top-level role, skips the check entirely.
        Role roleObj = parent;
        while (roleObj != null) {
            if (m_userServices.getLDAPRoleInfo(roleObj) != null) {
                throw new InvalidOperationException(
                        "Unable to create role, a parent role has an LDAP Role Adapter defined.");
            }
            roleObj = roleObj.getParent();
        }
        return m_userServices.createRole(parent, name);
    }

    /**
     * Returns the role followed by each parent up to the top, for example a/b/c → [a/b/c, a/b, a].
     * The capacity of 5 is only an initial size. A null role gives an empty collection.
     */
    private Collection getRoleAndAncestors(Role role) {
        Collection<Role> roles = new ArrayList<Role>(5);
        while (role != null) {
            roles.add(role);
            role = role.getParent();
        }

        return roles;
    }

    /**
     * ClientCache signals a miss by throwing CacheNotFoundException. On a miss the service's roles
     * are converted to surrogates, since event handlers look up role entries by surrogate, and the
     * result is stored. The event handlers later edit the collection fetched from the cache in
     * place.
     */
    public Collection getRolesAssignedDirectlyToDomain(Domain domain) {
        Object nativeCompatibleValue = null;
        try {
            nativeCompatibleValue = m_clientCache.getCacheValue(domain, ROLES_ASSIGNED_DIRECTLY_TO_DOMAIN);
        } catch (CacheNotFoundException ce) {
            Collection value = m_userServices.getRolesAssignedDirectlyToDomain(domain);

            // toRoleClients empties the collection the service returned once it has converted it.
            nativeCompatibleValue = toRoleClients(value);
            m_clientCache.setCacheValue(nativeCompatibleValue, domain, ROLES_ASSIGNED_DIRECTLY_TO_DOMAIN);
        }

        return (Collection) nativeCompatibleValue;
    }

    /**
     * Unions each directly assigned role with all its ancestors, using HashSet so duplicates
     * collapse through Role equality. For example, direct roles {a/b, c} give {a/b, a, c}.
     */
    public Collection getRolesAssignedToDomain(Domain domain) {
        Set roleUrls = new HashSet();
        Collection value = getRolesAssignedDirectlyToDomain(domain);
        for (Iterator iter = value.iterator(); iter.hasNext();) {
            roleUrls.addAll(getRoleAndAncestors((Role) iter.next()));
        }
        return roleUrls;
    }

    public Collection getRolesAssignedDirectlyToUser(User user) {
        Object nativeCompatibleValue = null;
        try {
            nativeCompatibleValue = m_clientCache.getCacheValue(user, ROLES_ASSIGNED_DIRECTLY_TO_USER);
        } catch (CacheNotFoundException ce) {
            Collection value = m_userServices.getRolesAssignedDirectlyToUser(user);

            nativeCompatibleValue = toRoleClients(value);
            m_clientCache.setCacheValue(nativeCompatibleValue, user, ROLES_ASSIGNED_DIRECTLY_TO_USER);
        }

        return (Collection) nativeCompatibleValue;
    }

    /**
     * A null user yields null rather than an empty set. Otherwise the set holds the user's direct
     * roles and the roles of the user's domain, each with its ancestors.
     */
    public Collection getRolesAssignedToUser(User user) {
        Set roles = null;
        if (user != null) {
            roles = new HashSet();

            Collection value = getRolesAssignedDirectlyToUser(user);
            for (Iterator iter = value.iterator(); iter.hasNext();) {
                roles.addAll(getRoleAndAncestors((Role) iter.next()));
            }

            value = getRolesAssignedDirectlyToDomain(user.getDomain());
            for (Iterator iter = value.iterator(); iter.hasNext();) {
                roles.addAll(getRoleAndAncestors((Role) iter.next()));
            }
        }
        return roles;
    }

    /**
     * Get all Roles assigned to a User. This includes roles that have been
     * _Directly assigned to the user. _Roles that have been derived from the
     * domain of the user
     * 
     */
    public Collection getRolesUserMayActivate(User user) {
        // Unlike getRolesAssignedToUser, ancestors are not added. The user's own roles come first,
        // followed by domain roles not already among them; for example, user [r1, r2] and domain
        // [r2, r3] give [r1, r2, r3]. The copies keep removeAll and addAll from changing the
        // cached lists. A null user throws at getDomain.
        Collection inheritedRoles = new ArrayList(getRolesAssignedDirectlyToDomain(user.getDomain()));
        Collection roles = new ArrayList(getRolesAssignedDirectlyToUser(user));
        // build a summed list
        inheritedRoles.removeAll(roles);
        roles.addAll(inheritedRoles);
        return roles;
    }

    /**
     * The cache entry is keyed by the role exactly as passed, which may be a surrogate or a raw
     * Role, while the service is asked with the unwrapped Role. When descend is true, each child
     * role from getChildRoles is visited in turn, and each child has its own cache entry.
     */
    private void collectDomains(Set domains, Role role, boolean descend) {
        Object nativeCompatibleValue = null;
        try {
            nativeCompatibleValue = m_clientCache.getCacheValue(role, DOMAINS_ASSIGNED_DIRECTLY_TO_ROLE);
        } catch (CacheNotFoundException ce) {
            Role domainRole = role;
            if (role instanceof RoleClient) {
                RoleClient surrogate = (RoleClient) role;
                domainRole = surrogate.getRole();
            }
            Collection value = m_userServices.getDomainsAssignedDirectlyToRole(domainRole);

            nativeCompatibleValue = value;
            m_clientCache.setCacheValue(nativeCompatibleValue, role, DOMAINS_ASSIGNED_DIRECTLY_TO_ROLE);
        }

        Collection value = (Collection) nativeCompatibleValue;
        // A null collection from the service is stored like any other value and then skipped here.
        if (value != null) {
            domains.addAll(value);
        }

        if (descend) {
            for (Iterator i = getChildRoles(role).iterator(); i.hasNext();) {
                collectDomains(domains, (Role) i.next(), descend);
            }
        }
    }

    /**
     * Collects into a new HashSet, so callers may change the result without touching the cached
     * list.
     */
    public Collection getDomainsAssignedDirectlyToRole(Role role) {
        HashSet domains = new HashSet();
        collectDomains(domains, role, false);
        return domains;
    }

    /**
     * Descends to children, so the result includes domains assigned to any descendant role. For
     * example, a domain assigned to a/b appears for role a. This is the opposite direction from
     * getRolesAssignedToDomain, which climbs to ancestors.
     */
    public Collection getDomainsAssignedToRole(Role role) {
        HashSet domains = new HashSet();
        collectDomains(domains, role, true);
        return domains;
    }

    /**
     * Mirrors collectDomains, but works on the users-to-role entries.
     */
    private void collectUsers(Set users, Role role, boolean descend) {
        Object nativeCompatibleValue = null;
        try {
            nativeCompatibleValue = m_clientCache.getCacheValue(role, USERS_ASSIGNED_DIRECTLY_TO_ROLE);
        } catch (CacheNotFoundException ce) {
            Role userRole = role;
            if (role instanceof RoleClient) {
                RoleClient surrogate = (RoleClient) role;
                userRole = surrogate.getRole();
            }
            Collection value = m_userServices.getUsersAssignedDirectlyToRole(userRole);

            nativeCompatibleValue = value;
            m_clientCache.setCacheValue(nativeCompatibleValue, role, USERS_ASSIGNED_DIRECTLY_TO_ROLE);
        }

        Collection value = (Collection) nativeCompatibleValue;
        if (value != null) {
            users.addAll(value);
        }

        if (descend) {
            for (Iterator i = getChildRoles(role).iterator(); i.hasNext();) {
                collectUsers(users, (Role) i.next(), descend);
            }
        }
    }

    public Collection getUsersAssignedDirectlyToRole(Role role) {
        HashSet users = new HashSet();
        collectUsers(users, role, false);
        return users;
    }

    /**
     * This query is not cached; each call goes to the service.
     */
    public Collection getUsersInDomainAssignedDirectlyToRole(Role role, Domain domain) {
        if (role instanceof RoleClient) {
            role = ((RoleClient) role).getRole();
        }
        return m_userServices.getUsersInDomainAssignedDirectlyToRole(role, domain);
    }

    /**
     * Includes users assigned to any descendant role, gathered recursively through collectUsers.
     */
    public Collection getUsersAssignedToRole(Role role) {
        HashSet users = new HashSet();
        collectUsers(users, role, true);
        return users;
    }

    /**
     * Returns false for a null user, since getRolesAssignedToUser then returns null. Otherwise the
     * result is a HashSet lookup, so it depends on how the given role compares for equality with
     * the surrogates and ancestors in that set.
     */
    public boolean isUserAssignedToRole(User user, Role role) {
        Collection value = getRolesAssignedToUser(user);
        if (value != null) {
            return value.contains(role);
        } else {
            return false;
        }
    }

    /**
     * Does a linear scan of the domain node's children, comparing getID with equals, and returns
     * the first match. A null id matches nothing and gives null.
     */
    public User getUser(Domain domain, String id) {
        for (Enumeration<?> e = m_peopleModel.getTreeNode(domain).children(); e.hasMoreElements();) {
            Object nextElement = ((DefaultMutableTreeNode) e.nextElement()).getUserObject();
            User user = (User) nextElement;
            if (user.getID().equals(id)) {
                return user;
            }
        }
        return null;
    }

    public void removeUser(User user) throws UserException {
        // LDAP-managed domains are refused before the service is called. The tree node is removed
        // later, by the userRemoved event.
        if (m_userServices.getLDAPDomainInfo(user.getDomain()) != null) {
            throw new InvalidOperationException(
                    "Unable to remove user, the domain is managed in LDAP.");
        }

        m_userServices.removeUser(user);
    }

    public User createUser(Domain domain, String id, String password, Actor principal)
            throws UserAlreadyExistsException, UserException, InvalidOperationException {
        // Both the LDAP check and the password-policy check run here on the client. A password
        // that fails validatePassword throws before the service is ever called.
        if (m_userServices.getLDAPDomainInfo(domain) != null) {
            throw new InvalidOperationException("Unable to create user in this domain, the domain is managed in LDAP.");
        }
        validatePassword(domain, password);

        return m_userServices.createUser(domain, id, password, principal);
    }

    /**
     * Uses the detached policy for the domain. Length is checked before expressions, and whatever
     * either validator throws propagates to the create call.
     */
    private void validatePassword(Domain domain, String password) throws UserException {
        PasswordPolicy policy;
        policy = getPasswordPolicy(domain, Boolean.TRUE);
        policy.validateLength(password);
        policy.validateExpressions(password);

    }

    public User createUser(Domain domain, String id, String password) throws UserAlreadyExistsException,
            UserException, InvalidOperationException {
        // This is the same sequence as the four-argument overload, without the principal.
        if (m_userServices.getLDAPDomainInfo(domain) != null) {
            throw new InvalidOperationException("Unable to create user in this domain, the domain is managed in LDAP.");
        }
        validatePassword(domain, password);

        return m_userServices.createUser(domain, id, password);
    }

    public Collection getUsersInDomain(Domain domain) {
        // Reads the domain node's direct children, which are user nodes, from the people tree.
        DefaultMutableTreeNode parentNode = m_peopleModel.getTreeNode(domain);
        ArrayList users = new ArrayList(parentNode.getChildCount());

        for (Enumeration<?> e = parentNode.children(); e.hasMoreElements();) {
            users.add((User) ((DefaultMutableTreeNode) e.nextElement()).getUserObject());
        }
        return users;
    }

    public Collection getAllUsers() {
        Collection users = new ArrayList();

        // Visits exactly two levels, domain nodes and then their user nodes. Anything deeper would
        // not be collected.
        for (Enumeration<?> e = ((TreeNode) m_peopleModel.getRoot()).children(); e.hasMoreElements();) {
            DefaultMutableTreeNode domainNode = (DefaultMutableTreeNode) e.nextElement();
            for (Enumeration<?> e2 = domainNode.children(); e2.hasMoreElements();) {
                users.add(((DefaultMutableTreeNode) e2.nextElement()).getUserObject());
            }
        }
        return users;
    }

    public Collection getDomains() {
        TreeNode treeRoot = (TreeNode) m_peopleModel.getRoot();
        Collection domains = new ArrayList(treeRoot.getChildCount());

        for (Enumeration<?> e = treeRoot.children(); e.hasMoreElements();) {
            domains.add(((DefaultMutableTreeNode) e.nextElement()).getUserObject());
        }
        return domains;
    }

    public Domain getDomain(String name) {
        Domain domObj = null;
        // Returns the first domain whose name equals the argument, compared case-sensitively, or
        // null if there is none.
        for (Enumeration<?> e = ((TreeNode) m_peopleModel.getRoot()).children(); e.hasMoreElements()
                && domObj == null;) {
            Object nextElement = ((DefaultMutableTreeNode) e.nextElement()).getUserObject();
            Domain domain = (Domain) nextElement;
            if (domain.getName().equals(name)) {
                domObj = domain;
            }
        }
        return domObj;
    }

    public void removeDomain(Domain domain) throws UserException {
        // Neither method edits the people tree here. The domainRemoved and domainAdded events do
        // that.
        m_userServices.removeDomain(domain);
    }

    public Domain createDomain(String name) throws UserException {
        return m_userServices.createDomain(name);
    }

    public void removeEventReceiver(IEventReceiver receiver) {
        // These act on the local distributor, not the server. Receivers registered here get server
        // events forwarded by UserServiceHandler.receiveEvent.
        m_localEventDistributor.removeEventReceiver(receiver);
    }

    public void addEventReceiver(IEventReceiver receiver) {
        m_localEventDistributor.addEventReceiver(receiver);
    }

    public UserCustomizationClient getUserCustomization() {
        // Returns the customization client built in the constructor, which shares this object's
        // trees and cache.
        return m_userCustomizationClient;
    }

    public TreeModel getPeopleModel() {
        return m_peopleModel;
    }

    public TreeModel getRoleModel() {
        return m_roleModel;
    }

    private void collectUserObjects(List userObjects, DefaultMutableTreeNode node) {
        // This is a post-order walk: a leaf adds its own object, and an inner node adds all its
        // descendants before adding itself.
        if (node.isLeaf()) {
            userObjects.add(node.getUserObject());
        } else {
            for (Enumeration<?> e = node.children(); e.hasMoreElements();) {
                collectUserObjects(userObjects, (DefaultMutableTreeNode) e.nextElement());
            }
            userObjects.add(node.getUserObject());
        }
    }

    /**
     * Edits both sides of one assignment. userObject is removed from the role's list under
     * rolesKey, and role is removed from userObject's list under userKey. A miss on either side
     * leaves that side alone, so the next read refetches it. Collection.remove drops only one
     * occurrence.
     */
    private void removeFromCaches(Object userObject, Role role, Object rolesKey, Object userKey) {
        Object nativeCompatibleValue = null;
        Collection value = null;

        try {
            nativeCompatibleValue = m_clientCache.getCacheValue(role, rolesKey);
            value = (Collection) nativeCompatibleValue;

            if (value != null) {
                value.remove(userObject);
            }
        } catch (CacheNotFoundException ce) {
            // unable to find in cache, no update required
        }

        // first operation has updated the back index
        // so only way to bail is for the user not to be
        // in the cache. No need to update back index then.
        try {
            nativeCompatibleValue = m_clientCache.getCacheValue(userObject, userKey);
            value = (Collection) nativeCompatibleValue;

            if (value != null) {
                value.remove(role);
            }
        } catch (CacheNotFoundException ce) {
            // unable to find in cache, no update required
        }
    }

    private void removeCachedAssignment(Object object, Role role) {
        String objectListKey = null;
        String roleListKey = null;

        // The object's type picks the key pair: a Domain uses the domain/role pair and a User uses
        // the user/role pair. Any other type is ignored without error.
        if (object instanceof Domain) {
            objectListKey = DOMAINS_ASSIGNED_DIRECTLY_TO_ROLE;
            roleListKey = ROLES_ASSIGNED_DIRECTLY_TO_DOMAIN;
        } else if (object instanceof User) {
            objectListKey = USERS_ASSIGNED_DIRECTLY_TO_ROLE;
            roleListKey = ROLES_ASSIGNED_DIRECTLY_TO_USER;
        } else {
            return;
        }

        removeFromCaches(object, role, objectListKey, roleListKey);
    }

    /**
     * For the role side, a cached list is extended if it lacks user, and a cached null is replaced
     * by a new one-element list. If user is already present, the method returns without touching
     * the back index. On a miss nothing is created, because a one-element entry would later be
     * taken as the complete list and the service would not be asked.
     */
    private void addToCaches(Object user, Role role, Object rolesKey, Object userKey) {
        Object nativeCompatibleValue = null;
        Collection value = null;

        try {
            nativeCompatibleValue = m_clientCache.getCacheValue(role, rolesKey);
            value = (Collection) nativeCompatibleValue;

            if ((value != null) && (!value.contains(user))) {
                value.add(user);
            } else if (value == null) {
                value = new ArrayList();
                value.add(user);

                m_clientCache.setCacheValue(value, role, rolesKey);
            } else {
                // already assigned, the back index is left as it is
                return;
            }
        } catch (CacheNotFoundException ce) {
            // unable to find in cache, no update
            // required
        }

        // first operation has updated the back index
        // so only way to bail is for the user not to be
        // in the cache. No need to update back index then.
        try {
            nativeCompatibleValue = m_clientCache.getCacheValue(user, userKey);
            value = (Collection) nativeCompatibleValue;

            // Follows the same rules as the role side, but with role added to user's list. A
            // duplicate here is simply skipped.
            if ((value != null) && (!value.contains(role))) {
                value.add(role);
            } else if (value == null) {
                value = new ArrayList();
                value.add(role);

                m_clientCache.setCacheValue(value, user, userKey);
            }
        } catch (CacheNotFoundException ce) {
            // unable to find in cache, no update
            // required
        }
    }

    private void addCachedAssignment(Object object, Role role) {
        String objectListKey = null;
        String roleListKey = null;

        // Chooses keys the same way removeCachedAssignment does and ignores objects that are
        // neither Domain nor User.
        if (object instanceof Domain) {
            objectListKey = DOMAINS_ASSIGNED_DIRECTLY_TO_ROLE;
            roleListKey = ROLES_ASSIGNED_DIRECTLY_TO_DOMAIN;
        } else if (object instanceof User) {
            objectListKey = USERS_ASSIGNED_DIRECTLY_TO_ROLE;
            roleListKey = ROLES_ASSIGNED_DIRECTLY_TO_USER;
        } else {
            return;
        }

        addToCaches(object, role, objectListKey, roleListKey);
    }

    /**
     * Maps each service Role to its tree surrogate, keeping the order, then clears the input. The
     * service's collection is therefore empty afterwards and must not be reused. An empty input
     * gives an empty list.
     */
    private Collection toRoleClients(Collection roleObjects) {
        Collection roleClients = new ArrayList(roleObjects.size());
        for (Iterator i = roleObjects.iterator(); i.hasNext();) {
            roleClients.add(m_roleModel.getRoleClient((Role) i.next()));
        }
        roleObjects.clear();

        return roleClients;
    }

    /**
     * Visits every node from objNode down, including objNode itself, and strips all occurrences of
     * obj from that node object's list under key. The while loop is needed because
     * Collection.remove removes only one occurrence. Nodes with no cache entry are skipped.
     */
    private void removeFromCacheTree(Object obj, DefaultMutableTreeNode objNode, Object key) {
        Collection value;

        try {
            value = (Collection) m_clientCache.getCacheValue(objNode.getUserObject(), key);

            if (value != null) {
                while (value.remove(obj)) {
                    // do nothing
                }
            }
        } catch (CacheNotFoundException ce) {
            // unable to find element in cache, proceed
        }

        for (Enumeration<?> e = objNode.children(); e.hasMoreElements();) {
            removeFromCacheTree(obj, (DefaultMutableTreeNode) e.nextElement(), key);
        }
    }

    private void clearDomainCache(Domain domain) {
        // Clear the cached role information of the users
        // in this domain
        m_peopleModel.getTreeNode(domain);
        // User entries are cleared through the people tree, so this has to run while the domain
        // node still exists. domainRemoved calls this method before removeDomainNode.
        for (Iterator i = getUsersInDomain(domain).iterator(); i.hasNext();) {
            User user = (User) i.next();
            clearUserCache(user);
        }

        Object nativeCompatibleValue = null;
        try {
            nativeCompatibleValue = m_clientCache.getCacheValue(domain, ROLES_ASSIGNED_DIRECTLY_TO_DOMAIN);
            // The loop iterates a copy because removeCachedAssignment also removes each role from
            // this very list through the back-index step. Iterating the live list would be
            // disturbed by those removals.
            for (Iterator i = (new ArrayList((Collection) nativeCompatibleValue)).iterator(); i.hasNext();) {
                Role role = (Role) i.next();
                removeCachedAssignment(domain, role);
                DefaultMutableTreeNode roleNode = m_roleModel.getTreeNode(role);
                m_roleModel.nodeChanged(roleNode);
            }
        } catch (CacheNotFoundException ce) {
            // unable to find in cache, have to go through
            // the whole tree

            Object nativeObject = m_roleModel.getRoot();
            DefaultMutableTreeNode roleRoot = (DefaultMutableTreeNode) nativeObject;

            removeFromCacheTree(domain, roleRoot, DOMAINS_ASSIGNED_DIRECTLY_TO_ROLE);
            m_roleModel.nodeChanged(roleRoot);
        }

        // now clear the domain cache
        m_clientCache.removeCacheValue(domain, null);
    }

    private void clearRoleCache(Role role) {
        m_roleModel.getTreeNode(role);

        // Descendants are cleared first, recursively, because getChildRoles reads the tree. That
        // is why roleRemoved calls this method before removeRoleNode.
        for (Iterator i = getChildRoles(role).iterator(); i.hasNext();) {
            Role childRole = (Role) i.next();
            clearRoleCache(childRole);
        }

        Object nativeCompatibleValue = null;
        try {
            nativeCompatibleValue = m_clientCache.getCacheValue(role, USERS_ASSIGNED_DIRECTLY_TO_ROLE);

            // This iterates a copy for the same reason as in clearDomainCache: each
            // removeCachedAssignment call also shrinks this list.
            for (Iterator i = (new ArrayList((Collection) nativeCompatibleValue)).iterator(); i.hasNext();) {
                User user = (User) i.next();
                removeCachedAssignment(user, role);
                DefaultMutableTreeNode userNode = m_peopleModel.getTreeNode(user);
                m_peopleModel.nodeChanged(userNode);
            }
        } catch (CacheNotFoundException ce) {
            // unable to find in cache, have to go through
            // the whole tree

            Object nativeObject = m_peopleModel.getRoot();
            DefaultMutableTreeNode peopleRoot = (DefaultMutableTreeNode) nativeObject;

            // On a miss, every node of the people tree, both domains and users, is scanned under
            // the user key. The same fallback follows for the domain key.
            removeFromCacheTree(role, peopleRoot, ROLES_ASSIGNED_DIRECTLY_TO_USER);
            m_peopleModel.nodeChanged(peopleRoot);
        }

        try {
            nativeCompatibleValue = m_clientCache.getCacheValue(role, DOMAINS_ASSIGNED_DIRECTLY_TO_ROLE);

            for (Iterator i = (new ArrayList((Collection) nativeCompatibleValue)).iterator(); i.hasNext();) {
                Domain domain = (Domain) i.next();
                removeCachedAssignment(domain, role);
                DefaultMutableTreeNode domainNode = m_peopleModel.getTreeNode(domain);
                m_peopleModel.nodeChanged(domainNode);
            }
        } catch (CacheNotFoundException ce) {
            // unable to find in cache, have to go through
            // the whole tree

            Object nativeObject = m_peopleModel.getRoot();
            DefaultMutableTreeNode peopleRoot = (DefaultMutableTreeNode) nativeObject;

            removeFromCacheTree(role, peopleRoot, ROLES_ASSIGNED_DIRECTLY_TO_DOMAIN);
            m_peopleModel.nodeChanged(peopleRoot);
        }

        // now clear the role cache
        m_clientCache.removeCacheValue(role, null);
    }

    private void clearUserCache(User user) {
        // Clear the cached information about the role related
        // to this user
        Object nativeCompatibleValue = null;
        try {
            nativeCompatibleValue = m_clientCache.getCacheValue(user, ROLES_ASSIGNED_DIRECTLY_TO_USER);
            // Roles named in the user's own list are cleaned precisely; otherwise the whole role
            // tree is scanned. The user's own entries are dropped last, once no role list still
            // names the user.
            for (Iterator i = (new ArrayList((Collection) nativeCompatibleValue)).iterator(); i.hasNext();) {
                Role role = (Role) i.next();
                removeCachedAssignment(user, role);
                DefaultMutableTreeNode roleNode = m_roleModel.getTreeNode(role);
                m_roleModel.nodeChanged(roleNode);
            }
        } catch (CacheNotFoundException ce) {
            // unable to find in cache, have to go through
            // the whole tree

            Object nativeObject = m_roleModel.getRoot();
            DefaultMutableTreeNode roleRoot = (DefaultMutableTreeNode) nativeObject;

            removeFromCacheTree(user, roleRoot, USERS_ASSIGNED_DIRECTLY_TO_ROLE);
            m_roleModel.nodeChanged(roleRoot);
        }

        // now clear the user cache
        m_clientCache.removeCacheValue(user, null);
    }

    /**
     * Both null checks run before anything is built. The cache and both tree models are created
     * from the service before the handler is registered, because every handler method works on
     * them. The customization client is handed the same models and cache.
     */
    public UserServiceClient(UserService service, UserCustomization customization, Object sessionId) {
        if (service == null) {
            throw new IllegalArgumentException("UserService can not be null");
        } else if (customization == null) {
            throw new IllegalArgumentException("UserCustomization can not be null");
        }

        m_clientCache = new ClientCache(20);

        m_roleModel = new RoleTreeModel(service);
        m_peopleModel = new PeopleTreeModel(service);

        m_userServices = service;
        m_userCustomization = customization;
        m_userServicesHandler = new UserServiceHandler(this, sessionId);
        m_localEventDistributor = new EventDistributor();

        m_userServices.addEventReceiver(m_userServicesHandler);

        m_userCustomizationClient = new UserCustomizationClient(m_userCustomization, m_roleModel, m_peopleModel,
                m_clientCache, sessionId);
    }

    /**
     * A static nested class holding its owner explicitly, which lets it reach the owner's private
     * fields and helpers. The assignment events follow one path: map the event's role to its
     * surrogate, update both cache sides, then fire nodeChanged on the affected people and role
     * nodes.
     */
    static class UserServiceHandler extends UserServiceEventAdapter {

        private final UserServiceClient owner;

        /**
         * Processes a domainRemovedFromRole event coming from the server-side
         * UserService
         * 
         * @param domainRemovedFromRoleEvent
         *            com.evneren.eportal.user.event.RoleAssignmentEvent
         */
        public void domainRemovedFromRole(
                com.evneren.eportal.user.event.RoleAssignmentEvent domainRemovedFromRoleEvent) {
            Role role = domainRemovedFromRoleEvent.getRole();
            Domain domain = domainRemovedFromRoleEvent.getAssignmentAsDomain();

            // The event carries the server's Role, but role-side cache entries are keyed by
            // surrogates, because toRoleClients and getChildRoles produce them. Without this
            // mapping the lookup would miss.
            RoleClient roleClient = ((RoleTreeModel) owner.getRoleModel()).getRoleClient(role);
            owner.removeCachedAssignment(domain, roleClient);
            DefaultMutableTreeNode treeNode = ((PeopleTreeModel) owner.getPeopleModel()).getTreeNode(domain);
            owner.m_peopleModel.nodeChanged(treeNode);
            owner.m_roleModel.nodeChanged(((RoleTreeModel) owner.getRoleModel()).getTreeNode(roleClient));
        }

        /**
         * Processes a domainAssignedToRole event coming from the server-side
         * UserService
         * 
         * @param domainAssignedToRoleEvent
         *            com.evneren.eportal.user.event.RoleAssignmentEvent
         */
        public void domainAssignedToRole(com.evneren.eportal.user.event.RoleAssignmentEvent domainAssignedToRoleEvent) {
            Role role = domainAssignedToRoleEvent.getRole();
            Domain domain = domainAssignedToRoleEvent.getAssignmentAsDomain();

            RoleClient roleClient = ((RoleTreeModel) owner.getRoleModel()).getRoleClient(role);
            // This only extends lists that are already cached. Uncached sides stay uncached and
            // are fetched fresh on the next read.
            owner.addCachedAssignment(domain, roleClient);
            DefaultMutableTreeNode treeNode = ((PeopleTreeModel) owner.getPeopleModel()).getTreeNode(domain);
            owner.m_peopleModel.nodeChanged(treeNode);
            owner.m_roleModel.nodeChanged(((RoleTreeModel) owner.getRoleModel()).getTreeNode(roleClient));
        }

        /**
         * Processes a userRemovedFromRole event coming from the server-side
         * UserService
         * 
         * @param userRemovedFromRoleEvent
         *            com.evneren.eportal.user.event.RoleAssignmentEvent
         */
        public void userRemovedFromRole(com.evneren.eportal.user.event.RoleAssignmentEvent userRemovedFromRoleEvent) {
            Role role = userRemovedFromRoleEvent.getRole();
            User user = userRemovedFromRoleEvent.getAssignmentAsUser();

            RoleClient roleClient = ((RoleTreeModel) owner.getRoleModel()).getRoleClient(role);
            owner.removeCachedAssignment(user, roleClient);
            DefaultMutableTreeNode treeNode = ((PeopleTreeModel) owner.getPeopleModel()).getTreeNode(user);
            owner.m_peopleModel.nodeChanged(treeNode);
            owner.m_roleModel.nodeChanged(((RoleTreeModel) owner.getRoleModel()).getTreeNode(roleClient));
        }

        /**
         * Processes a userAssignedToRole event coming from the server-side
         * UserService
         * 
         * @param userAssignedToRoleEvent
         *            com.evneren.eportal.user.event.RoleAssignmentEvent
         */
        public void userAssignedToRole(com.evneren.eportal.user.event.RoleAssignmentEvent userAssignedToRoleEvent) {
            Role role = userAssignedToRoleEvent.getRole();
            User user = userAssignedToRoleEvent.getAssignmentAsUser();

            RoleClient roleClient = ((RoleTreeModel) owner.getRoleModel()).getRoleClient(role);
            owner.addCachedAssignment(user, roleClient);
            DefaultMutableTreeNode treeNode = ((PeopleTreeModel) owner.getPeopleModel()).getTreeNode(user);
            owner.m_peopleModel.nodeChanged(treeNode);
            owner.m_roleModel.nodeChanged(((RoleTreeModel) owner.getRoleModel()).getTreeNode(roleClient));
        }

        /**
         * Processes a roleRenamed event coming from the server-side UserService
         * 
         * @param roleEvent
         *            com.evneren.eportal.user.event.RoleEvent
         */
        public void roleRenamed(com.evneren.eportal.user.event.RoleEvent roleEvent) {
            Role role = roleEvent.getRole();
            // Only the tree is updated; cache entries stay keyed by the same surrogate. On the
            // people side, just the root node is reported changed, not each node that may show the
            // role.
            owner.m_roleModel.updateRoleNode(role);
            owner.m_roleModel.nodeChanged(((RoleTreeModel) owner.getRoleModel()).getTreeNode(role));
            owner.m_peopleModel.nodeChanged((TreeNode) owner.m_peopleModel.getRoot());
        }

        /**
         * Processes a roleRemoved event coming from the server-side UserService
         * 
         * @param roleEvent
         *            com.evneren.eportal.user.event.RoleEvent
         */
        public void roleRemoved(com.evneren.eportal.user.event.RoleEvent roleEvent) {
            // The surrogate is obtained through the static RoleClient lookup. The cache is cleared
            // before the node is removed, because clearRoleCache walks child roles through the
            // tree.
            RoleClient roleClient = RoleClient.getRoleClientRef(roleEvent.getRole());
            owner.clearRoleCache(roleClient);
            owner.m_roleModel.removeRoleNode(roleClient);
        }

        /**
         * Processes a roleAdded event coming from the server-side UserService
         * 
         * @param roleEvent
         *            com.evneren.eportal.user.event.RoleEvent
         */
        public void roleAdded(com.evneren.eportal.user.event.RoleEvent roleEvent) {
            // Only a tree node is added. A new role has no cache entries until something first
            // reads them.
            owner.m_roleModel.addRole(roleEvent.getRole());
        }

        /**
         * Processes a domainRemoved event coming from the server-side
         * UserService
         * 
         * @param domainEvent
         *            com.evneren.eportal.user.event.DomainEvent
         */
        public void domainRemoved(com.evneren.eportal.user.event.DomainEvent domainEvent) {
            Domain domain = domainEvent.getDomain();
            // This must run before removeDomainNode, since clearDomainCache finds the domain's
            // users through its tree node.
            owner.clearDomainCache(domain);
            owner.m_peopleModel.removeDomainNode(domain);
        }

        /**
         * Processes a domainAdded event coming from the server-side UserService
         * 
         * @param domainEvent
         *            com.evneren.eportal.user.event.DomainEvent
         */
        public void domainAdded(com.evneren.eportal.user.event.DomainEvent domainEvent) {
            // The domain is fetched again by name from the service instead of using the event's
            // object, which costs one service call per event.
            Domain domain = owner.m_userServices.getDomain(domainEvent.getDomain().getName());
            owner.m_peopleModel.domainAdded(domain);
        }

        /**
         * Processes a userRemoved event coming from the server-side UserService
         * 
         * @param userEvent
         *            com.evneren.eportal.user.event.UserEvent
         */
        public void userRemoved(com.evneren.eportal.user.event.UserEvent userEvent) {
            User user = userEvent.getUser();
            // The user's cache entries and back references are cleared before its tree node is
            // removed.
            owner.clearUserCache(user);
            owner.m_peopleModel.removeUserNode(user);
        }

        /**
         * Processes a userAdded event coming from the server-side UserService
         * 
         * @param userEvent
         *            com.evneren.eportal.user.event.UserEvent
         */
        public void userAdded(com.evneren.eportal.user.event.UserEvent userEvent) {

            owner.m_peopleModel.userAdded(userEvent.getUser());
        }

        public void receiveEvent(com.evneren.event.Event event) {
            // super.receiveEvent runs first, so whatever the adapter does with the event finishes
            // before local receivers see it.
            super.receiveEvent(event);
            owner.m_localEventDistributor.receiveEvent(event);
        }

        public UserServiceHandler(UserServiceClient owner, Object sessionId) {
            // The session id goes to the adapter's constructor; this class does not use it
            // otherwise.
            super(sessionId);
            this.owner = owner;
        }
    }
}
