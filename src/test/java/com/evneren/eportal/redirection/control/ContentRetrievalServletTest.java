package com.evneren.eportal.redirection.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evneren.eportal.dispatch.DispatchUtilities;
import com.evneren.eportal.dispatch.PortalRequestContext;
import com.evneren.eportal.redirection.BackEnd;
import com.evneren.eportal.redirection.CRSHome;
import com.evneren.eportal.redirection.ServletMocks;

import java.net.ServerSocket;

import org.junit.Test;

/**
 * A coded URL through the content retrieval servlet, as the dispatch servlet hands it on: a back
 * end that does not answer gives the connect page; a back end's redirect to a path of its own
 * sends the browser to the coded URL of that path, and its 304 (Not Modified) reaches the browser.
 */
public class ContentRetrievalServletTest
{
	private static ServletMocks get(String codedUri) throws Exception
	{
		CRSHome.get();
		ServletMocks servlet = new ServletMocks(codedUri);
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

	@Test
	public void redirectToAPathOfTheBackEndAndNotModifiedReachTheBrowser() throws Exception
	{
		BackEnd backEnd = new BackEnd();
		try
		{
			ServletMocks moved = get(backEnd.coded("/blank", "/moved.html"));
			String location = moved.m_responseHeaders.get("location");
			assertTrue(moved.m_status + " " + location, moved.m_status / 100 == 3 && location != null
				&& location.contains("/colon" + backEnd.port() + "/crsFakeRoot/next.html") && location.endsWith("from=moved"));
			ServletMocks unchanged = get(backEnd.coded("/blank", "/unchanged.html"));
			assertEquals("[]", unchanged.m_included.toString());
			assertEquals(304, unchanged.m_status);
		}
		finally
		{
			backEnd.stop();
		}
	}
}
