package com.evneren.eportal.component.workflow.dm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evneren.eportal.client.workflow.FunctionUtility;
import com.evneren.eportal.component.workflow.IWFDTProcedure;
import com.evneren.eportal.component.workflow.WFDTArgSend;
import com.evneren.eportal.component.workflow.WFDTFunctionCall;
import com.evneren.eportal.component.workflow.WFDTLink;
import com.evneren.eportal.component.workflow.WFDTProcedure;
import com.evneren.eportal.component.workflow.WFDTTaskFunction;
import com.evneren.eportal.component.workflow.WFDTVariableDeclaration;
import com.evneren.eportal.datamgr.IDataReference;

import org.junit.Test;

/**
 * The workflow data manager of a server that does not persist: a workflow comes back as it was
 * stored, and as it was stored last.
 */
public class WFMemoryDataManagerTest
{
	private static WFDTProcedure workflow()
	{
		WFDTProcedure p = new WFDTProcedure();
		p.setName("Flow");
		p.setTitle("A flow");
		p.addDeclaration(new WFDTVariableDeclaration("v"));
		WFDTTaskFunction task = new WFDTTaskFunction();
		task.setName("Ask");
		task.setInstructions("<b>Answer</b>");
		p.addPrivateFunction(task);
		WFDTFunctionCall s0 = new WFDTFunctionCall("S0");
		s0.setReceivingFunctionRef("Ask");
		s0.setReferenceLocal(true);
		WFDTFunctionCall s1 = new WFDTFunctionCall("S1");
		s1.setReceivingFunctionRef("/home/Other");
		p.addFunctionCall(s0);
		p.addFunctionCall(s1);
		WFDTLink link = new WFDTLink(s0, s1, "");
		link.addSetArgument(new WFDTArgSend("v", "x", false));
		p.addLink(link);
		p.setMain(s0);
		return p;
	}

	@Test
	public void aWorkflowComesBackAsItWasStoredLast() throws Exception
	{
		WFMemoryDataManager dm = new WFMemoryDataManager(true);
		WFDTProcedure p = workflow();
		IDataReference ref = dm.create(p);
		IWFDTProcedure stored = (IWFDTProcedure) dm.get(ref);
		assertNotSame(p, stored);
		assertTrue(FunctionUtility.equals(p, stored));

		p.setTitle("Changed");
		p.removeLink((WFDTLink) p.getLinks().iterator().next());
		assertEquals(ref, dm.put(ref, p));
		IWFDTProcedure again = (IWFDTProcedure) dm.get(ref);
		assertEquals("Changed", again.getTitle());
		assertTrue(again.getLinks().isEmpty());

		dm.remove(ref);
		assertNull(dm.get(ref));
	}
}
