package com.evneren.eportal.redirection.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evneren.eportal.dispatch.DispatchUtilities;
import com.evneren.eportal.dispatch.PortalRequestContext;
import com.evneren.eportal.redirection.BackEnd;
import com.evneren.eportal.redirection.CRSHome;
import com.evneren.eportal.redirection.ServletMocks;

import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A coded URL through the content retrieval servlet, as the dispatch servlet hands it on: the
 * rules fetch the page from a back end on loopback and rewrite its links to coded URLs.
 */
public class ContentRetrievalServletTest
{
	private static BackEnd c_backEnd;

	@BeforeClass
	public static void start() throws Exception
	{
		CRSHome.get();
		c_backEnd = new BackEnd();
	}

	@AfterClass
	public static void stop()
	{
		c_backEnd.stop();
	}

	static ServletMocks get(String codedUri)
	{
		return get(new ServletMocks(codedUri));
	}

	static ServletMocks get(ServletMocks servlet)
	{
		PortalRequestContext context = new PortalRequestContext(false);
		DispatchUtilities.setPortalRequestContext(context);
		try
		{
			new ContentRetrievalServlet(context).doGet(servlet.context(), servlet.request(), servlet.response());
		}
		finally
		{
			DispatchUtilities.clearPortalRequestContext();
		}
		return servlet;
	}

	@Test
	public void proxiesAndRewritesBackEndPage()
	{
		ServletMocks servlet = new ServletMocks(c_backEnd.coded("/blank", "/index.html"));
		servlet.m_headers.put("Cookie", "BACKEND=0");
		get(servlet);
		assertEquals(200, servlet.m_status);
		assertTrue(c_backEnd.m_requests.contains("/index.html"));
		assertEquals("BACKEND=0", c_backEnd.m_cookies.get(c_backEnd.m_requests.indexOf("/index.html")));
		assertTrue(servlet.body(), servlet.body().contains("<a href=\"" + c_backEnd.coded("/blank", "/next.html") + "\">next</a>"));
		assertTrue(servlet.body(), servlet.body().contains("<img src=\"" + c_backEnd.coded("/blank", "/logo.gif") + "\">"));
		assertTrue(servlet.m_responseHeaders.toString(), servlet.m_responseHeaders.get("set-cookie").get(0).startsWith("BACKEND=1"));
	}

	@Test
	public void backEndAskingForSignInShowsSignInForm()
	{
		ServletMocks servlet = get(c_backEnd.coded("/blank", "/secure/a.html"));
		assertEquals("[/framework/secured/crs/ex/ex_crs_auth.jsp]", servlet.m_included.toString());
	}

	@Test
	public void unreachableBackEndShowsConnectPage() throws Exception
	{
		int port;
		try (ServerSocket socket = new ServerSocket(0))
		{
			port = socket.getLocalPort();
		}
		ServletMocks servlet = get("/codedenportalurl/blank/starturl/http/colon/slash/slash127.0.0.1/colon" + port + "/crsFakeRoot/index.html");
		assertEquals("[/framework/secured/crs/ex/ex_crs_connect.jsp]", servlet.m_included.toString());
	}
}
