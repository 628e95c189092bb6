/*
 * Exercises the cookie workers that CookieService hands out per scope, each backed by a map-based
 * SessionContext proxy. The tests cover domain, path and expiry matching and case-insensitive
 * single-cookie lookup. They also cover parsing a Cookie header from a stream and how channel,
 * session, total and no-cache scopes share or separate cookies. Each test makes its own sessions.
 */
package com.evneren.eportal.redirection.cookie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evneren.eportal.redirection.cookie.worker.CookieWorker;
import com.evneren.eportal.session.SessionContext;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The back-end cookie jar of a portal session: which stored cookies go back to which URL, and how
 * channel and session scopes keep them apart.
 */
public class CookieJarTest
{
	/**
	 * Only getAttribute and setAttribute are served, from a private map, so each call gives an
	 * independent, empty session; every other method returns null.
	 */
	private static SessionContext session()
	{
		final Map attributes = new HashMap();
		return (SessionContext) Proxy.newProxyInstance(CookieJarTest.class.getClassLoader(), new Class[] { SessionContext.class }, (p, m, a) -> {
			if (m.getName().equals("getAttribute"))
				return attributes.get(a[0]);
			if (m.getName().equals("setAttribute"))
				return attributes.put(a[0], a[1]);
			return null;
		});
	}

	@Test
	public void domainPathAndExpiryRules() throws Exception
	{
		CookieWorker jar = CookieService.getInstance().getWorker(CookieService.CHANNEL_SCOPE, "chanA", session());
		// Several Set-Cookie values separated by newlines: GONE has max-age=0 and OTHER names a
		// domain that is not the request host's, so neither should come back.
		jar.setCookie("http://www.back.end/app/login",
			"SID=1; path=/app\nWIDE=2; domain=.back.end; path=/\nGONE=3; max-age=0; path=/\nOTHER=4; domain=.elsewhere.org\nLATER=5; expires=Fri, 01 Jan 2100 00:00:00 GMT; path=/");
		// Order follows the order the cookies were set. SID is sent for /app/page but not for
		// /apple below: path /app matches on segment boundaries, not as a plain string prefix.
		assertEquals("SID=1; WIDE=2; LATER=5", jar.getCookie("http://www.back.end/app/page"));
		assertEquals("WIDE=2; LATER=5", jar.getCookie("http://www.back.end/apple"));
		assertEquals("WIDE=2", jar.getCookie("http://shop.back.end/"));
		// No match gives an empty string, not null.
		assertEquals("", jar.getCookie("http://www.elsewhere.org/"));
		// Same name and path as before, so the stored value is replaced.
		jar.setCookie("http://www.back.end/app/login", "SID=9; path=/app");
		// Name lookup ignores case: "sid" finds SID.
		assertEquals("9", jar.getACookie("http://www.back.end/app/x", "sid"));
		jar.removeACookie("http://www.back.end/app/x", "SID");
		assertNull(jar.getACookie("http://www.back.end/app/x", "SID"));
	}

	@Test
	public void aCookieHeaderIsReadFromAStream()
	{
		// The stream holds a whole Cookie header line; the converter must drop the header name and
		// split the name from the value.
		CRSCookie cookie = CookieConverter.getConverter().convert(new ByteArrayInputStream("Cookie: SID=1".getBytes()));
		assertEquals("SID", cookie.getName());
		assertEquals("1", cookie.getValue());
	}

	@Test
	public void scopesKeepCookiesApart() throws Exception
	{
		SessionContext session = session();
		CookieService service = CookieService.getInstance();
		service.getWorker(CookieService.CHANNEL_SCOPE, "chanA", session).setCookie("http://back.end/", "A=1");
		service.getWorker(CookieService.SESSION_SCOPE, null, session).setCookie("http://back.end/", "S=2");
		// Another channel in the same session sees none of chanA's cookies.
		assertEquals("", service.getWorker(CookieService.CHANNEL_SCOPE, "chanB", session).getCookie("http://back.end/"));
		assertEquals("A=1", service.getWorker(CookieService.CHANNEL_SCOPE, "chanA", session).getCookie("http://back.end/"));
		assertEquals("S=2", service.getWorker(CookieService.SESSION_SCOPE, null, session).getCookie("http://back.end/"));
		// A fresh session has an empty session jar, so session-scope cookies are held by the
		// SessionContext.
		assertEquals("", service.getWorker(CookieService.SESSION_SCOPE, null, session()).getCookie("http://back.end/"));
		// NO_CACHE answers null rather than an empty string.
		assertNull(service.getWorker(CookieService.NO_CACHE, null, session).getCookie("http://back.end/"));
	}

	@Test
	public void theWholeJarJoinsSessionAndChannelCookies() throws Exception
	{
		SessionContext session = session();
		CookieService service = CookieService.getInstance();
		service.getWorker(CookieService.SESSION_SCOPE, null, session).setCookie("http://back.end/", "S=2");
		service.getWorker(CookieService.CHANNEL_SCOPE, "chanA", session).setCookie("http://back.end/", "A=1");
		// Session cookies come first, then channel cookies.
		assertEquals("S=2; A=1", service.getWorker(CookieService.TOTAL_SCOPE, null, session).getCookie("http://back.end/"));
		service.getWorker(CookieService.CHANNEL_SCOPE, "chanB", session).setCookie("http://other.end/", "B=3");
		// chanB's cookie belongs to another host, so the total for back.end stays the same.
		assertEquals("S=2; A=1", service.getWorker(CookieService.TOTAL_SCOPE, null, session).getCookie("http://back.end/"));
	}
}
