/*
 * Checks that a perl script writing more to standard output and to standard error than a pipe
 * buffers still finishes when execPerl is given no writers for them. The test first appends a
 * perl.lib setting to the scratch home's config.properties and reloads Config, so PerlAdapter
 * reads the new value.
 */
package com.evneren.eportal.util;

import static org.junit.Assert.assertEquals;

import com.evneren.eportal.activation.PortalHome;
import com.evneren.eportal.config.Config;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.TreeMap;

import org.junit.Rule;
import org.junit.Test;

/**
 * PerlAdapter runs a script with the perl of the portal home's configuration.
 */
public class PerlAdapterTest
{
	@Rule
	public final PortalHome m_home = new PortalHome();

	/**
	 * The timeout makes a process blocked on a full pipe fail the test instead of hanging the run.
	 */
	@Test(timeout = 30000)
	public void aScriptWritingMoreThanAPipeHoldsEndsWhenNoWritersAreGiven() throws Exception
	{
		File lib = m_home.file("perllib");
		lib.mkdirs();
		Files.write(m_home.file("config/config.properties").toPath(), ("\nperl.lib=" + lib.getPath() + "\n").getBytes(),
			StandardOpenOption.APPEND);
		File script = m_home.file("temp/big.pl");
		Files.write(script.toPath(), "print 'x' x 100000; print STDERR 'y' x 100000;\n".getBytes());
		Config.getConfig(m_home.m_home.getPath()).reload();

		// exitValue is read at once, so execPerl must hand back a finished process: exitValue
		// throws IllegalThreadStateException on one still running.
		Process p = new PerlAdapter().execPerl(script.getPath(), null, null, new TreeMap(), null, null, null, null);
		assertEquals(0, p.exitValue());
	}
}
