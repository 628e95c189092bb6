/*
 * Sends a POST through ProxyRequestSubmitter to a local BackEnd and checks where the password ends
 * up. A writer output is added to the global CRS debug log, and a trace context is added to the
 * CRS context. Once the request completes, the labels of every nested trace are collected. The
 * back end must receive the body exactly as sent, while both the trace labels and the log must
 * show the password masked.
 */
package com.evneren.eportal.redirection.retrieval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evneren.eportal.redirection.BackEnd;
import com.evneren.eportal.redirection.CRSHome;
import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.replacement.shim.CRSContext;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.debug.WriterOutput;
import com.evneren.eportal.redirection.util.trace.NestedTrace;
import com.evneren.eportal.redirection.util.trace.Trace;
import com.evneren.eportal.redirection.util.trace.TraceContext;

import java.io.StringWriter;
import java.util.Iterator;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A request sent to a back end by the proxy, with the request's trace context and the crs debug
 * log recording what is sent.
 */
public class ProxyRequestSubmitterTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		CRSHome.get();
	}

	@Test
	public void aPostedPasswordReachesTheBackEndButNotTheTraceOrTheLog() throws Exception
	{
		BackEnd backEnd = new BackEnd();
		CRSDebug debug = CRSDebug.getDebug();
		StringWriter log = new StringWriter();
		WriterOutput output = new WriterOutput(log);
		// Only DEBUG and STATUS messages reach this writer, so the masked body must be logged at
		// one of these levels.
		output.setDebugLevel(DebugError.DEBUG | DebugError.STATUS);
		debug.addDebugOutput(output);
		// CRSDebug.getDebug is shared, so the previous global flag is kept here and the finally
		// block restores it.
		boolean global = debug.getGlobalDebug();
		StringBuffer traced = new StringBuffer();
		try
		{
			debug.setGlobalDebug(true);
			CRSContext context = new CRSContext();
			TraceContext traces = new TraceContext();
			context.addContext(traces);
			ProxyRequest request = new ProxyRequest();
			request.setProtocol("http");
			request.setHost("127.0.0.1");
			request.setPort(backEnd.port());
			request.setPath("/login.html");
			request.setMethod("POST");
			request.setPostStore("user=alice&password=s3cr3t&lang=en".getBytes("UTF-8"));
			// This links the request to the context whose trace context collects the traces read
			// below.
			request.setSubstituter(context.createSubstituterProcessor());
			// Reading the whole response ensures the exchange has finished before the traces are
			// walked.
			new ProxyRequestSubmitter(request).getInputStream().readAllBytes();
			for (Iterator i = ((NestedTrace) traces.getRootTrace()).getAllNestedTraces().iterator(); i.hasNext(); )
				traced.append(((Trace) i.next()).getData().getLabel()).append('\n');
		}
		finally
		{
			debug.setGlobalDebug(global);
			// Level 0 mutes this output, which stays registered with the shared debug object.
			output.setDebugLevel(0);
			backEnd.stop();
		}
		// The back end records paths and bodies in parallel lists, so the index of the path picks
		// that request's body.
		assertEquals("user=alice&password=s3cr3t&lang=en", backEnd.m_bodies.get(backEnd.m_requests.indexOf("/login.html")));
		// Only the password value is replaced, by four asterisks; for example "password=s3cr3t"
		// becomes "password=****" while user and lang stay as sent.
		assertTrue(traced.toString(), traced.toString().contains("POST contents user=alice&password=****&lang=en"));
		assertTrue(log.toString(), log.toString().contains("user=alice&password=****&lang=en"));
		assertFalse(traced.toString(), traced.toString().contains("s3cr3t"));
		assertFalse(log.toString(), log.toString().contains("s3cr3t"));
	}
}
