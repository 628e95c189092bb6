/*
 * Builds SubstituterProcessors from a CRSContext that holds a logged-in user's session shim and a
 * COLOR variable. It runs ${kind:...} terms through them: variables, time, logic, reflection,
 * session variables, counters, locks, headers and debug switches. It also covers default, onnull
 * and onerror handling and two byte-stream rules. Session variables and vm-scoped locks outlive a
 * single processor and are seen by others in the same session or JVM.
 */
package com.evneren.eportal.redirection.replacement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evneren.eportal.redirection.CRSHome;
import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.replacement.shim.CRSContext;
import com.evneren.eportal.redirection.replacement.shim.SessionShimContext;
import com.evneren.eportal.redirection.replacement.stream.BufferingReplacementInputStream;
import com.evneren.eportal.redirection.replacement.stream.FullTextReplacementProcessorElement;
import com.evneren.eportal.redirection.replacement.stream.PlainTextRangeStreamProcessor;
import com.evneren.eportal.redirection.replacement.stream.PlainTextStreamProcessor;
import com.evneren.eportal.redirection.replacement.variable.VariableData;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.exception.CRSRuntimeException;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.user.impl.UserDirServices;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * ${...} terms through the substituters the crs context's config names, as the rules use them.
 */
public class SubstitutionTest
{
	/**
	 * One session for all tests, so a session variable set in one test is still there in the later
	 * ones.
	 */
	private static SessionContext c_session;

	@BeforeClass
	public static void start() throws Exception
	{
		c_session = UserDirServices.get().loginNewUser("subsann", "Substitution");
		CRSHome.get();
	}

	/**
	 * Returns a fresh processor on each call; only the session is shared, so anything a second
	 * processor sees must live in the session or wider.
	 */
	private static SubstituterProcessor processor()
	{
		CRSContext context = new CRSContext();
		context.addContext(new SessionShimContext(c_session));
		SubstituterProcessor processor = context.createSubstituterProcessor();
		((VariableData) processor.getDataSource()).addPair("COLOR", "red");
		return processor;
	}

	@Test
	public void termsOfEveryKind()
	{
		SubstituterProcessor p = processor();
		assertEquals("a red car", p.doSubstitution("a ${var:COLOR} car"));
		// Checked against the year at the moment of the check, formatted with the same pattern.
		assertEquals(new SimpleDateFormat("yyyy").format(new Date()), p.doSubstitution("${time:'yyyy'}"));
		// Logic results come out as doubles, so 3 + 4 prints 7.0.
		assertEquals("7.0", p.doSubstitution("${logic:3 + 4}"));
		assertEquals("4", p.doSubstitution("${reflection:java.lang.Math.max((int)3,(int)4)}"));
		assertEquals("", p.doSubstitution("${sessionVar:mode=set,name=size,value=large}"));
		// A new processor reads size back, so sessionVar stores into the session, not the
		// processor.
		assertEquals("large", processor().doSubstitution("${sessionVar:mode=get,name=size,default=none}"));
		assertEquals("1", p.doSubstitution("${counter:visits=1}"));
		// Both lock and unlock produce empty text.
		assertEquals("", p.doSubstitution("${sync:method=lock,name=page}") + p.doSubstitution("${sync:method=unlock,name=page}"));
		ProxyRequest request = new ProxyRequest();
		request.addHeader("Host", "back.end");
		p.getDataSource().setVarInput(request);
		// inputheader reads the header from the request set as variable input.
		assertEquals("back.end", p.doSubstitution("${inputheader:Host}"));
	}

	@Test
	public void nullAndErrorHandlers()
	{
		SubstituterProcessor p = processor();
		assertEquals("n/a", p.doSubstitution("${var:MISSING,default=n/a}"));
		// onnull swaps an empty result for the given value; the same term without it gives empty
		// text.
		assertEquals("n/a", p.doSubstitution("${time:no pattern;onnull=value('n/a')}"));
		assertEquals("", p.doSubstitution("${time:no pattern}"));
		// onerror turns the rejected reflection call into the text failed; the same call without
		// it throws CRSRuntimeException.
		assertEquals("failed", p.doSubstitution("${reflection:java.lang.System.exit(1);onerror=value('failed')}"));
		try
		{
			p.doSubstitution("${reflection:java.lang.System.exit(1)}");
			fail("a class outside crs.reflection.allow was used");
		}
		catch (CRSRuntimeException expected)
		{
		}
	}

	@Test
	public void aTermsOwnHandlerLeavesTheOtherTermsAlone()
	{
		// A handler belongs to its own term: the first term still yields empty text, so the result
		// is |n/a.
		assertEquals("|n/a", processor().doSubstitution("${time:no pattern}|${time:no pattern;onnull=value('n/a')}"));
	}

	@Test
	public void bitwiseLogicKeepsValuesAboveSixteenMillion()
	{
		// 16777217 is 2^24 + 1, the first integer a float cannot hold exactly; the printed value
		// keeps the final 7.
		assertEquals("1.6777217E7", processor().doSubstitution("${logic:16777217 || 0}"));
	}

	@Test
	public void logicTakesOperandsThatAppearInsideOperatorNamesAsOperands()
	{
		// The operands a and match are letters found inside operator names, yet they must still be
		// read as operands, giving true and false.
		assertEquals("true", processor().doSubstitution("${logic:a == a}"));
		assertEquals("false", processor().doSubstitution("${logic:match != match}"));
	}

	@Test
	public void aPlainTextStreamFindsTextRightAfterItsFirstCharacter() throws Exception
	{
		PlainTextStreamProcessor rule = new PlainTextStreamProcessor();
		rule.setMatchText("ab");
		rule.addProcessorElement(new FullTextReplacementProcessorElement("X"));
		rule.setSubstituter(processor());
		// In xaab the first a starts a match that fails; ab starting at the very next a must still
		// be found, so the output begins xaX.
		BufferingReplacementInputStream in = new BufferingReplacementInputStream(new ByteArrayInputStream("xaab ab".getBytes("ISO-8859-1")));
		in.setStreamProcessor(rule);
		StringBuffer out = new StringBuffer();
		for (int c; (c = in.read()) != -1; )
			out.append((char) c);
		assertEquals("xaX X", out.toString());
	}

	@Test
	public void aPlainTextRangeStartsRightAfterARepeatedFirstCharacter() throws Exception
	{
		PlainTextRangeStreamProcessor rule = new PlainTextRangeStreamProcessor("<b>", "</b>");
		rule.addProcessorElement(new FullTextReplacementProcessorElement("X"));
		rule.setSubstituter(processor());
		// The first < fails to start <b>, and <b> begins at the second one; the range through </b>
		// becomes X, while the first < stays.
		BufferingReplacementInputStream in = new BufferingReplacementInputStream(new ByteArrayInputStream("a<<b>c</b>d".getBytes("ISO-8859-1")));
		in.setStreamProcessor(rule);
		StringBuffer out = new StringBuffer();
		for (int c; (c = in.read()) != -1; )
			out.append((char) c);
		assertEquals("a<Xd", out.toString());
	}

	@Test
	public void locksHoldOtherThreadsBack() throws Exception
	{
		SubstituterProcessor p = processor();
		// Held by this thread until the unlock below; scope=vm lets processors on other threads
		// see the same lock.
		p.doSubstitution("${sync:method=lock,name=door,scope=vm}");
		final Object[] tries = new Object[2];
		Thread other = new Thread(() -> {
			SubstituterProcessor q = processor();
			try
			{
				// maxwait=300 gives up while the lock is still held and throws
				// CRSRuntimeException.
				q.doSubstitution("${sync:method=lock,name=door,scope=vm,maxwait=300}");
				tries[0] = "locked while held";
			}
			catch (CRSRuntimeException expected)
			{
				tries[0] = "waited";
			}
			tries[1] = q.doSubstitution("${sync:method=lock,name=door,scope=vm,maxwait=5000}")
				+ q.doSubstitution("${sync:method=unlock,name=door,scope=vm}");
		});
		other.start();
		// Polls until the other thread's first attempt has finished.
		while (tries[0] == null)
			Thread.sleep(50);
		assertEquals("waited", tries[0]);
		// The other thread now waits up to 5 s for the lock, which it gets once it is let go.
		p.doSubstitution("${sync:method=unlock,name=door,scope=vm}");
		// Waits at most 10 s for the other thread to lock and unlock.
		other.join(10000);
		assertEquals("", tries[1]);
	}

	@Test
	public void debugTermsSwitchCRSDebug()
	{
		SubstituterProcessor p = processor();
		// Each debug term sets CRSDebug's global flag, which is shared state; the test leaves it
		// switched off.
		assertEquals("", p.doSubstitution("${debug:mode=true}"));
		assertTrue(CRSDebug.getDebug().getGlobalDebug());
		assertEquals("", p.doSubstitution("${debug:mode=false}"));
		assertTrue(!CRSDebug.getDebug().getGlobalDebug());
	}
}
