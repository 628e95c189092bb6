/*
 * Reads and writes per-level customization values through ten template methods (_get/_set for user
 * in role, user, role, domain and system), which forward to the customization service taken from
 * the user service at construction. Every public getter unwraps a PortalValueHolder and reads a
 * missing holder as null. It then either returns that null, falls back to a higher level, or
 * substitutes a default such as STANDARD or -1. Setters for login page, look and feel and locks
 * store the value first and then fire an event from the current session. The view set manager is
 * built once, on first use, from a class name stored at system level.
 */
package com.evneren.eportal.customization.impl;

import com.evneren.eportal.activation.csg3ReflImpl;
import com.evneren.eportal.component.PWTComponent;
import com.evneren.eportal.component.PWTContainer;
import com.evneren.eportal.component.PWTLookAndFeel;
import com.evneren.eportal.component.ocm.OCMObjectReference;
import com.evneren.eportal.customization.AdminViewSet;
import com.evneren.eportal.customization.CustomizationKey;
import com.evneren.eportal.customization.CustomizationRuntimeException;
import com.evneren.eportal.customization.CustomizationService;
import com.evneren.eportal.customization.ViewSet;
import com.evneren.eportal.customization.ViewSetManager;
import com.evneren.eportal.customization.event.LAFEvent;
import com.evneren.eportal.customization.event.LockEvent;
import com.evneren.eportal.customization.event.LoginPageEvent;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSTypeMatchTest;
import com.evneren.eportal.directory.SDSUtilities;
import com.evneren.eportal.directory.impl.SDSDirectoryServiceImpl;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.logger.user.UserLogger;
import com.evneren.eportal.session.SessionPackageToolkit;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.RoleNotFoundException;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserException;
import com.evneren.eportal.user.dm.UserServiceConstants;
import com.evneren.eportal.user.impl.UserServiceImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The user customization service of the server. Its values are customization values of the user
 * service's store, at the level each setting belongs to:
 * <ul>
 * <li>look and feel: user in role, user, role, domain and system; a lookup that may go higher
 * falls back from the user in the role to the user, the role and the roles above it, the
 * user's domain and the system;</li>
 * <li>login page: domain and system;</li>
 * <li>user type (standard, restricted, self provisioning), lock, previous role and component
 * personalization: user;</li>
 * <li>allocated sessions and authenticator: domain; maximum sessions: system.</li>
 * </ul>
 * View sets are kept by the view set manager named by the system's view set manager value
 * (DefaultViewSetManager when none is set). Home folders lie under /home: /home/roles/ and the
 * role's path, /home/domains/ and the domain's name, /home/users/ and the domain and user names.
 */
public class UserCustomizationImpl extends BaseUserCustomization
{
	/**
	 * Unlike the other two prefixes, this one has no trailing slash, because
	 * getDefaultDirectory(Role) adds the separator itself when the role reference lacks one.
	 */
	private static final String HOME_ROLES = "/home/roles";
	private static final String HOME_DOMAINS = "/home/domains/";
	private static final String HOME_USERS = "/home/users/";
	/**
	 * Class name loaded reflectively by getViewSetManager when the system holds no view set
	 * manager value.
	 */
	private static final String DEFAULT_VIEWSET_MANAGER = "com.evneren.eportal.customization.impl.DefaultViewSetManager";

	/**
	 * STANDARD is never written: setUserAsStandard stores a null holder, and getUserType maps a
	 * missing value back to STANDARD.
	 */
	private static final Integer STANDARD = new Integer(0);
	private static final Integer RESTRICTED = new Integer(1);
	private static final Integer SELF_PROVISIONING = new Integer(2);

	/**
	 * Returned when no session count is stored. Callers treat a negative count as unset:
	 * setAllocatedSessions skips its limit check for a negative maximum, and the sum over other
	 * domains skips negative allocations.
	 */
	private static final Integer NO_SESSIONS_SET = new Integer(-1);

	/**
	 * Read only to list the domains when summing the other domains' session allocations.
	 */
	private UserServiceImpl m_userService;
	/**
	 * Taken from the user service in the constructor; every template method reads or writes
	 * through it.
	 */
	private CustomizationService m_customizationService;
	/**
	 * Null until getViewSetManager first runs, then reused for the life of this object.
	 */
	private ViewSetManager m_viewSetManager;

	//--------------------------------------------------------------------------------
	//	template methods: the customization values of the user service
	//--------------------------------------------------------------------------------
	public PortalValueHolder _getValueForUserInRole(User user, Role role, CustomizationKey key) throws RoleNotFoundException
	{
		// Each template method forwards its arguments unchanged; all public accessors below reach
		// the store only through these ten methods.
		return m_customizationService.getValueForUserInRole(user, role, key);
	}

	public PortalValueHolder _getValueForUser(User user, CustomizationKey key)
	{
		return m_customizationService.getValueForUser(user, key);
	}

	public PortalValueHolder _getValueForRole(Role role, CustomizationKey key) throws RoleNotFoundException
	{
		return m_customizationService.getValueForRole(role, key);
	}

	public PortalValueHolder _getValueForDomain(Domain domain, CustomizationKey key)
	{
		return m_customizationService.getValueForDomain(domain, key);
	}

	public PortalValueHolder _getValueForSystem(CustomizationKey key)
	{
		return m_customizationService.getValueForSystem(key);
	}

	public void _setValueForUserInRole(User user, Role role, CustomizationKey key, PortalValueHolder value) throws RoleNotFoundException
	{
		m_customizationService.setValueForUserInRole(user, role, key, value);
	}

	public void _setValueForUser(User user, CustomizationKey key, PortalValueHolder value)
	{
		m_customizationService.setValueForUser(user, key, value);
	}

	public void _setValueForRole(Role role, CustomizationKey key, PortalValueHolder value) throws RoleNotFoundException
	{
		m_customizationService.setValueForRole(role, key, value);
	}

	public void _setValueForDomain(Domain domain, CustomizationKey key, PortalValueHolder value)
	{
		m_customizationService.setValueForDomain(domain, key, value);
	}

	public void _setValueForSystem(CustomizationKey key, PortalValueHolder value)
	{
		m_customizationService.setValueForSystem(key, value);
	}

	/**
	 * A null holder means nothing is stored at that level, and it reads as null; getters use that
	 * null to choose a fallback or a default.
	 */
	private static Object valueOf(PortalValueHolder holder)
	{
		return holder == null ? null : holder.getValue();
	}

	/**
	 * A null argument becomes a null holder rather than a holder wrapping null, so setters pass
	 * "no value" to the store the same way valueOf reads it back.
	 */
	private static PortalValueHolder holderOf(Object value)
	{
		return value == null ? null : new PortalValueHolder(value);
	}

	//--------------------------------------------------------------------------------
	//	home folders
	//--------------------------------------------------------------------------------
	private static SDSPath pathOf(String path)
	{
		// Wraps any parse failure in the unchecked CustomizationRuntimeException, so callers of
		// getDefaultDirectory handle no checked exception; the message keeps the path.
		try
		{
			return SDSPath.createFromAbsoluteString(path);
		}
		catch (Exception e)
		{
			throw new CustomizationRuntimeException("Invalid home folder path " + path + ": " + e.getMessage());
		}
	}

	public SDSPath getDefaultDirectory(Role a_role)
	{
		String roleRef = a_role.getStringRef();
		// The slash check avoids a double slash: "sales/emea" gives "/home/roles/sales/emea", and
		// "/sales" gives "/home/roles/sales".
		return pathOf(HOME_ROLES + (roleRef.startsWith("/") ? roleRef : "/" + roleRef));
	}

	public SDSPath getDefaultDirectory(User a_user)
	{
		// Users are grouped by domain: user ID "u1" in domain "d1" gives "/home/users/d1/u1".
		return pathOf(HOME_USERS + a_user.getDomain().getName() + "/" + a_user.getID());
	}

	public SDSPath getDefaultDirectory(Domain a_domain)
	{
		return pathOf(HOME_DOMAINS + a_domain.getName());
	}

	//--------------------------------------------------------------------------------
	//	login pages
	//--------------------------------------------------------------------------------
	public void setLoginPageName(Domain a_domain, String a_loginPageName) throws UserException
	{
		// The value is stored before the event fires, so a listener reading the login page back
		// sees the new name.
		_setValueForDomain(a_domain, UserCustomizationKeyFactory.makeLoginPageKey(), holderOf(a_loginPageName));
		fireEvent(new LoginPageEvent(SessionPackageToolkit.getMySessionID(), a_loginPageName, a_domain));
	}

	public void setLoginPageName(String a_loginPageName) throws UserException
	{
		_setValueForSystem(UserCustomizationKeyFactory.makeLoginPageKey(), holderOf(a_loginPageName));
		// A null domain in the event marks the system-wide login page.
		fireEvent(new LoginPageEvent(SessionPackageToolkit.getMySessionID(), a_loginPageName, null));
	}

	/**
	 * The domain's login page; with p_traverse true a domain without one gets the system's.
	 */
	public String getLoginPageName(Domain a_domain, Boolean p_traverse)
	{
		String name = (String) valueOf(_getValueForDomain(a_domain, UserCustomizationKeyFactory.makeLoginPageKey()));
		// Only an explicit TRUE traverses; a null p_traverse acts like FALSE, and the system value
		// is read only when the domain has none.
		if (name == null && Boolean.TRUE.equals(p_traverse))
		{
			name = getLoginPageName();
		}
		return name;
	}

	public String getLoginPageName()
	{
		return (String) valueOf(_getValueForSystem(UserCustomizationKeyFactory.makeLoginPageKey()));
	}

	//--------------------------------------------------------------------------------
	//	look and feel
	//--------------------------------------------------------------------------------
	public void setPreferredLAFRef(Actor a_actor, SDSPath a_lafRef) throws UserException, RoleNotFoundException
	{
		// Each look and feel setter stores first, then fires an LAFEvent carrying its level's
		// subject: actor, role, user, domain, or a null Domain for the system.
		_setValueForUserInRole(a_actor.getUser(), a_actor.getRole(), UserCustomizationKeyFactory.makeLAFKey(), holderOf(a_lafRef));
		fireEvent(new LAFEvent(SessionPackageToolkit.getMySessionID(), a_lafRef, a_actor));
	}

	public void setPreferredLAFRef(Role a_role, SDSPath a_lafRef) throws UserException, RoleNotFoundException
	{
		_setValueForRole(a_role, UserCustomizationKeyFactory.makeLAFKey(), holderOf(a_lafRef));
		fireEvent(new LAFEvent(SessionPackageToolkit.getMySessionID(), a_lafRef, a_role));
	}

	public void setPreferredLAFRef(User a_user, SDSPath a_lafRef) throws UserException
	{
		_setValueForUser(a_user, UserCustomizationKeyFactory.makeLAFKey(), holderOf(a_lafRef));
		fireEvent(new LAFEvent(SessionPackageToolkit.getMySessionID(), a_lafRef, a_user));
	}

	public void setPreferredLAFRef(Domain a_domain, SDSPath a_lafRef) throws UserException
	{
		_setValueForDomain(a_domain, UserCustomizationKeyFactory.makeLAFKey(), holderOf(a_lafRef));
		fireEvent(new LAFEvent(SessionPackageToolkit.getMySessionID(), a_lafRef, a_domain));
	}

	public void setPreferredLAFRef(SDSPath a_lafRef) throws UserException
	{
		_setValueForSystem(UserCustomizationKeyFactory.makeLAFKey(), holderOf(a_lafRef));
		// The cast gives the null the same Domain type as the domain-level setter passes.
		fireEvent(new LAFEvent(SessionPackageToolkit.getMySessionID(), a_lafRef, (Domain) null));
	}

	/**
	 * The role's own look and feel; with a_higherthanrole true, else that of the nearest role
	 * above it, else the system's.
	 */
	public SDSPath getPreferredLAFRef(Role a_role, Boolean a_higherthanrole) throws RoleNotFoundException
	{
		SDSPath laf = (SDSPath) valueOf(_getValueForRole(a_role, UserCustomizationKeyFactory.makeLAFKey()));
		if (laf == null && Boolean.TRUE.equals(a_higherthanrole))
		{
			// Walks up the ancestors until one has its own value or getParent returns null. For
			// role C under B under A with only A set, C and B read null, A's value is returned,
			// and the system value is not read.
			for (Role parent = a_role.getParent(); laf == null && parent != null; parent = parent.getParent())
			{
				laf = (SDSPath) valueOf(_getValueForRole(parent, UserCustomizationKeyFactory.makeLAFKey()));
			}
			if (laf == null)
			{
				// Reached only when neither the role nor any ancestor has a value.
				laf = getPreferredLAFRef();
			}
		}
		return laf;
	}

	public SDSPath getPreferredLAFRef(Role a_role) throws RoleNotFoundException
	{
		// No traversal: only the role's own value, possibly null.
		return getPreferredLAFRef(a_role, Boolean.FALSE);
	}

	/**
	 * The user's own look and feel; with a_higherthanuser true, else his domain's, else the
	 * system's.
	 */
	public SDSPath getPreferredLAFRef(User a_user, Boolean a_higherthanuser)
	{
		SDSPath laf = (SDSPath) valueOf(_getValueForUser(a_user, UserCustomizationKeyFactory.makeLAFKey()));
		if (laf == null && Boolean.TRUE.equals(a_higherthanuser))
		{
			// Domain before system; the user's roles play no part in this chain.
			laf = getPreferredLAFRef(a_user.getDomain());
			if (laf == null)
			{
				laf = getPreferredLAFRef();
			}
		}
		return laf;
	}

	public SDSPath getPreferredLAFRef(User a_user)
	{
		return getPreferredLAFRef(a_user, Boolean.FALSE);
	}

	public SDSPath getPreferredLAFRef(Domain a_domain)
	{
		return (SDSPath) valueOf(_getValueForDomain(a_domain, UserCustomizationKeyFactory.makeLAFKey()));
	}

	/**
	 * The look and feel of the user in the role; with a_higherthanuser true, else the user's own,
	 * else the role's or that of a role above it, else the domain's, else the system's.
	 */
	public SDSPath getPreferredLAFRef(User a_user, Role a_role, Boolean a_higherthanuser) throws RoleNotFoundException
	{
		// With traversal the order is: user in role, user, the role and then each ancestor (the
		// loop starts at a_role itself), domain, and system.
		SDSPath laf = (SDSPath) valueOf(_getValueForUserInRole(a_user, a_role, UserCustomizationKeyFactory.makeLAFKey()));
		if (laf == null && Boolean.TRUE.equals(a_higherthanuser))
		{
			laf = getPreferredLAFRef(a_user, Boolean.FALSE);
			for (Role role = a_role; laf == null && role != null; role = role.getParent())
			{
				// FALSE keeps each call from walking ancestors and falling back to the system
				// itself. Otherwise the first iteration could return the system value before the
				// parents were checked.
				laf = getPreferredLAFRef(role, Boolean.FALSE);
			}
			if (laf == null)
			{
				// Re-reads the user's own value, already known to be null, and then tries the
				// domain and the system.
				laf = getPreferredLAFRef(a_user, Boolean.TRUE);
			}
		}
		return laf;
	}

	public SDSPath getPreferredLAFRef(Actor a_actor) throws RoleNotFoundException
	{
		// An actor's lookup always runs the full fallback chain.
		return getPreferredLAFRef(a_actor.getUser(), a_actor.getRole(), Boolean.TRUE);
	}

	public SDSPath getPreferredLAFRef()
	{
		return (SDSPath) valueOf(_getValueForSystem(UserCustomizationKeyFactory.makeLAFKey()));
	}

	/**
	 * The names paths of the look and feels of the directory the caller (the system inside the
	 * server) may read.
	 */
	public Collection getAvailableLAFRefs()
	{
		// Holds names paths, converted one by one from the node paths the search returns.
		List lafs = new ArrayList();
		try
		{
			SDSDirectoryServiceImpl directory = (SDSDirectoryServiceImpl) getRegistry().getService(
				ServiceRegistry.getDirectoryServiceName());
			// Searches as the calling actor when there is one, otherwise as the system actor.
			Actor actor = getCallActor() != null ? getCallActor() : UserServiceConstants.getSystemActor();
			// The search covers the whole directory from the root and matches nodes of type
			// PWTLookAndFeel.
			List found = directory.runSearch(actor, pathOf("/"), new SDSTypeMatchTest(PWTLookAndFeel.class), new Integer(0));
			for (Iterator iter = found.iterator(); iter.hasNext();)
			{
				lafs.add(SDSUtilities.convertNodesPathToNamesPath((SDSPath) iter.next()));
			}
		}
		catch (Exception e)
		{
			// Any failure, including the cast of the directory service, discards the partial list
			// and surfaces as the unchecked CustomizationRuntimeException.
			throw new CustomizationRuntimeException("Unable to find the look and feels: " + e.getMessage());
		}
		return lafs;
	}

	//--------------------------------------------------------------------------------
	//	view sets
	//--------------------------------------------------------------------------------
	/**
	 * Made on first use, of the class the system's view set manager value names.
	 */
	protected synchronized ViewSetManager getViewSetManager()
	{
		// Synchronization makes concurrent first calls build a single manager. The system value is
		// read only on that first call, so later changes to it do not affect this instance.
		if (m_viewSetManager == null)
		{
			String className = (String) valueOf(_getValueForSystem(UserCustomizationKeyFactory.makeViewSetManagerKey()));
			if (className == null)
			{
				className = DEFAULT_VIEWSET_MANAGER;
			}
			try
			{
				// The named class needs a no-argument constructor and must implement
				// ViewSetManager. The field is assigned only after setRegistry succeeds, so a
				// failure leaves it null and the next call tries again.
				ViewSetManager manager = (ViewSetManager) csg3ReflImpl.forName(className).newInstance();
				manager.setRegistry(getRegistry());
				m_viewSetManager = manager;
			}
			catch (Exception e)
			{
				throw new CustomizationRuntimeException("Unable to make the view set manager " + className + ": " + e.getMessage());
			}
		}
		return m_viewSetManager;
	}

	public ViewSet updateViewSet(ViewSet a_userviewset) throws UserException
	{
		// Each view set method forwards to the lazily built manager, so whichever is called first
		// may throw CustomizationRuntimeException while building it.
		return getViewSetManager().updateViewSet(a_userviewset);
	}

	public ViewSet getViewSet(Actor a_userActor) throws RoleNotFoundException
	{
		return getViewSetManager().getViewSet(a_userActor);
	}

	public AdminViewSet updateAdminViewSet(AdminViewSet a_adminviewset) throws UserException
	{
		return getViewSetManager().updateAdminViewSet(a_adminviewset);
	}

	public AdminViewSet getAdminViewSet(User a_user, Role a_role) throws RoleNotFoundException
	{
		return getViewSetManager().getAdminViewSet(a_user, a_role);
	}

	public AdminViewSet getAdminViewSet(Domain a_domain)
	{
		return getViewSetManager().getAdminViewSet(a_domain);
	}

	public AdminViewSet getAdminViewSet(User a_user)
	{
		return getViewSetManager().getAdminViewSet(a_user);
	}

	public AdminViewSet getAdminViewSet(Role a_role) throws RoleNotFoundException
	{
		return getViewSetManager().getAdminViewSet(a_role);
	}

	//--------------------------------------------------------------------------------
	//	component personalization
	//--------------------------------------------------------------------------------
	private static CustomizationKey makeLayoutKey(PWTContainer a_cate) throws UserException
	{
		// The layout key takes the first three parts of the container's component key, with "LO"
		// as the fourth part.
		CustomizationKey componentKey = UserCustomizationKeyFactory.makeCustomizationComponentKey(a_cate);
		return UserCustomizationKeyFactory.makeCustomizationKey(componentKey.getKeyA(), componentKey.getKeyB(),
			componentKey.getKeyC(), "LO");
	}

	public void setPersonalizedLayoutRef(User a_user, PWTContainer a_cate, OCMObjectReference a_layout) throws UserException
	{
		// Layouts are stored per user only; no role, domain or system fallback applies to them.
		_setValueForUser(a_user, makeLayoutKey(a_cate), holderOf(a_layout));
	}

	public OCMObjectReference getPersonalizedLayoutRef(User a_user, PWTContainer a_cate) throws UserException
	{
		return (OCMObjectReference) valueOf(_getValueForUser(a_user, makeLayoutKey(a_cate)));
	}

	public void setPersonalizedInfoForComponent(User a_user, PWTComponent a_component, Map a_info) throws UserException
	{
		_setValueForUser(a_user, UserCustomizationKeyFactory.makeCustomizationComponentKey(a_component), holderOf(a_info));
	}

	public Map getPersonalizedInfoForComponent(User a_user, PWTComponent a_component) throws UserException
	{
		// Null when the user has no personalized info stored for the component.
		return (Map) valueOf(_getValueForUser(a_user, UserCustomizationKeyFactory.makeCustomizationComponentKey(a_component)));
	}

	//--------------------------------------------------------------------------------
	//	user types
	//--------------------------------------------------------------------------------
	private Integer getUserType(User a_user)
	{
		Object type = valueOf(_getValueForUser(a_user, UserCustomizationKeyFactory.makeUserTypeKey()));
		// A user never given a type, or reset by setUserAsStandard, reads as STANDARD.
		return type == null ? STANDARD : (Integer) type;
	}

	public void setUserAsStandard(User a_user)
	{
		_setValueForUser(a_user, UserCustomizationKeyFactory.makeUserTypeKey(), null);
	}

	public boolean isUserStandard(User a_user)
	{
		return STANDARD.equals(getUserType(a_user));
	}

	public void setUserAsSelfProvisioning(User a_user)
	{
		// Only RESTRICTED and SELF_PROVISIONING are ever stored as type codes.
		_setValueForUser(a_user, UserCustomizationKeyFactory.makeUserTypeKey(), new PortalValueHolder(SELF_PROVISIONING));
	}

	public boolean isUserSelfProvisioning(User a_user)
	{
		return SELF_PROVISIONING.equals(getUserType(a_user));
	}

	public void setUserAsRestricted(User a_user)
	{
		_setValueForUser(a_user, UserCustomizationKeyFactory.makeUserTypeKey(), new PortalValueHolder(RESTRICTED));
	}

	public boolean isUserRestricted(User a_user)
	{
		return RESTRICTED.equals(getUserType(a_user));
	}

	//--------------------------------------------------------------------------------
	//	sessions
	//--------------------------------------------------------------------------------
	/**
	 * The sessions allocated to all the other domains together.
	 */
	public Integer getAllocatedSessionsToOtherDomains(Domain dom)
	{
		int total = 0;
		// Sums every domain except dom. For domains A=10, B unset (-1) and C=5, with dom C, the
		// total is 10.
		for (Iterator iter = m_userService.getDomains().iterator(); iter.hasNext();)
		{
			Domain other = (Domain) iter.next();
			// Equality, not identity, decides which domain to leave out.
			if (!other.equals(dom))
			{
				int allocated = getAllocatedSessions(other).intValue();
				// Skips unset domains, which read as -1, and any zero allocation.
				if (allocated > 0)
				{
					total += allocated;
				}
			}
		}
		return new Integer(total);
	}

	/**
	 * -1 for a domain that has no allocation.
	 */
	public Integer getAllocatedSessions(Domain dom)
	{
		Object allocated = valueOf(_getValueForDomain(dom, UserCustomizationKeyFactory.makeMaxSessionKey()));
		// The max session key serves both here, at domain level, and in getMaxSessions, at system
		// level.
		return allocated == null ? NO_SESSIONS_SET : (Integer) allocated;
	}

	/**
	 * Refused (false) when the maximum number of sessions is set and the allocations together
	 * would exceed it. A null or negative number removes the domain's allocation.
	 */
	public Boolean setAllocatedSessions(Domain dom, Integer numSessions)
	{
		// Clearing an allocation always succeeds, whatever the maximum.
		if (numSessions == null || numSessions.intValue() < 0)
		{
			_setValueForDomain(dom, UserCustomizationKeyFactory.makeMaxSessionKey(), null);
			return Boolean.TRUE;
		}
		int max = getMaxSessions().intValue();
		// With maximum 100 and others holding 70, a request for 30 is accepted (100 is not over
		// 100) and 31 is refused. With maximum -1, any non-negative count is accepted.
		if (max >= 0 && numSessions.intValue() + getAllocatedSessionsToOtherDomains(dom).intValue() > max)
		{
			return Boolean.FALSE;
		}
		_setValueForDomain(dom, UserCustomizationKeyFactory.makeMaxSessionKey(), new PortalValueHolder(numSessions));
		return Boolean.TRUE;
	}

	/**
	 * The system's maximum, -1 (unlimited) when none is set.
	 */
	public Integer getMaxSessions()
	{
		// Same key as the per-domain allocation, but read at system level.
		Object max = valueOf(_getValueForSystem(UserCustomizationKeyFactory.makeMaxSessionKey()));
		return max == null ? NO_SESSIONS_SET : (Integer) max;
	}

	//--------------------------------------------------------------------------------
	//	locks
	//--------------------------------------------------------------------------------
	/**
	 * Locked when the user's lock is true, or is a time still to come.
	 */
	public Boolean isUserLocked(User a_user)
	{
		Object lock = valueOf(_getValueForUser(a_user, UserCustomizationKeyFactory.makeLockUserKey()));
		// The lock value is either a Boolean (a plain lock) or a Long time in milliseconds on the
		// System.currentTimeMillis scale. Any other value, including none, reads as unlocked.
		if (lock instanceof Boolean)
		{
			return (Boolean) lock;
		}
		if (lock instanceof Long)
		{
			// A timed lock lapses by itself: once the current time reaches the stored time, the
			// user reads unlocked, though the value stays stored.
			return Boolean.valueOf(System.currentTimeMillis() < ((Long) lock).longValue());
		}
		return Boolean.FALSE;
	}

	public String getLockMessage(User a_user)
	{
		return (String) valueOf(_getValueForUser(a_user, UserCustomizationKeyFactory.makeLockMessageKey()));
	}

	public void lockUser(User p_user, Boolean p_locked, String p_message)
	{
		// The public entry point delegates to the Boolean overload of _lockUser.
		_lockUser(p_user, p_locked, p_message);
	}

	/**
	 * Locks the user with the message, or (p_locked false) unlocks him and drops the message.
	 */
	public void _lockUser(User p_user, Boolean p_locked, String p_message)
	{
		// Anything but TRUE, including null, unlocks.
		if (Boolean.TRUE.equals(p_locked))
		{
			storeLock(p_user, p_locked, p_message);
		}
		else
		{
			// Unlocking clears both the lock and the message. p_message is logged and sent in the
			// event but not stored.
			_setValueForUser(p_user, UserCustomizationKeyFactory.makeLockUserKey(), null);
			_setValueForUser(p_user, UserCustomizationKeyFactory.makeLockMessageKey(), null);
			UserLogger.getInstance().logUnLockUser(p_user, p_message);
			fireEvent(new LockEvent(SessionPackageToolkit.getMySessionID(), Boolean.FALSE, p_message, p_user));
		}
	}

	/**
	 * Locks the user until the given time (in milliseconds).
	 */
	public void _lockUser(User p_user, Long p_lockedUntil, String p_message)
	{
		// Stores the Long itself; isUserLocked compares it with the current time on each call. It
		// logs and fires a locked event even when the time has already passed.
		storeLock(p_user, p_lockedUntil, p_message);
	}

	private void storeLock(User p_user, Object lock, String p_message)
	{
		// Lock and message are written before the log entry and the event, so listeners see the
		// stored lock. A null message is stored as a null holder.
		_setValueForUser(p_user, UserCustomizationKeyFactory.makeLockUserKey(), new PortalValueHolder(lock));
		_setValueForUser(p_user, UserCustomizationKeyFactory.makeLockMessageKey(), holderOf(p_message));
		UserLogger.getInstance().logLockUser(p_user, p_message);
		fireEvent(new LockEvent(SessionPackageToolkit.getMySessionID(), Boolean.TRUE, p_message, p_user));
	}

	//--------------------------------------------------------------------------------
	//	authenticators
	//--------------------------------------------------------------------------------
	/**
	 * The class name of the session authenticator of the domain, or null.
	 */
	public String getAuthenticator(Domain dom)
	{
		// Stored at domain level only, with no system fallback.
		return (String) valueOf(_getValueForDomain(dom, UserCustomizationKeyFactory.makeAuthenticatorKey()));
	}

	public void setAuthenticator(String authenticator, Domain dom)
	{
		// A null name is passed to the store as a null holder.
		_setValueForDomain(dom, UserCustomizationKeyFactory.makeAuthenticatorKey(), holderOf(authenticator));
	}

	//--------------------------------------------------------------------------------
	//	previous role
	//--------------------------------------------------------------------------------
	/**
	 * The role the user last changed to, or null.
	 */
	public Role getPreviousRole(User user)
	{
		// Stored per user only; null when never set.
		return (Role) valueOf(_getValueForUser(user, UserCustomizationKeyFactory.makePrevRoleKey()));
	}

	public void setPreviousRole(User user, Role role)
	{
		_setValueForUser(user, UserCustomizationKeyFactory.makePrevRoleKey(), holderOf(role));
	}

	public UserCustomizationImpl(UserServiceImpl userService)
	{
		super();
		m_userService = userService;
		// The customization service is fetched once, here, so the user service must already
		// provide it when this object is built.
		m_customizationService = userService.getCustomizationService();
	}
}
