/*
 * Setup runs twice on the home copy. The first run is silent, with java.home passed through and
 * -skipjavahome; the second is interactive, with answers fed on standard input. Both runs must
 * update the java.home line and keep the file's first comment line first.
 */
package com.evneren.eportal.activation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;

/**
 * Setup [-silent] [-skipjavahome]: asks for the JDK, Apache and Perl and rewrites
 * config/local.properties in place, keeping its comments.
 */
public class SetupTest
{
	@Rule
	public final PortalHome m_home = new PortalHome();

	/**
	 * The file is read again on each call, so every check sees the latest rewrite.
	 */
	private String local() throws Exception
	{
		return new String(Files.readAllBytes(m_home.file("config/local.properties").toPath()));
	}

	@Test
	public void setupRewritesLocalPropertiesAndRefusesAWrongJdk() throws Exception
	{
		// The file's first line must be a comment; the later checks compare against it.
		String comment = local().substring(0, local().indexOf('\n'));
		assertTrue(comment, comment.startsWith("#"));

		m_home.run("-Djava.home.passthru=/opt/some/jdk", "Setup", "-silent", "-skipjavahome");
		assertTrue(local(), local().contains("\njava.home=/opt/some/jdk\n"));
		assertTrue(local().startsWith(comment + "\n"));

		// The fake JDK needs only bin/java, the file whose absence the error below reports.
		File jdk = m_home.file("jdk");
		new File(jdk, "bin").mkdirs();
		new File(jdk, "bin/java").createNewFile();
		// The first answer is a missing JDK and is refused, the second is the fake JDK, and blank
		// lines answer the later prompts.
		String out = m_home.runWithInput("/no/such/jdk\n" + jdk + "\n\n\n", "Setup");
		assertTrue(out, out.contains("Invalid Java Development Kit location: Could not find expected file /no/such/jdk/bin/java"));
		assertTrue(local(), local().contains("\njava.home=" + jdk + "\n"));
		assertFalse(local(), local().contains("/no/such/jdk"));
		assertTrue(local().startsWith(comment + "\n"));
	}
}
