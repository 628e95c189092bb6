/*
 * Runs a PostDefinition's handler on a ProxyRequest holding a posted form body, while the crs
 * debug log writes to a StringWriter. It checks that the find/replace changes the body and that
 * both logged copies mask the password. A second test checks that an AllowDenyDefinition's handler
 * gives a different answer for the user and validate types.
 */
package com.evneren.eportal.redirection.handlers.crsrequesthandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evneren.eportal.redirection.CRSHome;
import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.control.http.RequestProcess;
import com.evneren.eportal.redirection.data.AllowDenyDefinition;
import com.evneren.eportal.redirection.data.PostDefinition;
import com.evneren.eportal.redirection.handlers.generichandlers.AllowDenyDefinitionHandler;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.debug.WriterOutput;

import java.io.StringWriter;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A rule's post definition applied to a posted body by the handler the configuration gives it,
 * with the crs debug log recording the body; and an allow/deny definition of each type checked by
 * its handler.
 */
public class PostDefinitionRequestHandlerTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		// Runs once before the tests.
		CRSHome.get();
	}

	@Test
	public void aPostedPasswordIsProcessedButNotLogged() throws Exception
	{
		CRSDebug debug = CRSDebug.getDebug();
		StringWriter log = new StringWriter();
		WriterOutput output = new WriterOutput(log);
		// DEBUG and STATUS levels, so the body lines are written to the log.
		output.setDebugLevel(DebugError.DEBUG | DebugError.STATUS);
		debug.addDebugOutput(output);
		// Saved so the finally block can restore the global flag, which other tests also see.
		boolean global = debug.getGlobalDebug();
		ProxyRequest request = new ProxyRequest();
		try
		{
			debug.setGlobalDebug(true);
			PostDefinition definition = new PostDefinition();
			definition.setFindValue("lang=en");
			definition.setReplaceValue("lang=fr");
			definition.setContext(RequestProcess.REQUEST_CONTEXT);
			// The cast relies on the handler the definition gives for the request context being a
			// PostDefinitionRequestHandler.
			PostDefinitionRequestHandler handler = (PostDefinitionRequestHandler) definition.getHandler();
			request.setPostStore("user=alice&password=s3cr3t&lang=en".getBytes("UTF-8"));
			assertTrue(handler.run(request, request));
		}
		finally
		{
			debug.setGlobalDebug(global);
			// Level 0 silences this output; it stays added to the debug object.
			output.setDebugLevel(0);
		}
		assertEquals("user=alice&password=s3cr3t&lang=fr", new String(request.getPostStore().getPostData(), "UTF-8"));
		// The body is logged both before and after the replacement, each time with the password
		// value shown as ****.
		assertTrue(log.toString(), log.toString().contains("user=alice&password=****&lang=en"));
		assertTrue(log.toString(), log.toString().contains("user=alice&password=****&lang=fr"));
		assertFalse(log.toString(), log.toString().contains("s3cr3t"));
	}

	@Test
	public void aValidateDefinitionIsNotCheckedAsAUserDefinition() throws Exception
	{
		ProxyRequest request = new ProxyRequest();
		request.setUser("alice");
		AllowDenyDefinition definition = new AllowDenyDefinition();
		definition.setContext(RequestProcess.REQUEST_CONTEXT);
		definition.setType(AllowDenyDefinition.USER_TYPE_STRING);
		// With a user set, the user type passes while the validate type fails on the same request,
		// so the two types go to different checks.
		assertTrue(((AllowDenyDefinitionHandler) definition.getHandler()).run(request, request));
		definition.setType(AllowDenyDefinition.VALIDATE_TYPE_STRING);
		assertFalse(((AllowDenyDefinitionHandler) definition.getHandler()).run(request, request));
	}
}
