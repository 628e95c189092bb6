/*
 * Runs the self-check main methods of the content retrieval and login proxy code, each in a fresh
 * JVM, and asserts on the text they print. start() writes the feed and stylesheet into a scratch
 * folder and starts a BackEnd. run() launches each main with the test's classpath, with that
 * folder as working directory and with portal.home set to the CRSHome copy. The output of each run
 * is collected into a file and returned as one string.
 */
package com.evneren.eportal.redirection;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The self-check mains of the content retrieval system and the login proxy, each run as a
 * program in its own JVM on inputs made here: a feed, a stylesheet and rule files in a scratch
 * folder, loopback addresses for the network checks, and a back end on loopback for the fetches.
 */
public class SelfCheckMainsTest
{
	/**
	 * This folder is the working directory of every child JVM. Relative names such as rss.xsl,
	 * rsssample.xml and bad.xml resolve there, and the .out and result files land there.
	 */
	private static File c_dir;
	private static BackEnd c_backEnd;

	/**
	 * The feed has a channel title and two items. The stylesheet turns the title into h1 and each
	 * item title into a p, which documentAndFetchChecks expects in order.
	 */
	private static final String RSS = "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>Local news</title>"
		+ "<item><title>First story</title></item><item><title>Second story</title></item></channel></rss>";
	private static final String XSL = "<?xml version=\"1.0\"?><xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
		+ "<xsl:template match=\"/rss/channel\"><html><body><h1><xsl:value-of select=\"title\"/></h1>"
		+ "<xsl:for-each select=\"item\"><p><xsl:value-of select=\"title\"/></p></xsl:for-each></body></html></xsl:template></xsl:stylesheet>";

	@BeforeClass
	public static void start() throws Exception
	{
		c_dir = Files.createTempDirectory("crsmains").toFile();
		Files.write(new File(c_dir, "rsssample.xml").toPath(), RSS.getBytes());
		Files.write(new File(c_dir, "rss.xsl").toPath(), XSL.getBytes());
		// The BackEnd answers every path not under /secure/ with its small page, so /feed.xml and
		// /shop.html both fetch that page.
		c_backEnd = new BackEnd();
	}

	@AfterClass
	public static void stop()
	{
		c_backEnd.stop();
	}

	static String run(String main, String... args) throws Exception
	{
		// The child uses the same JDK and classpath as the test. The export makes sun.net.www
		// reachable from classpath code, and CRSHome.get() makes the home copy on its first call.
		List<String> command = new ArrayList<>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
			"--add-exports", "java.base/sun.net.www=ALL-UNNAMED", "-cp", System.getProperty("java.class.path"),
			"-Dportal.home=" + CRSHome.get().m_home.getPath(), main));
		command.addAll(Arrays.asList(args));
		// The output file is named after the main class, so each run of the same main overwrites
		// it.
		File out = new File(c_dir, main + ".out");
		// Errors are merged into the same file, so exception text shows up in the string the tests
		// search.
		Process process = new ProcessBuilder(command).directory(c_dir).redirectErrorStream(true).redirectOutput(out).start();
		// The wait is at most 120 seconds, and the assertion fails if the program has not ended by
		// then.
		assertTrue(main + " did not end", process.waitFor(120, TimeUnit.SECONDS));
		return new String(Files.readAllBytes(out.toPath()));
	}

	@Test
	public void replacementAndParsingChecks() throws Exception
	{
		String out = run("com.evneren.eportal.redirection.replacement.Comparison");
		assertTrue(out, out.contains("Result = The planet is a vampire."));
		assertTrue(out, out.contains("Result = The thingworld is a thing\n"));
		out = run("com.evneren.eportal.redirection.replacement.stream.Buffer");
		assertTrue(out, out.contains("Index is 259"));
		// the test root knows none of the first names: each expression stops at its first token
		out = run("com.evneren.eportal.redirection.replacement.shim.ShimEngine");
		// The doubled backslash in the Java string stands for a single backslash in the printed
		// output.
		assertTrue(out, out.contains("Token: 'this.that' in expression: 'this\\.that.there.' Not understood"));
		assertTrue(out, out.contains("Token: 'pathcrap'.(),' in expression:"));
		out = run("com.evneren.eportal.redirection.replacement.shim.EscapingStringTokenizer");
		// endsWith makes "1 - fred" the last line printed.
		assertTrue(out, out.contains("1 - and\\.that") && out.endsWith("1 - fred\n"));
		out = run("com.evneren.eportal.redirection.replacement.time.TimeSubstituter");
		assertTrue(out, out.contains("'10/27/1972','EEEE MMMM MMM/dd/yyyy HH:MM'} could not be parsed as Date"));
		out = run("com.evneren.eportal.redirection.sniffer.filter.PackageTest");
		assertTrue(out, out.contains("After filter : {'test','fred'}"));
		out = run("com.evneren.eportal.redirection.cookie.PackageTest");
		assertTrue(out, out.contains("Client Cookie HTTP header would be: 'Cookie:cookie1=value1'"));
	}

	@Test
	public void hostAndAddressChecks() throws Exception
	{
		String out = run("com.evneren.eportal.redirection.util.net.NetMaskChecker", "localhost");
		// The four expected lines must follow each other exactly, with newlines between them.
		assertTrue(out, out.contains("Checking localhost\nNetwork localhost\nMask 255.255.255.255\nResult = true"));
		out = run("com.evneren.eportal.redirection.util.net.PublicNetCheck", "localhost");
		assertTrue(out, out.contains("Testing: localhost\nisPrivate? true"));
		out = run("com.evneren.eportal.redirection.failover.FailoverAppMode");
		// endsWith checks the last eight printed addresses in this order.
		assertTrue(out, out.endsWith("1.1.1.1\n1.1.1.1\n1.1.1.1\n1.1.1.1\n1.1.1.2\n1.1.1.4\n1.1.1.4\n1.1.1.4\n"));
		out = run("com.evneren.eportal.redirection.failover.RoundRobinAppMode");
		assertTrue(out, out.endsWith("1.1.1.1\n1.1.1.2\n1.1.1.3\n1.1.1.4\n1.1.1.1\n1.1.1.2\n1.1.1.3\n1.1.1.4\n"));
	}

	@Test
	public void documentAndFetchChecks() throws Exception
	{
		String out = run("com.evneren.eportal.redirection.util.rss.RSSTransformer", "http://127.0.0.1:" + c_backEnd.port() + "/feed.xml");
		// The transformer's result is read from resultFileTest.html in the working directory. Both
		// its output and the file go into the failure message.
		String result = new String(Files.readAllBytes(new File(c_dir, "resultFileTest.html").toPath()));
		assertTrue(out + result, result.contains("<p>Second story</p>"));
		out = run("com.evneren.eportal.redirection.handlers.crscontenthandlers.XslTransformContentHandler", "rss.xsl", "rsssample.xml");
		// Removing whitespace between tags makes the check independent of indentation: "</h1>\n
		// <p>" becomes "</h1><p>".
		assertTrue(out, out.replaceAll(">\\s+<", "><").contains("<h1>Local news</h1><p>First story</p><p>Second story</p>"));
		// a valid file passes silently; one with an element the DTD lacks is refused
		String dtd = CRSHome.file("xmlroot/dtd/crsdefinition.dtd").getPath();
		out = run("com.evneren.eportal.redirection.handlers.crscontenthandlers.XmlValidationContentHandler",
			dtd, CRSHome.file("crs/default/proxy.xml").getPath());
		assertTrue(out, !out.contains("XML Parse") && !out.contains("Exception"));
		// The DOCTYPE names the DTD by a relative name, while the DTD path handed to the handler
		// is absolute.
		Files.write(new File(c_dir, "bad.xml").toPath(), "<!DOCTYPE crs SYSTEM \"crsdefinition.dtd\"><crs><nothing/></crs>".getBytes());
		out = run("com.evneren.eportal.redirection.handlers.crscontenthandlers.XmlValidationContentHandler", dtd, "bad.xml");
		assertTrue(out, out.contains("XML Parse Error::: ") && out.contains("XmlValidationException"));
		// The back end answers /shop.html with PAGE, so the fetched content must contain it.
		out = run("com.evneren.eportal.loginproxy.client.LPSPackageTest", "http://127.0.0.1:" + c_backEnd.port() + "/shop.html");
		assertTrue(out, out.contains(BackEnd.PAGE));
	}
}
