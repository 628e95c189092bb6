/*
 * Runs ConfigMerge in a separate JVM on files in a temporary portal home and compares the text it
 * writes. The first run merges two sources into a new -out file. The second run, with -d and no
 * -out, rewrites the destination itself. The third run leaves out -dst to get the usage error.
 */
package com.evneren.eportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evneren.eportal.activation.PortalHome;

import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;

/**
 * ConfigMerge -src F... -dst F [-out F] [-d]: values from the sources, comments and order of
 * the destination.
 */
public class ConfigMergeTest
{
	@Rule
	public final PortalHome m_home = new PortalHome();

	private void write(String name, String text) throws Exception
	{
		Files.write(m_home.file(name).toPath(), text.getBytes());
	}

	private String read(String name) throws Exception
	{
		return new String(Files.readAllBytes(m_home.file(name).toPath()));
	}

	@Test
	public void mergeKeepsTheDestinationsCommentsAndOrder() throws Exception
	{
		// a.host appears in both sources, and the expected output takes src1's value new over
		// src2's older, so the earlier -src wins. a.port appears only in src2, so its 1 becomes 2.
		write("dst.properties", "# the port\na.port=1\n\n# the host\na.host=old\n");
		write("src1.properties", "a.host=new\nb.extra=x\n");
		write("src2.properties", "a.host=older\na.port=2\n");
		m_home.runJava("", ConfigMergeApp.class.getName(), "-src", "src1.properties",
			"-src", "src2.properties", "-dst", "dst.properties", "-out", "out.properties");
		// b.extra has no line in the destination, so it is appended after a blank line, under an
		// Editor marker saying it was imported.
		assertEquals("# the port\na.port=2\n\n# the host\na.host=new\n\n"
			+ "##Editor: this property was not declared in original file; imported.\nb.extra=x\n",
			read("out.properties"));

		// With -d, the same unknown key is appended commented out with '## ' and marked disabled,
		// and the result goes to dst.properties.
		m_home.runJava("", ConfigMergeApp.class.getName(), "-src", "src1.properties", "-dst",
			"dst.properties", "-d");
		assertTrue(read("dst.properties"), read("dst.properties").endsWith("a.host=new\n\n"
			+ "##Editor: this property was not declared in original file; disabled.\n## b.extra=x\n"));

		// Without -dst the output starts with the missing-option error and also holds the syntax
		// line.
		String out = m_home.runJava("", ConfigMergeApp.class.getName(), "-src", "src1.properties");
		assertTrue(out, out.startsWith("Error: missing option -dst"));
		assertTrue(out, out.contains("Syntax: portal ConfigMerge"));
	}
}
