/*
 * Serves user, domain and role operations by handing storage to a user data manager chosen in the
 * constructor. It keeps password policies, per-user password meta information and LDAP mappings as
 * holder-wrapped values in a customization service built on that manager's customization store.
 * Changing calls first update the data manager, then fire a user service event carrying the
 * caller's session ID, then log through the user logger. Setting a password looks up the policy,
 * validates, checks history and only then stores, so a rejected password changes nothing. Each
 * LDAP role or domain mapping is written twice, on its role or domain and on the system under a
 * per-repository key, so it can be listed by repository.
 */
package com.evneren.eportal.user.impl;

import com.evneren.eportal.crypto.CustomPasswordCrypter;
import com.evneren.eportal.customization.CustomizationService;
import com.evneren.eportal.customization.impl.CustomizationServiceImpl;
import com.evneren.eportal.customization.impl.UserCustomizationImpl;
import com.evneren.eportal.customization.impl.UserCustomizationKeyFactory;
import com.evneren.eportal.event.PortalEventFilter;
import com.evneren.eportal.event.PortalEventReceiver;
import com.evneren.eportal.executive.ServiceAdapterInitializationInfo;
import com.evneren.eportal.executive.ServiceNotFoundException;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.executive.impl.BaseExecutiveEnabledService;
import com.evneren.eportal.executive.impl.PrivilegedServiceRegistry;
import com.evneren.eportal.logger.user.UserLogger;
import com.evneren.eportal.persistence.PersistenceManager;
import com.evneren.eportal.session.SessionPackageToolkit;
import com.evneren.eportal.type.PortalValueHolder;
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
import com.evneren.eportal.user.dm.PersistUserSupport;
import com.evneren.eportal.user.dm.UserDataManager;
import com.evneren.eportal.user.dm.UserMemoryDataManager;
import com.evneren.eportal.user.event.DomainAddEvent;
import com.evneren.eportal.user.event.DomainRemoveEvent;
import com.evneren.eportal.user.event.RoleAddEvent;
import com.evneren.eportal.user.event.RoleAssignmentCreateEvent;
import com.evneren.eportal.user.event.RoleAssignmentRemoveEvent;
import com.evneren.eportal.user.event.RoleRemoveEvent;
import com.evneren.eportal.user.event.RoleRenameEvent;
import com.evneren.eportal.user.event.UserAddEvent;
import com.evneren.eportal.user.event.UserRemoveEvent;
import com.evneren.eportal.user.event.UserServiceEvent;
import com.evneren.eportal.user.ldap.LDAPDomainInfo;
import com.evneren.eportal.user.ldap.LDAPRepository;
import com.evneren.eportal.user.ldap.LDAPRoleInfo;
import com.evneren.eportal.user.ldap.SynchronizeLDAPRepository;
import com.evneren.event.IEventReceiver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The user service of the server: users, domains and roles and their assignments, kept by a
 * user data manager (in memory, or in the database when persisting), with the password policy,
 * password meta information and LDAP mappings kept as customization values.
 *
 * Password policies are kept per domain and for the system, the policy under one key and its
 * rules under another; a domain without a policy of its own takes the system's. A password given
 * for a user must pass the policy's length and rule checks, and, where the policy keeps a
 * history, must not be one of the user's recent passwords. A user changing his own password must
 * also respect the policy's minimum age.
 */
public class UserServiceImpl extends BaseExecutiveEnabledService implements UserService
{
	/**
	 * Handed out for every adapter name, since getAdapterInitializationInfo ignores its argument.
	 */
	private static final String ADAPTER_CLASS = "com.evneren.eportal.user.impl.UserServiceAdapter";

	/**
	 * Lets only UserServiceEvent through, so receivers registered here get no other portal events.
	 */
	private static final PortalEventFilter EVENT_FILTER = new PortalEventFilter(new Class[] { UserServiceEvent.class });

	/**
	 * Orders roles by their string references with String.compareTo, which is case-sensitive and
	 * puts a string before any longer string that starts with it.
	 */
	private static final Comparator c_roleComparator = new Comparator() {
		public int compare(Object o1, Object o2) {
			return ((Role) o1).getStringRef().compareTo(((Role) o2).getStringRef());
		}
	};

	/**
	 * Either the persistent or the in-memory manager, fixed in the constructor; every user, role
	 * and domain call ends here.
	 */
	private UserDataManager m_dataManager;
	/**
	 * Built on the data manager's customization store. It holds the password policy, password meta
	 * information and LDAP values for the system, domains, roles and users.
	 */
	private CustomizationService m_customizationService;
	private UserCustomizationImpl m_userCustomization;
	private UserLogger m_logger;

	//--------------------------------------------------------------------------------
	//	executive
	//--------------------------------------------------------------------------------
	public String getServiceName()
	{
		return ServiceRegistry.getUserServiceName();
	}

	public ServiceAdapterInitializationInfo getAdapterInitializationInfo(String adapterName) throws ServiceNotFoundException
	{
		return new ServiceAdapterInitializationInfo(ADAPTER_CLASS);
	}

	/**
	 * User service events go to the receiver for the session of the current call.
	 */
	public void addEventReceiver(IEventReceiver rcvr)
	{
		// The receiver must be a PortalEventReceiver, or the cast throws ClassCastException. The
		// call token ties it to the calling session.
		PrivilegedServiceRegistry.getEventService().addReceiver(getCallToken(), (PortalEventReceiver) rcvr, EVENT_FILTER);
	}

	public void removeEventReceiver(IEventReceiver rcvr)
	{
		// Uses the same filter as addEventReceiver so that it matches the registration being
		// removed.
		PrivilegedServiceRegistry.getEventService().removeReceiver(getCallToken(), (PortalEventReceiver) rcvr, EVENT_FILTER);
	}

	//--------------------------------------------------------------------------------
	//	server side accessors
	//--------------------------------------------------------------------------------
	public UserCustomizationImpl getUserCustomization()
	{
		return m_userCustomization;
	}

	public CustomizationService getCustomizationService()
	{
		return m_customizationService;
	}

	public Actor getGuestActor()
	{
		return m_dataManager.getGuestActor();
	}

	public Actor getAdminActor()
	{
		return m_dataManager.getAdminActor();
	}

	public Actor getSystemActor()
	{
		return m_dataManager.getSystemActor();
	}

	/**
	 * Gives the role (and those above it) the IDs of the stored roles of its path.
	 */
	public void makeManaged(Role role) throws RoleNotFoundException
	{
		// A null role fails here as well, so the message then reads "Role null does not exist."
		if (role == null || !m_dataManager.makeManaged(role))
		{
			throw new RoleNotFoundException("Role " + (role == null ? null : role.getStringRef()) + " does not exist.");
		}
	}

	public boolean authenticate(User user, String password)
	{
		return m_dataManager.authenticate(user, password);
	}

	//--------------------------------------------------------------------------------
	//	password policy
	//--------------------------------------------------------------------------------
	private static PortalValueHolder holderOf(Object value)
	{
		// Keeps null as null rather than wrapping it, so a cleared policy is handed on as a null
		// holder.
		return value == null ? null : new PortalValueHolder(value);
	}

	private static Object valueOf(PortalValueHolder holder)
	{
		return holder == null ? null : holder.getValue();
	}

	/**
	 * The policy held under the policy key with the rules held under the rule key, or null.
	 */
	private static PasswordPolicy makePolicy(PortalValueHolder policy, PortalValueHolder rules)
	{
		PasswordPolicy result = (PasswordPolicy) valueOf(policy);
		if (result != null)
		{
			// The rules live under a key of their own, so they are put back onto the policy here.
			// A missing rule value sets null rules.
			result.setRules((List) valueOf(rules));
		}
		return result;
	}

	private static List rulesOf(PasswordPolicy policy)
	{
		// Copies the rules into a new list, so the list stored under the rule key is a separate
		// object from the policy's own list.
		return policy == null ? null : new ArrayList(policy.getRules());
	}

	/**
	 * The domain's own policy; with refreshFromWrite true a domain without one gets the
	 * system's. A domain (or system) with no policy gets an unconfigured policy.
	 */
	public PasswordPolicy getPasswordPolicy(Domain domain, Boolean refreshFromWrite)
	{
		PasswordPolicy policy = makePolicy(
			m_customizationService.getValueForDomain(domain, UserCustomizationKeyFactory.makePasswordPolicyKey()),
			m_customizationService.getValueForDomain(domain, UserCustomizationKeyFactory.makePasswordPolicyRuleKey()));
		// Boolean.TRUE.equals treats a null flag as false, so only an explicit TRUE falls back to
		// the system policy.
		if (policy == null && Boolean.TRUE.equals(refreshFromWrite))
		{
			policy = getPasswordPolicy();
		}
		return policy != null ? policy : new PasswordPolicy();
	}

	public void setPasswordPolicy(Domain domain, PasswordPolicy pwPolicy)
	{
		m_customizationService.setValueForDomain(domain, UserCustomizationKeyFactory.makePasswordPolicyKey(), holderOf(pwPolicy));
		// A null policy makes both holders null, so the policy key and the rule key are always
		// written together.
		m_customizationService.setValueForDomain(domain, UserCustomizationKeyFactory.makePasswordPolicyRuleKey(), holderOf(rulesOf(pwPolicy)));
	}

	public PasswordPolicy getPasswordPolicy()
	{
		PasswordPolicy policy = makePolicy(
			m_customizationService.getValueForSystem(UserCustomizationKeyFactory.makePasswordPolicyKey()),
			m_customizationService.getValueForSystem(UserCustomizationKeyFactory.makePasswordPolicyRuleKey()));
		return policy != null ? policy : new PasswordPolicy();
	}

	public void setPasswordPolicy(PasswordPolicy pwPolicy)
	{
		m_customizationService.setValueForSystem(UserCustomizationKeyFactory.makePasswordPolicyKey(), holderOf(pwPolicy));
		m_customizationService.setValueForSystem(UserCustomizationKeyFactory.makePasswordPolicyRuleKey(), holderOf(rulesOf(pwPolicy)));
	}

	public void clearPasswordPolicy()
	{
		// Passes null, which writes null holders under both system keys.
		setPasswordPolicy(null);
	}

	/**
	 * The length and rule checks of the policy for the domain.
	 */
	private void validatePassword(PasswordPolicy policy, String password) throws PasswordPolicyException
	{
		// The length check also sees a null password. The expression rules run only on a non-null
		// one.
		policy.validateLength(password);
		if (password != null)
		{
			policy.validateExpressions(password);
		}
	}

	//--------------------------------------------------------------------------------
	//	passwords
	//--------------------------------------------------------------------------------
	public String getEncryptedUserAuthentication(User user) throws InvalidOperationException
	{
		// The user is looked up by domain and ID; an unknown user is refused before any password
		// is read.
		if (m_dataManager.getUser(user.getDomain(), user.getID()) == null)
		{
			throw new InvalidOperationException("User " + user + " does not exist.");
		}
		return m_dataManager.getEncryptedUserAuthentication(user);
	}

	public void setEncryptedUserAuthentication(User user, String encryptedPassword) throws InvalidOperationException, UserException
	{
		if (m_dataManager.getUser(user.getDomain(), user.getID()) == null)
		{
			throw new InvalidOperationException("User " + user + " does not exist.");
		}
		// Stores the encrypted form as given. No policy, history or meta information is checked or
		// updated.
		if (!m_dataManager.setEncryptedUserAuthentication(user, encryptedPassword))
		{
			throw new UserException("Unable to set the password of user " + user + ".");
		}
	}

	public void setUserAuthentication(User user, String passwd) throws InvalidOperationException, PasswordPolicyException
	{
		_setUserAuthentication(user, passwd);
	}

	public void setUserAuthentication(User user, String passwd, String confirmPassword) throws PasswordPolicyException
	{
		_setUserAuthentication(user, passwd, confirmPassword);
	}

	/**
	 * Sets a password for the user (a reset): the policy's length, rule and history checks
	 * apply. When the policy says so, the password is due for change at once.
	 */
	public void _setUserAuthentication(User user, String passwd) throws InvalidOperationException, PasswordPolicyException
	{
		// The read-only test reads the stored domain, so a non-editable domain refuses resets.
		// There is no confirmation and no minimum-age check here.
		if (isReadOnlyDomain(user.getDomain()))
		{
			throw new InvalidOperationException("The domain " + user.getDomain() + " is read-only.");
		}
		// Passing TRUE makes a domain without a policy of its own use the system policy.
		PasswordPolicy policy = getPasswordPolicy(user.getDomain(), Boolean.TRUE);
		PasswordMetaInfo metaInfo = getPasswordMetaInfo(user);
		validatePassword(policy, passwd);
		checkHistory(policy, metaInfo, passwd);
		// A reset with expiry records a last change of 1 ms after the epoch. That value is still
		// positive, so the minimum-age test in the change path sees an age of almost now itself
		// and never blocks the next change.
		storePassword(user, passwd, policy, metaInfo, policy.doesPasswordExpireAfterReset() ? 1L : System.currentTimeMillis());
		m_logger.logPasswordReset(getCallToken(), user);
	}

	/**
	 * Changes the user's password: the confirmation must match, and the policy's minimum age
	 * applies besides its other checks.
	 */
	public void _setUserAuthentication(User user, String passwd, String confirmPassword) throws PasswordPolicyException
	{
		// Null-safe match: two nulls pass, while null against "x" or "x" against "y" fails.
		if (passwd == null ? confirmPassword != null : !passwd.equals(confirmPassword))
		{
			throw new PasswordPolicyException("The password and its confirmation do not match.");
		}
		PasswordPolicy policy = getPasswordPolicy(user.getDomain(), Boolean.TRUE);
		PasswordMetaInfo metaInfo = getPasswordMetaInfo(user);
		long now = System.currentTimeMillis();
		// Skipped when the policy has no minimum age or no change was ever recorded (last change
		// 0). Example: last change at t, a minimum age of 86,400,000 ms, and a call at t+3,600,000
		// is refused because 3,600,000 < 86,400,000.
		if (policy.getMinAge() > 0 && metaInfo.getLastChange() > 0 && now - metaInfo.getLastChange() < policy.getMinAgeInMillis())
		{
			throw new PasswordPolicyException("The password was changed too recently, it must be kept for at least "
				+ policy.getMinAge() + " seconds.");
		}
		validatePassword(policy, passwd);
		checkHistory(policy, metaInfo, passwd);
		storePassword(user, passwd, policy, metaInfo, now);
		m_logger.logPasswordChange(getCallToken(), user);
	}

	private void checkHistory(PasswordPolicy policy, PasswordMetaInfo metaInfo, String passwd) throws PasswordPolicyException
	{
		// Runs only when the policy keeps a history and a password is given; a null password is
		// never matched against history.
		if (policy.getHistory() > 0 && passwd != null && metaInfo.containsPassword(passwd))
		{
			throw new PasswordPolicyException("The password must differ from the last " + policy.getHistory() + " passwords.");
		}
	}

	private void storePassword(User user, String passwd, PasswordPolicy policy, PasswordMetaInfo metaInfo, long lastChange)
		throws PasswordPolicyException
	{
		// The password is stored first, so a failed store leaves the meta information as it was.
		if (!m_dataManager.setUserAuthentication(user, passwd))
		{
			throw new PasswordPolicyException("Unable to set the password of user " + user + ".");
		}
		if (policy.getHistory() > 0 && passwd != null)
		{
			// Records the new password in the history so that later checkHistory calls reject it.
			// The policy is passed along with it.
			metaInfo.addPassword(passwd, policy);
		}
		metaInfo.setLastChange(lastChange);
		// Written after the password itself, so the stored meta information describes the password
		// now in force.
		setPasswordMetaInfo(user, metaInfo);
	}

	/**
	 * Kept as the serialized form under the user's password meta key. A user that does not exist
	 * keeps none.
	 */
	public void setPasswordMetaInfo(User user, PasswordMetaInfo passwdMetaInfo)
	{
		// addUser relies on this lookup, which is why it creates the user before writing the meta
		// information.
		if (m_dataManager.getUser(user.getDomain(), user.getID()) != null)
		{
			m_customizationService.setValueForUser(user, UserCustomizationKeyFactory.makePasswordMetaKey(),
				new PortalValueHolder(passwdMetaInfo.serialize()));
		}
	}

	/**
	 * A user with no stored meta information gets a new one.
	 */
	public PasswordMetaInfo getPasswordMetaInfo(User user)
	{
		PasswordMetaInfo metaInfo = new PasswordMetaInfo();
		Object stored = valueOf(m_customizationService.getValueForUser(user, UserCustomizationKeyFactory.makePasswordMetaKey()));
		if (stored != null)
		{
			// The stored value is the string produced by serialize and is parsed back into the
			// fresh object.
			metaInfo.parseState((String) stored);
		}
		return metaInfo;
	}

	/**
	 * Encrypts every stored password again, with the newest key.
	 */
	public void updateCredentials()
	{
		CustomPasswordCrypter crypter = new CustomPasswordCrypter();
		// Users whose encrypted password is null, as those created without a password, are
		// skipped.
		for (Iterator iter = m_dataManager.getAllUsers().iterator(); iter.hasNext();)
		{
			User user = (User) iter.next();
			String encrypted = m_dataManager.getEncryptedUserAuthentication(user);
			if (encrypted != null)
			{
				// Each password is decrypted and then encrypted again with the same crypter, so
				// its plain text never leaves this line.
				m_dataManager.setEncryptedUserAuthentication(user, crypter.encrypt(crypter.decrypt(encrypted)));
			}
		}
	}

	//--------------------------------------------------------------------------------
	//	LDAP mappings
	//--------------------------------------------------------------------------------
	private List valuesOf(Collection holders)
	{
		List values = new ArrayList(holders.size());
		for (Iterator iter = holders.iterator(); iter.hasNext();)
		{
			// Values missing from their holders are dropped, so the list holds only non-null
			// values.
			Object value = valueOf((PortalValueHolder) iter.next());
			if (value != null)
			{
				values.add(value);
			}
		}
		return values;
	}

	public List getLDAPRoleInfo(String ldapDirectoryName)
	{
		// The filter selects the system values stored under role-mapping keys for this repository.
		return valuesOf(m_customizationService.getAllValuesForSystem(
			LDAPCustomizationKeyFactory.makeLDAPRepositoryRoleAdapterFilter(ldapDirectoryName)).values());
	}

	public LDAPRoleInfo getLDAPRoleInfo(Role role) throws RoleNotFoundException
	{
		return (LDAPRoleInfo) valueOf(m_customizationService.getValueForRole(role, LDAPCustomizationKeyFactory.makeLDAPRoleInfoKey()));
	}

	/**
	 * Kept on the info's root role and, for the lists by repository, on the system.
	 */
	public void setLDAPRoleInfo(LDAPRoleInfo info) throws UserException
	{
		// The mapping's root role is taken from its absolute string; the role's existence is not
		// checked here.
		Role role = UserPackageToolkit.makeRoleFromAbsoluteString(info.getRootRole());
		m_customizationService.setValueForRole(role, LDAPCustomizationKeyFactory.makeLDAPRoleInfoKey(), new PortalValueHolder(info));
		// This second copy, keyed by repository and root role, is what getLDAPRoleInfo(String) and
		// fillMappings find.
		m_customizationService.setValueForSystem(LDAPCustomizationKeyFactory.makeLDAPRepositoryRoleAdapterKey(
			info.getRepositoryName(), info.getRootRole()), new PortalValueHolder(info));
	}

	public void removeLDAPRoleInfo(Role role) throws UserException
	{
		// The stored info supplies the repository name needed to build the system key. A role
		// without a mapping changes nothing.
		LDAPRoleInfo info = getLDAPRoleInfo(role);
		if (info != null)
		{
			m_customizationService.setValueForRole(role, LDAPCustomizationKeyFactory.makeLDAPRoleInfoKey(), null);
			m_customizationService.setValueForSystem(LDAPCustomizationKeyFactory.makeLDAPRepositoryRoleAdapterKey(
				info.getRepositoryName(), info.getRootRole()), null);
		}
	}

	public List getLDAPDomainInfo(String ldapDirectoryName)
	{
		return valuesOf(m_customizationService.getAllValuesForSystem(
			LDAPCustomizationKeyFactory.makeLDAPRepositoryDomainAdapterFilter(ldapDirectoryName)).values());
	}

	/**
	 * Null for a domain that is not mapped to an LDAP repository.
	 */
	public LDAPDomainInfo getLDAPDomainInfo(Domain domain)
	{
		return (LDAPDomainInfo) valueOf(m_customizationService.getValueForDomain(domain, LDAPCustomizationKeyFactory.makeLDAPDomainInfoKey()));
	}

	public void setLDAPDomainInfo(LDAPDomainInfo info) throws UserException
	{
		// Unlike role mappings, a domain mapping needs an existing domain and otherwise throws.
		Domain domain = getDomain(info.getDomain());
		if (domain == null)
		{
			throw new UserException("Domain " + info.getDomain() + " does not exist.");
		}
		m_customizationService.setValueForDomain(domain, LDAPCustomizationKeyFactory.makeLDAPDomainInfoKey(), new PortalValueHolder(info));
		m_customizationService.setValueForSystem(LDAPCustomizationKeyFactory.makeLDAPRepositoryDomainAdapterKey(
			info.getRepositoryName(), info.getDomain()), new PortalValueHolder(info));
	}

	public void removeLDAPDomainInfo(Domain domain) throws UserException
	{
		// As with roles, the stored info gives the system key, and an unmapped domain changes
		// nothing.
		LDAPDomainInfo info = getLDAPDomainInfo(domain);
		if (info != null)
		{
			m_customizationService.setValueForDomain(domain, LDAPCustomizationKeyFactory.makeLDAPDomainInfoKey(), null);
			m_customizationService.setValueForSystem(LDAPCustomizationKeyFactory.makeLDAPRepositoryDomainAdapterKey(
				info.getRepositoryName(), info.getDomain()), null);
		}
	}

	/**
	 * Every repository with the names of its mapped roles and domains.
	 */
	public List getLDAPRepositories()
	{
		List repositories = valuesOf(m_customizationService.getAllValuesForSystem(
			LDAPCustomizationKeyFactory.makeLDAPRepositoryKeyFilter()).values());
		for (Iterator iter = repositories.iterator(); iter.hasNext();)
		{
			// Each repository in the returned list gets its role and domain name lists filled in
			// place.
			fillMappings((LDAPRepository) iter.next());
		}
		return repositories;
	}

	private LDAPRepository fillMappings(LDAPRepository repository)
	{
		List roleNames = new ArrayList();
		// The root roles of all role mappings stored for this repository's name become its role
		// names.
		for (Iterator iter = getLDAPRoleInfo(repository.getName()).iterator(); iter.hasNext();)
		{
			roleNames.add(((LDAPRoleInfo) iter.next()).getRootRole());
		}
		List domainNames = new ArrayList();
		for (Iterator iter = getLDAPDomainInfo(repository.getName()).iterator(); iter.hasNext();)
		{
			domainNames.add(((LDAPDomainInfo) iter.next()).getDomain());
		}
		// Sets the lists on the repository object passed in and returns that same object.
		repository.setRoleNames(roleNames);
		repository.setDomainNames(domainNames);
		return repository;
	}

	public LDAPRepository getLDAPRepository(String name)
	{
		LDAPRepository repository = getLDAPRepositoryLight(name);
		// Null when no repository is stored under the name; otherwise the stored object with its
		// mappings filled.
		return repository == null ? null : fillMappings(repository);
	}

	/**
	 * The repository as stored, without the names of its mapped roles and domains.
	 */
	public LDAPRepository getLDAPRepositoryLight(String name)
	{
		return (LDAPRepository) valueOf(m_customizationService.getValueForSystem(LDAPCustomizationKeyFactory.makeLDAPRepositoryKey(name)));
	}

	public void setLDAPRepository(LDAPRepository ldapRepository)
	{
		m_customizationService.setValueForSystem(LDAPCustomizationKeyFactory.makeLDAPRepositoryKey(ldapRepository),
			new PortalValueHolder(ldapRepository));
	}

	public void removeLDAPRepository(String name)
	{
		// Only the repository value is written; its role and domain mappings stay under their own
		// keys.
		m_customizationService.setValueForSystem(LDAPCustomizationKeyFactory.makeLDAPRepositoryKey(name), null);
	}

	private void synchronize(List ldapRepositories, Integer commandType, boolean rolesOnly)
	{
		// An empty list means all repositories. Reassigning the local variable leaves the caller's
		// list unchanged.
		if (ldapRepositories.isEmpty())
		{
			ldapRepositories = new ArrayList();
			for (Iterator iter = getLDAPRepositories().iterator(); iter.hasNext();)
			{
				ldapRepositories.add(((LDAPRepository) iter.next()).getName());
			}
		}
		for (Iterator iter = ldapRepositories.iterator(); iter.hasNext();)
		{
			String name = (String) iter.next();
			// Each repository is read again by name with fresh mappings; an unknown name is
			// skipped without error.
			LDAPRepository repository = getLDAPRepository(name);
			if (repository == null)
			{
				continue;
			}
			// A new synchronizer is built for each repository. The domain and role mappings are
			// read again by name for it.
			new SynchronizeLDAPRepository(this, commandType == null ? SynchronizeLDAPRepository.UPDATE_COMMAND : commandType)
				.doIt(repository, getLDAPDomainInfo(name), getLDAPRoleInfo(name), rolesOnly);
		}
	}

	/**
	 * Each named repository, or every repository when none is named, is synchronized in turn with
	 * the command type LDAPSynchronizationApp hands in as the second argument (null: update).
	 */
	public void synchronizeLDAPRepositoriesRolesOnly(List ldapRepositories, Integer timeout) throws InvalidOperationException
	{
		// The second argument goes on as the command type.
		synchronize(ldapRepositories, timeout, true);
	}

	public void synchronizeLDAPRepositories(List ldapRepositories, Integer timeout) throws InvalidOperationException
	{
		synchronize(ldapRepositories, timeout, false);
	}

	//--------------------------------------------------------------------------------
	//	roles and assignments
	//--------------------------------------------------------------------------------
	public boolean isReadOnlyDomain(Domain domain)
	{
		// The stored domain's editable flag decides, not the passed object's. A null or unknown
		// domain counts as writable.
		Domain stored = domain == null ? null : m_dataManager.getDomain(domain.getName());
		return stored != null && !stored.isEditable();
	}

	public List getAllRoles()
	{
		return m_dataManager.getAllRoles();
	}

	public Collection getChildRoles(Role role)
	{
		return m_dataManager.getChildRoles(role);
	}

	public void removeDomainFromRole(Domain domain, Role role) throws UserException
	{
		// Unassigning does not check the domain's read-only state. The event and log follow only
		// if the data manager does not throw.
		m_dataManager.removeDomainFromRole(domain, role);
		fireEvent(new RoleAssignmentRemoveEvent(SessionPackageToolkit.getMySessionID(), role, domain));
		m_logger.logRoleUnassign(getCallToken(), domain, role);
	}

	public void removeUserFromRole(User user, Role role) throws UserException
	{
		m_dataManager.removeUserFromRole(user, role);
		fireEvent(new RoleAssignmentRemoveEvent(SessionPackageToolkit.getMySessionID(), role, user));
		m_logger.logRoleUnassign(getCallToken(), user, role);
	}

	public void assignDomainToRole(Domain domain, Role role) throws RoleAlreadyAssignedException, UserException
	{
		// Makes the role managed first, so it carries stored IDs for the duplicate test and the
		// assignment, and an unknown role fails early.
		makeManaged(role);
		// Only direct assignments count, so a role the domain already has through another role can
		// still be assigned directly.
		if (m_dataManager.getRolesAssignedDirectlyToDomain(domain).contains(role))
		{
			throw new RoleAlreadyAssignedException("Role " + role.getStringRef() + " is already assigned to domain " + domain + ".");
		}
		m_dataManager.assignDomainToRole(domain, role);
		fireEvent(new RoleAssignmentCreateEvent(SessionPackageToolkit.getMySessionID(), role, domain));
		m_logger.logRoleAssign(getCallToken(), domain, role);
	}

	public void assignUserToRole(User user, Role role) throws RoleAlreadyAssignedException, UserException
	{
		// Same order as for domains: make the role managed, reject a direct duplicate, assign,
		// fire the event, then log.
		makeManaged(role);
		if (m_dataManager.getRolesAssignedDirectlyToUser(user).contains(role))
		{
			throw new RoleAlreadyAssignedException("Role " + role.getStringRef() + " is already assigned to user " + user + ".");
		}
		m_dataManager.assignUserToRole(user, role);
		fireEvent(new RoleAssignmentCreateEvent(SessionPackageToolkit.getMySessionID(), role, user));
		m_logger.logRoleAssign(getCallToken(), user, role);
	}

	public Role getRole(Role parent, String name)
	{
		return m_dataManager.getRole(parent, name);
	}

	/**
	 * Null for a path that leads to no role, or to All Roles.
	 */
	public Role getRole(String[] strings)
	{
		Role role = m_dataManager.getRole(strings);
		// Looking up the path may return the All Roles root, which callers here get back as null.
		if (role != null && Role.ALLROLESID.equals(role.getID()))
		{
			return null;
		}
		return role;
	}

	public Role getRole(Long ID)
	{
		return m_dataManager.getRole(ID);
	}

	public Role renameRole(Role role, String newName) throws UserException
	{
		makeManaged(role);
		// The stored role is fetched before the rename so that the event carries both the new and
		// the old role.
		Role old = m_dataManager.getRole(role.getID());
		Role renamed = m_dataManager.renameRole(role, newName);
		fireEvent(new RoleRenameEvent(SessionPackageToolkit.getMySessionID(), renamed, old));
		return renamed;
	}

	public void removeRole(Role roleToRemove) throws UserException
	{
		makeManaged(roleToRemove);
		m_dataManager.removeRole(roleToRemove);
		fireEvent(new RoleRemoveEvent(SessionPackageToolkit.getMySessionID(), roleToRemove));
		m_logger.logRoleDelete(getCallToken(), roleToRemove);
	}

	/**
	 * The roles named before the last must exist; the last is made under them.
	 */
	public Role createRole(String[] strings) throws UserException
	{
		// Example: ["A","B","C"] looks up ["A","B"] as the parent and creates "C" under it. A
		// single name is created with a null parent, and an empty array throws
		// ArrayIndexOutOfBoundsException at the last index.
		Role parent = null;
		if (strings.length > 1)
		{
			String[] parentNames = new String[strings.length - 1];
			System.arraycopy(strings, 0, parentNames, 0, parentNames.length);
			parent = m_dataManager.getRole(parentNames);
			if (parent == null)
			{
				throw new RoleNotFoundException("Role " + UserPackageToolkit.makeRoleFromStringArray(parentNames).getStringRef()
					+ " does not exist.");
			}
		}
		return createRole(parent, strings[strings.length - 1]);
	}

	public Role createRole(Role parent, String roleName) throws UserException
	{
		// Creation goes straight to the data manager, with no makeManaged step; the event and log
		// follow.
		Role role = m_dataManager.createRole(parent, roleName);
		fireEvent(new RoleAddEvent(SessionPackageToolkit.getMySessionID(), role));
		m_logger.logRoleCreate(getCallToken(), role);
		return role;
	}

	public Collection getRolesAssignedDirectlyToDomain(Domain domain)
	{
		return m_dataManager.getRolesAssignedDirectlyToDomain(domain);
	}

	public Collection getRolesAssignedToDomain(Domain domain)
	{
		return m_dataManager.getRolesAssignedToDomain(domain);
	}

	public Collection getRolesAssignedDirectlyToUser(User u)
	{
		return m_dataManager.getRolesAssignedDirectlyToUser(u);
	}

	public Collection getRolesAssignedToUser(User u)
	{
		return m_dataManager.getRolesAssignedToUser(u);
	}

	/**
	 * The roles the user has himself and through his domain, each once, in path order.
	 */
	public Collection getRolesUserMayActivate(User u)
	{
		List roles = new ArrayList();
		Set ids = new HashSet();
		// User roles come first, so when both lists hold a role with the same ID, the user's copy
		// is the one kept.
		List candidates = new ArrayList(m_dataManager.getRolesAssignedToUser(u));
		candidates.addAll(m_dataManager.getRolesAssignedToDomain(u.getDomain()));
		for (Iterator iter = candidates.iterator(); iter.hasNext();)
		{
			Role role = (Role) iter.next();
			// Set.add returns false for an ID already seen. Example: user roles A/B and domain
			// roles A and A/B give A/B and A, sorted to A then A/B.
			if (ids.add(role.getID()))
			{
				roles.add(role);
			}
		}
		Collections.sort(roles, c_roleComparator);
		return roles;
	}

	public Collection getDomainsAssignedDirectlyToRole(Role role)
	{
		return m_dataManager.getDomainsAssignedDirectlyToRole(role);
	}

	public Collection getDomainsAssignedToRole(Role role)
	{
		return m_dataManager.getDomainsAssignedToRole(role);
	}

	public Collection getUsersInDomainAssignedDirectlyToRole(Role r, Domain dom)
	{
		return m_dataManager.getUsersInDomainAssignedDirectlyToRole(r, dom);
	}

	public Collection getUsersAssignedDirectlyToRole(Role role)
	{
		return m_dataManager.getUsersAssignedDirectlyToRole(role);
	}

	public Collection getUsersAssignedToRole(Role role)
	{
		return m_dataManager.getUsersAssignedToRole(role);
	}

	public boolean isUserAssignedToRole(User user, Role role)
	{
		return m_dataManager.isUserAssignedToRole(user, role);
	}

	//--------------------------------------------------------------------------------
	//	users
	//--------------------------------------------------------------------------------
	public User getUser(Domain userDomain, String name)
	{
		return m_dataManager.getUser(userDomain, name);
	}

	public void removeUser(User user) throws UserException
	{
		// Users of a read-only domain cannot be removed. The event and log follow only a
		// successful removal.
		if (isReadOnlyDomain(user.getDomain()))
		{
			throw new InvalidOperationException("The domain " + user.getDomain() + " is read-only.");
		}
		m_dataManager.removeUser(user);
		fireEvent(new UserRemoveEvent(SessionPackageToolkit.getMySessionID(), user));
		m_logger.logUserDelete(getCallToken(), user);
	}

	public User createUser(Domain userDomain, String userName, String password, Actor creator)
		throws UserAlreadyExistsException, UserException, InvalidOperationException
	{
		// The creator argument is ignored; creation is the same as the three-argument form.
		return createUser(userDomain, userName, password);
	}

	/**
	 * The password must pass the domain's policy.
	 */
	public User createUser(Domain userDomain, String userName, String password)
		throws UserAlreadyExistsException, UserException, InvalidOperationException
	{
		PasswordPolicy policy = getPasswordPolicy(userDomain, Boolean.TRUE);
		// Validation runs before addUser, so a rejected password creates no user.
		validatePassword(policy, password);
		return addUser(userDomain, userName, password, policy);
	}

	/**
	 * Creates a user without a password, as for users whose passwords live elsewhere (LDAP).
	 */
	public User createUserIgnorePasswordPolicy(Domain userDomain, String userName) throws UserException
	{
		// A default policy is passed because, with a null password, addUser neither validates nor
		// records history.
		return addUser(userDomain, userName, null, new PasswordPolicy());
	}

	private User addUser(Domain userDomain, String userName, String password, PasswordPolicy policy) throws UserException
	{
		if (isReadOnlyDomain(userDomain))
		{
			throw new InvalidOperationException("The domain " + userDomain + " is read-only.");
		}
		// The read-only check above guards creation. A password of null leaves the last change
		// unset in the new meta information.
		User user = m_dataManager.createUser(userDomain, userName, password);
		long now = System.currentTimeMillis();
		PasswordMetaInfo metaInfo = new PasswordMetaInfo();
		// Creation time is always recorded, so users without passwords still carry meta
		// information.
		metaInfo.setCreationTime(now);
		if (password != null)
		{
			metaInfo.setLastChange(now);
			if (policy.getHistory() > 0)
			{
				// The first password starts the history when the policy keeps one, so later
				// changes cannot reuse it.
				metaInfo.addPassword(password, policy);
			}
		}
		// The user exists by now, so setPasswordMetaInfo's existence test passes and the meta
		// information is stored.
		setPasswordMetaInfo(user, metaInfo);
		fireEvent(new UserAddEvent(SessionPackageToolkit.getMySessionID(), user));
		m_logger.logUserCreate(getCallToken(), user);
		return user;
	}

	public Collection getUsersInDomain(Domain domain)
	{
		return m_dataManager.getUsersInDomain(domain);
	}

	public Collection getAllUsers()
	{
		return m_dataManager.getAllUsers();
	}

	//--------------------------------------------------------------------------------
	//	domains
	//--------------------------------------------------------------------------------
	public Collection getDomains()
	{
		return m_dataManager.getDomains();
	}

	public Domain getDomain(String name)
	{
		return m_dataManager.getDomain(name);
	}

	public void removeDomain(Domain domain) throws UserException
	{
		// Domain removal does not check the read-only flag.
		m_dataManager.removeDomain(domain);
		fireEvent(new DomainRemoveEvent(SessionPackageToolkit.getMySessionID(), domain));
		m_logger.logDomainDelete(getCallToken(), domain);
	}

	public Domain createDomain(String name) throws UserException
	{
		// The new domain gets no password policy of its own, so policy lookups with TRUE fall back
		// to the system policy.
		Domain domain = m_dataManager.createDomain(name);
		fireEvent(new DomainAddEvent(SessionPackageToolkit.getMySessionID(), domain));
		m_logger.logDomainCreate(getCallToken(), domain);
		return domain;
	}

	/**
	 * With needsInit, a new in-memory store starts with the system accounts; a database store
	 * makes them the first time it is used.
	 */
	public UserServiceImpl(boolean needsInit)
	{
		super();
		// The persistence manager's setting decides the store. The needsInit flag reaches only the
		// in-memory manager.
		if (PersistenceManager.getManager().isPersisting())
		{
			m_dataManager = (UserDataManager) new PersistUserSupport().getPersistentDataManager();
		}
		else
		{
			m_dataManager = new UserMemoryDataManager(needsInit);
		}
		// Must follow the choice of data manager, since the customization service is built on that
		// manager's customization store and on this service.
		m_customizationService = new CustomizationServiceImpl(m_dataManager.getCustomizationDataManager(), this);
		m_userCustomization = new UserCustomizationImpl(this);
		m_logger = UserLogger.getInstance();
	}
}
