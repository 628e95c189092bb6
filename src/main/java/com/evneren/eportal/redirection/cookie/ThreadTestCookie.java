/*
 * Runs a concurrent self-test of the cookie worker that CookieService hands out for a test proxy
 * channel. The constructor and init build a proxy request around a channel whose cookieManagerMode
 * field is "channel", and take the worker from the CookieService singleton. doTest then stores
 * Set-Cookie strings through that worker and reads them back per URL, grading each read with
 * checkResult and each group with printResult. main runs eleven threads that share one instance,
 * so all of them hit the same worker and session at once. Each output line carries a per-thread
 * number.
 */
package com.evneren.eportal.redirection.cookie;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.PWTException;
import com.evneren.eportal.component.PWTHTMLChannel;
import com.evneren.eportal.component.impl.PWTHTTPProxyChannelImpl;
import com.evneren.eportal.dispatch.DispatchUtilities;
import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.cookie.worker.CookieWorker;
import com.evneren.eportal.redirection.replacement.SubstitutionContextLoader;
import com.evneren.eportal.redirection.replacement.shim.CRSContext;
import com.evneren.eportal.redirection.replacement.shim.ComponentShimContext;
import com.evneren.eportal.redirection.replacement.variable.VariableData;
import com.evneren.eportal.session.SessionContext;

import java.net.URI;

public class ThreadTestCookie implements Runnable {

    /**
     * Per-thread test number used only to prefix output lines, so interleaved lines from the
     * concurrent threads can be told apart.
     */
    private static ThreadLocal l_testId;
    static {
        // initialValue runs lazily, on a thread's first get, so the c_nextID initializer below has
        // already run. The lock on the class makes the read-and-increment atomic, so each thread
        // gets a distinct number: 0, 1, 2 in order of first use.
        l_testId = new ThreadLocal() {
            protected Object initialValue() {
                synchronized (ThreadTestCookie.class) {
                    return new Integer(c_nextID++);
                }
            }
        };
    }

    static int c_nextID = 0;

    /**
     * Session handed to the proxy request in init; it must be set before init runs.
     */
    SessionContext m_session;

    /**
     * Criteria for checkResult, which compares an actual cookie string (left) with an expected one
     * (right).
     */
    static final int MUST_NOT_CONTAIN = 3;
    static final int MUST_CONTAIN = 2;
    static final int MUST_EQUAL = 1;
    /**
     * An absent cookie is expected as the empty string, not null.
     */
    static final int MUST_BE_NULL = 0;

    /**
     * The worker under test; the same object is used by every thread that runs this instance.
     */
    CookieWorker cHandler;
    CookieService srv;
    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    public void run() {
        // Exceptions are only printed, so a failing thread ends quietly and the other threads
        // carry on.
        try {
            doTest();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void main(String args[]) throws Exception {

        // Every thread below runs this same instance, so all of them share one worker and session.
        // Their writes to the same hosts can interleave with another thread's reads.
        ThreadTestCookie c = new ThreadTestCookie(DispatchUtilities.getPortalRequestContext().getSessionContext());
        Thread t = new Thread(c);
        t.start();

        // Together with the thread above, eleven threads run doTest; main does not join any of
        // them.
        int numThreads = 10;

        Thread[] threads = new Thread[numThreads];
        for (int i = 0; i < numThreads; i++) {
            threads[i] = new Thread(c);
            threads[i].start();
        }
    }

    public void println(String message) {
        // Calling get here is what assigns the thread its number, on its first printed line.
        System.out.println(l_testId.get().toString() + ": " + message);
    }

    public void doTest() throws Exception {
        boolean success = true;
        // Reused by every group below; printResult only checks the first numTests entries, so
        // stale values from an earlier group are ignored.
        boolean[] results = new boolean[20];
        String tag = "*** Beginning Cookie tests...";
        println(tag);
        URI url = new URI("http://www.basic.com");
        String cookieToTest = "test=basic";
        cHandler.setCookie(url, cookieToTest);
        results[0] = checkResult(cookieToTest, MUST_EQUAL, cHandler.getCookie(url), tag);
        results[1] = checkResult(cookieToTest, MUST_EQUAL, cHandler.getCookie("http://www.basic.com/testPath/testfile.txt"), tag);
        results[2] = checkResult(cHandler.getCookie("http://www.basic.com./"), MUST_EQUAL, "test=basic", tag);
        results[3] = checkResult(cHandler.getCookie("http://www.basic.com."), MUST_EQUAL, "test=basic", tag);
        results[4] = checkResult(cHandler.getCookie("http://www.basic.com./testPath/testfile.txt"), MUST_EQUAL, "test=basic", tag);
        results[5] = checkResult(cHandler.getCookie("http://www.basic2.com/"), MUST_BE_NULL, tag);
        // A negative max-age on the same name, host and path is expected to delete the stored
        // cookie.
        cHandler.setCookie("http://www.basic.com", "test=basic; max-age=-1");
        results[6] = checkResult(cHandler.getCookie("http://www.basic.com/"), MUST_BE_NULL, tag);
        success &= printResult(results, 7, tag);

        println("*** Beginning domain tests...");
        tag = "*** Beginning domain tests...";
        // A domain attribute with or without a leading dot is expected to cover the bare domain
        // and any subdomain, e.g. foo.domain.com.
        cHandler.setCookie("http://www.domain.com", "test=domain; domain=domain.com");
        results[0] = checkResult(cHandler.getCookie("http://domain.com"), MUST_EQUAL, "test=domain", tag);
        results[1] = checkResult(cHandler.getCookie("http://domain.com."), MUST_EQUAL, "test=domain", tag);
        results[2] = checkResult(cHandler.getCookie("http://www.domain.com"), MUST_EQUAL, "test=domain", tag);
        results[3] = checkResult(cHandler.getCookie("http://foo.domain.com"), MUST_EQUAL, "test=domain", tag);
        cHandler.setCookie("http://www.domain.com", "test=domain; domain=domain.com; max-age=-1");
        results[4] = checkResult(cHandler.getCookie("http://domain.com"), MUST_BE_NULL, tag);
        cHandler.setCookie("http://www.domain.com", "test=domain; domain=.domain.com");
        results[5] = checkResult(cHandler.getCookie("http://domain.com"), MUST_EQUAL, "test=domain", tag);
        results[6] = checkResult(cHandler.getCookie("http://www.domain.com"), MUST_EQUAL, "test=domain", tag);
        results[7] = checkResult(cHandler.getCookie("http://bah.domain.com"), MUST_EQUAL, "test=domain", tag);
        cHandler.setCookie("http://www.domain.com", "test=domain; domain=.domain.com; max-age=-1");
        results[8] = checkResult(cHandler.getCookie("http://domain.com"), MUST_BE_NULL, tag);
        cHandler.setCookie("http://www.domain.com", "test=domain; domain=.foo.domain.com");
        results[9] = checkResult(cHandler.getCookie("http://foo.domain.com"), MUST_BE_NULL, tag);
        cHandler.setCookie("http://www.domain.com", "test=domain; domain=moose.com");
        results[10] = checkResult(cHandler.getCookie("http://foo.domain.com"), MUST_BE_NULL, tag);
        success &= printResult(results, 11, tag) & success;

        println("*** Beginning path tests...");
        tag = "*** Beginning path tests...";
        // path=/path is expected to match /path itself, anything under /path/, and /path with a
        // query. It must not match /path2, whose prefix is the same but which is a different
        // segment.
        cHandler.setCookie("http://patnet/path/file", "test=path; path=/path");
        results[0] = checkResult(cHandler.getCookie("http://patnet/path"), MUST_EQUAL, "test=path", tag);
        results[1] = checkResult(cHandler.getCookie("http://patnet/path/"), MUST_EQUAL, "test=path", tag);
        results[2] = checkResult(cHandler.getCookie("http://patnet/path/hithere.foo"), MUST_EQUAL, "test=path", tag);
        results[3] = checkResult(cHandler.getCookie("http://patnet/path?hithere/foo"), MUST_EQUAL, "test=path", tag);
        results[4] = checkResult(cHandler.getCookie("http://patnet/path2"), MUST_BE_NULL, tag);
        results[5] = checkResult(cHandler.getCookie("http://patnet/path2/"), MUST_BE_NULL, tag);
        cHandler.setCookie("http://patnet/path/file", "test=path; path=/path; max-age=-1");
        results[6] = checkResult(cHandler.getCookie("http://patnet/path/"), MUST_BE_NULL, tag);
        // A path ending in "/" is still expected to match the same path without the slash.
        cHandler.setCookie("http://patnet/path/file", "test=path; path=/path/");
        results[7] = checkResult(cHandler.getCookie("http://patnet/path"), MUST_EQUAL, "test=path", tag);
        results[8] = checkResult(cHandler.getCookie("http://patnet/path/"), MUST_EQUAL, "test=path", tag);
        cHandler.setCookie("http://patnet/path/file", "test=path; path=/path/; max-age=-1");
        results[9] = checkResult(cHandler.getCookie("http://patnet/path/"), MUST_BE_NULL, tag);
        // The stored path need not contain the setting URL's path: /foo/ set from /path/file is
        // expected to be served at /foo.
        cHandler.setCookie("http://patnet/path/file", "test=path; path=/foo/");
        results[10] = checkResult(cHandler.getCookie("http://patnet/path"), MUST_BE_NULL, tag);
        results[11] = checkResult(cHandler.getCookie("http://patnet/foo"), MUST_EQUAL, "test=path", tag);
        cHandler.setCookie("http://patnet/path/file", "test=path; path=/foo/; max-age=-1");
        results[12] = checkResult(cHandler.getCookie("http://patnet/foo/"), MUST_BE_NULL, tag);
        success &= printResult(results, 13, tag) & success;

        println("*** Beginning expiry & deletion tests...");
        tag = "*** Beginning expiry & deletion tests...";
        // Each of max-age -1, 0, -20 and an expires date in the past is expected to remove the
        // cookie, even right after it was stored with max-age=60.
        cHandler.setCookie("http://expireme.org/", "test=expiry; max-age=-1");
        results[0] = checkResult(cHandler.getCookie("http://expireme.org/"), MUST_BE_NULL, tag);
        cHandler.setCookie("http://expireme.org/", "test=expiry; max-age=0");
        results[1] = checkResult(cHandler.getCookie("http://expireme.org/"), MUST_BE_NULL, tag);
        cHandler.setCookie("http://expireme.org/", "test=expiry; expires=Thu, 10 Apr 1980 16:33:12 GMT");
        results[2] = checkResult(cHandler.getCookie("http://expireme.org/"), MUST_BE_NULL, tag);
        cHandler.setCookie("http://expireme.org/", "test=expiry; max-age=60");
        results[3] = checkResult(cHandler.getCookie("http://expireme.org/"), MUST_EQUAL, "test=expiry", tag);
        cHandler.setCookie("http://expireme.org/", "test=expiry; max-age=-20");
        results[4] = checkResult(cHandler.getCookie("http://expireme.org/"), MUST_BE_NULL, tag);
        cHandler.setCookie("http://expireme.org/", "test=expiry; max-age=60");
        results[5] = checkResult(cHandler.getCookie("http://expireme.org/"), MUST_EQUAL, "test=expiry", tag);
        cHandler.setCookie("http://expireme.org/", "test=expiry; expires=Thu, 10 Apr 1980 16:33:12 GMT");
        results[6] = checkResult(cHandler.getCookie("http://expireme.org/"), MUST_BE_NULL, tag);
        // Two names on one host are kept side by side, and a later max-age=0 removes a cookie by
        // name whatever its value: test=differentvalue deletes test=expiry.
        cHandler.setCookie("http://expireme.org/", "test=expiry; max-age=60");
        cHandler.setCookie("http://expireme.org/", "newtest=expiry; max-age=60");
        String s = cHandler.getCookie("http://expireme.org/");
        results[7] = checkResult(s, MUST_CONTAIN, "test=expiry", tag);
        results[8] = checkResult(s, MUST_CONTAIN, "newtest=expiry", tag);
        cHandler.setCookie("http://expireme.org/", "test=differentvalue; max-age=0");
        results[9] = checkResult(cHandler.getCookie("http://expireme.org/"), MUST_EQUAL, "newtest=expiry", tag);
        cHandler.setCookie("http://expireme.org/", "newtest=evendifferentvalue; max-age=0");
        results[10] = checkResult(cHandler.getCookie("http://expireme.org/"), MUST_BE_NULL, tag);
        // A domain cookie set from foo.expireme.org is expected to be deletable from
        // bar.expireme.org, because both name the same domain .expireme.org.
        cHandler.setCookie("http://foo.expireme.org/", "test=expiry; domain=.expireme.org; max-age=60");
        results[11] = checkResult(cHandler.getCookie("http://expireme.org/"), MUST_EQUAL, "test=expiry", tag);
        cHandler.setCookie("http://bar.expireme.org/", "test=differentvalue; domain=.expireme.org; max-age=0");
        results[12] = checkResult(cHandler.getCookie("http://expireme.org/"), MUST_BE_NULL, tag);
        success &= printResult(results, 13, tag) & success;

        println("*** Beginning multiple cookie tests...");
        tag = "*** Beginning multiple cookie tests...";
        //test=multiple; domain=.multiple.cookies   test=different   test=same; domain=.multiple.cookies   newtest=ciao   newtest=foo; max-age=-6   newtest=reincarnated
        cHandler.setCookie("http://multiple.cookies/", "test=multiple; domain=.multiple.cookies \n test=different \n test=same; domain=.multiple.cookies \n newtest=ciao \n newtest=foo; max-age=-6 \n newtest=reincarnated");

        // Newlines separate cookies in one header string, applied in order. test=same replaces
        // test=multiple because name and domain match, while host-only test=different stays
        // separate. newtest=foo with max-age=-6 removes newtest=ciao, and newtest=reincarnated is
        // then stored again.
        String ss = cHandler.getCookie("http://multiple.cookies/");
        results[0] = checkResult(ss, MUST_NOT_CONTAIN, "test=multiple", tag);
        results[1] = checkResult(ss, MUST_CONTAIN, "test=different", tag);
        results[2] = checkResult(ss, MUST_CONTAIN, "test=same", tag);
        results[3] = checkResult(ss, MUST_NOT_CONTAIN, "newtest=ciao", tag);
        results[4] = checkResult(ss, MUST_NOT_CONTAIN, "newtest=foo", tag);
        results[5] = checkResult(ss, MUST_CONTAIN, "newtest=reincarnated", tag);
        cHandler.setCookie("http://multiple.cookies/", "test=expiry; domain=.multiple.cookies; max-age=0");
        results[6] = checkResult(cHandler.getCookie("http://multiple.cookies/"), MUST_NOT_CONTAIN, "test=same", tag);
        // Surrounding newlines and blanks are expected to give no extra empty cookies, only the
        // deletion of test=different.
        cHandler.setCookie("http://multiple.cookies/", "\n test=different; max-age=0 \n");
        results[7] = checkResult(cHandler.getCookie("http://multiple.cookies/"), MUST_NOT_CONTAIN, "test=different", tag);
        cHandler.setCookie("http://multiple.cookies/", "newtest=dead; max-age=0");
        results[8] = checkResult(cHandler.getCookie("http://multiple.cookies/"), MUST_BE_NULL, tag);
        success &= printResult(results, 9, tag) & success;

        println("*** Beginning parser tests...");
        tag = "*** Beginning parser tests...";
        // Stray separators and tokens without a name, such as ";=;", ",,," and "abracadabra!", are
        // expected to be skipped, leaving only test=parser.
        cHandler.setCookie("http://parser.test/", "test=parser; domain=.parser.test; ;; ;=; ,,, ===,abc,=; abracadabra! max-age=20;=;;");
        results[0] = checkResult(cHandler.getCookie("http://parser.test/"), MUST_EQUAL, "test=parser", tag);
        cHandler.setCookie("http://parser.test/", "test=parser; domain=.parser.test; max-age=0");
        results[1] = checkResult(cHandler.getCookie("http://parser.test/"), MUST_BE_NULL, tag);
        // A quoted value keeps its inner ";", "=" and escaped quote, and is returned quotes
        // included. After the newline, "five" is stored as a cookie with no name even though its
        // max-age of 2.63 is not a whole number.
        cHandler.setCookie("http://parser.test/", "test=\"fubar! = foo;bar\\\";\" parser; domain=.parser.test; max-age=6\nfive; max-age=2.63,");
        ss = cHandler.getCookie("http://parser.test/");
        results[2] = checkResult(ss, MUST_CONTAIN, "test=\"fubar! = foo;bar\\\";\"", tag);
        results[3] = checkResult(ss, MUST_CONTAIN, "five", tag);
        cHandler.setCookie("http://parser.test/", "test=kill; domain=.parser.test; max-age=0 \n five; max-age=0");
        results[4] = checkResult(cHandler.getCookie("http://parser.test/"), MUST_BE_NULL, tag);
        // Value-only cookies share the empty name, so "seven" replaces "six", and " =eight" stores
        // just "eight".
        cHandler.setCookie("http://parser.test/", "six");
        results[5] = checkResult(cHandler.getCookie("http://parser.test/"), MUST_EQUAL, "six", tag);
        cHandler.setCookie("http://parser.test/", "seven");
        results[6] = checkResult(cHandler.getCookie("http://parser.test/"), MUST_EQUAL, "seven", tag);
        cHandler.setCookie("http://parser.test/", " =eight");
        results[7] = checkResult(cHandler.getCookie("http://parser.test/"), MUST_EQUAL, "eight", tag);
        // test=six has a name, so it sits beside the value-only "eight" rather than replacing it.
        cHandler.setCookie("http://parser.test/", "test=six");
        results[8] = checkResult(cHandler.getCookie("http://parser.test/"), MUST_CONTAIN, "test=six", tag);
        success &= printResult(results, 9, tag) & success;

        println("*** Beginning path ordering tests...");
        tag = "*** Beginning path ordering tests...";
        // These paths nest, and the read below expects the longest path first. For example test3
        // (/one/two/three/four) comes before test1 (/one/two/three), and test5 (/one/two/) before
        // test4 (/one/two). test7, whose path is empty, and test6, which has no path, come first,
        // and test8 (/) comes last.
        cHandler.setCookie("http://multi.pattests/", "test1=path; path=/one/two/three");
        cHandler.setCookie("http://multi.pattests/", "test2=path; path=/one \n test3=path; path=/one/two/three/four \n test4=path; path=/one/two \n test5=path; path=/one/two/");
        cHandler.setCookie("http://multi.pattests/one/two/three/four/five/", "test6=path");
        cHandler.setCookie("http://multi.pattests/one/two/three/four/five/six/", "test7=path; path=");
        cHandler.setCookie("http://multi.pattests/", "test8=path; path=/");
        results[0] = checkResult(cHandler.getCookie("http://multi.pattests/one/two/three/four/five/six/"), MUST_EQUAL, "test7=path; test6=path; test3=path; test1=path; test5=path; test4=path; test2=path; test8=path", tag);
        success &= printResult(results, 1, tag) & success;

        if (success) {
            println("Success!");
        } else {
            println("Fail!");
        }
    }

    /**
     * Reports every failed test of a group and returns whether all of them passed.
     */
    public boolean printResult(boolean[] results, int numTests, String tag) {
        boolean success = true;
        // Reports each failed index, not just the first, so one call lists every failure in a
        // group.
        for (int i = 0; i < numTests; i++) {
            if (results[i] == false) {
                println(tag + " test " + i + " failed!");
                success = false;
            }
        }
        if (success) {
            println(tag + " All tests succeeded!");
        } else {
            println(tag + " WARNING: Some tests failed!");
        }
        return success;
    }

    /**
     * left is the actual cookie string and right the expected fragment. A null left throws
     * NullPointerException under every criterion except an unknown one. An unknown criterion
     * always fails.
     */
    public boolean checkResult(String left, int criterion, String right, String tag) {
        println(tag + " left: " + left + " right: " + right);

        switch (criterion) {
        case MUST_BE_NULL:
            // right is ignored here, which is what lets the three-argument overload pass null.
            return left.equals("");
        case MUST_EQUAL:
            return left.equals(right);
        case MUST_CONTAIN:
            // A substring test, so "test=six" also matches inside "newtest=six"; the tests rely on
            // names that avoid such overlaps.
            return (left.indexOf(right) != -1);
        case MUST_NOT_CONTAIN:
            return (left.indexOf(right) == -1);
        default:
            return false;
        }
    }

    public boolean checkResult(String left, int criterion, String tag) {
        // Only MUST_BE_NULL suits this overload. Under MUST_CONTAIN or MUST_NOT_CONTAIN the null
        // right makes indexOf throw NullPointerException, and MUST_EQUAL is always false.
        return checkResult(left, criterion, null, tag);
    }

    public ThreadTestCookie(SessionContext session) {
        // Must precede init, which passes m_session on to the proxy request.
        this.m_session = session;

        init();
    }

    public void init() {

        CookieWorker ch1 = null;
        // A proxy channel for the path "/test/testChannel", wrapped in a shim context so the
        // substituter can resolve against it.
        ComponentReference cr = new ComponentReference("/test/testChannel");
        PWTHTMLChannel pc = new PWTHTTPProxyChannelImpl(cr);
        ComponentShimContext shim = new ComponentShimContext(pc);
        CRSContext csrc = new CRSContext();
        csrc.addContext(shim);
        try {
            // Creates the cookieManagerMode field on the channel with value "channel". A failure
            // is only printed, and init goes on to request a worker anyway.
            pc.createField("cookieManagerMode", String.valueOf("channel"), false);
        } catch (PWTException e) {
            e.printStackTrace();
        }

        ProxyRequest pr = new ProxyRequest();
        VariableData velocity = new VariableData();
        SubstitutionContextLoader scl = new SubstitutionContextLoader();

        // The proxy request gets its substituter, session and channel before the worker is
        // requested, since getWorker receives only this request.
        pr.setSubstituter(scl.createSubstituterProcessor(csrc, velocity));
        pr.setSession(this.m_session);
        pr.setChannel(pc);

        // The worker is kept for the object's lifetime; every doTest call on this instance, from
        // any thread, uses it.
        ch1 = CookieService.getInstance().getWorker(pr);
        this.cHandler = ch1;
    }
}
