/*
 * Shares one PortalServer across the class and runs each tool to its end in its own JVM, most with
 * the administrator login put first by login(). Results are checked in the printed output, in
 * logs, or by exporting the accounts with XMLExportAppLight and matching the XML. The backup test
 * starts two servers of its own: it loads test data into the first and exports it, then loads that
 * export into the second and compares both exports file by file. Data loaded by one test, such as
 * users, stays on the shared server for the next.
 */
package com.evneren.eportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The command-line tools that log in to the running portal server (started behind its licence
 * check), each run in its own JVM as its portal command runs it.
 */
public class ServerToolsTest
{
	/**
	 * Login options that login() puts ahead of a tool's own arguments.
	 */
	private static final String[] LOGIN = { "-dmn", "System", "-uid", "administrator", "-pwd", "administrator" };

	private static PortalServer c_server;

	@BeforeClass
	public static void startServer() throws Exception
	{
		c_server = new PortalServer();
		c_server.start();
	}

	@AfterClass
	public static void stopServer() throws Exception
	{
		c_server.kill();
	}

	/**
	 * Returns a new array with LOGIN first and then args.
	 */
	private static String[] login(String... args)
	{
		String[] all = new String[LOGIN.length + args.length];
		System.arraycopy(LOGIN, 0, all, 0, LOGIN.length);
		System.arraycopy(args, 0, all, LOGIN.length, args.length);
		return all;
	}

	/**
	 * Runs the class in a new JVM on the given server, waits at most 120 s and returns its output;
	 * name picks the file logs/NAME.out.
	 */
	private static String tool(PortalServer server, String name, Class main, String... args) throws Exception
	{
		return server.runToEnd(name, main.getName(), args);
	}

	/** An account file: a role, and a domain holding one user in that role. */
	private static File accounts(String name, String role, String domain, String user) throws Exception
	{
		return accounts(name, role, domain, user, "");
	}

	/**
	 * attributes is pasted verbatim into the User tag, so it must start with a space, as "
	 * lockFlag=\"true\"" does. The password equals the user ID, and the RoleLink names the role as
	 * /role.
	 */
	private static File accounts(String name, String role, String domain, String user, String attributes) throws Exception
	{
		File file = c_server.file(name);
		Files.write(file.toPath(), ("<?xml version=\"1.0\"?>\n"
			+ "<!DOCTYPE AccountDefinitions SYSTEM \"AccountDefinitions.dtd\">\n<AccountDefinitions>\n"
			+ "  <Role name=\"" + role + "\"/>\n  <Domain name=\"" + domain + "\">\n"
			+ "    <User userID=\"" + user + "\" password=\"" + user + "\"" + attributes + "><RoleLink roleID=\"/" + role + "\"/></User>\n"
			+ "  </Domain>\n</AccountDefinitions>\n").getBytes());
		return file;
	}

	/** The server's accounts as XMLExportLight writes them. */
	private static String exportedAccounts() throws Exception
	{
		// nanoTime gives each export its own folder, so an earlier accounts.xml is never read by
		// mistake.
		File dir = c_server.file("accounts" + System.nanoTime());
		tool(c_server, "export-accounts", XMLExportAppLight.class, login("-b", dir.getPath(), "-accounts"));
		return new String(Files.readAllBytes(new File(dir, "accounts.xml").toPath()));
	}

	@Test
	public void xmlImportLoadsAFileAndAListByDocumentType() throws Exception
	{
		// The file holds one role, one domain and one user, so the tool reports storing 1 users.
		String out = tool(c_server, "load-f", XMLLoadApp.class, login("-f", accounts("sales.xml", "sales", "Sales", "bob").getPath()));
		assertTrue(out, out.contains(" Storing 1 users into the system."));
		assertTrue(exportedAccounts().contains("userID=\"bob\""));

		accounts("support.xml", "support", "Support", "carl");
		File unknown = c_server.file("unknown.xml");
		// This document declares its own internal DTD, so it parses, but its type is not one the
		// loader knows. The loader logs that to debug.log, and the run still stores the one user
		// from support.xml.
		Files.write(unknown.toPath(), "<?xml version=\"1.0\"?>\n<!DOCTYPE Nothing [<!ELEMENT Nothing EMPTY>]>\n<Nothing/>\n".getBytes());
		File list = c_server.file("list.txt");
		Files.write(list.toPath(), "support.xml\nunknown.xml\n".getBytes());
		out = tool(c_server, "load-l", XMLLoadApp.class, login("-l", list.getPath()));
		assertTrue(out, out.contains(" Loading XMLFile " + unknown.getPath()));
		String debug = new String(Files.readAllBytes(c_server.file("logs/debug.log").toPath()));
		assertTrue(debug, debug.contains("The documentType = Nothing is unknown."));
		assertTrue(out, out.contains(" Storing 1 users into the system."));
		assertTrue(exportedAccounts().contains("userID=\"carl\""));

		// A missing file is reported with its name exactly as given after -f.
		out = tool(c_server, "load-missing", XMLLoadApp.class, login("-f", "missing.xml"));
		assertTrue(out, out.contains("** Error, The xml file: missing.xml specified after the -f option does not exist."));
	}

	/** The files under the folder, as paths relative to it, in name order. */
	private static List<String> files(File dir) throws Exception
	{
		// Files.walk also yields the root and folders; only regular files are kept, made relative
		// and sorted, so two exports compare as lists. The try closes the walk's stream.
		try (Stream<Path> paths = Files.walk(dir.toPath()))
		{
			return paths.filter(Files::isRegularFile).map(p -> dir.toPath().relativize(p).toString()).sorted()
				.collect(Collectors.toList());
		}
	}

	/** The file's text, without the administrator's last login (the tools log in as it). */
	private static String exported(File file) throws Exception
	{
		// Drops a lastLogin attribute directly before the administrator's userID, so
		// lastLogin="1234" userID="administrator" becomes userID="administrator". Other users'
		// lastLogin stays.
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
			.replaceAll("lastLogin=\"\\d+\" (userID=\"administrator\")", "$1");
	}

	@Test
	public void backupLoadsIntoAFreshServerAndExportsTheSame() throws Exception
	{
		// A server of its own, so the backup holds the shipped data plus this test's load, not
		// what other tests put on the shared server.
		PortalServer first = new PortalServer();
		File backup = first.file("backup");
		try
		{
			first.start();
			// load.txt sits on the test classpath next to this class.
			File data = new File(getClass().getResource("backup/load.txt").toURI());
			tool(first, "load-data", XMLLoadApp.class, login("-l", data.getPath()));
			String out = tool(first, "export", XMLExportApp.class, login("-b", backup.getPath()));
			assertTrue(out, out.contains("XML Files will be exported to the following location: " + backup.getPath()));
		}
		finally
		{
			// The server is killed even if an assertion fails. The backup stays, because first's
			// home is deleted only when the test JVM ends.
			first.kill();
		}
		List<String> files = files(backup);
		String sniffer = exported(new File(backup, "directory/shared/sniffer.xml"));
		assertTrue(sniffer, sniffer.contains("<FieldValue name=\"proxyChannel\" value=\"/shared/beta\"/>"));
		assertTrue(files.toString(), files.contains("directory/shared/remind.xml"));
		// Validation runs in first's home after the kill, with every exported file as an argument;
		// each valid file adds one ": valid" line.
		String out = first.runToEnd("validate", XMLValidateApp.class.getName(),
			files.stream().map(f -> new File(backup, f).getPath()).toArray(String[]::new));
		// split with -1 keeps trailing empty pieces, so the piece count minus one is the number of
		// matches: two valid lines give three pieces, so the count is 2.
		assertEquals(out, files.size(), out.split(": valid\n", -1).length - 1);

		File list = new File(backup, "list.txt");
		// The list holds paths relative to backup, and the list file itself lies in backup.
		Files.write(list.toPath(), String.join("\n", files).getBytes());
		PortalServer second = new PortalServer();
		File again = second.file("again");
		try
		{
			second.start();
			tool(second, "import", XMLLoadApp.class, login("-l", list.getPath()));
			tool(second, "export-again", XMLExportApp.class, login("-b", again.getPath()));
		}
		finally
		{
			second.kill();
		}
		// Same set of files, and each file's text must match once the administrator's lastLogin,
		// which each export's own login changes, is dropped.
		assertEquals(files, files(again));
		for (String file : files)
			assertEquals(file, exported(new File(backup, file)), exported(new File(again, file)));

		File light = c_server.file("light");
		// -accounts limits the light export to accounts.xml, so styles.xml must not appear.
		tool(c_server, "export-light", XMLExportAppLight.class, login("-b", light.getPath(), "-accounts"));
		assertTrue(new File(light, "accounts.xml").isFile());
		assertFalse(new File(light, "styles.xml").exists());
		// -b with no folder after it gets this error.
		out = tool(c_server, "export-bad", XMLExportApp.class, login("-b"));
		assertTrue(out, out.contains("** Error, No backup directory location specified after the -b option."));
	}

	@Test
	public void unlockUsersUnlocksTheUsersOutsideSystem() throws Exception
	{
		tool(c_server, "load-lock", XMLLoadApp.class,
			login("-f", accounts("lock.xml", "locked", "Lock", "dan", " lockFlag=\"true\"").getPath()));
		// The pattern needs lockFlag="true" directly before userID="dan" inside dan's start tag.
		String dan = "<User [^>]*lockFlag=\"true\" userID=\"dan\">";
		assertTrue(exportedAccounts(), Pattern.compile(dan).matcher(exportedAccounts()).find());

		// A wrong login prints the message and leaves dan locked.
		String out = tool(c_server, "unlock-wrong", UnlockUsersApp.class,
			"-dmn", "System", "-uid", "administrator", "-pwd", "wrong");
		assertTrue(out, out.contains("Unable to perform request, please verify the login information."));
		assertTrue(Pattern.compile(dan).matcher(exportedAccounts()).find());

		// After -lastLogin 1000, dan's lastLogin reads 1000 and his lockFlag="true" is gone.
		tool(c_server, "unlock", UnlockUsersApp.class, login("-lastLogin", "1000"));
		String accounts = exportedAccounts();
		assertTrue(accounts, Pattern.compile("<User [^>]*lastLogin=\"1000\" [^>]*userID=\"dan\">").matcher(accounts).find());
		assertFalse(accounts, Pattern.compile(dan).matcher(accounts).find());
	}

	@Test
	public void aFailedLoginEndsTheToolWithAnErrorStatus() throws Exception
	{
		// run, not runToEnd, so that the exit value is available; a failed login must end with 1.
		Process p = c_server.run("login-wrong", UnlockUsersApp.class.getName(),
			"-dmn", "System", "-uid", "administrator", "-pwd", "wrong");
		// waitFor with a timeout returns false if the tool still runs, which fails here instead of
		// hanging.
		assertTrue("the tool ended", p.waitFor(120, TimeUnit.SECONDS));
		String out = c_server.output("login-wrong");
		assertTrue(out, out.contains("Unable to perform request, please verify the login information."));
		assertEquals(out, 1, p.exitValue());
	}

	@Test
	public void clearPIMSessionsRunsSystemWideAndLocally() throws Exception
	{
		// ClearPIMSessionsApp runs without LOGIN, and a run passes when its output holds no
		// Exception.
		String out = tool(c_server, "clearpim-all", ClearPIMSessionsApp.class, "-all");
		assertFalse(out, out.contains("Exception"));
		out = tool(c_server, "clearpim-local", ClearPIMSessionsApp.class, "-local");
		assertFalse(out, out.contains("Exception"));
		out = tool(c_server, "clearpim-help", ClearPIMSessionsApp.class, "-help");
		assertTrue(out, out.contains(" -local <Only run clear PIM Session Counts for local JSP Server.>"));
	}

	@Test
	public void viewSetAndComponentToolsRunAgainstTheServersData() throws Exception
	{
		// CleanViewSet takes LOGIN alone, and DeleteClassApp takes a class name after it; an
		// unknown class is reported, not thrown.
		String out = tool(c_server, "cleanviewset", com.evneren.eportal.customization.CleanViewSet.class, LOGIN);
		assertTrue(out, out.contains("Finished cleanup of view-set..."));
		out = tool(c_server, "deleteclass", com.evneren.eportal.component.DeleteClassApp.class, login("no.such.Class"));
		assertTrue(out, out.contains("Did not find class named: no.such.Class, deletion failed."));
		out = tool(c_server, "webtopfix", com.evneren.eportal.component.ocm.WebtopFixApp.class, LOGIN);
		// The shipped home has no PIM installed, so WebtopFixApp stops with this message.
		assertTrue(out, out.contains("PIM is not installed."));
		out = tool(c_server, "pimversion", com.evneren.eportal.component.ptm.PIMVersionReporter.class, LOGIN);
		assertFalse(out, out.contains("Exception"));
	}

	@Test
	public void keyCreateThenUpdateEncryptsTheDatabasePasswordWithTheNewKey() throws Exception
	{
		// Two yes lines answer the tool's prompts on standard input, and closing the stream gives
		// it end of input for any further read.
		Process p = c_server.run("keycreate", com.evneren.eportal.crypto.CreateKeyCommand.class.getName(), LOGIN);
		try (OutputStream in = p.getOutputStream())
		{
			in.write("yes\nyes\n".getBytes());
		}
		// The result of waitFor is ignored; the output and file checks follow either way.
		p.waitFor(120, TimeUnit.SECONDS);
		String out = c_server.output("keycreate");
		assertTrue(out, out.contains("Key creation successful."));
		assertTrue(out, out.contains("Updating DB password."));
		String keys = new String(Files.readAllBytes(c_server.file("config/crypto.properties").toPath()));
		// The new key is stored as crypto.key.2, and the database password in persist.properties
		// is written with the matching {2} prefix.
		assertTrue(keys, keys.contains("\ncrypto.key.2="));
		String persist = new String(Files.readAllBytes(c_server.file("config/persist.properties").toPath()));
		assertTrue(persist, persist.contains("db.password={2}"));
	}
}
