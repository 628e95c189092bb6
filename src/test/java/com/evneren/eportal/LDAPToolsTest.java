/*
 * Each test starts an in-memory LDAP directory on a loopback port, holding one person and one
 * group. It then starts a fresh PortalServer and loads account XML and LDAPRepository XML into it
 * with XMLLoadApp. The tools under test run in separate JVMs through tool(), which puts the
 * administrator login first. Results are read back by exporting the accounts with
 * XMLExportAppLight and matching the XML text. tearDown kills the server before it shuts the
 * directory down.
 */
package com.evneren.eportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evneren.eportal.user.ldap.LDAPSynchronizationApp;
import com.evneren.eportal.user.ldap.LDAPUtility;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * LDAPSync and DeleteLDAPRepository against an LDAP directory (UnboundID's in-memory one on
 * loopback), set up in the running portal server from an LDAPRepository XML file.
 */
public class LDAPToolsTest
{
	/**
	 * Login options that tool() puts ahead of every tool's own arguments.
	 */
	private static final String[] LOGIN = { "-dmn", "System", "-uid", "administrator", "-pwd", "administrator" };

	private InMemoryDirectoryServer m_ldap;
	private PortalServer m_server;

	@Before
	public void setUp() throws Exception
	{
		// Base DN under which every entry added below sits.
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
		config.addAdditionalBindCredentials("cn=admin", "secret");
		// Port 0 lets the listener take a free port; getListenPort later writes that port into the
		// repository URLs.
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), 0, null));
		m_ldap = new InMemoryDirectoryServer(config);
		m_ldap.add("dn: dc=example,dc=com", "objectClass: domain", "dc: example");
		m_ldap.add("dn: ou=people,dc=example,dc=com", "objectClass: organizationalUnit", "ou: people");
		m_ldap.add("dn: uid=alice,ou=people,dc=example,dc=com", "objectClass: inetOrgPerson", "uid: alice",
			"cn: Alice", "sn: A", "userPassword: alice");
		m_ldap.add("dn: ou=groups,dc=example,dc=com", "objectClass: organizationalUnit", "ou: groups");
		m_ldap.add("dn: cn=engineers,ou=groups,dc=example,dc=com", "objectClass: groupOfNames", "cn: engineers",
			"member: uid=alice,ou=people,dc=example,dc=com");
		m_ldap.startListening();

		m_server = new PortalServer();
		m_server.start();
		// Corp starts with the local user zed, and Mirror starts empty. The role staff is the
		// parent that corp's RoleAdapter names as /staff.
		load("corp-accounts.xml", "<!DOCTYPE AccountDefinitions SYSTEM \"AccountDefinitions.dtd\">\n"
			+ "<AccountDefinitions><Role name=\"staff\"/><Domain name=\"Corp\"><User userID=\"zed\" password=\"zed\"/></Domain>"
			+ "<Domain name=\"Mirror\"/></AccountDefinitions>\n");
		// the repositories as XMLExport writes them: no factory or authenticationType when they hold the defaults
		load("corp-ldap.xml", "<!DOCTYPE LDAPRepository SYSTEM \"LDAPRepository.dtd\">\n"
			+ "<LDAPRepository name=\"corp\" url=\"ldap://127.0.0.1:" + m_ldap.getListenPort() + "\""
			+ " authUID=\"cn=admin\" authPWD=\"secret\">\n"
			+ "  <DomainAdapter domain=\"Corp\" base=\"ou=people,dc=example,dc=com\" uidAttribute=\"uid\" objectclass=\"inetOrgPerson\"/>\n"
			+ "  <RoleAdapter parentRole=\"/staff\" base=\"ou=groups,dc=example,dc=com\" groupIDAttribute=\"cn\""
			+ " objectclass=\"groupOfNames\" memberAttribute=\"member\"/>\n</LDAPRepository>\n");
		// mirror has no bind credentials and no uidAttribute, and it reads the same people branch
		// as corp, so syncing every repository fills both domains from the same entries.
		load("mirror-ldap.xml", "<!DOCTYPE LDAPRepository SYSTEM \"LDAPRepository.dtd\">\n"
			+ "<LDAPRepository name=\"mirror\" url=\"ldap://127.0.0.1:" + m_ldap.getListenPort() + "\">\n"
			+ "  <DomainAdapter domain=\"Mirror\" base=\"ou=people,dc=example,dc=com\" objectclass=\"inetOrgPerson\"/>\n"
			+ "</LDAPRepository>\n");
	}

	@After
	public void tearDown() throws Exception
	{
		m_server.kill();
		m_ldap.shutDown(true);
	}

	/**
	 * Joins LOGIN and args into one array, runs the class to its end and returns what it printed.
	 */
	private String tool(String name, Class main, String... args) throws Exception
	{
		String[] all = new String[LOGIN.length + args.length];
		System.arraycopy(LOGIN, 0, all, 0, LOGIN.length);
		System.arraycopy(args, 0, all, LOGIN.length, args.length);
		return m_server.runToEnd(name, main.getName(), all);
	}

	private void load(String name, String xml) throws Exception
	{
		File file = m_server.file(name);
		Files.write(file.toPath(), ("<?xml version=\"1.0\"?>\n" + xml).getBytes());
		// The log name is load- plus the file name, so each load writes its own output file.
		String out = tool("load-" + name, XMLLoadApp.class, "-f", file.getPath());
		// A load fails the test only when its output holds an exception marker; the exit status is
		// not checked.
		assertTrue(out, !out.contains("** Exception"));
	}

	private String exportedAccounts() throws Exception
	{
		// nanoTime gives each export its own folder, so an earlier accounts.xml is never read by
		// mistake.
		File dir = m_server.file("export" + System.nanoTime());
		tool("export", XMLExportAppLight.class, "-b", dir.getPath(), "-accounts");
		return new String(Files.readAllBytes(new File(dir, "accounts.xml").toPath()));
	}

	@Test
	public void ldapSyncMakesRolesOfTheGroupsAndDeleteRemovesTheRepository() throws Exception
	{
		// Without LOGIN the sync refuses to run, and the export confirms that no engineers role
		// appeared.
		String out = m_server.runToEnd("sync-nologin", LDAPSynchronizationApp.class.getName(), "-roles", "corp");
		assertTrue(out, out.contains("Insufficient arguments were specified, check domain, user, and password arguments."));
		assertTrue(exportedAccounts(), !exportedAccounts().contains("engineers"));

		tool("sync", LDAPSynchronizationApp.class, "-roles", "corp");
		// Syncing the roles of corp turns the engineers group into a role whose parent is /staff.
		assertTrue(exportedAccounts(), exportedAccounts().contains("<Role name=\"engineers\" parentRoleID=\"/staff\"/>"));

		out = tool("delete", DeleteLDAPRepositoryApp.class);
		// The delete reports each repository and adapter it clears; after it, an LDAP export
		// leaves an empty folder.
		assertTrue(out, out.contains("Clearing LDAPRepository: corp\n     Clearing DomainAdapter: Corp\n     Clearing RoleAdapter: /staff"));
		File dir = m_server.file("ldap-export");
		tool("export-ldap", XMLExportAppLight.class, "-b", dir.getPath(), "-ldap");
		assertTrue(dir.isDirectory());
		assertEquals(0, dir.list().length);
	}

	/** The users of the domain in the server's accounts, in the order XMLExportLight writes them. */
	private String usersOf(String domain) throws Exception
	{
		// Matches either a self-closed Domain tag or the shortest text up to its closing tag;
		// DOTALL lets .*? cross lines. For Corp holding alice and zed, the method returns "alice
		// zed".
		Matcher d = Pattern.compile("<Domain name=\"" + domain + "\"(/>|>.*?</Domain>)", Pattern.DOTALL).matcher(exportedAccounts());
		assertTrue(d.find());
		StringBuilder users = new StringBuilder();
		// Collects every userID inside the matched domain in document order, each with a leading
		// space that trim removes at the end.
		for (Matcher u = Pattern.compile("userID=\"([^\"]*)\"").matcher(d.group()); u.find();)
			users.append(' ').append(u.group(1));
		return users.toString().trim();
	}

	/**
	 * Adds an inetOrgPerson under ou=people with cn and sn equal to the uid and no password.
	 */
	private void person(String uid) throws Exception
	{
		m_ldap.add("dn: uid=" + uid + ",ou=people,dc=example,dc=com", "objectClass: inetOrgPerson", "uid: " + uid,
			"cn: " + uid, "sn: " + uid);
	}

	@Test
	public void ldapSyncCreatesWithCDeletesWithDAndUpdatesEveryRepositoryWhenNoneIsNamed() throws Exception
	{
		// -c creates the directory's alice and keeps the local zed.
		tool("sync-c", LDAPSynchronizationApp.class, "-c", "corp");
		assertEquals("alice zed", usersOf("Corp"));

		// carl is added to the directory, yet after -d only alice is left: zed, who has no entry,
		// is removed, and carl is not created.
		person("carl");
		tool("sync-d", LDAPSynchronizationApp.class, "-d", "corp");
		assertEquals("alice", usersOf("Corp"));

		// -u with no repository named touches both corp and mirror: alice, now gone from the
		// directory, leaves Corp, and carl appears in both domains.
		m_ldap.delete("uid=alice,ou=people,dc=example,dc=com");
		tool("sync-u", LDAPSynchronizationApp.class, "-u");
		assertEquals("carl", usersOf("Corp"));
		assertEquals("carl", usersOf("Mirror"));
	}

	@Test
	public void ldapSyncCutsTheUidSuffixInTheLetterCaseTheDirectoryMatches() throws Exception
	{
		load("suffixed-accounts.xml", "<!DOCTYPE AccountDefinitions SYSTEM \"AccountDefinitions.dtd\">\n"
			+ "<AccountDefinitions><Domain name=\"Suffixed\"/></AccountDefinitions>\n");
		load("suffixed-ldap.xml", "<!DOCTYPE LDAPRepository SYSTEM \"LDAPRepository.dtd\">\n"
			+ "<LDAPRepository name=\"suffixed\" url=\"ldap://127.0.0.1:" + m_ldap.getListenPort() + "\">\n"
			+ "  <DomainAdapter domain=\"Suffixed\" base=\"ou=people,dc=example,dc=com\" uidSuffix=\"@example\""
			+ " objectclass=\"inetOrgPerson\"/>\n</LDAPRepository>\n");
		// The entry's uid carries the suffix in upper case while uidSuffix is @example; the
		// expected user dora shows the suffix is cut without regard to letter case.
		person("dora@EXAMPLE");
		tool("sync-suffixed", LDAPSynchronizationApp.class, "-c", "suffixed");
		assertEquals("dora", usersOf("Suffixed"));
	}

	@Test
	public void generalizedTimeIsReadAsUtcWhateverTheDefaultZone() throws Exception
	{
		TimeZone zone = TimeZone.getDefault();
		// A default zone with a non-zero offset would shift the result if the parse used it. The
		// finally block restores the JVM-wide default for the other tests.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try
		{
			// 978307199000 ms is one second short of 11323 whole days (978307200 s) since the
			// epoch, which is 23:59:59 read as UTC.
			assertEquals(978307199000L, LDAPUtility.getTime("20001231235959Z").getTime());
		}
		finally
		{
			TimeZone.setDefault(zone);
		}
	}
}
