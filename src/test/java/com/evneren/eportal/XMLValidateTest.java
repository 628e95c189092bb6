/*
 * Builds a broken copy of the home's styles.xml by renaming the first Style tag. It then runs
 * XMLValidateApp in its own JVM over the original, the broken copy and a backup accounts.xml from
 * the test resources, and checks the verdict printed for each file.
 */
package com.evneren.eportal;

import static org.junit.Assert.assertTrue;

import com.evneren.eportal.activation.PortalHome;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;

/**
 * XMLValidate FILE...: each file against the DTD its DOCTYPE names, from the home's DTD folder.
 */
public class XMLValidateTest
{
	@Rule
	public final PortalHome m_home = new PortalHome();

	@Test
	public void validateReportsTheHomesXmlValidAndAnUndeclaredElement() throws Exception
	{
		File styles = m_home.file("xmlroot/server/styles.xml");
		File bad = m_home.file("bad.xml");
		// Only the first "<Style " (with its trailing space) is renamed, so just one element
		// changes.
		Files.write(bad.toPath(), new String(Files.readAllBytes(styles.toPath()))
			.replaceFirst("<Style ", "<Stile ").getBytes());
		// The resource resolves relative to this class's package; converting it to a File needs it
		// on the file system.
		File accounts = new File(getClass().getResource("backup/accounts.xml").toURI());
		String out = m_home.runJava("", XMLValidateApp.class.getName(), styles.getPath(), bad.getPath(), accounts.getPath());
		assertTrue(out, out.contains(styles.getPath() + ": valid\n"));
		assertTrue(out, out.contains(accounts.getPath() + ": valid\n"));
		assertTrue(out, out.contains(bad.getPath() + ":5: error: Element type \"Stile\" must be declared."));
		assertTrue(out, out.contains(bad.getPath() + ": invalid, 2 error(s)"));
	}
}
