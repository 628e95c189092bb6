/*
 * Wraps a UserCustomization service with a client-side cache held in a ClientCache, keyed by an
 * owner object (domain, role, user, actor or the system sentinel) plus a property name. Getters
 * for default directory, look-and-feel reference, login page and admin view set check the cache
 * first and fall back to the wrapped service, unwrapping a RoleClient to its server role for the
 * call while caching under the role as passed. A nested handler, registered on the service in the
 * constructor, receives server events and refreshes or clears cached entries for the owner and,
 * for some keys, every descendant in the role and people tree models. After updating the cache it
 * calls nodeChanged on those models and relays the event to receivers added through
 * addEventReceiver. Most other methods pass straight through to the service, and
 * removeServerListener detaches the handler.
 */
package com.evneren.eportal.customization.client;

import com.evneren.eportal.component.PWTComponent;
import com.evneren.eportal.component.PWTContainer;
import com.evneren.eportal.component.ocm.OCMObjectReference;
import com.evneren.eportal.customization.AdminViewSet;
import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.customization.ViewSet;
import com.evneren.eportal.customization.event.ContentForCopyEvent;
import com.evneren.eportal.customization.event.CustomizationEventAdapter;
import com.evneren.eportal.customization.event.FavoriteFoldersEvent;
import com.evneren.eportal.customization.event.LAFEvent;
import com.evneren.eportal.customization.event.LoginPageEvent;
import com.evneren.eportal.customization.event.ViewSetEvent;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.RoleNotFoundException;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserException;
import com.evneren.eportal.user.client.CacheNotFoundException;
import com.evneren.eportal.user.client.ClientCache;
import com.evneren.eportal.user.client.PeopleTreeModel;
import com.evneren.eportal.user.client.RoleClient;
import com.evneren.eportal.user.client.RoleTreeModel;
import com.evneren.event.Event;
import com.evneren.event.EventDistributor;
import com.evneren.event.IEventReceiver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class UserCustomizationClient implements UserCustomization{
	/**
	 * Owner key for system-wide values. fireChangedFor compares it by identity, so only this exact
	 * object, as returned by getSystemObject, selects the system branch.
	 */
	static private final Object SYSTEM = "SyStEm";
	
	// property names
	private static final String LOGIN_PAGE = "LoginPage";
	/**
	 * Property names paired with an owner to form a cache key. The *_INHERITED keys are written on
	 * the descendants of the changed owner's tree node, while the plain keys are written on the
	 * owner itself.
	 */
	private static final String DEFAULT_DIRECTORY = "DefaultDirectory";
	private static final String LOOK_AND_FEEL = "LAF";
	private static final String CONTENT_FOR_COPY_INHERITED = "ContentForCopyInherited";
	private static final String CONTENT_FOR_COPY = "ContentForCopy";
	private static final String FAVORITE_FOLDERS_INHERITED = "FavoriteFoldersInherited";
	private static final String FAVORITE_FOLDERS = "FavoriteFolders";	
	private static final String ADMIN_VIEW_SET = "AdminViewSet";
		
	/**
	 * Gets every event the handler receives, relayed only after the handler has updated the cache.
	 */
	private EventDistributor m_localEventDistributor;
	/**
	 * Kept so removeServerListener can unregister the same instance that the constructor
	 * registered.
	 */
	private IEventReceiver m_userCustomizationHandler;
	/**
	 * Wrapped service. Every cache miss and every uncached call goes here.
	 */
	private UserCustomization m_userCustomization;
	/**
	 * getCacheValue throws CacheNotFoundException when no entry exists. A stored null is a hit,
	 * not a miss.
	 */
	private ClientCache m_clientCache;
	/**
	 * People tree holds domain and user nodes. The role tree below holds role nodes. Both are
	 * walked for descendants and notified with nodeChanged.
	 */
	private PeopleTreeModel m_peopleModel;
	private RoleTreeModel m_roleModel;
	
	/**
	 * UserCustomizationClient constructor.
	 */
	public UserCustomizationClient(UserCustomization userCustomization, RoleTreeModel roleModel, 
		PeopleTreeModel peopleModel, ClientCache cache, Object distid) {
		
		m_clientCache = cache;
		m_roleModel = roleModel;
		m_peopleModel = peopleModel;
		m_userCustomization = userCustomization;
		// distid goes to the handler's adapter superclass. Registering the handler here means
		// cache updates start as soon as the object exists.
		m_userCustomizationHandler = new UserCustomizationHandler(this, distid);
		m_userCustomization.addEventReceiver(m_userCustomizationHandler);
		// redistributes the server events to local receivers
		m_localEventDistributor = new EventDistributor();
	}

	/**
	 * Returns the key under which system-wide values are cached.
	 */
	static Object getSystemObject() {
		return SYSTEM;
	}

	/**
	 * Receivers added here get server events only through the handler's relay, never directly from
	 * the service.
	 */
	public void addEventReceiver(IEventReceiver handler) {
		m_localEventDistributor.addEventReceiver(handler);
	}

	/**
	 * Merges content into the cached list of this node and all its descendants under one key. A
	 * node with no cache entry is left uncached, so its value is still fetched later, but its
	 * children are still visited. When the entry exists but is null, a copy of the incoming
	 * collection is stored.
	 */
	private void addToNodeTree(Collection content, DefaultMutableTreeNode node, Object key) {
		Collection selfContent;
		try {
			// get self content
			selfContent = (Collection) m_clientCache.getCacheValue(node.getUserObject(), key);
			// The cached collection is changed in place, and no new entry is written. Any other
			// holder of that same collection object sees the added items.
			if (selfContent != null) {
				// if not null, combine with parent value
				selfContent.addAll(content);
			} else {
				// if null, set the value
				m_clientCache.setCacheValue(new ArrayList(content), node.getUserObject(), key);
			}
		} catch (CacheNotFoundException exc) {}
		
		// run through children
		Enumeration children = node.children();
		// The recursion covers every descendant depth-first, even when this node had no cache
		// entry.
		while (children.hasMoreElements()) {
			// apply to child
			addToNodeTree(content, (DefaultMutableTreeNode) children.nextElement(), key);
		}
	}

	/**
	 * Same merge as addToNodeTree, but the owner's own entry uses selfKey and each descendant uses
	 * childKey. Example: folders added to domain D with a user child U extend D's FavoriteFolders
	 * and U's FavoriteFoldersInherited, each only if already cached. A null owner entry receives
	 * the incoming collection object as given, not a new ArrayList. The owner must be a Role, User
	 * or Domain, because getTreeNode returns null for anything else.
	 */
	private void addToTree(Collection content, Object owner, Object selfKey, Object childKey) {
		Collection selfContent;
		try {
			// get self content
			selfContent = (Collection) m_clientCache.getCacheValue(owner, selfKey);
			if (selfContent != null) {
				// if not null, combine with parent value
				selfContent.addAll(content);
			} else {
				// if null, set the value
				m_clientCache.setCacheValue(content, owner, selfKey);
			}
		} catch (CacheNotFoundException exc) {}
		
		// run through children
		Enumeration children = getTreeNode(owner).children();
		while (children.hasMoreElements()) {
			// apply to child
			addToNodeTree(content, (DefaultMutableTreeNode) children.nextElement(), childKey);
		}
	}

	/**
	 * The owner and its descendants share the ADMIN_VIEW_SET key. A change at a domain or role
	 * therefore drops every admin view set cached beneath it, and the next getAdminViewSet for any
	 * of them goes to the server.
	 */
	private void clearAdminViewSet(Object owner) {
		// The owner's entry is removed only when present. Descendant entries are removed without
		// that check.
		if (hasCachedValue(owner, ADMIN_VIEW_SET)) {
			// if found, remove the cached value
			m_clientCache.removeCacheValue(owner, ADMIN_VIEW_SET);
		}
		
		
		// run through children
		Enumeration children = getTreeNode(owner).children();
		while (children.hasMoreElements()) {
			// apply to child
			clearAdminViewSetFromNodes((DefaultMutableTreeNode) children.nextElement());
		}
	}

	/**
	 * Recursive removal over the node and all its descendants, with no existence check.
	 */
	private void clearAdminViewSetFromNodes(DefaultMutableTreeNode node) {
		// remove the cache value from the node
		m_clientCache.removeCacheValue(node.getUserObject(), ADMIN_VIEW_SET);
		Enumeration children = node.children();
		while (children.hasMoreElements()) {
			// repeat for child
			clearAdminViewSetFromNodes((DefaultMutableTreeNode) children.nextElement());
		}
	}

	/**
	 * Maps an owner to the tree node or nodes that display it and notifies the model. The system
	 * sentinel updates both roots. An Actor updates its role node and its user node, each only
	 * when set. An object of any other type, including null, notifies nothing.
	 */
	private void fireChangedFor(Object object) {
		if (object == getSystemObject()) {
			// system-wide change, both tree roots are updated
			m_roleModel.nodeChanged((TreeNode) m_roleModel.getRoot());
			m_peopleModel.nodeChanged((TreeNode) m_peopleModel.getRoot());
		} else if (object instanceof Role) {
			m_roleModel.nodeChanged(m_roleModel.getTreeNode((Role) object));
		} else if (object instanceof User) {
			m_peopleModel.nodeChanged(m_peopleModel.getTreeNode((User) object));
		} else if (object instanceof Domain) {
			m_peopleModel.nodeChanged(m_peopleModel.getTreeNode((Domain) object));
		} else if (object instanceof Actor) {
			Actor actor = (Actor) object;
			if (actor.getRole() != null) {
				m_roleModel.nodeChanged(m_roleModel.getTreeNode(actor.getRole()));
			}
			if (actor.getUser() != null) {
				m_peopleModel.nodeChanged(m_peopleModel.getTreeNode(actor.getUser()));
			}
		}
	}

	/**
	 * Cache-then-server lookup. A null result is cached too, unlike the SDSPath getters, so it is
	 * returned from memory until an admin view set event clears it.
	 */
	public AdminViewSet getAdminViewSet(Domain domain) {
		AdminViewSet adminViewSet = null;
		try {
			// get the AdminViewSet from memory
			adminViewSet = (AdminViewSet) m_clientCache.getCacheValue(domain, ADMIN_VIEW_SET);
		} catch (CacheNotFoundException exc) {
			// not there, get the AdminViewSet from the server
			adminViewSet = m_userCustomization.getAdminViewSet(domain);
			m_clientCache.setCacheValue(adminViewSet, domain, ADMIN_VIEW_SET);
		}
		return adminViewSet;
	}

	/**
	 * The server is asked with the unwrapped role, but the entry is stored under the role as
	 * passed. If RoleNotFoundException is caught, the null left in adminViewSet is cached. Later
	 * calls then return null without asking the server until the entry is cleared.
	 */
	public AdminViewSet getAdminViewSet(Role role) {
		AdminViewSet adminViewSet = null;
		try {
			// get the AdminViewSet from memory
			adminViewSet = (AdminViewSet) m_clientCache.getCacheValue(role, ADMIN_VIEW_SET);
		} catch (CacheNotFoundException exc) {
			// not there, get the AdminViewSet from the server
			Role roleInternal = role;
			if (role instanceof RoleClient) {
				roleInternal = ((RoleClient) role).getRole();
			}
			try {
				adminViewSet = m_userCustomization.getAdminViewSet(roleInternal);
			} catch (RoleNotFoundException e) {
				e.printStackTrace();
			}
			m_clientCache.setCacheValue(adminViewSet, role, ADMIN_VIEW_SET);
		}
		return adminViewSet;
	}

	public AdminViewSet getAdminViewSet(User user) {
		AdminViewSet adminViewSet = null;
		try {
			// get the AdminViewSet from memory
			adminViewSet = (AdminViewSet) m_clientCache.getCacheValue(user, ADMIN_VIEW_SET);
		} catch (CacheNotFoundException exc) {
			// not there, get the AdminViewSet from the server
			adminViewSet = m_userCustomization.getAdminViewSet(user);
			m_clientCache.setCacheValue(adminViewSet, user, ADMIN_VIEW_SET);
		}
		return adminViewSet;
	}

	/**
	 * A fresh Actor is built both for the lookup and for the store. A later hit therefore depends
	 * on how the cache compares Actor keys. A RoleNotFoundException from the server is caught here
	 * and its null result is cached.
	 */
	public AdminViewSet getAdminViewSet(User user, Role role) throws RoleNotFoundException {
		AdminViewSet adminViewSet = null;
		try {
			// get the AdminViewSet from memory
			adminViewSet = (AdminViewSet) m_clientCache.getCacheValue(new Actor(role, user), ADMIN_VIEW_SET);
		} catch (CacheNotFoundException exc) {
			// not there, get the AdminViewSet from the server
			Role roleInternal = role;
			if (role instanceof RoleClient) {
				roleInternal = ((RoleClient) role).getRole();
			}
			try {
				adminViewSet = m_userCustomization.getAdminViewSet(user, roleInternal);
			} catch (RoleNotFoundException e) {
				e.printStackTrace();
			}
			m_clientCache.setCacheValue(adminViewSet, new Actor(role, user), ADMIN_VIEW_SET);
		}
		return adminViewSet;
	}

	/**
	 * Session counts, the authenticator and the available look-and-feel references are never
	 * cached. Each call goes to the service.
	 */
	public Integer getAllocatedSessions(Domain aDomain) {
		return m_userCustomization.getAllocatedSessions(aDomain);
	}

	public Integer getAllocatedSessionsToOtherDomains(Domain aDomain) {
		return m_userCustomization.getAllocatedSessionsToOtherDomains(aDomain);
	}

	public String getAuthenticator(Domain domain) {
		return m_userCustomization.getAuthenticator(domain);
	}

	public Collection getAvailableLAFRefs() {
		return m_userCustomization.getAvailableLAFRefs();
	}

	/**
	 * A null directory is not cached, so it is fetched again on every call. No handler in this
	 * class updates or removes DEFAULT_DIRECTORY entries, so a cached path stays for the life of
	 * this client.
	 */
	public SDSPath getDefaultDirectory(Role role) {
		SDSPath sdsPath = null;
		try {
			// get the SDSPath from memory
			sdsPath = (SDSPath) m_clientCache.getCacheValue(role, DEFAULT_DIRECTORY);
		} catch (CacheNotFoundException exc) {
			// not there, get the SDSPath from the server
			Role roleInternal = role;
			if (role instanceof RoleClient) {
				roleInternal = ((RoleClient) role).getRole();
			}
			sdsPath = m_userCustomization.getDefaultDirectory(roleInternal);
			if (sdsPath != null) {
				// set the value in memory
				m_clientCache.setCacheValue(sdsPath, role, DEFAULT_DIRECTORY);
			}
		}
		return sdsPath;
	}

	public SDSPath getDefaultDirectory(Domain domain) {
		SDSPath sdsPath = null;
		try {
			// get the SDSPath from memory
			sdsPath = (SDSPath) m_clientCache.getCacheValue(domain, DEFAULT_DIRECTORY);
		} catch (CacheNotFoundException exc) {
			// not there, get the SDSPath from the server
			sdsPath = m_userCustomization.getDefaultDirectory(domain);
			if (sdsPath != null) {
				// set the value in memory
				m_clientCache.setCacheValue(sdsPath, domain, DEFAULT_DIRECTORY);
			}
		}
		return sdsPath;
	}

	public SDSPath getDefaultDirectory(User user) {
		SDSPath sdsPath = null;
		try {
			// get the SDSPath from memory
			sdsPath = (SDSPath) m_clientCache.getCacheValue(user, DEFAULT_DIRECTORY);
		} catch (CacheNotFoundException exc) {
			// not there, get the SDSPath from the server
			sdsPath = m_userCustomization.getDefaultDirectory(user);
			if (sdsPath != null) {
				// set the value in memory
				m_clientCache.setCacheValue(sdsPath, user, DEFAULT_DIRECTORY);
			}
		}
		return sdsPath;
	}

	/**
	 * Domains and users both resolve in the people tree and roles in the role tree. Actors and the
	 * system sentinel give null.
	 */
	private DefaultMutableTreeNode getTreeNode(Object object) {
		if (object instanceof Role) {
			return m_roleModel.getTreeNode((Role) object);
		} else if (object instanceof User) {
			return m_peopleModel.getTreeNode((User) object);
		} else if (object instanceof Domain) {
			return m_peopleModel.getTreeNode((Domain) object);
		} else {
			return null;
		}
	}

	public Integer getMaxSessions() {
		return m_userCustomization.getMaxSessions();
	}

	/**
	 * Unlike the add path, a missing or null entry is left as it is. removeAll drops every element
	 * equal to one in content.
	 */
	private void removeFromNodeTree(Collection content, DefaultMutableTreeNode node, Object key) {
		Collection selfContent;
		try {
			// get self content
			selfContent = (Collection) m_clientCache.getCacheValue(node.getUserObject(), key);
			if (selfContent != null) {
				// if not null, remove the content from memory
				selfContent.removeAll(content);
			}
		} catch (CacheNotFoundException exc) {}
		
		// run through children
		Enumeration children = node.children();
		while (children.hasMoreElements()) {
			// apply to child
			removeFromNodeTree(content, (DefaultMutableTreeNode) children.nextElement(), key);
		}
	}

	/**
	 * Local receivers stay registered but get no further events once the handler is detached.
	 */
	public void removeServerListener() {
		m_userCustomization.removeEventReceiver(m_userCustomizationHandler);
	}

	/**
	 * Mirror of addToTree. The owner's selfKey entry and the descendants' childKey entries lose
	 * the given items, and the same Role, User or Domain precondition applies.
	 */
	private void removeFromTree(Collection content, Object owner, Object selfKey, Object childKey) {
		Collection selfContent;
		try {
			// get self content
			selfContent = (Collection) m_clientCache.getCacheValue(owner, selfKey);
			if (selfContent != null) {
				// if not null, remove the content from memory
				selfContent.removeAll(content);
			}
		} catch (CacheNotFoundException exc) {}
		
		// run through children
		Enumeration children = getTreeNode(owner).children();
		while (children.hasMoreElements()) {
			// apply to child
			removeFromNodeTree(content, (DefaultMutableTreeNode) children.nextElement(), childKey);
		}
	}

	public void removeEventReceiver(IEventReceiver handler) {
		m_localEventDistributor.removeEventReceiver(handler);
	}

	/**
	 * Restriction, self-provisioning, standard and lock state are never cached. Every call is a
	 * round trip to the service.
	 */
	public void setUserAsRestricted(User user) {
		m_userCustomization.setUserAsRestricted(user);
	}

	public boolean isUserRestricted(User user) {
		return m_userCustomization.isUserRestricted(user);
	}

	public void setUserAsSelfProvisioning(User user) {
		m_userCustomization.setUserAsSelfProvisioning(user);
	}

	public boolean isUserSelfProvisioning(User user) {
		return m_userCustomization.isUserSelfProvisioning(user);
	}

	public void setUserAsStandard(User user) {
		m_userCustomization.setUserAsStandard(user);
	}

	public boolean isUserStandard(User user) {
		return m_userCustomization.isUserStandard(user);
	}

	public void lockUser(User user, Boolean locked, String message) {
		m_userCustomization.lockUser(user, locked, message);
	}

	public Boolean isUserLocked(User user) {
		return m_userCustomization.isUserLocked(user);
	}

	public String getLockMessage(User user) {
		return m_userCustomization.getLockMessage(user);
	}

	/**
	 * True when an entry exists, even one holding null. The handlers use it so they refresh only
	 * values already loaded and never create new entries.
	 */
	private boolean hasCachedValue(Object owner, Object key) {
		boolean containsKey = true;
		try {
			// check for the cached value
			m_clientCache.getCacheValue(owner, key);
		} catch (CacheNotFoundException exc) {
			// not there, does not contain that key
			containsKey = false;
		}
		return containsKey;
	}

	/**
	 * If RoleNotFoundException is caught, null is returned and nothing is cached, so the next call
	 * asks the server again.
	 */
	public SDSPath getPreferredLAFRef(Role role) {
		SDSPath sdsPath = null;
		try {
			// get the SDSPath from memory
			sdsPath = (SDSPath) m_clientCache.getCacheValue(role, LOOK_AND_FEEL);
		} catch (CacheNotFoundException exc) {
			// not there, get the SDSPath from the server
			Role roleInternal = role;
			if (role instanceof RoleClient) {
				roleInternal = ((RoleClient) role).getRole();
			}
			try {
				sdsPath = m_userCustomization.getPreferredLAFRef(roleInternal);
				if (sdsPath != null) {
					// set the value in memory
					m_clientCache.setCacheValue(sdsPath, role, LOOK_AND_FEEL);
				}
			} catch (RoleNotFoundException e) {
				e.printStackTrace();
			}
		}
		return sdsPath;
	}

	/**
	 * Bypasses the cache entirely. Its result is neither read from nor stored under LOOK_AND_FEEL,
	 * and a RoleNotFoundException yields null.
	 */
	public SDSPath getPreferredLAFRef(Role role, Boolean checkParent) {
		Role roleInternal = role;
		if (role instanceof RoleClient) {
			roleInternal = ((RoleClient) role).getRole();
		}
		try {
			return m_userCustomization.getPreferredLAFRef(roleInternal, checkParent);
		} catch (RoleNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	public SDSPath getPreferredLAFRef(Domain domain) {
		SDSPath sdsPath = null;
		try {
			// get the SDSPath from memory
			sdsPath = (SDSPath) m_clientCache.getCacheValue(domain, LOOK_AND_FEEL);
		} catch (CacheNotFoundException exc) {
			// not there, get the SDSPath from the server
			sdsPath = m_userCustomization.getPreferredLAFRef(domain);
			if (sdsPath != null) {
				// set the value in memory
				m_clientCache.setCacheValue(sdsPath, domain, LOOK_AND_FEEL);
			}
		}
		return sdsPath;
	}

	public SDSPath getPreferredLAFRef(User user) {
		SDSPath sdsPath = null;
		try {
			// get the SDSPath from memory
			sdsPath = (SDSPath) m_clientCache.getCacheValue(user, LOOK_AND_FEEL);
		} catch (CacheNotFoundException exc) {
			// not there, get the SDSPath from the server
			sdsPath = m_userCustomization.getPreferredLAFRef(user);
			if (sdsPath != null) {
				// set the value in memory
				m_clientCache.setCacheValue(sdsPath, user, LOOK_AND_FEEL);
			}
		}
		return sdsPath;
	}
	
	/**
	 * Pass-through with no caching, and the user is sent unchanged.
	 */
	@Override
	public SDSPath getPreferredLAFRef(User user, Boolean checkRoles) {
		return m_userCustomization.getPreferredLAFRef(user, checkRoles);
	}

	/**
	 * System-wide value kept under the SYSTEM key. lafChangedForDomain with a null domain
	 * refreshes this entry.
	 */
	public SDSPath getPreferredLAFRef() {
		SDSPath sdsPath = null;
		try {
			// get the SDSPath from memory
			sdsPath = (SDSPath) m_clientCache.getCacheValue(SYSTEM, LOOK_AND_FEEL);
		} catch (CacheNotFoundException exc) {
			sdsPath = m_userCustomization.getPreferredLAFRef();
			if (sdsPath != null) {
				// set the value in memory
				m_clientCache.setCacheValue(sdsPath, SYSTEM, LOOK_AND_FEEL);
			}
		}
		return sdsPath;
	}

	/**
	 * The actor is rebuilt with the unwrapped role and the same user. Example: an actor holding
	 * RoleClient r and user u is sent as Actor(r.getRole(), u), and one holding a plain role is
	 * rebuilt with that same role. A RoleNotFoundException yields null.
	 */
	public SDSPath getPreferredLAFRef(Actor actor) {
		Role role = actor.getRole();
		User user = actor.getUser();
		Role roleInternal = role;
		User userInternal = user;
		// only client roles are unwrapped for the server
		if (role instanceof RoleClient) {
			roleInternal = ((RoleClient) role).getRole();
		}
		// When the actor has neither a role nor a user, the original actor is sent
		// unchanged. The result is never cached.
		if ((roleInternal != null) || (userInternal != null)) {
			actor = new Actor(roleInternal, userInternal);
		}
		
		try {
			return m_userCustomization.getPreferredLAFRef(actor);
		} catch (RoleNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	public SDSPath getPreferredLAFRef(User user, Role role, Boolean checkRoles) throws RoleNotFoundException {
		return m_userCustomization.getPreferredLAFRef(user, role, checkRoles);
	}

	/**
	 * checkParent FALSE goes straight to the server. TRUE and null both use the cache under the
	 * domain, passing checkParent unchanged on a miss. A null page name is not cached.
	 */
	public String getLoginPageName(Domain domain, Boolean checkParent) {
		String loginPage = null;
		// the cache holds only lookups that include the parent page
		if (Boolean.FALSE.equals(checkParent)) {
			return m_userCustomization.getLoginPageName(domain, checkParent);
		}
		try {
			// get the login page from memory
			loginPage = (String) m_clientCache.getCacheValue(domain, LOGIN_PAGE);
		} catch (CacheNotFoundException exc) {
			// not there, get the page from the server
			loginPage = m_userCustomization.getLoginPageName(domain, checkParent);
			if (loginPage != null) {
				// set the value in memory
				m_clientCache.setCacheValue(loginPage, domain, LOGIN_PAGE);
			}
		}
		return loginPage;
	}

	/**
	 * Goes straight to the service. No getter in this class reads a system-level LOGIN_PAGE entry.
	 */
	public String getLoginPageName() {
		return m_userCustomization.getLoginPageName();
	}

	/**
	 * Same actor rebuilding as getPreferredLAFRef(Actor). The view set is never cached, and a
	 * RoleNotFoundException yields null.
	 */
	public ViewSet getViewSet(Actor actor) {
		
		Role role = actor.getRole();
		User user = actor.getUser();
		Role roleInternal = role;
		User userInternal = user;
		// only client roles are unwrapped for the server
		if (role instanceof RoleClient) {
			roleInternal = ((RoleClient) role).getRole();
		}
		if ((roleInternal != null) || (user != null)) {
			actor = new Actor(roleInternal, userInternal);
		}
		try {
			return m_userCustomization.getViewSet(actor);
		} catch (RoleNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Setters write only to the service and leave the cache untouched. Cached values change only
	 * when the matching server event reaches the handler.
	 */
	public Boolean setAllocatedSessions(Domain aDomain, Integer sessions)  {
		return m_userCustomization.setAllocatedSessions(aDomain, sessions);
	}

	public void setAuthenticator(String authenticator, Domain domain) {
		m_userCustomization.setAuthenticator(authenticator, domain);
	}

	public void setLoginPageName(Domain domain , String className) throws UserException {
		m_userCustomization.setLoginPageName(domain, className);
	}

	public void setLoginPageName(String className) throws UserException {
		m_userCustomization.setLoginPageName(className);
	}

	/**
	 * The service receives the unwrapped role, matching the role getters.
	 */
	public void setPreferredLAFRef(Role role, SDSPath lafRef) throws UserException {
		Role roleInternal = role;
		if (role instanceof RoleClient) {
			roleInternal = ((RoleClient) role).getRole();
		}
		m_userCustomization.setPreferredLAFRef(roleInternal, lafRef);
	}

	public void setPreferredLAFRef(Domain domain, SDSPath lafRef) throws UserException {
		m_userCustomization.setPreferredLAFRef(domain, lafRef);
	}

	public void setPreferredLAFRef(User user, SDSPath lafRef) throws UserException {
		m_userCustomization.setPreferredLAFRef(user, lafRef);
	}

	public void setPreferredLAFRef(SDSPath lafRef) throws UserException {
		m_userCustomization.setPreferredLAFRef(lafRef);
	}

	/**
	 * Rebuilds the actor exactly as getPreferredLAFRef(Actor) does before sending it.
	 */
	public void setPreferredLAFRef(Actor actor, SDSPath lafRef) throws UserException {
		Role role = actor.getRole();
		User user = actor.getUser();
		Role roleInternal = role;
		User userInternal = user;
		// only client roles are unwrapped for the server
		if (role instanceof RoleClient) {
			roleInternal = ((RoleClient) role).getRole();
		}
		if ((roleInternal != null) || (userInternal != null)) {
			actor = new Actor(roleInternal, userInternal);
		}
		m_userCustomization.setPreferredLAFRef(actor, lafRef);
	}

	/****************************************************************************************************
	 * Nested class for listening on the UserCustomization server
	 */
	private class UserCustomizationHandler extends CustomizationEventAdapter {
		/**
		 * Outer instance held explicitly. The methods below shadow the name with a local owner
		 * variable, so they reach the outer object through this.owner.
		 */
		private final UserCustomizationClient owner;

		/**
		 * distid is handed to CustomizationEventAdapter.
		 */
		public UserCustomizationHandler(UserCustomizationClient thisOwner, Object distid) {
			super(distid);
			owner = thisOwner;
		}

		/**
		 * Clears the cache for the domain's whole branch before notifying the tree, so a repaint
		 * triggered by nodeChanged fetches fresh values.
		 */
		public void adminViewSetUpdatedForDomain(ViewSetEvent evt) {
			// clear AdminViewSet from owner branch
			owner.clearAdminViewSet(evt.getOwnerAsDomain());
			owner.fireChangedFor(evt.getOwnerAsDomain());
		}

		/**
		 * The server role is mapped to its client-side RoleClient. That way the entries cleared
		 * and the node notified match those stored under the client role by the getters.
		 */
		public void adminViewSetUpdatedForRole(ViewSetEvent evt) {
			// get the client version of the role
			RoleClient owner = this.owner.m_roleModel.getRoleClient(evt.getOwnerAsRole());
			this.owner.clearAdminViewSet(owner);
			this.owner.fireChangedFor(owner);
		}

		public void adminViewSetUpdatedForUser(ViewSetEvent evt) {
			User owner = evt.getOwnerAsUser();
			this.owner.clearAdminViewSet(owner);
			this.owner.fireChangedFor(owner);
		}

		/**
		 * The domain's own list is under CONTENT_FOR_COPY, and each descendant's is under
		 * CONTENT_FOR_COPY_INHERITED.
		 */
		public void contentAssignedForCopyByDomain(ContentForCopyEvent evt) {
			Collection content = evt.getContentForCopy();
			Domain owner = evt.getOwnerAsDomain();
			this.owner.addToTree(content, owner, CONTENT_FOR_COPY, CONTENT_FOR_COPY_INHERITED);
			this.owner.fireChangedFor(owner);
		}

		/**
		 * Uses the client-side role for the same key matching as the admin view set handler.
		 */
		public void contentAssignedForCopyByRole(ContentForCopyEvent evt) {
			Collection content = evt.getContentForCopy();
			Role owner = evt.getOwnerAsRole();
			// get the client version
			RoleClient ownerChange = this.owner.m_roleModel.getRoleClient(owner);
			this.owner.addToTree(content, ownerChange, CONTENT_FOR_COPY, CONTENT_FOR_COPY_INHERITED);
			this.owner.fireChangedFor(ownerChange);
		}

		/**
		 * Removes the items from the domain's CONTENT_FOR_COPY entry and from the
		 * CONTENT_FOR_COPY_INHERITED entries below it.
		 */
		public void contentRemovedForCopyByDomain(ContentForCopyEvent evt) {
			Collection content = evt.getContentForCopy();
			Domain owner = evt.getOwnerAsDomain();
			this.owner.removeFromTree(content, owner, CONTENT_FOR_COPY, CONTENT_FOR_COPY_INHERITED);
			this.owner.fireChangedFor(owner);
		}

		/**
		 * Removal counterpart of contentAssignedForCopyByRole, using the client-side role.
		 */
		public void contentRemovedForCopyByRole(ContentForCopyEvent evt) {
			Collection content = evt.getContentForCopy();
			Role owner = evt.getOwnerAsRole();
			// get the client version
			RoleClient ownerChange = this.owner.m_roleModel.getRoleClient(owner);
			this.owner.removeFromTree(content, ownerChange, CONTENT_FOR_COPY, CONTENT_FOR_COPY_INHERITED);
			this.owner.fireChangedFor(ownerChange);
		}

		/**
		 * The domain's FAVORITE_FOLDERS and its descendants' FAVORITE_FOLDERS_INHERITED entries
		 * grow, each only where already cached.
		 */
		public void favoriteFoldersAddedToDomain(FavoriteFoldersEvent evt) {
			Collection folders = evt.getFavoriteFolders();
			Domain owner = evt.getOwnerAsDomain();
			this.owner.addToTree(folders, owner, FAVORITE_FOLDERS, FAVORITE_FOLDERS_INHERITED);
			this.owner.fireChangedFor(owner);
		}

		/**
		 * Global folders have no owner entry. Every node in both trees, the roots included, gets
		 * them under FAVORITE_FOLDERS_INHERITED. Both roots are then notified, the same as
		 * fireChangedFor with the system sentinel.
		 */
		public void favoriteFoldersAddedToGlobal(FavoriteFoldersEvent evt) {
			Collection folders = evt.getFavoriteFolders();
			DefaultMutableTreeNode roleNode = (DefaultMutableTreeNode) this.owner.m_roleModel.getRoot();
			DefaultMutableTreeNode peopleNode = (DefaultMutableTreeNode) this.owner.m_peopleModel.getRoot();
			this.owner.addToNodeTree(folders, peopleNode, FAVORITE_FOLDERS_INHERITED);
			this.owner.addToNodeTree(folders, roleNode, FAVORITE_FOLDERS_INHERITED);
			// fire events for both trees
			this.owner.m_roleModel.nodeChanged(roleNode);
			this.owner.m_peopleModel.nodeChanged(peopleNode);
		}

		/**
		 * Role variant of the add, keyed by the client-side role.
		 */
		public void favoriteFoldersAddedToRole(FavoriteFoldersEvent evt) {
			Collection folders = evt.getFavoriteFolders();
			Role owner = evt.getOwnerAsRole();
			// get the client version of the role
			RoleClient ownerChange = this.owner.m_roleModel.getRoleClient(owner);
			this.owner.addToTree(folders, ownerChange, FAVORITE_FOLDERS, FAVORITE_FOLDERS_INHERITED);
			this.owner.fireChangedFor(ownerChange);
		}

		/**
		 * A user node's descendants, if it has any, receive the inherited key as well.
		 */
		public void favoriteFoldersAddedToUser(FavoriteFoldersEvent evt) {
			Collection folders = evt.getFavoriteFolders();
			User owner = evt.getOwnerAsUser();
			this.owner.addToTree(folders, owner, FAVORITE_FOLDERS, FAVORITE_FOLDERS_INHERITED);
			this.owner.fireChangedFor(owner);
		}

		/**
		 * Removal counterpart of favoriteFoldersAddedToDomain.
		 */
		public void favoriteFoldersRemovedFromDomain(FavoriteFoldersEvent evt) {
			Collection folders = evt.getFavoriteFolders();
			Domain owner = evt.getOwnerAsDomain();
			this.owner.removeFromTree(folders, owner, FAVORITE_FOLDERS, FAVORITE_FOLDERS_INHERITED);
			this.owner.fireChangedFor(owner);
		}

		/**
		 * Removes the folders from the inherited entries of every node in both trees.
		 */
		public void favoriteFoldersRemovedFromGlobal(FavoriteFoldersEvent evt) {
			Collection folders = evt.getFavoriteFolders();
			DefaultMutableTreeNode roleNode = (DefaultMutableTreeNode) this.owner.m_roleModel.getRoot();
			DefaultMutableTreeNode peopleNode = (DefaultMutableTreeNode) this.owner.m_peopleModel.getRoot();
			this.owner.removeFromNodeTree(folders, peopleNode, FAVORITE_FOLDERS_INHERITED);
			this.owner.removeFromNodeTree(folders, roleNode, FAVORITE_FOLDERS_INHERITED);
			// fire events for both trees
			this.owner.m_roleModel.nodeChanged(roleNode);
			this.owner.m_peopleModel.nodeChanged(peopleNode);
		}

		/**
		 * Role removal, again through the client-side role.
		 */
		public void favoriteFoldersRemovedFromRole(FavoriteFoldersEvent evt) {
			Collection folders = evt.getFavoriteFolders();
			Role owner = evt.getOwnerAsRole();
			// get the client version of the role
			RoleClient ownerChange = this.owner.m_roleModel.getRoleClient(owner);
			this.owner.removeFromTree(folders, ownerChange, FAVORITE_FOLDERS, FAVORITE_FOLDERS_INHERITED);
			this.owner.fireChangedFor(ownerChange);
		}

		/**
		 * Removal from the user's own list and its descendants' inherited lists.
		 */
		public void favoriteFoldersRemovedFromUser(FavoriteFoldersEvent evt) {
			Collection folders = evt.getFavoriteFolders();
			User owner = evt.getOwnerAsUser();
			this.owner.removeFromTree(folders, owner, FAVORITE_FOLDERS, FAVORITE_FOLDERS_INHERITED);
			this.owner.fireChangedFor(owner);
		}

		/**
		 * Only an already cached entry is overwritten, and a null reference is stored as given.
		 * Later getters then return null from memory.
		 */
		public void lafChangedForActor(LAFEvent evt) {
			SDSPath lafRef = evt.getLAFReference();
			Actor owner = evt.getOwnerAsActor();
			// if it's cached
			if (this.owner.hasCachedValue(owner, LOOK_AND_FEEL)) {
				// set the value in memory
				this.owner.m_clientCache.setCacheValue(lafRef, owner, LOOK_AND_FEEL);
			}
			this.owner.fireChangedFor(owner);
		}

		/**
		 * A null domain means the system-wide value, so the SYSTEM entry is refreshed and both
		 * roots are notified. Cached entries of users inside the domain are left as they are.
		 */
		public void lafChangedForDomain(LAFEvent evt) {
			SDSPath lafRef = evt.getLAFReference();
			Object owner = evt.getOwnerAsDomain();
			if (owner == null) {
				owner = UserCustomizationClient.getSystemObject();
			}
			// if it's cached
			if (this.owner.hasCachedValue(owner, LOOK_AND_FEEL)) {
				// set the value in memory
				this.owner.m_clientCache.setCacheValue(lafRef, owner, LOOK_AND_FEEL);
			}
			this.owner.fireChangedFor(owner);
		}

		/**
		 * Refreshes the entry stored under the client-side role, which is where
		 * getPreferredLAFRef(Role) caches.
		 */
		public void lafChangedForRole(LAFEvent evt) {
			SDSPath lafRef = evt.getLAFReference();
			Role owner = evt.getOwnerAsRole();
			// get the client version of the role
			RoleClient ownerChange = this.owner.m_roleModel.getRoleClient(owner);
			// if it's cached
			if (this.owner.hasCachedValue(ownerChange, LOOK_AND_FEEL)) {
				// set the value in memory
				this.owner.m_clientCache.setCacheValue(lafRef, ownerChange, LOOK_AND_FEEL);
			}
			this.owner.fireChangedFor(ownerChange);
		}

		/**
		 * Refreshes the user's own cached entry only.
		 */
		public void lafChangedForUser(LAFEvent evt) {
			SDSPath lafRef = evt.getLAFReference();
			User owner = evt.getOwnerAsUser();
			// if it's cached
			if (this.owner.hasCachedValue(owner, LOOK_AND_FEEL)) {
				// set the value in memory
				this.owner.m_clientCache.setCacheValue(lafRef, owner, LOOK_AND_FEEL);
			}
			this.owner.fireChangedFor(owner);
		}

		/**
		 * A null domain stands for the system login page. The matching entry is refreshed only if
		 * already cached.
		 */
		public void loginPageUpdated(LoginPageEvent evt) {
			Domain domain = evt.getDomain();
			Object owner = domain;
			if (owner == null) {
				owner = UserCustomizationClient.getSystemObject();
			}
			// if it's cached
			if (this.owner.hasCachedValue(owner, LOGIN_PAGE)) {
				// The event's page name is read only when there is an entry to overwrite.
				String page = evt.getLoginPageName();
				// set the value in memory
				this.owner.m_clientCache.setCacheValue(page, owner, LOGIN_PAGE);
			}
			// if we're setting the system login page
			if (domain == null) {
				// clear login pages for all domains (children)
				Enumeration domains = ((TreeNode) this.owner.m_peopleModel.getRoot()).children();
				Domain childDomain;
				while (domains.hasMoreElements()) {
					childDomain = (Domain) ((DefaultMutableTreeNode) domains.nextElement()).getUserObject();
					this.owner.m_clientCache.removeCacheValue(childDomain, LOGIN_PAGE);
				}
			}
			this.owner.fireChangedFor(owner);
		}

		/**
		 * super.receiveEvent runs before the relay, so whatever the adapter does with the event,
		 * including cache changes, is finished before local receivers see it.
		 */
		public void receiveEvent(Event evt) {
			super.receiveEvent(evt);
			this.owner.m_localEventDistributor.receiveEvent(evt);
		}
	} // end UserCustomizationHandler class

	/**
	 * Both updates go straight to the service. A cached admin view set changes only when the
	 * matching event clears it.
	 */
	@Override
	public ViewSet updateViewSet(ViewSet in) throws UserException {
		return m_userCustomization.updateViewSet(in);
	}

	@Override
	public AdminViewSet updateAdminViewSet(AdminViewSet in)
			throws UserException {
		return m_userCustomization.updateAdminViewSet(in);
	}

	/**
	 * Layout references and per-component info are never cached. Each call is a round trip to the
	 * service.
	 */
	@Override
	public void setPersonalizedLayoutRef(User user, PWTContainer container,
			OCMObjectReference layoutRef) throws UserException {
		m_userCustomization.setPersonalizedLayoutRef(user, container, layoutRef);	
	}

	@Override
	public OCMObjectReference getPersonalizedLayoutRef(User user,
			PWTContainer container) throws UserException {

		return m_userCustomization.getPersonalizedLayoutRef(user, container);
	}

	@Override
	public void setPersonalizedInfoForComponent(User aUser,
			PWTComponent aComponent, Map infoMap) throws UserException {
		m_userCustomization.setPersonalizedInfoForComponent(aUser, aComponent, infoMap);
	}

	@Override
	public Map getPersonalizedInfoForComponent(User aUser,
			PWTComponent aComponent) throws UserException {
	
		return m_userCustomization.getPersonalizedInfoForComponent(aUser, aComponent);
	}

}
