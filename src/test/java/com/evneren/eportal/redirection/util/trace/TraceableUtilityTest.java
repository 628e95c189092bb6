package com.evneren.eportal.redirection.util.trace;

import static org.junit.Assert.assertEquals;

import com.evneren.eportal.redirection.CRSHome;
import com.evneren.eportal.redirection.replacement.shim.CRSContext;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Traces recorded against a crs context that holds a trace context, as the content retrieval
 * servlet sets one up when tracing is asked for.
 */
public class TraceableUtilityTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		CRSHome.get();
	}

	@Test
	public void anExceptionWithoutDataIsTracedUnderTheActiveTrace()
	{
		CRSContext context = new CRSContext();
		TraceContext traces = new TraceContext();
		context.addContext(traces);
		TraceableUtility utility = TraceableUtility.getUtility();
		utility.addTrace(context, new TextTraceData("request"));
		utility.exceptionTrace(context);
		NestedTrace root = (NestedTrace) traces.getActiveTrace();
		assertEquals(1, root.getNestedTraces().size());
		assertEquals(true, ((Trace) root.getNestedTraces().iterator().next()).isType(TraceData.DATA_TYPE));
	}
}
