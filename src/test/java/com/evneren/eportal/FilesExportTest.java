/*
 * Runs FilesExport in its own JVM on a temporary portal home and inspects the jar it writes by
 * collecting and sorting its entry names. One test exports the default set, checks the -list
 * output and checks the message for an unknown set. The other test appends a rule to
 * config/export.properties and checks which xmlroot files it picks.
 */
package com.evneren.eportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evneren.eportal.activation.PortalHome;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;

/**
 * FilesExport -jar JAR [SET...] | -list [SET...]: the export sets of config/export.properties.
 */
public class FilesExportTest
{
	@Rule
	public final PortalHome m_home = new PortalHome();

	@Test
	public void exportWritesTheDefaultSetAndReportsAnUnknownOne() throws Exception
	{
		File jar = m_home.file("custom.jar");
		// With no set named, the export uses custom.all: the checks show it holds local.properties
		// and export.properties but not config.properties.
		String out = m_home.runJava("", FilesExportApp.class.getName(), "-jar", jar.getPath());
		assertTrue(out, out.contains("Exporting the following files from export set custom.all:"));
		List names = new ArrayList();
		try (ZipFile zip = new ZipFile(jar))
		{
			zip.stream().forEach(e -> names.add(e.getName()));
		}
		Collections.sort(names);
		assertTrue(names.toString(), names.contains("config/local.properties"));
		assertTrue(names.toString(), names.contains("config/export.properties"));
		assertTrue(names.toString(), !names.contains("config/config.properties"));

		out = m_home.runJava("", FilesExportApp.class.getName(), "-list");
		assertTrue(out, out.contains("Available export sets:\n  custom.config\n"));

		// For an unknown set the whole output is exactly this message, and it begins with an empty
		// line.
		out = m_home.runJava("", FilesExportApp.class.getName(), "-list", "custom.none");
		assertEquals("\nExport set custom.none not found.  Use -list to see available exports.\n", out);
	}

	@Test
	public void exportKeepsTheFilePatternOfARuleWithARootExclude() throws Exception
	{
		// FileWriter with true appends, so the shipped sets stay and custom.lists becomes one more
		// line.
		try (Writer w = new FileWriter(m_home.file("config/export.properties"), true))
		{
			w.write("export.custom.lists=xmlroot,dtd,exclude,.*\\.txt\n");
		}
		File jar = m_home.file("lists.jar");
		String out = m_home.runJava("", FilesExportApp.class.getName(), "-jar", jar.getPath(), "custom.lists");
		List names = new ArrayList();
		try (ZipFile zip = new ZipFile(jar))
		{
			zip.stream().forEach(e -> names.add(e.getName()));
		}
		Collections.sort(names);
		// Folder entries end with a slash, and the sort makes the comparison independent of the
		// order inside the zip.
		assertEquals(out, "[xmlroot/, xmlroot/server/, xmlroot/server/load.txt]", names.toString());
	}
}
