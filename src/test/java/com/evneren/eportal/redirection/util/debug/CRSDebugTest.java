/*
 * Tests CRS debug settings and level masks. The first test writes crs.log settings into a portal
 * home's custom properties. It then runs a separate JVM that opens a crs: URL and polls the log
 * file until the sub request line appears. The other tests cover the record formatter,
 * readDebugLevel parsing, and a writer output that keeps only the levels in its mask, and only
 * while global debugging is on.
 */
package com.evneren.eportal.redirection.util.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evneren.eportal.activation.PortalHome;
import com.evneren.eportal.redirection.BackEnd;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;

import org.junit.Test;

/**
 * CRS debug logging: the crs.log.* settings, read when the sub request pool starts (here in a
 * program that opens a crs: URL), and the level masks that pick what each output writes.
 */
public class CRSDebugTest
{
	@Test
	public void logSettingsApplyWhenPoolStarts() throws Exception
	{
		PortalHome home = new PortalHome();
		File log = home.file("logs/crstest.log");
		log.getParentFile().mkdirs();
		// The file level names Performance and Security; the assertions expect a Performance
		// record and no Minor one.
		Files.write(home.file("config/custom.properties").toPath(), ("crs.log.global.active=true\ncrs.log.file.active=true\n"
			+ "crs.log.file.name=" + log.getPath() + "\ncrs.log.file.level=Performance|Security\ncrs.log.file.verbosity=stoic\n").getBytes());
		BackEnd backEnd = new BackEnd();
		Process process = null;
		String expected = "Starting a new sub request to http://127.0.0.1:" + backEnd.port() + "/logged.html";
		String text = "";
		try
		{
			// The child JVM runs with the same class path, a portal.home pointing at this copy,
			// and java.base's sun.net.www package exported to unnamed modules.
			process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"--add-exports", "java.base/sun.net.www=ALL-UNNAMED", "-cp", System.getProperty("java.class.path"),
				"-Dportal.home=" + home.m_home.getPath(), "com.evneren.eportal.loginproxy.client.LPSPackageTest",
				"crs://127.0.0.1:" + backEnd.port() + "/logged.html").redirectErrorStream(true).redirectOutput(home.file("logs/run.out")).start();
			// The pool's threads keep the program running; it is stopped once the line is logged.
			for (int i = 0; i < 600 && !text.contains(expected); i++)
			{
				Thread.sleep(100);
				// 600 polls at 100 ms give up after about a minute. The log may not exist yet, so
				// it is read only once it has been created.
				text = log.exists() ? new String(Files.readAllBytes(log.toPath())) : "";
			}
		}
		finally
		{
			if (process != null)
				process.destroy();
			backEnd.stop();
		}
		// A record's level is written as a quoted column, as in "Performance","...
		assertTrue(text, text.contains("\"Performance\",\""));
		assertTrue(text, text.contains(expected));
		assertFalse(text, text.contains("Minor"));
	}

	@Test
	public void aRecordOutsideARequestKeepsItsRequestColumns()
	{
		String record = new DefaultFormatter().convertErrorToString(new DebugError(DebugError.WARNING, "Test", "run", 7, "no request"));
		// The five request columns are written as empty quoted fields after the line number 7, so
		// a record has the same columns whether or not a request is active.
		assertTrue(record, record.endsWith("\"7\",\"\",\"\",\"\",\"\",\"\""));
	}

	@Test
	public void levelMasksPickMessages()
	{
		CRSDebug debug = CRSDebug.getDebug();
		// Names match regardless of case and may be separated by a comma and space; the result is
		// the OR of their bits.
		assertEquals(DebugError.WARNING | DebugError.MAJOR, debug.readDebugLevel("warning, Major"));
		// A number is taken as the mask itself, while an unknown name gives -1.
		assertEquals(12, debug.readDebugLevel("12"));
		assertEquals(-1, debug.readDebugLevel("loud"));

		StringWriter out = new StringWriter();
		WriterOutput output = new WriterOutput(out);
		output.setDebugLevel(debug.readDebugLevel("Warning|Major"));
		debug.addDebugOutput(output);
		boolean global = debug.getGlobalDebug();
		try
		{
			// With global debugging off even a level in the mask is dropped, so "while off" must
			// not appear.
			debug.setGlobalDebug(false);
			debug.logMessage(DebugError.WARNING, "Test", "run", "while off");
			debug.setGlobalDebug(true);
			assertTrue(debug.willLog(DebugError.MAJOR));
			debug.logMessage(DebugError.WARNING, "Test", "run", "a warning");
			// MINOR is not in the Warning|Major mask, so this message is filtered out while the
			// warning passes.
			debug.logMessage(DebugError.MINOR, "Test", "run", "a minor fault");
		}
		finally
		{
			debug.setGlobalDebug(global);
			// Level 0 keeps this output from writing anything in later tests.
			output.setDebugLevel(0);
		}
		assertTrue(out.toString(), out.toString().contains("a warning"));
		assertFalse(out.toString(), out.toString().contains("while off"));
		assertFalse(out.toString(), out.toString().contains("a minor fault"));
	}
}
