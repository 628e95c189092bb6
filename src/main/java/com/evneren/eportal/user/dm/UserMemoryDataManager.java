/*
 * Keeps roles, domains, users and their customization values in one in-memory DMDataBean and
 * serves the user-data interface from it. Each public method is synchronized and follows the same
 * pattern: get a unit of work, resolve the caller's Role, Domain or User into the stored record
 * through the lookup hooks, register that record, change it, then commit, or roll back and rethrow
 * on UserException. Role records form a tree through parent and child links, and an assignment at
 * one node also covers the whole subtree below it. Queries either expand an assignment down to sub
 * roles or walk a role's parent chain upward, so the two directions give matching answers.
 */
package com.evneren.eportal.user.dm;

import org.eclipse.persistence.sessions.Session;
import org.eclipse.persistence.sessions.UnitOfWork;
import org.eclipse.persistence.sessions.server.ClientSession;

import com.evneren.eportal.customization.CustomizationKey;
import com.evneren.eportal.customization.CustomizationKeyFilter;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserAlreadyExistsException;
import com.evneren.eportal.user.UserException;
import com.evneren.eportal.user.impl.RoleImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * User data manager that keeps roles, domains, users and their customization data in memory.
 * The data lives in one DMDataBean: its role map holds every role by ID and its domain map every
 * domain by name; the users belong to their domain.
 *
 * The public methods are written on the protected hooks below (units of work, lookups,
 * registration and deletion of records), which the database-backed subclass overrides. Here a
 * unit of work is always null and a record is stored as soon as it is registered.
 *
 * A role assigned to a user or domain also gives every sub role of that role: assignment to
 * /Sales covers /Sales/East.
 */
public class UserMemoryDataManager implements UserDataManager
{
	/**
	 * The record of the All Roles pseudo role, which exists in no store.
	 */
	static DMRoleNode c_allRolesDMRole = new DMRoleNode(Role.ALLROLESID, Role.ALLROLESTRINGREF);

	/**
	 * Orders roles by the natural String order of getStringRef; getAllRoles uses it to sort its
	 * result.
	 */
	private static final Comparator c_roleComparator = new Comparator() {
		public int compare(Object o1, Object o2) {
			return ((Role) o1).getStringRef().compareTo(((Role) o2).getStringRef());
		}
	};

	/**
	 * Created once in the constructor before init runs; every lookup, registration and deletion
	 * hook here reads or changes its role and domain maps.
	 */
	protected DMDataBean m_dmData;
	/**
	 * Records the constructor's needsInit flag.
	 */
	protected boolean m_needsInit;
	private CustomizationDataManager m_customizationDataManager;

	/** The last role ID given out by this manager. */
	private long m_lastRoleID = 0;


	//
	// Units of work and sessions. In memory there are none.

	protected UnitOfWork getUOW() {
		// Every public method passes this null through the hooks, and commitUOW and rollbackUOW
		// ignore it, so in memory any change made before an exception stays in place.
		return null;
	}

	protected void commitUOW(UnitOfWork uow) {
	}

	protected void rollbackUOW(UnitOfWork uow) {
	}

	protected Session getSession(UnitOfWork uow) {
		// UnitOfWork extends Session, so the unit of work itself is the session; in memory this is
		// null.
		return uow;
	}

	/**
	 * Releases a session acquired by getSession; a unit of work is left alone.
	 */
	protected void releaseSession(Session session) {
		// A null session fails the instanceof test, so the null that getSession returns in memory
		// is a no-op here.
		if (session instanceof ClientSession) {
			((ClientSession) session).release();
		}
	}

	DMDataBean getDataBean() {
		return m_dmData;
	}


	//
	// Custom data values. Each value is kept as a CustomDataElement of its CustomData and
	// stored and read back through its string representation, as the database does.

	protected void cleanupCustomData(CustomData custdat, UnitOfWork uow) {
		if (custdat != null) {
			// Only empties the value map; the CustomData object itself stays attached to its
			// owner.
			custdat.getDataElements().clear();
		}
	}

	/**
	 * A null value holder deletes the key. Otherwise an existing element is reused or a new one is
	 * added, and the value is always written through its string representation.
	 */
	protected void setValue(CustomData custdat, CustomizationKey key, PortalValueHolder pvh, UnitOfWork uow) {
		Map elements = custdat.getDataElements();
		if (pvh == null) {
			elements.remove(key);
		}
		else {
			CustomDataElement element = (CustomDataElement) elements.get(key);
			if (element == null) {
				element = new CustomDataElement(custdat, key);
				elements.put(key, element);
			}
			element.setValueHolderFromString(pvh.getStringRep());
		}
	}

	/**
	 * Unlike getValue, custdat and filter must both be non-null here, since both are dereferenced.
	 * Each element that passes the filter is rebuilt from its stored string, keyed by its map key.
	 */
	protected Map getAllValues(CustomData custdat, CustomizationKeyFilter filter, UnitOfWork uow) {
		Map ret = new HashMap();
		for (Iterator iter = custdat.getDataElements().values().iterator(); iter.hasNext();) {
			CustomDataElement element = (CustomDataElement) iter.next();
			if (filter.keyPassesFilter(element.getMapKey())) {
				ret.put(element.getMapKey(), PortalValueHolder.makeFromStringRep(element.getStringFromValueHolder()));
			}
		}
		return ret;
	}

	/**
	 * Returns null for a null custdat and for a key with no element, so a caller cannot tell a
	 * missing key from missing data.
	 */
	protected PortalValueHolder getValue(CustomData custdat, CustomizationKey key, UnitOfWork uow) {
		PortalValueHolder ret = null;
		if (custdat != null) {
			CustomDataElement element = (CustomDataElement) custdat.getDataElements().get(key);
			if (element != null) {
				ret = PortalValueHolder.makeFromStringRep(element.getStringFromValueHolder());
			}
		}
		return ret;
	}


	//
	// Record lookups.

	protected Collection getRootDMRoles(UnitOfWork uow) {
		// A root is any stored role whose parent is null. c_allRolesDMRole is never put into the
		// role map, so it never shows up among the roots.
		Collection roots = new ArrayList();
		for (Iterator iter = getAllDMRoles(uow).iterator(); iter.hasNext();) {
			DMRoleNode node = (DMRoleNode) iter.next();
			if (node.getParent() == null) {
				roots.add(node);
			}
		}
		return roots;
	}

	/**
	 * The user must not be null. Lookup goes through the user's domain and then the user's ID,
	 * giving null when the domain is not stored.
	 */
	protected DMUser getDMUser(User user, UnitOfWork uow) {
		DMUser dmUser = null;
		ADMDomain dmDomain = getDMDomain(user.getDomain(), uow);
		if (dmDomain != null) {
			dmUser = dmDomain.findUser(user.getID(), uow);
		}
		return dmUser;
	}

	protected DMRoleNode getDMRole(Long roleID, UnitOfWork uow) {
		// The All Roles record is checked first because it lives outside the role map.
		if (Role.ALLROLESID.equals(roleID)) {
			return c_allRolesDMRole;
		}
		return (DMRoleNode) m_dmData.getRoles().get(roleID);
	}

	protected DMRoleNode getDMRole(DMRoleNode roleNode, String roleName, UnitOfWork uow) {
		// With no parent node, the name is matched against the root roles in order and the first
		// equal name wins; otherwise the parent's child of that name is returned.
		if (roleNode == null) {
			for (Iterator iter = getRootDMRoles(uow).iterator(); iter.hasNext();) {
				DMRoleNode node = (DMRoleNode) iter.next();
				if (node.getName().equals(roleName)) {
					return node;
				}
			}
			return null;
		}
		return roleNode.getChild(roleName);
	}

	/**
	 * A managed role is found by its ID, any other role by the names along its path. Returns
	 * null for a role that does not exist.
	 */
	DMRoleNode getDMRole(Role role, UnitOfWork uow) {
		if (role == null) {
			return null;
		}
		// A managed role carries the ID of its stored record, so it needs only the map lookup. An
		// unmanaged one is resolved from the root down by name: for /Sales/East the parent Sales
		// is found first among the roots, then its child East.
		if (role.isManaged()) {
			return getDMRole(role.getID(), uow);
		}
		// A parentless role named with the All Roles string ref maps to the pseudo record before
		// any name search takes place.
		if (role.getParent() == null && Role.ALLROLESTRINGREF.equals(role.getName())) {
			return c_allRolesDMRole;
		}
		DMRoleNode parent = null;
		if (role.getParent() != null) {
			parent = getDMRole(role.getParent(), uow);
			// A missing ancestor means the path cannot exist, so the search stops there.
			if (parent == null) {
				return null;
			}
		}
		return getDMRole(parent, role.getName(), uow);
	}

	protected Collection getAllDMRoles(UnitOfWork uow) {
		// The values are copied into a new list, so callers may iterate while roles are removed
		// from the map.
		return new ArrayList(m_dmData.getRoles().values());
	}

	protected Collection getAllDMUsers(UnitOfWork uow) {
		Collection users = new ArrayList();
		for (Iterator iter = getAllDMDomains(uow).iterator(); iter.hasNext();) {
			// Users are collected domain by domain through readAllUsers; no order between domains
			// is implied by the map.
			users.addAll(((ADMDomain) iter.next()).readAllUsers(uow));
		}
		return users;
	}

	protected Collection getAllDMDomains(UnitOfWork uow) {
		return new ArrayList(m_dmData.getDomains().values());
	}

	protected ADMDomain getDMDomain(String id, UnitOfWork uow) {
		return (ADMDomain) m_dmData.getDomains().get(id);
	}

	ADMDomain getDMDomain(Domain domain, UnitOfWork uow) {
		if (domain == null) {
			return null;
		}
		// A Domain's ID is the key of the domain map.
		return getDMDomain(domain.getID(), uow);
	}


	//
	// Role expansion and assignment lookups.

	/**
	 * The role itself and every role below it.
	 */
	protected Collection expandRole(DMRoleNode roleNode) {
		List single = new ArrayList(1);
		single.add(roleNode);
		return getSubRoles(single);
	}

	/**
	 * The given roles followed by all their sub roles, each once.
	 */
	protected List getSubRoles(Collection roleNodes) {
		List result = new ArrayList();
		Set seen = new HashSet();
		List pending = new ArrayList(roleNodes);
		while (!pending.isEmpty()) {
			// Breadth-first: each node is taken from the front and its children are added to the
			// back. A role whose ID has already been seen is skipped along with its subtree, so
			// given [Sales, Sales/East] the result is [Sales, Sales/East] and not East twice.
			DMRoleNode node = (DMRoleNode) pending.remove(0);
			if (seen.add(node.getID())) {
				result.add(node);
				pending.addAll(node.getChildren());
			}
		}
		return result;
	}

	protected Collection getDMRolesAssignedToDMDomain(ADMDomain dmDomain) {
		return dmDomain.getAssignedRoles();
	}

	protected Collection getDMRolesAssignedToDMUser(DMUser dmUser) {
		return dmUser.getAssignedRoles();
	}

	protected Collection getDMDomainsAssignedDirectlyToDMRole(DMRoleNode roleNode, UnitOfWork uow) {
		Collection doms = new ArrayList();
		for (Iterator iter = getAllDMDomains(uow).iterator(); iter.hasNext();) {
			ADMDomain dmDomain = (ADMDomain) iter.next();
			// Only direct assignment is tested here; the callers that walk the parent chain build
			// on this.
			if (dmDomain.isRoleAssigned(roleNode)) {
				doms.add(dmDomain);
			}
		}
		return doms;
	}

	/**
	 * The domains assigned to the role or to a role above it.
	 */
	protected Collection getDMDomainsAssignedToDMRole(DMRoleNode roleNode, UnitOfWork uow) {
		Set doms = new HashSet();
		// Walks from the role up to its root. For /Sales/East, a domain assigned to /Sales is
		// included, because an assignment to /Sales covers /Sales/East.
		for (DMRoleNode node = roleNode; node != null; node = node.getParent()) {
			// Duplicates from several levels collapse in the HashSet, so the result has no stable
			// order.
			doms.addAll(getDMDomainsAssignedDirectlyToDMRole(node, uow));
		}
		return doms;
	}

	protected Collection getDMUsersInDomainAssignedDirectlyToDMRole(DMRoleNode roleNode, Domain domain, UnitOfWork uow) {
		Collection users = new ArrayList();
		ADMDomain dmDomain = getDMDomain(domain, uow);
		// An unknown domain gives an empty list and no error.
		if (dmDomain != null) {
			for (Iterator iter = dmDomain.readAllUsers(uow).iterator(); iter.hasNext();) {
				DMUser dmUser = (DMUser) iter.next();
				if (dmUser.isAssignedToRole(roleNode)) {
					users.add(dmUser);
				}
			}
		}
		return users;
	}

	protected Collection getDMUsersAssignedDirectlyToDMRole(DMRoleNode roleNode, UnitOfWork uow) {
		Collection users = new ArrayList();
		for (Iterator iter = getAllDMUsers(uow).iterator(); iter.hasNext();) {
			DMUser dmUser = (DMUser) iter.next();
			if (dmUser.isAssignedToRole(roleNode)) {
				users.add(dmUser);
			}
		}
		return users;
	}

	/**
	 * The users assigned to the role or to a role above it.
	 */
	protected Collection getDMUsersAssignedToDMRole(DMRoleNode roleNode, UnitOfWork uow) {
		Set users = new HashSet();
		// Mirrors getDMDomainsAssignedToDMRole, but for users across all domains.
		for (DMRoleNode node = roleNode; node != null; node = node.getParent()) {
			users.addAll(getDMUsersAssignedDirectlyToDMRole(node, uow));
		}
		return users;
	}


	//
	// Registration and deletion of records.

	protected void removeChildren(DMRoleNode roleNode, UnitOfWork uow) {
		for (Iterator iter = roleNode.getChildren().iterator(); iter.hasNext();) {
			DMRoleNode child = (DMRoleNode) iter.next();
			// Recursion comes before deletion, so the deepest roles leave the map first. Only the
			// role map is changed; the child lists of the nodes themselves are left as they are.
			removeChildren(child, uow);
			deleteRoleNode(child, uow);
		}
	}

	protected void deleteRoleNode(DMRoleNode roleNode, UnitOfWork uow) {
		m_dmData.getRoles().remove(roleNode.getID());
	}

	/**
	 * Gives a new role its ID and stores it.
	 */
	protected DMRoleNode registerNewRole(DMRoleNode roleNode, UnitOfWork uow) {
		// A record that already has an ID keeps it. Otherwise IDs count up from one, so on a fresh
		// manager init's system, guest and admin roles get 1, 2 and 3.
		if (roleNode.getID() == null) {
			roleNode.setID(new Long(++m_lastRoleID));
		}
		m_dmData.getRoles().put(roleNode.getID(), roleNode);
		return roleNode;
	}

	/**
	 * In memory the stored record is already the live one. The hook returns the record callers
	 * must change, which in memory is the same object.
	 */
	protected DMRoleNode registerRole(DMRoleNode roleNode, UnitOfWork uow) {
		return roleNode;
	}

	protected DMUser registerUser(DMUser dmUser, UnitOfWork uow) {
		return dmUser;
	}

	protected void deleteDomain(ADMDomain dmDomain, UnitOfWork uow) {
		m_dmData.getDomains().remove(dmDomain.getID());
	}

	LocalDomain createLocalDomain(String name, boolean case_sensitive) {
		// Domains built here are LocalDomainMemory records, passed true as their second argument.
		return new LocalDomainMemory(name, true);
	}

	protected ADMDomain registerNewDomain(ADMDomain domain, UnitOfWork uow) {
		m_dmData.getDomains().put(domain.getID(), domain);
		return domain;
	}

	protected ADMDomain registerDomain(ADMDomain dmDomain, UnitOfWork uow) {
		return dmDomain;
	}


	//
	// The built-in actors, with their roles as stored here.

	private Actor makeActor(Actor constant) {
		// The constant's role is replaced with the stored role when one resolves, for example one
		// carrying its stored ID. When none resolves, the constant's role is kept; the constant's
		// user is always kept.
		Role role = constant.getRole();
		DMRoleNode roleNode = getDMRole(role, null);
		if (roleNode != null) {
			role = roleNode.getRole();
		}
		return new Actor(role, constant.getUser());
	}

	protected Actor _getSystemActor() {
		return makeActor(UserServiceConstants.getSystemActor());
	}

	protected Actor _getGuestActor() {
		return makeActor(UserServiceConstants.getGuestActor());
	}

	protected Actor _getAdminActor() {
		return makeActor(UserServiceConstants.getAdminActor());
	}

	public synchronized Actor getGuestActor() {
		return _getGuestActor();
	}

	public synchronized Actor getAdminActor() {
		return _getAdminActor();
	}

	public synchronized Actor getSystemActor() {
		return _getSystemActor();
	}

	/**
	 * Builds the System domain with the system, guest and admin users, their three roles and
	 * the assignment of each user to its role.
	 */
	protected void init() {
		try {
			// Order matters: the domain must exist before its users, and the users and roles
			// before the assignments.
			Domain system = createDomain(UserServiceConstants.getSystemDomainName());
			Role systemRole = createRole(null, UserServiceConstants.getSystemRoleName());
			Role guestRole = createRole(null, UserServiceConstants.getGuestRoleName());
			Role adminRole = createRole(null, UserServiceConstants.getAdminRoleName());
			User systemUser = createUser(system, UserServiceConstants.getSystemUserName(), null);
			User guestUser = createUser(system, UserServiceConstants.getGuestUserName(),
				UserServiceConstants.getGuestUserDefaultPw());
			User adminUser = createUser(system, UserServiceConstants.getAdminUserName(),
				UserServiceConstants.getAdminUserDefualtPw());
			assignUserToRole(systemUser, systemRole);
			assignUserToRole(guestUser, guestRole);
			assignUserToRole(adminUser, adminRole);
		}
		catch (UserException e) {
			// The failure is only printed and not rethrown, so construction finishes with whatever
			// was created before the first failing step.
			System.out.println("** Exception: Unable to create the system accounts, " + e.getMessage());
		}
	}


	//
	// UserAuthenticator delegates.

	public synchronized String getEncryptedUserAuthentication(User user) {
		// An unknown user gives null rather than an exception.
		DMUser dmUser = getDMUser(user, null);
		if (dmUser == null) {
			return null;
		}
		return dmUser.getDMDomain().getEncryptedPassword(dmUser);
	}

	public synchronized boolean setEncryptedUserAuthentication(User user, String encoded) {
		UnitOfWork uow = getUOW();
		try {
			DMUser dmUser = getDMUser(user, uow);
			if (dmUser == null) {
				rollbackUOW(uow);
				return false;
			}
			// The registered record returned here is the one changed, so a subclass edits its
			// working copy and not the cached one.
			dmUser = registerUser(dmUser, uow);
			// The result reports the domain's answer; commit runs whether it is true or false.
			boolean done = dmUser.getDMDomain().setEncryptedPassword(dmUser, encoded);
			commitUOW(uow);
			return done;
		}
		catch (RuntimeException e) {
			rollbackUOW(uow);
			throw e;
		}
	}

	public synchronized boolean setUserAuthentication(User user, String password) {
		UnitOfWork uow = getUOW();
		try {
			DMUser dmUser = getDMUser(user, uow);
			if (dmUser == null) {
				rollbackUOW(uow);
				return false;
			}
			dmUser = registerUser(dmUser, uow);
			// Same flow as setEncryptedUserAuthentication, but the domain is given the plain
			// password through setPassword2.
			boolean done = dmUser.getDMDomain().setPassword2(dmUser, password);
			commitUOW(uow);
			return done;
		}
		catch (RuntimeException e) {
			rollbackUOW(uow);
			throw e;
		}
	}

	public synchronized boolean authenticate(User user, String password) {
		DMUser dmUser = getDMUser(user, null);
		// An unknown user is rejected before the domain is asked.
		return dmUser != null && dmUser.getDMDomain().authenticate(dmUser, password);
	}


	//
	// Role assignments.

	private DMRoleNode requireRole(Role role, UnitOfWork uow) throws UserException {
		DMRoleNode roleNode = getDMRole(role, uow);
		if (roleNode == null) {
			// A null role still builds a message, reading "Role null does not exist.".
			throw new UserException("Role " + (role == null ? null : role.getStringRef()) + " does not exist.");
		}
		return roleNode;
	}

	private ADMDomain requireDomain(Domain domain, UnitOfWork uow) throws UserException {
		ADMDomain dmDomain = getDMDomain(domain, uow);
		if (dmDomain == null) {
			throw new UserException("Domain " + domain + " does not exist.");
		}
		return dmDomain;
	}

	private DMUser requireUser(User user, UnitOfWork uow) throws UserException {
		DMUser dmUser = getDMUser(user, uow);
		if (dmUser == null) {
			throw new UserException("User " + user + " does not exist.");
		}
		return dmUser;
	}

	/**
	 * Assigns the role to the domain, or takes it away.
	 */
	private void setDomainInRole(Domain domain, Role role, boolean assign) throws UserException {
		UnitOfWork uow = getUOW();
		try {
			// The domain is checked before the role, so when both are missing the error names the
			// domain.
			ADMDomain dmDomain = registerDomain(requireDomain(domain, uow), uow);
			DMRoleNode roleNode = requireRole(role, uow);
			if (assign) {
				dmDomain.assignRole(roleNode, uow);
			}
			else {
				dmDomain.unassignRole(roleNode, uow);
			}
			commitUOW(uow);
		}
		catch (UserException e) {
			// Only UserException reaches rollbackUOW; a RuntimeException leaves the unit of work
			// as it stands.
			rollbackUOW(uow);
			throw e;
		}
	}

	/**
	 * Assigns the role to the user, or takes it away.
	 */
	private void setUserInRole(User user, Role role, boolean assign) throws UserException {
		UnitOfWork uow = getUOW();
		try {
			// The user is checked before the role, so when both are missing the error names the
			// user.
			DMUser dmUser = registerUser(requireUser(user, uow), uow);
			DMRoleNode roleNode = requireRole(role, uow);
			if (assign) {
				dmUser.assignRole(roleNode, uow);
			}
			else {
				dmUser.unassignRole(roleNode, uow);
			}
			commitUOW(uow);
		}
		catch (UserException e) {
			rollbackUOW(uow);
			throw e;
		}
	}

	public synchronized void removeDomainFromRole(Domain domain, Role role) throws UserException {
		setDomainInRole(domain, role, false);
	}

	public synchronized void removeUserFromRole(User user, Role role) throws UserException {
		setUserInRole(user, role, false);
	}

	public synchronized void assignDomainToRole(Domain domain, Role role) throws UserException {
		setDomainInRole(domain, role, true);
	}

	public synchronized void assignUserToRole(User user, Role role) throws UserException {
		setUserInRole(user, role, true);
	}

	private List toRoles(Collection roleNodes) {
		List roles = new ArrayList(roleNodes.size());
		for (Iterator iter = roleNodes.iterator(); iter.hasNext();) {
			roles.add(((DMRoleNode) iter.next()).getRole());
		}
		return roles;
	}

	private List toUsers(Collection dmUsers) {
		List users = new ArrayList(dmUsers.size());
		for (Iterator iter = dmUsers.iterator(); iter.hasNext();) {
			users.add(((DMUser) iter.next()).getUser());
		}
		return users;
	}

	private List toDomains(Collection dmDomains) {
		List domains = new ArrayList(dmDomains.size());
		for (Iterator iter = dmDomains.iterator(); iter.hasNext();) {
			domains.add(((ADMDomain) iter.next()).toDomain());
		}
		return domains;
	}

	public synchronized Collection getRolesAssignedDirectlyToDomain(Domain domain) {
		ADMDomain dmDomain = getDMDomain(domain, null);
		if (dmDomain == null) {
			// An unknown domain or user yields a new empty list in these queries rather than null
			// or an exception.
			return new ArrayList(0);
		}
		return toRoles(getDMRolesAssignedToDMDomain(dmDomain));
	}

	public synchronized Collection getRolesAssignedToDomain(Domain domain) {
		ADMDomain dmDomain = getDMDomain(domain, null);
		if (dmDomain == null) {
			return new ArrayList(0);
		}
		// Expands each direct assignment to its subtree: a domain assigned /Sales gets both /Sales
		// and /Sales/East back.
		return toRoles(getSubRoles(getDMRolesAssignedToDMDomain(dmDomain)));
	}

	public synchronized Collection getRolesAssignedDirectlyToUser(User user) {
		DMUser dmUser = getDMUser(user, null);
		if (dmUser == null) {
			return new ArrayList(0);
		}
		return toRoles(getDMRolesAssignedToDMUser(dmUser));
	}

	public synchronized Collection getRolesAssignedToUser(User user) {
		DMUser dmUser = getDMUser(user, null);
		if (dmUser == null) {
			return new ArrayList(0);
		}
		return toRoles(getSubRoles(getDMRolesAssignedToDMUser(dmUser)));
	}

	public synchronized Collection getDomainsAssignedDirectlyToRole(Role role) {
		DMRoleNode roleNode = getDMRole(role, null);
		if (roleNode == null) {
			return new ArrayList(0);
		}
		return toDomains(getDMDomainsAssignedDirectlyToDMRole(roleNode, null));
	}

	public synchronized Collection getDomainsAssignedToRole(Role role) {
		DMRoleNode roleNode = getDMRole(role, null);
		if (roleNode == null) {
			return new ArrayList(0);
		}
		// Walks upward, so /Sales/East lists domains assigned to /Sales as well as those assigned
		// to /Sales/East directly.
		return toDomains(getDMDomainsAssignedToDMRole(roleNode, null));
	}

	public synchronized Collection getUsersInDomainAssignedDirectlyToRole(Role role, Domain domain) {
		DMRoleNode roleNode = getDMRole(role, null);
		if (roleNode == null) {
			return new ArrayList(0);
		}
		return toUsers(getDMUsersInDomainAssignedDirectlyToDMRole(roleNode, domain, null));
	}

	public synchronized Collection getUsersAssignedDirectlyToRole(Role role) {
		DMRoleNode roleNode = getDMRole(role, null);
		if (roleNode == null) {
			return new ArrayList(0);
		}
		return toUsers(getDMUsersAssignedDirectlyToDMRole(roleNode, null));
	}

	public synchronized Collection getUsersAssignedToRole(Role role) {
		DMRoleNode roleNode = getDMRole(role, null);
		if (roleNode == null) {
			return new ArrayList(0);
		}
		return toUsers(getDMUsersAssignedToDMRole(roleNode, null));
	}

	/**
	 * True when the role comes with the user's own assignments or with those of the user's
	 * domain. The All Roles pseudo role is held by every user who holds any role.
	 */
	public synchronized boolean isUserAssignedToRole(User user, Role role) {
		DMUser dmUser = getDMUser(user, null);
		DMRoleNode roleNode = getDMRole(role, null);
		if (dmUser == null || roleNode == null) {
			return false;
		}
		// Direct user roles and the domain's roles are merged; duplicates do no harm because the
		// first match returns.
		List assigned = new ArrayList(getDMRolesAssignedToDMUser(dmUser));
		assigned.addAll(getDMRolesAssignedToDMDomain(dmUser.getDMDomain()));
		if (roleNode == c_allRolesDMRole) {
			// For All Roles, any assignment at all is enough.
			return !assigned.isEmpty();
		}
		for (Iterator iter = assigned.iterator(); iter.hasNext();) {
			// Each held role is tested against the asked role with isDescendantOf, so a role
			// reached through an assignment to an ancestor counts.
			if (roleNode.isDescendantOf((DMRoleNode) iter.next())) {
				return true;
			}
		}
		return false;
	}


	//
	// Roles.

	public synchronized List getAllRoles() {
		List roles = toRoles(getAllDMRoles(null));
		Collections.sort(roles, c_roleComparator);
		return roles;
	}

	/**
	 * A null parent, or All Roles, gives the top-level roles.
	 */
	public synchronized Collection getChildRoles(Role parent) {
		Collection children;
		DMRoleNode parentNode = getDMRole(parent, null);
		// Both a null parent and All Roles list the root roles. A non-null parent that does not
		// resolve gives an empty list instead.
		if (parentNode == null || parentNode == c_allRolesDMRole) {
			if (parent != null && parentNode == null) {
				return Collections.EMPTY_LIST;
			}
			children = getRootDMRoles(null);
		}
		else {
			children = parentNode.getChildren();
		}
		// The returned list cannot be modified.
		return Collections.unmodifiableList(toRoles(children));
	}

	public synchronized Role getRole(String[] fullname) {
		DMRoleNode node = null;
		// Descends name by name from the roots: ["Sales", "East"] finds root Sales, then its child
		// East. Any missing step returns null, and an empty array leaves node null and so returns
		// null.
		for (int i = 0; i < fullname.length; i++) {
			node = getDMRole(node, fullname[i], null);
			if (node == null) {
				return null;
			}
		}
		return node == null ? null : node.getRole();
	}

	public synchronized Role getRole(Role parent, String name) {
		DMRoleNode parentNode = null;
		if (parent != null) {
			parentNode = getDMRole(parent, null);
			if (parentNode == null) {
				return null;
			}
			// All Roles as parent means the search runs among the roots.
			if (parentNode == c_allRolesDMRole) {
				parentNode = null;
			}
		}
		DMRoleNode node = getDMRole(parentNode, name, null);
		return node == null ? null : node.getRole();
	}

	public synchronized Role getRole(Long id) {
		DMRoleNode node = getDMRole(id, null);
		return node == null ? null : node.getRole();
	}

	public synchronized Role renameRole(Role role, String name) throws UserException {
		UnitOfWork uow = getUOW();
		try {
			DMRoleNode node = requireRole(role, uow);
			// Sibling names must stay unique under one parent. Renaming a role to its own current
			// name also fails, since the lookup finds the role itself.
			if (getDMRole(node.getParent(), name, uow) != null) {
				throw new UserException("Role " + name + " already exists.");
			}
			node = registerRole(node, uow);
			node.setName(name);
			commitUOW(uow);
			return node.getRole();
		}
		catch (UserException e) {
			rollbackUOW(uow);
			throw e;
		}
	}

	/**
	 * Removes the role with its sub roles, and every assignment of them to users and domains.
	 */
	public synchronized void removeRole(Role role) throws UserException {
		UnitOfWork uow = getUOW();
		try {
			DMRoleNode node = requireRole(role, uow);
			// The role's subtree, itself included, is collected before anything is deleted.
			Collection removed = expandRole(node);
			for (Iterator iter = removed.iterator(); iter.hasNext();) {
				DMRoleNode roleNode = (DMRoleNode) iter.next();
				for (Iterator di = getDMDomainsAssignedDirectlyToDMRole(roleNode, uow).iterator(); di.hasNext();) {
					// Every direct domain and user assignment to each role in the subtree is
					// dropped, and its custom data cleared, before any node leaves the map, so no
					// user or domain keeps a role that no longer exists.
					registerDomain((ADMDomain) di.next(), uow).removeRoleAssoc(roleNode, uow);
				}
				for (Iterator ui = getDMUsersAssignedDirectlyToDMRole(roleNode, uow).iterator(); ui.hasNext();) {
					registerUser((DMUser) ui.next(), uow).removeRoleAssoc(roleNode, uow);
				}
				cleanupCustomData(roleNode.getCustomData(), uow);
			}
			if (node.getParent() != null) {
				// The role is unlinked from its parent, so parent lookups no longer find it; a
				// root role has no parent to unlink from.
				registerRole(node.getParent(), uow).removeChild(node);
			}
			removeChildren(node, uow);
			// removeChildren deletes only the descendants, so the role itself is deleted last.
			deleteRoleNode(node, uow);
			commitUOW(uow);
		}
		catch (UserException e) {
			rollbackUOW(uow);
			throw e;
		}
	}

	/**
	 * A null parent, or All Roles, makes a top-level role.
	 */
	public synchronized Role createRole(Role parent, String name) throws UserException {
		UnitOfWork uow = getUOW();
		try {
			DMRoleNode parentNode = null;
			if (parent != null) {
				parentNode = requireRole(parent, uow);
				if (parentNode == c_allRolesDMRole) {
					parentNode = null;
				}
			}
			// Duplicate names are rejected under the same parent, or among the roots when there is
			// no parent.
			if (getDMRole(parentNode, name, uow) != null) {
				throw new UserException("Role " + name + " already exists.");
			}
			if (parentNode != null) {
				parentNode = registerRole(parentNode, uow);
			}
			DMRoleNode node = registerNewRole(new DMRoleNode(parentNode, name), uow);
			if (parentNode != null) {
				// The child is linked only after registerNewRole has given it its ID.
				parentNode.addChild(node);
			}
			commitUOW(uow);
			return node.getRole();
		}
		catch (UserException e) {
			rollbackUOW(uow);
			throw e;
		}
	}


	//
	// Users.

	public synchronized User getUser(Domain domain, String name) {
		ADMDomain dmDomain = getDMDomain(domain, null);
		if (dmDomain == null) {
			return null;
		}
		// In memory getSession(null) is null, and releaseSession ignores it.
		Session session = getSession(null);
		try {
			return dmDomain.getUser(name, session);
		}
		finally {
			releaseSession(session);
		}
	}

	public synchronized void removeUser(User user) throws UserException {
		UnitOfWork uow = getUOW();
		try {
			DMUser dmUser = registerUser(requireUser(user, uow), uow);
			ADMDomain dmDomain = registerDomain(dmUser.getDMDomain(), uow);
			// Custom data is cleared from each role association and from the user before the
			// domain deletes the user record.
			for (Iterator iter = dmUser.getRoleAssocMap().values().iterator(); iter.hasNext();) {
				cleanupCustomData(((RoleUserAssoc) iter.next()).getRoleAssocData(), uow);
			}
			cleanupCustomData(dmUser.getCustomData(), uow);
			dmDomain.deleteUser(dmUser, uow);
			commitUOW(uow);
		}
		catch (UserException e) {
			rollbackUOW(uow);
			throw e;
		}
	}

	public synchronized User createUser(Domain domain, String name, String password) throws UserException {
		UnitOfWork uow = getUOW();
		try {
			ADMDomain dmDomain = registerDomain(requireDomain(domain, uow), uow);
			DMUser dmUser = dmDomain.createUser(name, password, uow);
			// A null from the domain means the name is already taken there, which is reported with
			// the more specific UserAlreadyExistsException.
			if (dmUser == null) {
				throw new UserAlreadyExistsException("User " + name + " already exists in domain " + domain + ".");
			}
			commitUOW(uow);
			return dmUser.getUser();
		}
		catch (UserException e) {
			rollbackUOW(uow);
			throw e;
		}
	}

	public synchronized Collection getUsersInDomain(Domain domain) {
		ADMDomain dmDomain = getDMDomain(domain, null);
		if (dmDomain == null) {
			return new ArrayList(0);
		}
		Session session = getSession(null);
		try {
			return toUsers(dmDomain.readAllUsers(session));
		}
		finally {
			releaseSession(session);
		}
	}

	public synchronized Collection getAllUsers() {
		return toUsers(getAllDMUsers(null));
	}


	//
	// Domains.

	public synchronized Collection getDomains() {
		return toDomains(getAllDMDomains(null));
	}

	public synchronized Domain getDomain(String name) {
		ADMDomain dmDomain = getDMDomain(name, null);
		return dmDomain == null ? null : dmDomain.toDomain();
	}

	/**
	 * Removes the domain together with its users.
	 */
	public synchronized void removeDomain(Domain domain) throws UserException {
		UnitOfWork uow = getUOW();
		try {
			ADMDomain dmDomain = registerDomain(requireDomain(domain, uow), uow);
			// The custom data of the domain's role associations and of the domain itself is
			// cleared before the domain leaves the map.
			for (Iterator iter = dmDomain.getRoleAssocMap().values().iterator(); iter.hasNext();) {
				cleanupCustomData(((RoleDomainAssoc) iter.next()).getRoleAssocData(), uow);
			}
			cleanupCustomData(dmDomain.getCustomData(), uow);
			deleteDomain(dmDomain, uow);
			commitUOW(uow);
		}
		catch (UserException e) {
			rollbackUOW(uow);
			throw e;
		}
	}

	public synchronized Domain createDomain(String name) throws UserException {
		UnitOfWork uow = getUOW();
		try {
			// Names are unique because the domain map is keyed by the domain ID that getDMDomain
			// reads.
			if (getDMDomain(name, uow) != null) {
				throw new UserException("Domain " + name + " already exists.");
			}
			ADMDomain dmDomain = registerNewDomain(createLocalDomain(name, true), uow);
			commitUOW(uow);
			return dmDomain.toDomain();
		}
		catch (UserException e) {
			rollbackUOW(uow);
			throw e;
		}
	}

	/**
	 * Gives the role, and each role above it, the ID of the stored role of that path.
	 */
	public synchronized boolean makeManaged(Role role) {
		DMRoleNode node = getDMRole(role, null);
		if (node == null) {
			return false;
		}
		// The Role chain and the node chain are walked upward in step, stopping as soon as either
		// one ends. Each Role in the chain must be a RoleImpl, because it is cast.
		for (Role r = role; r != null && node != null; r = r.getParent(), node = node.getParent()) {
			((RoleImpl) r).setID(node.getID());
		}
		return true;
	}

	public CustomizationDataManager getCustomizationDataManager() {
		return m_customizationDataManager;
	}

	public UserMemoryDataManager() {
		// The no-argument form always builds the system accounts.
		this(true);
	}

	/**
	 * With needsInit, the system accounts are created at once.
	 */
	public UserMemoryDataManager(boolean needsInit) {
		m_needsInit = needsInit;
		// The data bean must exist before init, whose create calls write into it.
		m_dmData = new DMDataBean();
		m_customizationDataManager = new CustomizationDataManagerImpl(this);
		if (needsInit) {
			init();
		}
	}
}
