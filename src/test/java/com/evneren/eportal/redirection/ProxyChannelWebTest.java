package com.evneren.eportal.redirection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.sniffer.DefaultSnifferRequest;
import com.evneren.eportal.redirection.sniffer.SnifferRequest;
import com.evneren.eportal.redirection.sniffer.SnifferRequestComparator;
import com.evneren.eportal.util.Status;
import com.evneren.eportal.web.WebContainer;

import java.io.InputStream;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A proxy channel in a user's view, with the portal server, the servlet container and the web
 * server in front of it running, and the browser going through the web server: the channel's
 * frame asks the content retrieval proxy (/servlet/crs) for the back-end page, which comes back
 * rewritten (also a header of its answer, by a channel rule), and its rewritten links
 * (/codedenportalurl...) lead through the proxy again; a form
 * posted there reaches the back end whole; a protected back-end page asks for credentials
 * (ex_crs_auth), keeps what is entered and signs in with it, also after a wrong entry; the
 * portal's cookies are not handed to back ends, so a new login still shows the channel, and each
 * back end gets only its own cookies; the sniffer lists the requests, and session variables carry
 * over between them. The web server also hands HostStatus's /enportal<N>/servlet/status to the
 * web application.
 */
public class ProxyChannelWebTest
{
	/**
	 * A channel rule file of the test: the page says whether the session saw it before (terms are
	 * worked out from right to left, so the get comes last), and the back end's X-Backend header is
	 * rewritten.
	 */
	private static final String VISITS = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE crs SYSTEM \"crsdefinition.dtd\">\n"
		+ "<crs><content id=\"visits\" order=\"600\"><replace findValue=\"&lt;/body&gt;\" substituteFlag=\"true\" replaceValue=\""
		+ "${sessionVar:mode=set,name=seen,value=yes}&lt;i id=&quot;seen&quot;&gt;${sessionVar:mode=get,name=seen,default=no}&lt;/i&gt;&lt;/body&gt;\"/>"
		+ "</content><output id=\"backend-header\" order=\"850\"><httpresponse name=\"x-backend\" findValue=\"page\" replaceValue=\"rewritten\"/>"
		+ "</output></crs>\n";

	private static BackEnd c_backEnd;
	private static WebContainer c_web;

	@BeforeClass
	public static void start() throws Exception
	{
		c_backEnd = new BackEnd();
		c_web = WebContainer.startWithServer(false, "crs-channel.jsp");
		Files.write(c_web.file("crs/runtime/visits.xml").toPath(), VISITS.getBytes("UTF-8"));
		c_web.startFront();
		c_web.login("administrator", "administrator");
		String made = c_web.get("/enportal/servlet/pd?_method=test/crs-channel.jsp&url="
			+ URLEncoder.encode("http://127.0.0.1:" + c_backEnd.port() + "/index.html", "UTF-8") + "&rules="
			+ URLEncoder.encode("example.xml,sniffer.xml,visits.xml", "UTF-8")).body();
		assertTrue(made, made.contains("<span id=\"channel\">true</span> <span id=\"view\">true</span>"));
	}

	@AfterClass
	public static void stop() throws Exception
	{
		c_web.stopAll();
		c_backEnd.stop();
	}

	private static String frameSource() throws Exception
	{
		String home = c_web.get("/enportal/servlet/pd").body();
		Matcher frame = Pattern.compile("<iframe class=\"proxyChannel\" src=\"([^\"]*)\"").matcher(home);
		assertTrue(home, frame.find());
		return frame.group(1).replace("&amp;", "&");
	}

	@Test
	public void channelShowsTheBackEndPageRewritten() throws Exception
	{
		String source = frameSource();
		assertTrue(source, source.startsWith("/enportal/servlet/crs/codedenportalurl"));
		HttpResponse<String> page = c_web.get(source);
		assertEquals(page.body(), 200, page.statusCode());
		Matcher link = Pattern.compile("<a href=\"(/codedenportalurl[^\"]*/starturl/http/colon/slash/slash127.0.0.1/colon"
			+ c_backEnd.port() + "/crsFakeRoot/next.html)\">next</a>").matcher(page.body());
		assertTrue(page.body(), link.find());
		assertTrue(c_backEnd.m_requests.contains("/index.html"));
		assertTrue(c_web.get(link.group(1)).body().contains("crsFakeRoot/logo.gif"));
		assertTrue(c_backEnd.m_requests.contains("/next.html"));
		// A link the rules left alone comes with the proxied page as referrer: redirected to its coded form.
		HttpResponse<String> other = HttpClient.newHttpClient().send(HttpRequest.newBuilder(c_web.uri("/other.html"))
			.header("Cookie", "enPortal_sessionid=" + c_web.cookie("enPortal_sessionid")).header("Referer", c_web.uri(link.group(1)).toString())
			.build(), HttpResponse.BodyHandlers.ofString());
		assertEquals(301, other.statusCode());
		assertTrue(other.headers().firstValue("Location").orElse(""), other.headers().firstValue("Location").orElse("")
			.endsWith("/colon" + c_backEnd.port() + "/crsFakeRoot/other.html"));
	}

	@Test
	public void aRuleRewritesABackEndHeader() throws Exception
	{
		HttpResponse<String> page = c_web.get(frameSource());
		assertEquals(page.body(), 200, page.statusCode());
		assertEquals("rewritten", page.headers().firstValue("X-Backend").orElse(null));
	}

	@Test
	public void aBackEndsTemporaryRedirectReachesTheBrowserAsTemporary() throws Exception
	{
		HttpResponse<String> moved = HttpClient.newHttpClient().send(HttpRequest.newBuilder(c_web.uri(c_backEnd.coded("/crstest/Shop", "/moved.html")))
			.header("Cookie", "enPortal_sessionid=" + c_web.cookie("enPortal_sessionid")).build(), HttpResponse.BodyHandlers.ofString());
		assertEquals(302, moved.statusCode());
		assertTrue(moved.headers().firstValue("Location").orElse(""), moved.headers().firstValue("Location").orElse("")
			.contains("/colon" + c_backEnd.port() + "/crsFakeRoot/next.html"));
	}

	@Test
	public void formPostReachesTheBackEndWithItsFields() throws Exception
	{
		HttpResponse<String> answer = c_web.post(c_backEnd.coded("/crstest/Shop", "/form.html"), "field1", "hello");
		assertEquals(answer.body(), 200, answer.statusCode());
		assertEquals("field1=hello", c_backEnd.m_bodies.get(c_backEnd.m_requests.lastIndexOf("/form.html")));
	}

	@Test
	public void protectedPageAsksForCredentialsAndSignsInWithThem() throws Exception
	{
		String source = frameSource().replace("/crsFakeRoot/index.html", "/crsFakeRoot/secure/a.html");
		HttpResponse<String> form = c_web.get(source);
		assertTrue(form.body(), form.body().contains("id=\"crsAuthForm\""));

		Matcher field = Pattern.compile("name=\"crs_authtarget\" value=\"([^\"]*)\"").matcher(form.body());
		assertTrue(field.find());
		for (String password : new String[] {"wrong", "secret"})
		{
			HttpResponse<String> stored = c_web.post("/enportal/servlet/pd?_method=crs/ex/ex_crs_auth.jsp", "crs_authtarget",
				field.group(1).replace("&amp;", "&"), "crs_authreturn", "/enportal/servlet/pd", "username", "alice", "password", password);
			assertEquals(200, stored.statusCode());
			if (password.equals("wrong"))
				assertTrue(c_web.get(source).body().contains("id=\"crsAuthForm\""));
		}

		HttpResponse<String> page = c_web.get(source);
		assertEquals(page.body(), 200, page.statusCode());
		assertTrue(page.body(), page.body().contains("crsFakeRoot/next.html\">next</a>"));
		String last = c_backEnd.m_authorizations.get(c_backEnd.m_authorizations.size() - 1);
		assertTrue(last, last != null && last.startsWith("Basic "));
	}

	@Test
	public void aNewLoginShowsTheChannelAndBackEndsGetOnlyTheirOwnCookies() throws Exception
	{
		c_web.newBrowser();
		c_web.login("administrator", "administrator");
		c_web.get(frameSource());
		c_web.get("/enportal/servlet/pd?logout=1");
		c_web.login("administrator", "administrator");
		HttpResponse<String> page = c_web.get(frameSource());
		assertTrue(page.body(), page.body().contains("crsFakeRoot/next.html\">next</a>"));
		assertEquals("JSESSIONID=backend1", c_backEnd.m_cookies.get(c_backEnd.m_cookies.size() - 1));
		BackEnd other = new BackEnd();
		try
		{
			assertEquals(200, c_web.get(other.coded("/crstest/Shop", "/index.html")).statusCode());
			assertEquals(null, other.m_cookies.get(0));
		}
		finally
		{
			other.stop();
		}
	}

	@Test
	public void snifferListsTheRequestsAndSessionVariablesCarryOver() throws Exception
	{
		c_web.newBrowser();
		c_web.login("administrator", "administrator");
		String source = frameSource();
		String first = c_web.get(source).body();
		assertTrue(first, first.contains("<i id=\"seen\">no</i>"));
		String second = c_web.get(source).body();
		assertTrue(second, second.contains("<i id=\"seen\">yes</i>"));

		String sessions = c_web.get("/enportal/servlet/pd?_method=explore/explorer.jsp&t=sniffsessionset&i=/").body();
		Matcher session = Pattern.compile("<a href=\"([^\"]*)\">Session").matcher(sessions);
		assertTrue(sessions, session.find());
		String requests = c_web.get(session.group(1).replace("&amp;", "&").replace("&#37;", "%")).body();
		String request = "GET http://127.0.0.1:" + c_backEnd.port() + "/index.html&#40;200";
		assertEquals(requests, 2, requests.split(Pattern.quote(request), -1).length - 1);
	}

	@Test
	public void snifferRequestsSortedByUrlAscendingComeInAscendingOrder() throws Exception
	{
		List requests = new ArrayList();
		for (String path : new String[] {"/b.html", "/a.html"})
		{
			ProxyRequest input = new ProxyRequest();
			input.setProtocol("http");
			input.setHost("127.0.0.1");
			input.setPort(c_backEnd.port());
			input.setPath(path);
			requests.add(new DefaultSnifferRequest(input, new ProxyRequest()));
		}
		Collections.sort(requests, new SnifferRequestComparator(SnifferRequestComparator.REQUEST_URL, SnifferRequestComparator.ASCENDING_SORT));
		assertEquals("/a.html", ((SnifferRequest) requests.get(0)).getUrl().getPath());
	}

	@Test
	public void snifferNodesOfASessionTheSnifferNoLongerKnowsListNothing() throws Exception
	{
		c_web.newBrowser();
		c_web.login("administrator", "administrator");
		for (String node : new String[] {"t=sniffsession&i=gone", "t=snifferrequestroot&i=gone%3A1"})
		{
			HttpResponse<String> page = c_web.get("/enportal/servlet/pd?_method=explore/explorer.jsp&" + node);
			assertEquals(page.body(), 200, page.statusCode());
			assertTrue(page.body(), Pattern.compile("<ul id=\"contents\">\\s*</ul>").matcher(page.body()).find());
		}
	}

	@Test
	public void statusOfJspServerNAnswersThroughTheWebServer() throws Exception
	{
		try (InputStream in = c_web.uri("/enportal0/servlet/status").toURL().openStream())
		{
			assertEquals("true", Status.getStatusFromInputStream(in).getProperty("enp.0.simple.status"));
		}
	}
}
