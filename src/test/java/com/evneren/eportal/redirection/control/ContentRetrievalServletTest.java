package com.evneren.eportal.redirection.control;

import static org.junit.Assert.assertEquals;

import com.evneren.eportal.dispatch.DispatchUtilities;
import com.evneren.eportal.dispatch.PortalRequestContext;
import com.evneren.eportal.redirection.CRSHome;
import com.evneren.eportal.redirection.ServletMocks;

import java.net.ServerSocket;

import org.junit.Test;

/**
 * A coded URL through the content retrieval servlet, as the dispatch servlet hands it on: a back
 * end that does not answer gives the connect page.
 */
public class ContentRetrievalServletTest
{
	@Test
	public void unreachableBackEndShowsConnectPage() throws Exception
	{
		CRSHome.get();
		int port;
		try (ServerSocket socket = new ServerSocket(0))
		{
			port = socket.getLocalPort();
		}
		ServletMocks servlet = new ServletMocks("/codedenportalurl/blank/starturl/http/colon/slash/slash127.0.0.1/colon" + port + "/crsFakeRoot/index.html");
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
		assertEquals("[/framework/secured/crs/ex/ex_crs_connect.jsp]", servlet.m_included.toString());
	}
}
