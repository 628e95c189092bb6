/*
 * Writes a crs rule file and loads it through CachingProcessContainer, then rewrites it with a
 * later modification time. It checks that the container reads the file again and hands out content
 * processes sorted by their order attribute.
 */
package com.evneren.eportal.redirection.control.http;

import static org.junit.Assert.assertEquals;

import com.evneren.eportal.redirection.CRSHome;
import com.evneren.eportal.redirection.control.CRSProcess;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

/**
 * A channel's rule file is read once, handed out sorted by order, and read again after it changes.
 */
public class CachingProcessContainerTest
{
	/**
	 * Sets the modification time explicitly because the change is judged by it; two quick writes
	 * could otherwise carry the same time under a coarse file-system clock.
	 */
	private static void write(File file, String processes, long time) throws Exception
	{
		Files.write(file.toPath(), ("<?xml version=\"1.0\"?>\n<!DOCTYPE crs SYSTEM \"crsdefinition.dtd\">\n<crs>" + processes + "</crs>").getBytes());
		file.setLastModified(time);
	}

	@Test
	public void changedFileIsReadAgain() throws Exception
	{
		File rules = CRSHome.file("crs/runtime/changing.xml");
		String second = "<content id=\"second\" order=\"200\"><textblock>b</textblock></content>";
		String first = "<content id=\"first\" order=\"100\"><textblock>a</textblock></content>";
		write(rules, second, 1000000000000L);
		CachingProcessContainer container = new CachingProcessContainer(rules.getPath());
		assertEquals(1, container.getContentProcesses().size());

		// Five seconds later than the first write. "second" comes before "first" in the file, so
		// the expected order comes from order 100 before 200, not from file order.
		write(rules, second + first, 1000000005000L);
		List processes = container.getContentProcesses();
		assertEquals(2, processes.size());
		assertEquals("first", ((CRSProcess) processes.get(0)).getId());
		assertEquals("second", ((CRSProcess) processes.get(1)).getId());
		// The file holds only content elements, so no request processes exist.
		assertEquals(0, container.getRequestProcesses().size());
	}
}
