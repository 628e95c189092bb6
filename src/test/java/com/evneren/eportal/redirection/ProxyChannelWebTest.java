package com.evneren.eportal.redirection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evneren.eportal.web.WebContainer;

import java.io.File;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A proxy channel in a user's view, with the portal server and the servlet container running: its
 * frame asks the content retrieval proxy (/servlet/crs) for the back-end page, which comes back
 * rewritten; a protected back-end page asks for credentials (ex_crs_auth), keeps what is entered
 * and signs in with it. The requests for proxied pages carry the _crs_ headers that the front web
 * server adds to what it hands on to /servlet/crs (the original address and the client's).
 */
public class ProxyChannelWebTest
{
	private static BackEnd c_backEnd;
	private static WebContainer c_web;
	private static HttpClient c_front;

	@BeforeClass
	public static void start() throws Exception
	{
		c_backEnd = new BackEnd();
		c_web = WebContainer.startWithServer(false, "crs-channel.jsp");
		// The proxy channel's render handle names PWTHTTPProxyChannel_render.jsp; while the web
		// application has none, the HTML channel's page (which frames proxy channels through
		// /servlet/crs) stands in for it.
		File render = c_web.file("tomcat/webapps/enportal/framework/secured/pkg/system/PWTHTTPProxyChannel_render.jsp");
		if (!render.exists())
			Files.copy(c_web.file("tomcat/webapps/enportal/framework/secured/pkg/system/PWTHTMLChannel_render.jsp").toPath(), render.toPath());
		c_web.login("administrator", "administrator");
		String made = c_web.get("/enportal/servlet/pd?_method=test/crs-channel.jsp&url="
			+ URLEncoder.encode("http://127.0.0.1:" + c_backEnd.port() + "/index.html", "UTF-8") + "&rules=example.xml").body();
		assertTrue(made, made.contains("<span id=\"channel\">true</span> <span id=\"view\">true</span>"));
		c_front = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NEVER).connectTimeout(Duration.ofSeconds(10)).build();
	}

	@AfterClass
	public static void stop() throws Exception
	{
		c_web.stopAll();
		c_backEnd.stop();
	}

	/**
	 * What the front web server does with a browser's request for a coded address: hands it on to
	 * /servlet/crs with the original address and the client's in _crs_ headers.
	 */
	private static HttpResponse<String> front(String coded) throws Exception
	{
		String uri = coded.startsWith("/enportal/servlet/crs") ? coded.substring("/enportal/servlet/crs".length()) : coded;
		HttpRequest request = HttpRequest.newBuilder(c_web.uri("/enportal/servlet/crs" + uri)).timeout(Duration.ofSeconds(60))
			.header("Cookie", "enPortal_sessionid=" + c_web.cookie("enPortal_sessionid"))
			.header("_crs_request_uri", uri).header("_crs_request_host", "127.0.0.1:" + c_web.m_httpPort)
			.header("_crs_http_protocol", "http").header("_crs_client_ip", "127.0.0.1").header("_crs_client_host", "localhost").build();
		return c_front.send(request, HttpResponse.BodyHandlers.ofString());
	}

	private static String frameSource() throws Exception
	{
		String home = c_web.get("/enportal/servlet/pd").body();
		Matcher frame = Pattern.compile("<iframe class=\"htmlChannel\" src=\"([^\"]*)\"").matcher(home);
		assertTrue(home, frame.find());
		return frame.group(1).replace("&amp;", "&");
	}

	@Test
	public void channelShowsTheBackEndPageRewritten() throws Exception
	{
		String source = frameSource();
		assertTrue(source, source.startsWith("/enportal/servlet/crs/codedenportalurl"));
		HttpResponse<String> page = front(source);
		assertEquals(page.body(), 200, page.statusCode());
		Matcher link = Pattern.compile("<a href=\"(/codedenportalurl[^\"]*/starturl/http/colon/slash/slash127.0.0.1/colon"
			+ c_backEnd.port() + "/crsFakeRoot/next.html)\">next</a>").matcher(page.body());
		assertTrue(page.body(), link.find());
		assertTrue(c_backEnd.m_requests.contains("/index.html"));
		assertTrue(front(link.group(1)).body().contains("crsFakeRoot/logo.gif"));
		assertTrue(c_backEnd.m_requests.contains("/next.html"));
	}

	@Test
	public void protectedPageAsksForCredentialsAndSignsInWithThem() throws Exception
	{
		String source = frameSource().replace("/crsFakeRoot/index.html", "/crsFakeRoot/secure/a.html");
		HttpResponse<String> form = front(source);
		assertTrue(form.body(), form.body().contains("id=\"crsAuthForm\""));

		Matcher field = Pattern.compile("name=\"crs_authtarget\" value=\"([^\"]*)\"").matcher(form.body());
		assertTrue(field.find());
		HttpResponse<String> stored = c_web.post("/enportal/servlet/pd?_method=crs/ex/ex_crs_auth.jsp", "crs_authtarget",
			field.group(1).replace("&amp;", "&"), "crs_authreturn", "/enportal/servlet/pd", "username", "alice", "password", "secret");
		assertEquals(200, stored.statusCode());

		HttpResponse<String> page = front(source);
		assertEquals(page.body(), 200, page.statusCode());
		assertTrue(page.body(), page.body().contains("crsFakeRoot/next.html\">next</a>"));
		String last = c_backEnd.m_authorizations.get(c_backEnd.m_authorizations.size() - 1);
		assertTrue(last, last != null && last.startsWith("Basic "));
	}
}
