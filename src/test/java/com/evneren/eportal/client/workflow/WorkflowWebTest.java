package com.evneren.eportal.client.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evneren.eportal.PortalServer;
import com.evneren.eportal.web.WebContainer;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A workflow made and saved with the builder, run in the web tier as a workflow shortcut: the
 * portal server behind its licence check and the servlet container on its home, the builder in
 * its own JVM on the tests' X display (xvfb-run).
 */
public class WorkflowWebTest
{
	private static PortalServer c_server;
	private static WebContainer c_web;

	@BeforeClass
	public static void start() throws Exception
	{
		c_server = new PortalServer();
		c_web = new WebContainer(c_server.m_home);
		c_server.start();
		c_web.start();
	}

	@AfterClass
	public static void stop() throws Exception
	{
		c_web.stop();
		c_server.kill();
		c_web.delete();
	}

	@Test
	public void theWebTierRunsTheSavedWorkflowAndTakesTheTasksInput() throws Exception
	{
		assertEquals(Arrays.asList("workflow steps=[S0@60,40, S1@210,160] links=[S0->S1] start=S0 variables [Var1:String]"),
			BuilderRun.run(c_server.m_home, "webflow", "home"));
		c_web.login("administrator", "administrator");

		String ask = c_web.get("/enportal/servlet/pd/vdir/home/Greeting").body();
		assertTrue(ask, ask.contains("<span id=\"step\">S0</span>") && ask.contains("<h4 id=\"taskTitle\">Ask</h4>"));
		assertTrue(ask, ask.contains("Who are you?"));
		assertTrue(ask, ask.contains("<tr><td>Your name?</td><td><input type=\"text\" name=\"Var1\" value=\"\"></td></tr>"));
		assertTrue(ask, ask.contains("action=\"/enportal/servlet/pd/vdir/home/Greeting?requestType=submitInput\""));

		// the answer goes through the workflow variable into the next task
		String thanks = c_web.post("/enportal/servlet/pd/vdir/home/Greeting?requestType=submitInput", "Var1", "Ada").body();
		assertTrue(thanks, thanks.contains("<span id=\"step\">S1</span>") && thanks.contains("<h4 id=\"taskTitle\">Thanks</h4>"));
		assertTrue(thanks, thanks.contains("<input type=\"text\" name=\"Var2\" value=\"Ada\">"));
		// the process is kept between pages
		assertTrue(c_web.get("/enportal/servlet/pd/vdir/home/Greeting").body().contains("<span id=\"step\">S1</span>"));

		String done = c_web.post("/enportal/servlet/pd/vdir/home/Greeting?requestType=submitInput", "Var2", "Ada").body();
		assertTrue(done, done.contains("<p id=\"workflowComplete\">The workflow /home/Greeting is complete.</p>"));
		// shown again, it starts anew
		assertTrue(c_web.get("/enportal/servlet/pd/vdir/home/Greeting").body().contains("<span id=\"step\">S0</span>"));
		// the workflows a shortcut may run
		String lookup = c_web.get("/enportal/servlet/pd/vdir/home/Greeting?requestType=lookup").body();
		assertTrue(lookup, lookup.contains(">/home/Greeting</a></li>"));
		// the shortcut in a frame: the frame shows the shortcut's render
		String frame = c_web.get("/enportal/servlet/pd/vdir/home/Greeting?requestType=createFrame").body();
		Matcher src = Pattern.compile("<iframe class=\"shortcutFrame\" src=\"([^\"]+)\"").matcher(frame);
		assertTrue(frame, src.find());
		assertTrue(c_web.get(src.group(1)).body().contains("<span id=\"step\">S0</span>"));
	}
}
