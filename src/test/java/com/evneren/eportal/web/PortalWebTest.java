/*
 * Exercises the portal's web pages end to end. One WebContainer with a portal server is started
 * for the whole class and logged in as administrator. setup.jsp is then called once to build the
 * folder, channel and view that the tests read. Most tests fetch pages through the container's
 * session and look for fixed markup. Others reach the status servlet, the applet tunnel, the
 * message RPC and the WAP pages with clients of their own. The channel URL is a static page of the
 * same container, so a page showing it proves the channel was rendered. stopAll shuts everything
 * down after the class.
 */
package com.evneren.eportal.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evneren.eportal.executive.ExecutiveCallBundle;
import com.evneren.eportal.executive.ExecutiveReturnBundle;
import com.evneren.eportal.executive.impl.ExecutiveServerAppletStub;
import com.evneren.eportal.util.Status;
import com.evneren.util.config.JspConfig;

import java.io.StringReader;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.rmi.RemoteException;
import java.util.Properties;

import javax.naming.NameClassPair;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The logged-in user's pages, with the portal server running behind its licence check: the portal
 * home, components by path and by event, the JSP tags, the object explorer, client messaging,
 * and the servlets beside the dispatch servlet (status, applet tunnel, WAP pages). The
 * administrator's view /webtest/Home holds the HTML channel /webtest/News; both are made by the
 * test page setup.jsp with the JSP helpers.
 */
public class PortalWebTest
{
	/**
	 * Shared by every test, so any test that changes session state must restore it; both fields
	 * are set in start before any test runs.
	 */
	private static WebContainer c_web;
	private static String c_channelURL;

	@BeforeClass
	public static void start() throws Exception
	{
		c_web = WebContainer.startWithServer(false, "setup.jsp", "tags.jsp", "messaging.jsp", "handleMessage.jsp");
		c_channelURL = "http://127.0.0.1:" + c_web.m_httpPort + "/enportal/content/filler.html";
		c_web.login("administrator", "administrator");
		// The channel URL is encoded because it travels inside a query parameter and contains its
		// own colon and slashes.
		String made = c_web.get("/enportal/servlet/pd?_method=test/setup.jsp&url=" + URLEncoder.encode(c_channelURL, "UTF-8")).body();
		// setup.jsp prints true for each object it made; a false here fails the class setup, and
		// with it every test.
		assertTrue(made, made.contains("<span id=\"folder\">true</span> <span id=\"channel\">true</span> <span id=\"view\">true</span>"));
	}

	@AfterClass
	public static void stop() throws Exception
	{
		c_web.stopAll();
	}

	@Test
	public void theHomePageShowsTheUsersViewWithItsChannel() throws Exception
	{
		// A bare /servlet/pd shows the logged-in user's view.
		String home = c_web.get("/enportal/servlet/pd").body();
		assertTrue(home, home.contains("<td id=\"user\">administrator</td>"));
		assertTrue(home.contains("<h2 id=\"viewTitle\">/webtest/Home</h2>"));
		assertTrue(home.contains("<a href=\"/enportal/servlet/pd/vdir/webtest/News\">/webtest/News</a>"));
		assertTrue(home.contains("src=\"" + c_channelURL + "\""));
	}

	@Test
	public void aComponentOpensByItsPath() throws Exception
	{
		// The path after /vdir names the component. renderType=page still shows the view title,
		// and an unknown path gets the access-denied page naming the missing component.
		assertTrue(c_web.get("/enportal/servlet/pd/vdir/webtest/News").body().contains("src=\"" + c_channelURL + "\""));
		assertTrue(c_web.get("/enportal/servlet/pd/vdir/webtest/Home?renderType=page").body().contains("<h2 id=\"viewTitle\">/webtest/Home</h2>"));
		String missing = c_web.get("/enportal/servlet/pd/vdir/webtest/Nothing").body();
		assertTrue(missing, missing.contains("<h2>Access denied</h2>") && missing.contains("Failed to find component /webtest/Nothing"));
	}

	@Test
	public void aComponentEventReachesTheComponent() throws Exception
	{
		// the channel is minimized for this session only
		c_web.newBrowser();
		c_web.login("administrator", "administrator");
		// compid and comptype address the view; requestType, channel and action carry the event to
		// it.
		String view = c_web.get("/enportal/servlet/pd?_method=ProcessComponentEvent&compid=/webtest/Home"
			+ "&comptype=com.evneren.eportal.component.PWTView&requestType=channelEvent&channel=/webtest/News&action=min").body();
		// the view answers with the channel minimized: its title bar without its body
		assertTrue(view, view.contains("<table class=\"view\"") && view.contains(">/webtest/News</a>"));
		assertTrue(view, !view.contains("src=\"" + c_channelURL + "\""));
		// A fresh browser and login again afterwards, so later tests see the channel expanded.
		c_web.newBrowser();
		c_web.login("administrator", "administrator");
	}

	@Test
	public void aPathOutOfTheFrameworkPagesIsRefused() throws Exception
	{
		// The _method climbs out with ../ and is rejected with its text echoed escaped, the hyphen
		// as &#45;. The secured JSP fetched directly gets 403.
		String refused = c_web.get("/enportal/servlet/pd?_method=" + URLEncoder.encode("pkg/../../../WEB-INF/web.xml", "UTF-8")).body();
		assertTrue(refused, refused.contains("Invalid _method: pkg/../../../WEB&#45;INF/web.xml"));
		assertEquals(403, c_web.get("/enportal/framework/secured/comp2page.jsp").statusCode());
	}

	@Test
	public void theTagsWriteWhatTheyStandFor() throws Exception
	{
		// tags.jsp runs under /enportal/servlet/pd/vdir/webtest/News, whose directory is
		// .../webtest/. Three ../ from there reach /enportal/servlet/, so ../../../pd is the
		// dispatch servlet, and four reach /enportal/, which holds content/filler.html.
		String page = c_web.get("/enportal/servlet/pd/vdir/webtest/News?_method=test/tags.jsp").body();
		assertTrue(page, page.contains("<span id=\"out\">&lt;b&gt;bold&lt;/b&gt;</span>"));
		assertTrue(page.contains("<span id=\"outRaw\"><i>raw</i></span>"));
		assertTrue(page.contains("<span id=\"pd\">/enportal/servlet/pd</span>"));
		assertTrue(page.contains("<span id=\"pdRelative\">../../../pd</span>"));
		assertTrue(page.contains("<span id=\"vdir\">/enportal/servlet/pd/vdir/a/b</span>"));
		assertTrue(page.contains("<span id=\"relative\">../../../../content/filler.html</span>"));
		assertTrue(page.contains("<span id=\"config\">/enportal</span>"));
		assertTrue(page.contains("<span id=\"roles\">portalAdministration</span>"));
		assertTrue(page.contains("<option value=\"/enportal/servlet/pd/vdir/webtest/Home?renderType=page\">Home"));
		assertTrue(page.contains("src=\"../../../../framework/js/message.js\""));
		// The request carries no event or custom value, so both print null.
		assertTrue(page.contains("<span id=\"event\">null</span>") && page.contains("<span id=\"custom\">null</span>"));
	}

	@Test
	public void theExplorerWalksThePortalsObjects() throws Exception
	{
		String root = c_web.get("/enportal/servlet/pd?_method=explore/explorer.jsp").body();
		assertTrue(root, root.contains(">Domains</a>") && root.contains(">Roles</a>"));
		// t and i come in pairs, each a step down from the system root. t=sys then t=dmns lists
		// the domains and t=rls lists the roles, with / sent as %2F.
		String domains = c_web.get("/enportal/servlet/pd?_method=explore/explorer.jsp&t=sys&i=%2F&t=dmns&i=%2F").body();
		assertTrue(domains, domains.contains("<span id=\"objectType\">dmns</span>"));
		assertTrue(domains.contains("<li class=\"dmn\">") && domains.contains(">System</a>"));
		String roles = c_web.get("/enportal/servlet/pd?_method=explore/explorer.jsp&t=sys&i=%2F&t=rls&i=%2F").body();
		assertTrue(roles, roles.contains(">portalAdministration</a>") && roles.contains(">guest</a>"));
	}

	@Test
	public void aMessageIsAnsweredByTheComponentsHandleMessagePage() throws Exception
	{
		String api = c_web.get("/enportal/servlet/pd?_method=test/messaging.jsp").body();
		assertTrue(api, api.contains("PortalMessageAPI.setComponent(\"/webtest/Messenger\")"));
		// An XML-RPC message.process call carrying id 7, one test.hello message with text hi, and
		// a stack naming /webtest/Messenger with no child references.
		String call = "<?xml version=\"1.0\"?><methodCall><methodName>message.process</methodName><params><param><value><struct>"
			+ "<member><name>id</name><value><int>7</int></value></member>"
			+ "<member><name>messages</name><value><array><data><value><struct>"
			+ "<member><name>type</name><value><string>test.hello</string></value></member>"
			+ "<member><name>args</name><value><struct><member><name>text</name><value><string>hi</string></value></member></struct></value></member>"
			+ "</struct></value></data></array></value></member>"
			+ "<member><name>stack</name><value><array><data><value><struct>"
			+ "<member><name>compRef</name><value><string>/webtest/Messenger</string></value></member>"
			+ "<member><name>childRefs</name><value><array><data></data></array></value></member>"
			+ "</struct></value></data></array></value></member>"
			+ "</struct></value></param></params></methodCall>";
		// The call is posted as UTF-8 bytes and the raw answer is decoded the same way.
		String answer = new String(c_web.postBytes("/enportal/servlet/pd/messageRPC", "text/xml", call.getBytes("UTF-8")).body(), "UTF-8");
		assertTrue(answer, answer.startsWith("<?xml version=\"1.0\"?><methodResponse><params>"));
		assertTrue(answer.contains("<name>id</name><value><int>7</int></value>"));
		assertTrue(answer.contains("<name>text</name><value>hi</value>"));
		// The answer must echo the id, the message text and the component it reached.
		assertTrue(answer.contains("<name>component</name><value>/webtest/Messenger</value>"));
	}

	@Test
	public void theStatusServletReportsThePortalServers() throws Exception
	{
		// A new HttpClient without the container's session cookie, so the status servlet is
		// reached without a login.
		HttpResponse<String> status = HttpClient.newHttpClient().send(HttpRequest.newBuilder(c_web.uri("/enportal/servlet/status")).build(),
			HttpResponse.BodyHandlers.ofString());
		Properties p = new Properties();
		// The body is read as Java properties. The enp.0 keys describe portal server 0, whose port
		// must equal the one the container started.
		p.load(new StringReader(status.body()));
		assertEquals(status.body(), "true", p.getProperty("enp.0.simple.status"));
		assertEquals(String.valueOf(c_web.server().m_port), p.getProperty("enp.0.my.enp.port"));
	}

	@Test
	public void theAppletTunnelCarriesAnExecutiveCall() throws Exception
	{
		// portal.home is set to the container's home before JspConfig is built, and the router URL
		// comes from JspConfig.
		System.setProperty("portal.home", c_web.m_home.getPath());
		URL tunnel = c_web.uri("/enportal" + new JspConfig().getMyRouterURL()).toURL();
		// getStatus on the executive is sent through the tunnel; any exception it carries is shown
		// if the return value is not a Status.
		ExecutiveReturnBundle answer = new ExecutiveServerAppletStub(tunnel)
			.executeRemote(new ExecutiveCallBundle(null, null, "executive", "getStatus", new Object[0]));
		assertTrue(String.valueOf(answer.getException()), answer.getReturnValue() instanceof Status);
		assertEquals("true", ((Status) answer.getReturnValue()).getProperty("simple.status"));
	}

	@Test
	public void theAppletTunnelReadsNoClassOutsideTheCallsTypes() throws Exception
	{
		System.setProperty("portal.home", c_web.m_home.getPath());
		URL tunnel = c_web.uri("/enportal" + new JspConfig().getMyRouterURL()).toURL();
		// a plain serializable value of a class no executive call carries
		Object[] params = { new NameClassPair("name", "class") };
		// Only a RemoteException passes. Any answer fails the test, and other exceptions propagate
		// and fail it too.
		try
		{
			ExecutiveReturnBundle answer = new ExecutiveServerAppletStub(tunnel)
				.executeRemote(new ExecutiveCallBundle(null, null, "executive", "getStatus", params));
			fail("the call was read and answered: " + answer.getReturnValue());
		}
		catch (RemoteException refused)
		{
		}
	}

	@Test
	public void aWapDeviceLogsInAndReadsItsChannels() throws Exception
	{
		// A separate client with no cookie handler sends a WAP phone's User-Agent, so the pages
		// answer in WML.
		HttpClient phone = HttpClient.newHttpClient();
		String agent = "Nokia7110/1.0 (04.94)";
		String login = phone.send(HttpRequest.newBuilder(c_web.uri("/enportal/wap/index.jsp")).header("User-Agent", agent).build(),
			HttpResponse.BodyHandlers.ofString()).body();
		assertTrue(login, login.contains("<card id=\"login\"") && login.contains("<postfield name=\"password\""));
		// Posting the credentials logs in and returns the deck of channels as text/vnd.wap.wml.
		HttpResponse<String> channels = phone.send(HttpRequest.newBuilder(c_web.uri("/enportal/wap/index.jsp")).header("User-Agent", agent)
			.header("Content-Type", "application/x-www-form-urlencoded")
			.POST(HttpRequest.BodyPublishers.ofString("userid=administrator&password=administrator&domain=System")).build(),
			HttpResponse.BodyHandlers.ofString());
		assertTrue(channels.headers().firstValue("Content-Type").get().startsWith("text/vnd.wap.wml"));
		String deck = channels.body();
		assertTrue(deck, deck.contains("<card id=\"channels\" title=\"/webtest/Home\">"));
		// this device keeps no cookies, so its session goes in the address
		int at = deck.indexOf("/enportal/wap/index.jsp?deviceid=");
		// The link runs to its closing quote, and its WML escapes for & and % are undone before it
		// is requested.
		String link = deck.substring(at, deck.indexOf('"', at)).replace("&amp;", "&").replace("&#37;", "%");
		assertTrue(link, link.contains("refid=%2Fwebtest%2FNews"));
		String card = phone.send(HttpRequest.newBuilder(c_web.uri(link)).header("User-Agent", agent).build(),
			HttpResponse.BodyHandlers.ofString()).body();
		assertTrue(card, card.contains("<card id=\"channel\" title=\"/webtest/News\">") && card.contains(c_channelURL));
	}

	@Test
	public void aWapRequestWithoutUserAgentGetsThePortalLink() throws Exception
	{
		URI wap = c_web.uri("/enportal/wap/index.jsp");
		// A raw HTTP/1.0 request is written on a socket because it must carry no User-Agent, and
		// the JDK HttpClient adds one of its own.
		try (Socket s = new Socket(wap.getHost(), wap.getPort()))
		{
			s.getOutputStream().write(("GET " + wap.getPath() + " HTTP/1.0\r\nHost: 127.0.0.1\r\n\r\n").getBytes("ISO-8859-1"));
			String page = new String(s.getInputStream().readAllBytes(), "UTF-8");
			assertTrue(page, page.contains("<p id=\"error\">These pages serve WAP devices"));
		}
	}
}
