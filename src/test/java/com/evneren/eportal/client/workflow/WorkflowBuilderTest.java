/*
 * One PortalServer is started before all the tests and killed after them. Each test runs a named
 * BuilderProgram scenario through BuilderRun against that server's home, then compares the RESULT
 * lines it got back, in their printed order. Several scenarios get the extra argument "home".
 */
package com.evneren.eportal.client.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evneren.eportal.PortalServer;

import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The workflow builder (WFApplicationManager and the applets) used as a user uses it, against a
 * portal server started behind its licence check: each test runs a scenario of BuilderProgram
 * in its own JVM on the tests' X display and checks what the builder showed. Needs an X display
 * (xvfb-run).
 */
public class WorkflowBuilderTest
{
	/**
	 * Shared by every test. It is set in start and read by run, stop and the last test.
	 */
	private static PortalServer c_server;

	@BeforeClass
	public static void start() throws Exception
	{
		c_server = new PortalServer();
		c_server.start();
	}

	@AfterClass
	public static void stop() throws Exception
	{
		c_server.kill();
	}

	private static List<String> run(String scenario, String... args) throws Exception
	{
		// Passing the server's home makes the builder JVM start as a user would on that portal
		// home.
		return BuilderRun.run(c_server.m_home, scenario, args);
	}

	@Test
	public void aWrongPasswordIsRefusedAndTheRightOneOpensTheBuilder() throws Exception
	{
		// Three results in order: the refused attempt, the roles offered, then the opened frame
		// with the login window hidden.
		List<String> login = run("login");
		assertEquals(Arrays.asList("wrong password Login failed. Try again.", "roles [/portalAdministration]",
			"frame enPortal Workflow Builder - User: System?administrator   Role: /portalAdministration login shown false"), login);
		// -testing logs in without asking; closing the frame logs out and ends the program
		List<String> testing = run("testing");
		assertEquals(Arrays.asList("frame enPortal Workflow Builder - User: System?administrator   Role: /portalAdministration stack [Workflow1]"), testing);
	}

	@Test
	public void theFileAndEditMenusWork() throws Exception
	{
		assertEquals(Arrays.asList(
			"stack [Workflow1, Workflow2, Task1] task shown true",
			"undone null",
			"redone Approve",
			"closed [Workflow1, Workflow2]",
			"opened title Approve",
			"saved title Approve again",
			"saved all [Workflow1, Workflow2, TaskA]",
			"close all asked Do you want to save the changes you made to Workflow1 (/home/Workflow1)? Saving this Workflow will also automatically save any private Workflows or Tasks that are being edited.",
			"closed all []"), run("files", "home"));
	}

	@Test
	public void theProcedureEditorDrawsAndChangesTheWorkflow() throws Exception
	{
		// The first result is not checked. The others are looked up by position, so they depend on
		// the order in which the scenario prints.
		List<String> r = run("procedure", "home");
		assertTrue(r.toString(), r.get(1).equals("edited S1 Checks the request"));
		// The step named Step1 is reported at the position it was moved to.
		assertTrue(r.get(2), r.get(2).contains("Step1@300,40"));
		assertTrue(r.get(3), !r.get(3).contains("Step1"));
		// A link from S2 to itself is present here, and the next result shows it gone while the
		// other two links remain.
		assertTrue(r.get(4), r.get(4).endsWith("links=[S0->S1, S1->S2, S2->S2] start=S0"));
		assertTrue(r.get(5), r.get(5).endsWith("links=[S0->S1, S1->S2] start=S0"));
		assertEquals("from content S3 calls Task1", r.get(6));
		assertEquals("link at middle true", r.get(7));
		assertEquals("control points 1", r.get(8));
		assertEquals("variables [Var1:Number] colour java.awt.Color[r=0,g=0,b=255]", r.get(9));
		assertEquals("dragged Var1", r.get(10));
		assertEquals("link assignment Var1", r.get(11));
		assertEquals("private Workflow1 as step S4 local true", r.get(12));
		assertEquals("private dragged 2", r.get(13));
		// Only the first and the last step names are checked here, not their positions.
		assertTrue(r.get(14), r.get(14).startsWith("final steps=[S0@") && r.get(14).contains("S5@"));
		assertEquals("private opened [Workflow1, Workflow1, Fetch] Workflow1", r.get(15));
	}

	@Test
	public void theTaskEditorKeepsChannelAndHtmlTexts() throws Exception
	{
		assertEquals(Arrays.asList(
			"channel /wftest/News",
			"saved channel /wftest/News",
			"saved description Fetches the news",
			"saved html description <p style=\"margin-top: 0\"> Shows the news </p>",
			"saved instructions <p style=\"margin-top: 0\"> <b>Read the news</b> </p>",
			"saved additional info <p style=\"margin-top: 0\"> Ask the editor </p>"), run("task", "home"));
	}

	@Test
	public void aSavedWorkflowIsShownTheSameWhenOpenedAgain() throws Exception
	{
		List<String> drawn = run("draw", "home");
		// Three steps stacked down one column, 95 apart, with two links and S0 as start.
		assertEquals("graph steps=[S0@20,50, S1@20,145, S2@20,240] links=[S0->S1, S1->S2] start=S0", drawn.get(0));
		assertEquals("stack [ThreeSteps]", drawn.get(2));
		List<String> reopened = run("reopen", "home");
		// The reopen scenario must print exactly the graph line and the line after it, as draw
		// printed them, so the saved workflow reads back the same.
		assertEquals(drawn.subList(0, 2), reopened);
	}

	@Test
	public void theAppletsShowTheBuilderAndBoxIconGridOpens() throws Exception
	{
		assertEquals(Arrays.asList(
			"WFBuilderApplet stack [Workflow1] steps=[S0@0,0] links=[] start=null",
			"WorkflowBuilderApplet stack [Workflow1] steps=[S0@0,0] links=[] start=null"), run("applets"));
		// Its RESULT lines are ignored. The check reads the scenario's printed output, which
		// BuilderRun writes to logs/builder-boxIconGrid.out under the server's home.
		run("boxIconGrid");
		String out = c_server.output("builder-boxIconGrid");
		assertTrue(out, out.contains("Mouse at (21,1) index=2"));
	}
}
