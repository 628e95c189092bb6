/*
 * Builds the Greeting procedure in memory and runs it as processes of a WFWorkflowManager. In
 * Greeting, the call S0 runs the task Ask and is linked to the call S1, which runs the task
 * Thanks. makeWorkflow rebuilds Greeting and both tasks before every test, so the calls and links
 * one test adds never reach another. Each process is started before its current call, its links,
 * its exits or its call stack are used. The tests cover following links, nesting one procedure
 * inside another, taking a call back, and failing on a call that names no function.
 */
package com.evneren.eportal.component.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evneren.eportal.executive.ExecutiveCallBundle;
import com.evneren.eportal.executive.ExecutiveReturnBundle;
import com.evneren.eportal.session.AuthenticationToken;
import com.evneren.eportal.session.SessionService;
import com.evneren.eportal.session.impl.SessionServiceRelay;

import org.junit.Before;
import org.junit.Test;

/**
 * Running a workflow (the web tier's run of a saved one is WorkflowWebTest): links are followed
 * (the first one or the one chosen), a private procedure returns to its caller, and a call can be
 * taken back.
 */
public class WFProcessTest
{
	private WFWorkflowManager m_manager;
	private WFDTTaskFunction m_ask;
	private WFDTTaskFunction m_thanks;
	private WFDTProcedure m_greeting;

	/**
	 * Names the receiving function and marks the reference local, so the process finds the
	 * function among the procedure's private functions; compare the last test, whose call has no
	 * function.
	 */
	private static WFDTFunctionCall call(String name, IWFDTFunction function)
	{
		WFDTFunctionCall call = new WFDTFunctionCall(name, function);
		call.setReceivingFunctionRef(function.getName());
		call.setReferenceLocal(true);
		return call;
	}

	/**
	 * Greeting: S0 calls the private task Ask, whose answer "name" goes out to the workflow
	 * variable "who"; S1 calls the task Thanks, whose input "name2" comes from "who".
	 */
	@Before
	public void makeWorkflow()
	{
		// A manager built directly with a null argument, not through getManager, so it is not tied
		// to a session.
		m_manager = new WFWorkflowManager(null);
		m_ask = new WFDTTaskFunction();
		m_ask.setName("Ask");
		m_ask.addDeclaration(new WFDTVariableDeclaration("name", new com.evneren.type.ETString(), true, true, null));
		m_thanks = new WFDTTaskFunction();
		m_thanks.setName("Thanks");
		m_thanks.addDeclaration(new WFDTVariableDeclaration("name2", new com.evneren.type.ETString(), true, false, null));

		m_greeting = new WFDTProcedure();
		m_greeting.setName("Greeting");
		m_greeting.addDeclaration(new WFDTVariableDeclaration("who"));
		m_greeting.addPrivateFunction(m_ask);
		m_greeting.addPrivateFunction(m_thanks);
		WFDTFunctionCall s0 = call("S0", m_ask);
		((WFDTArgReceive) s0.getReceiveArgs().get(0)).setToString("who");
		WFDTFunctionCall s1 = call("S1", m_thanks);
		((WFDTArgSend) s1.getSendArgs().get(0)).setFromString("who");
		m_greeting.addFunctionCall(s0);
		m_greeting.addFunctionCall(s1);
		m_greeting.addLink(new WFDTLink(s0, s1));
		m_greeting.setMain(s0);
	}

	@Test
	public void theManagerOfASessionEndedInTheWebTierIsLetGo()
	{
		// A minimal token with the fixed session ID "ended"; compareTo returns 0 for any other
		// object.
		AuthenticationToken token = new AuthenticationToken()
		{
			public String getSessionID()
			{
				return "ended";
			}

			public int compareTo(Object o)
			{
				return 0;
			}
		};
		// the web tier's session service, with the server answering the logout
		SessionServiceRelay relay = new SessionServiceRelay()
		{
			// Overriding forward keeps the relay from reaching a server: the logout is answered at
			// once with an object bundle holding null.
			protected ExecutiveReturnBundle forward(ExecutiveCallBundle bundle)
			{
				return ExecutiveReturnBundle.makeObjectBundle(null);
			}
		};
		WFWorkflowManager manager = WFWorkflowManager.getManager(token, null);
		relay.terminateSession(token, SessionService.TERMCODE_LOGOUT);
		// After the logout goes through the relay, getManager for the same token must return a new
		// manager, not the earlier one.
		assertNotSame(manager, WFWorkflowManager.getManager(token, null));
	}

	@Test
	public void theChosenLinkIsFollowedAndAnUnknownOneRefused() throws Exception
	{
		IWFDTFunctionCall s0 = m_greeting.getNamedFunctionCall("S0");
		WFDTFunctionCall s2 = call("S2", m_thanks);
		m_greeting.addFunctionCall(s2);
		// S0 now has two outgoing links, and followLink picks the one whose target call has the
		// given name.
		m_greeting.addLink(new WFDTLink(s0, s2));
		IWFProcess process = m_manager.createProcess(m_greeting, "Greeting", null);
		process.start();

		process.followLink("S2");
		assertEquals("S2", process.getCurrentFunctionCall().getFunctionCallSpec().getName());
		try
		{
			// No link leaves S2, so naming S0, although S0 is a real call, raises WFRTException
			// with this message.
			process.followLink("S0");
			fail("no link leaves S2");
		}
		catch (WFRTException e)
		{
			assertEquals("link asked to follow to: S0 does not exist.", e.getMessage());
		}
	}

	@Test
	public void aPrivateWorkflowReturnsToItsCaller() throws Exception
	{
		WFDTProcedure outer = new WFDTProcedure();
		outer.setName("Outer");
		outer.addPrivateFunction(m_greeting);
		WFDTFunctionCall main = call("Main", m_greeting);
		outer.addFunctionCall(main);
		outer.setMain(main);
		IWFProcess process = m_manager.createProcess(outer, "Outer", null);
		process.start();
		// The stack has two calls: Outer's Main, which runs Greeting, and Greeting's S0, which
		// runs Ask.
		assertEquals(2, process.getFunctionCallStack().size());
		assertSame(m_ask, process.getCurrentFunction().getFunctionSpec());

		// A return of true means the process moved on inside Greeting, along the S0 to S1 link,
		// from Ask to Thanks.
		assertTrue(process.followProcedureExit());
		assertSame(m_thanks, process.getCurrentFunction().getFunctionSpec());
		// Greeting is done and Outer has no step after it
		assertFalse(process.followProcedureExit());
		assertTrue(process.getFunctionCallStack().isEmpty());
	}

	@Test
	public void aCallTakenBackRestoresTheValuesBeforeIt() throws Exception
	{
		IWFProcess process = m_manager.createProcess(m_greeting, "Greeting", null);
		process.start();
		process.setPromptResult("name", "Ada");
		process.followProcedureExit();
		// This is the runtime ID of the S1 call, which returnToPreviousCall takes back.
		int toThanks = process.getCurrentFunctionCall().getRTFunctionCallID();
		process.getCurrentProcedure().setData("who", "Bob");

		// Taking back S1 returns the process to S0 and restores the procedure data to what it was
		// before S1, so "who" again holds "Ada" and not "Bob".
		process.returnToPreviousCall(toThanks);
		assertEquals("S0", process.getCurrentFunctionCall().getFunctionCallSpec().getName());
		assertEquals("Ada", process.getCurrentProcedure().getData("who"));
		try
		{
			// Once taken back, the ID no longer names a call that can be returned to, so the
			// second attempt raises WFRTException.
			process.returnToPreviousCall(toThanks);
			fail("the call was taken back already");
		}
		catch (WFRTException e)
		{
		}
	}

	@Test
	public void aStepWithoutAFunctionStopsTheProcess() throws Exception
	{
		WFDTProcedure empty = new WFDTProcedure();
		// Built with only a name, so the call refers to no function, and starting the process is
		// expected to fail.
		WFDTFunctionCall s0 = new WFDTFunctionCall("S0");
		empty.addFunctionCall(s0);
		empty.setMain(s0);
		try
		{
			m_manager.createProcess(empty, "Empty", null).start();
			fail("S0 calls nothing");
		}
		catch (WFRTException e)
		{
			assertTrue(e.getMessage(), e.getMessage().endsWith("could not be found on the system"));
		}
	}
}
