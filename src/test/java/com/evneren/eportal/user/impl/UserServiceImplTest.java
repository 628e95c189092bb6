/*
 * Exercises the user service through the registry's adapter, using the system session of the
 * shared UserDirServices. State persists across tests in the same JVM, so each test creates
 * domains, roles and users under names of its own. The tests cover role inheritance and domain
 * assignment, hashed password storage, domain and system password policies, account XML import and
 * export, and lockout after failed logins. assertRefused checks that a password policy blocks
 * account creation and leaves no user behind.
 */
package com.evneren.eportal.user.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evneren.eportal.crypto.CustomPasswordCrypter;
import com.evneren.eportal.crypto.UpdatePasswords;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.session.SessionLimitException;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.InvalidOperationException;
import com.evneren.eportal.user.PasswordPolicy;
import com.evneren.eportal.user.PasswordPolicyException;
import com.evneren.eportal.user.PasswordPolicyRule;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.RoleAlreadyAssignedException;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserAlreadyExistsException;
import com.evneren.eportal.user.UserService;
import com.evneren.eportal.user.xml.XMLManagerForAccount;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The user service through its adapter, as the system session calls it: accounts, roles and
 * assignments, the password policy, and the login checks that rest on them.
 */
public class UserServiceImplTest
{
	private UserDirServices m_services;
	private UserService m_users;

	@Before
	public void setUp() throws Exception
	{
		// get makes the services once and re-registers them with ServiceRegistry on every call, so
		// every test works on the same users.
		m_services = UserDirServices.get();
		m_users = ServiceRegistry.getUserService(m_services.m_systemToken);
	}

	@Test
	public void usersDomainsRolesAndAssignments() throws Exception
	{
		Domain acme = m_users.createDomain("Acme");
		Role staff = m_users.createRole((Role) null, "Staff");
		// Sales is created under Staff, so its path is Staff, Sales.
		Role sales = m_users.createRole(staff, "Sales");
		User bob = m_users.createUser(acme, "bob", "bobpass1");
		User ann = m_users.createUser(acme, "ann", "annpass1");
		assertEquals(bob, m_users.getUser(acme, "bob"));
		assertEquals(sales, m_users.getRole(new String[] { "Staff", "Sales" }));

		// A role assigned to a user gives him its sub roles; a domain's roles go to its users.
		m_users.assignUserToRole(bob, staff);
		// Assigning Staff to bob gives him Sales as well, since Sales is its sub role.
		assertTrue(m_users.isUserAssignedToRole(bob, sales));
		assertFalse(m_users.isUserAssignedToRole(ann, staff));
		// Assigning the domain to Sales lets every Acme user activate Sales, but not its parent
		// Staff.
		m_users.assignDomainToRole(acme, sales);
		assertTrue(m_users.getRolesUserMayActivate(ann).contains(sales));
		assertFalse(m_users.getRolesUserMayActivate(ann).contains(staff));
		try
		{
			// A second assignment of the same role throws rather than being ignored.
			m_users.assignUserToRole(bob, staff);
			fail("assigned twice");
		}
		catch (RoleAlreadyAssignedException expected)
		{
		}
		try
		{
			m_users.createUser(acme, "bob", "otherpass1");
			fail("created twice");
		}
		catch (UserAlreadyExistsException expected)
		{
		}

		// Removing a role takes its sub roles and their assignments with it.
		m_users.removeRole(staff);
		// Removing Staff also removes Sales, so the path lookup gives null and bob has no roles
		// left.
		assertNull(m_users.getRole(new String[] { "Staff", "Sales" }));
		assertTrue(m_users.getRolesUserMayActivate(bob).isEmpty());
		m_users.removeUser(ann);
		assertNull(m_users.getUser(acme, "ann"));
		// Removing ann leaves bob, in the same domain, in place.
		assertNotNull(m_users.getUser(acme, "bob"));
	}

	@Test
	public void aPasswordIsStoredAsAHashAndStillLogsIn() throws Exception
	{
		Domain hashCo = m_users.createDomain("HashCo");
		// As in the lockout test, the domain is given a role before its user logs in.
		m_users.assignDomainToRole(hashCo, m_users.createRole((Role) null, "HashMember"));
		User hal = m_users.createUser(hashCo, "hal", "halpass1");
		// The stored value is decrypted first, so the check looks inside the encryption: the plain
		// password must not appear there.
		String stored = new CustomPasswordCrypter().decrypt(m_users.getEncryptedUserAuthentication(hal));
		assertFalse(stored, stored.contains("halpass1"));
		assertNotNull(m_services.login("hal", "HashCo", "halpass1"));
		// A wrong password gives a null session rather than an exception.
		assertNull(m_services.login("hal", "HashCo", "halpass2"));

		// CredentialsUpdate encrypts it again; UpdatePasswords keeps a value in the hash form.
		m_users.updateCredentials();
		// UpdatePasswords runs under an administrator session. The successful login that follows
		// shows the hash survived both steps.
		new UpdatePasswords(m_services.login("administrator", "System", "administrator")).updateUserPasswords();
		assertNotNull(m_services.login("hal", "HashCo", "halpass1"));
	}

	@Test
	public void passwordPolicyOfTheDomainElseTheSystem() throws Exception
	{
		PasswordPolicy policy = new PasswordPolicy();
		// The policy asks for at least 8 characters, no reuse of the last 2 passwords, and at
		// least one digit through the regular expression.
		policy.setMinLength(8);
		policy.setHistory(2);
		policy.addRule(new PasswordPolicyRule(".*[0-9].*", "A password needs a digit.", "digit"));
		Domain strict = m_users.createDomain("StrictCo");
		m_users.setPasswordPolicy(strict, policy);

		// "short1" has a digit but only 6 characters; "nodigitshere" below is long enough but has
		// no digit.
		assertRefused(strict, "pat", "short1");
		assertRefused(strict, "pat", "nodigitshere");
		User pat = m_users.createUser(strict, "pat", "longenough1");
		try
		{
			// Setting the current password again is refused, since history 2 still holds it.
			m_users.setUserAuthentication(pat, "longenough1", "longenough1");
			fail("a recent password was taken again");
		}
		catch (PasswordPolicyException expected)
		{
		}
		// A password absent from the history is accepted.
		m_users.setUserAuthentication(pat, "longenough2", "longenough2");
		// Boolean.FALSE asks for the domain's own policy; TRUE, used below, falls back to the
		// system's.
		assertEquals(2, m_users.getPasswordPolicy(strict, Boolean.FALSE).getHistory());
		assertEquals(1, m_users.getPasswordPolicy(strict, Boolean.FALSE).getRules().size());

		// A domain without a policy of its own takes the system's.
		Domain plain = m_users.createDomain("PlainCo");
		PasswordPolicy system = new PasswordPolicy();
		system.setMinLength(12);
		m_users.setPasswordPolicy(system);
		try
		{
			assertEquals(12, m_users.getPasswordPolicy(plain, Boolean.TRUE).getMinLength());
			assertFalse(m_users.getPasswordPolicy(plain, Boolean.FALSE).isConfigured());
			// "elevenchars" has 11 characters, one short of the system minimum of 12.
			assertRefused(plain, "pia", "elevenchars");
		}
		finally
		{
			// Clearing in finally keeps the system policy from applying to later tests' domains.
			m_users.clearPasswordPolicy();
		}
		assertFalse(m_users.getPasswordPolicy().isConfigured());
	}

	@Test
	public void aPasswordPolicyInADomainOfAccountsXmlApplies() throws Exception
	{
		// The accounts document gives the XmlCo domain a policy with minLength 10.
		Document accounts = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream((
			"<AccountDefinitions><Domain name=\"XmlCo\"><PasswordPolicy minLength=\"10\"/></Domain></AccountDefinitions>").getBytes()));
		new XMLManagerForAccount(m_users, ServiceRegistry.getUserCustomizationService(m_services.m_systemToken)).loadXML(accounts);
		Domain xmlCo = m_users.getDomain("XmlCo");
		assertEquals(10, m_users.getPasswordPolicy(xmlCo, Boolean.FALSE).getMinLength());
		// "ninechars" has 9 characters, one below 10.
		assertRefused(xmlCo, "xena", "ninechars");
	}

	@Test
	public void aUserWithoutAnIDInAccountsXmlSkipsOnlyThatUser() throws Exception
	{
		// The first user has an empty userID. Loading must skip it and still create gil.
		Document accounts = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream((
			"<AccountDefinitions><Domain name=\"GapCo\"><User userID=\"\" password=\"gappass1\"/>"
			+ "<User userID=\"gil\" password=\"gilpass1\"/></Domain></AccountDefinitions>").getBytes()));
		new XMLManagerForAccount(m_users, ServiceRegistry.getUserCustomizationService(m_services.m_systemToken)).loadXML(accounts);
		assertNotNull(m_users.getUser(m_users.getDomain("GapCo"), "gil"));
	}

	@Test
	public void anAccountsExportKeepsTheDomainsAfterOneThatFails() throws Exception
	{
		// With the prefixes Aa and Zz, the failing domain sorts before the kept one.
		m_users.createUser(m_users.createDomain("AaGoneCo"), "gus", "guspass1");
		m_users.createDomain("ZzKeptCo");
		// A user of AaGoneCo is removed while the export runs.
		UserService users = (UserService) Proxy.newProxyInstance(UserService.class.getClassLoader(), new Class[] { UserService.class },
			(proxy, method, args) -> {
				// The proxy throws when the authentication of any AaGoneCo user is read, as if the
				// user had been removed; every other call goes to the real service.
				if (method.getName().equals("getEncryptedUserAuthentication") && ((User) args[0]).getDomain().getName().equals("AaGoneCo"))
					throw new InvalidOperationException("User gus does not exist.");
				try
				{
					return method.invoke(m_users, args);
				}
				catch (InvocationTargetException e)
				{
					// The real service's own exception is rethrown unwrapped, so the exporter sees
					// it as the service throws it.
					throw e.getCause();
				}
			});
		Document doc = (Document) new XMLManagerForAccount(users, ServiceRegistry.getUserCustomizationService(m_services.m_systemToken))
			.exportXML("out").get("out/accounts.xml");
		NodeList domains = doc.getElementsByTagName("Domain");
		String last = null;
		for (int i = 0; i < domains.getLength(); i++)
			last = ((Element) domains.item(i)).getAttribute("name");
		// The last Domain element is ZzKeptCo, which shows the export went on past the domain that
		// failed.
		assertEquals("ZzKeptCo", last);
	}

	private void assertRefused(Domain domain, String uid, String password) throws Exception
	{
		try
		{
			m_users.createUser(domain, uid, password);
			fail("password " + password + " was accepted");
		}
		catch (PasswordPolicyException expected)
		{
		}
		// A refused creation must leave no user behind.
		assertNull(m_users.getUser(domain, uid));
	}

	@Test
	public void failedLoginsLockTheAccountUntilUnlocked() throws Exception
	{
		Domain lockCo = m_users.createDomain("LockCo");
		Role member = m_users.createRole((Role) null, "LockMember");
		m_users.assignDomainToRole(lockCo, member);
		User lee = m_users.createUser(lockCo, "lee", "leepass1");
		Domain openCo = m_users.createDomain("OpenCo");
		m_users.assignDomainToRole(openCo, member);
		m_users.createUser(openCo, "ola", "olapass1");
		PasswordPolicy policy = new PasswordPolicy();
		// Three failures lock the account; the lock is lifted by lockUser at the end.
		policy.setMaxFailure(3);
		policy.setLockoutDuration(-1);
		m_users.setPasswordPolicy(lockCo, policy);

		assertNotNull(m_services.login("lee", "LockCo", "leepass1"));
		// The failures lie further apart than the default reset period would be if read as ms.
		for (int i = 0; i < 3; i++)
		{
			Thread.sleep(50);
			// Each wrong password returns null. ola fails just as often, but OpenCo has no policy
			// of its own.
			assertNull(m_services.login("lee", "LockCo", "wrong"));
			assertNull(m_services.login("ola", "OpenCo", "wrong"));
		}
		// No lockout policy applies to OpenCo, so ola still logs in after three failures.
		assertNotNull(m_services.login("ola", "OpenCo", "olapass1"));
		try
		{
			// The correct password is now refused with SessionLimitException rather than a null
			// session.
			m_services.login("lee", "LockCo", "leepass1");
			fail("locked account logged in");
		}
		catch (SessionLimitException expected)
		{
			assertTrue(expected.getMessage(), expected.getMessage().contains("Account locked due to consecutive login failures"));
		}
		// lockUser with Boolean.FALSE unlocks lee, and the next login succeeds.
		ServiceRegistry.getUserCustomizationService(m_services.m_systemToken).lockUser(lee, Boolean.FALSE, null);
		assertNotNull(m_services.login("lee", "LockCo", "leepass1"));
	}
}
