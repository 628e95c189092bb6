/*
 * Builds small jars on the fly and runs FilesImport on them in a separate JVM. Each test checks
 * the per-entry report lines, the files that land under the -home folder and what goes into the
 * -skipjar jar. One test covers unpacking, the refusal of a ../ entry and the -replace false mode.
 * The other covers a run without -jar and a skip jar that receives nothing.
 */
package com.evneren.eportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evneren.eportal.activation.PortalHome;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;

/**
 * FilesImport -jar JAR [-home HOME] [-replace false -skipjar JAR]: unpacks into the portal home,
 * refusing entries that would land outside it.
 */
public class FilesImportTest
{
	@Rule
	public final PortalHome m_home = new PortalHome();

	/**
	 * Entries come as name/content pairs, so an odd count throws at entries[i + 1]. Content is
	 * encoded with the platform default charset.
	 */
	private File jar(String name, String... entries) throws Exception
	{
		File jar = m_home.file(name);
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(jar)))
		{
			for (int i = 0; i < entries.length; i += 2)
			{
				out.putNextEntry(new ZipEntry(entries[i]));
				out.write(entries[i + 1].getBytes());
			}
		}
		return jar;
	}

	private String read(File file) throws Exception
	{
		return new String(Files.readAllBytes(file.toPath()));
	}

	@Test
	public void importUnpacksIntoTheHomeAndRefusesPathsOutsideIt() throws Exception
	{
		File target = m_home.file("target");
		File jar = jar("in.jar", "config/custom.properties", "a=1\n", "../outside.txt", "no\n");
		String out = m_home.runJava("", FilesImportApp.class.getName(), "-jar", jar.getPath(),
			"-home", target.getPath());
		assertTrue(out, out.contains("config/custom.properties (created)"));
		assertTrue(out, out.contains("../outside.txt import failed: path is outside of the home directory"));
		assertEquals("a=1\n", read(new File(target, "config/custom.properties")));
		assertFalse(m_home.file("outside.txt").exists());

		File skip = m_home.file("skip.jar");
		jar = jar("in2.jar", "config/custom.properties", "a=2\n", "config/new.properties", "b=1\n");
		// With -replace false, the existing custom.properties keeps a=1 and the incoming a=2 copy
		// goes into skip.jar. new.properties has no existing copy, so it is created.
		out = m_home.runJava("", FilesImportApp.class.getName(), "-jar", jar.getPath(),
			"-home", target.getPath(), "-replace", "false", "-skipjar", skip.getPath());
		assertTrue(out, out.contains("config/custom.properties (skipped)"));
		assertTrue(out, out.contains("config/new.properties (created)"));
		assertEquals("a=1\n", read(new File(target, "config/custom.properties")));
		try (ZipFile zip = new ZipFile(skip))
		{
			assertEquals("a=2\n", new String(zip.getInputStream(zip.getEntry("config/custom.properties")).readAllBytes()));
		}

		// A run with no arguments at all still reports the missing -jar.
		out = m_home.runJava("", FilesImportApp.class.getName());
		assertTrue(out, out.contains("** Error: the '-jar' option is required"));
	}

	@Test
	public void importWithoutJarIsRefusedAndAnUnusedSkipJarIsAJar() throws Exception
	{
		File target = m_home.file("target");
		// Giving -home alone is refused the same way.
		String out = m_home.runJava("", FilesImportApp.class.getName(), "-home", target.getPath());
		assertTrue(out, out.contains("** Error: the '-jar' option is required"));

		File skip = m_home.file("skip.jar");
		File jar = jar("in.jar", "config/new.properties", "b=1\n");
		out = m_home.runJava("", FilesImportApp.class.getName(), "-jar", jar.getPath(),
			"-home", target.getPath(), "-replace", "false", "-skipjar", skip.getPath());
		assertTrue(out, out.contains("config/new.properties (created)"));
		// With nothing skipped, the skip jar is still written as a zip with zero entries, so
		// ZipFile can open it.
		try (ZipFile zip = new ZipFile(skip))
		{
			assertEquals(0, zip.size());
		}
	}
}
