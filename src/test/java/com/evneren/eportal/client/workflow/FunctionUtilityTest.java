/*
 * Each test builds a fresh workflow with workflow(), copies or copies back with
 * FunctionUtility.copy, then checks the result two ways: FunctionUtility.equals for content, and
 * assertSame or assertNotSame for object identity. The one-argument copy returns a new object that
 * has to be cast back to the interface. The two-argument copy writes its first argument into the
 * second, which already exists.
 */
package com.evneren.eportal.client.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evneren.eportal.component.workflow.IWFDTArgSend;
import com.evneren.eportal.component.workflow.IWFDTFunctionCall;
import com.evneren.eportal.component.workflow.IWFDTLink;
import com.evneren.eportal.component.workflow.IWFDTProcedure;
import com.evneren.eportal.component.workflow.IWFDTTask;
import com.evneren.eportal.component.workflow.WFDTArgSend;
import com.evneren.eportal.component.workflow.WFDTFunctionCall;
import com.evneren.eportal.component.workflow.WFDTLink;
import com.evneren.eportal.component.workflow.WFDTProcedure;
import com.evneren.eportal.component.workflow.WFDTTaskFunction;
import com.evneren.eportal.component.workflow.WFDTVariableDeclaration;

import org.junit.Test;

/**
 * The copies the builder edits private workflows and tasks in: a copy shares nothing that can
 * be edited with its original, its references stay inside it, and copying back keeps the
 * original's identity, which its parent's steps refer to.
 */
public class FunctionUtilityTest
{
	/**
	 * S0 calls the private task Ask, a link to S1 sets x from the variable v.
	 */
	private static WFDTProcedure workflow()
	{
		// Each call builds new objects, so one test's edits can't reach another test's fixture.
		WFDTProcedure p = new WFDTProcedure();
		p.setName("Flow");
		WFDTVariableDeclaration v = new WFDTVariableDeclaration("v");
		p.addDeclaration(v);
		WFDTTaskFunction ask = new WFDTTaskFunction();
		ask.setName("Ask");
		ask.setInstructions("Answer");
		ask.addChannelSendArg(new WFDTArgSend("1", "count", true));
		p.addPrivateFunction(ask);
		// S0 holds the Ask object itself, not its name, so a copy has to re-point S0 at its own
		// Ask; S1 has no function.
		WFDTFunctionCall s0 = new WFDTFunctionCall("S0", ask);
		WFDTFunctionCall s1 = new WFDTFunctionCall("S1");
		p.addFunctionCall(s0);
		p.addFunctionCall(s1);
		// The empty statement is the value the last check of the first test expects to find still
		// on the original.
		WFDTLink link = new WFDTLink(s0, s1, "");
		WFDTArgSend set = new WFDTArgSend();
		set.setToString("x");
		// The argument holds the declaration object v, so a copy must swap in its own declaration
		// named v.
		set.setFromDeclaration(v);
		link.addSetArgument(set);
		p.addLink(link);
		// The main step is the same object as the S0 in the step list, which is why the copy's
		// main is checked with assertSame against the copy's S0.
		p.setMain(s0);
		return p;
	}

	@Test
	public void aCopyKeepsItsReferencesToItsOwnParts()
	{
		WFDTProcedure p = workflow();
		IWFDTProcedure c = (IWFDTProcedure) FunctionUtility.copy(p);
		assertNotSame(p, c);
		// equals compares content, so it holds right after copying even though assertNotSame shows
		// two objects.
		assertTrue(FunctionUtility.equals(p, c));

		IWFDTFunctionCall s0 = c.getNamedFunctionCall("S0");
		assertSame(c.getNamedPrivateFunction("Ask"), s0.getFunction());
		// If the private task were shared rather than copied, this would fail and the edit below
		// would show through on the original.
		assertNotSame(p.getNamedPrivateFunction("Ask"), s0.getFunction());
		assertSame(s0, c.getMain());
		IWFDTLink link = (IWFDTLink) c.getLinks().iterator().next();
		assertSame(s0, link.getFrom());
		assertSame(c.getDeclaration("v"), ((IWFDTArgSend) link.getSetArgs().get(0)).getFromDeclaration());

		// editing the copy leaves the original alone
		((IWFDTTask) c.getNamedPrivateFunction("Ask")).setInstructions("Changed");
		link.setStatement("x > 1");
		// Both edits, on the task and on the link, have to count for equals to turn false.
		assertFalse(FunctionUtility.equals(p, c));
		assertEquals("Answer", ((IWFDTTask) p.getNamedPrivateFunction("Ask")).getInstructions());
		assertEquals("", ((IWFDTLink) p.getLinks().iterator().next()).getStatement());
	}

	@Test
	public void copyingBackKeepsTheOriginalWhereItsParentHasIt()
	{
		WFDTProcedure parent = new WFDTProcedure();
		WFDTProcedure child = workflow();
		// The parent's step holds child by reference, so child has to stay the same object after
		// being copied back.
		parent.addPrivateFunction(child);
		WFDTFunctionCall step = new WFDTFunctionCall("Child", child);
		parent.addFunctionCall(step);

		IWFDTProcedure edited = (IWFDTProcedure) FunctionUtility.copy(child);
		edited.setTitle("Edited");
		edited.addFunctionCall(new WFDTFunctionCall("S2"));
		// Copying back writes into child in place rather than putting edited in its position.
		FunctionUtility.copy(edited, child);

		assertTrue(FunctionUtility.equals(edited, child));
		assertEquals("Edited", child.getTitle());
		// Three is the fixture's S0 and S1 plus the S2 added to the copy.
		assertEquals(3, child.getFunctionCalls().size());
		assertSame(child, step.getFunction());
		// After copying back, child's S0 points at child's own Ask, not at the one inside edited.
		assertSame(child.getNamedPrivateFunction("Ask"), child.getNamedFunctionCall("S0").getFunction());
		// the copy edited on goes on without the original
		edited.setTitle("Later");
		assertEquals("Edited", child.getTitle());
	}

	@Test
	public void aTaskIsCopiedWithItsChannelAssignments()
	{
		WFDTTaskFunction task = (WFDTTaskFunction) workflow().getNamedPrivateFunction("Ask");
		task.setChannelReference("/wftest/News");
		IWFDTTask c = (IWFDTTask) FunctionUtility.copy(task);
		assertEquals("/wftest/News", c.getChannelReference());
		// This is the fixture's constant argument with value "1", which must arrive as a new
		// object with the same fields.
		IWFDTArgSend send = (IWFDTArgSend) c.getChannelSendArgs().get(0);
		assertNotSame(task.getChannelSendArgs().get(0), send);
		assertTrue(send.isConstant());
		assertEquals("1", send.getValue());
		assertTrue(FunctionUtility.equals(task, c));

		WFDTTaskFunction other = new WFDTTaskFunction();
		// The target is a blank task, so every field checked by equals has to come from the copy.
		FunctionUtility.copy(c, other);
		assertTrue(FunctionUtility.equals(task, other));
		// Additional info takes part in equals, so changing it alone breaks the match.
		other.setAdditionalInfo("More");
		assertFalse(FunctionUtility.equals(task, other));
	}
}
