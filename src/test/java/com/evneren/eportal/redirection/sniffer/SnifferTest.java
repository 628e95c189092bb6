package com.evneren.eportal.redirection.sniffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.evneren.eportal.dispatch.DispatchUtilities;
import com.evneren.eportal.dispatch.PortalRequestContext;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.redirection.BackEnd;
import com.evneren.eportal.redirection.CRSHome;
import com.evneren.eportal.redirection.ServletMocks;
import com.evneren.eportal.redirection.control.ContentRetrievalServlet;
import com.evneren.eportal.redirection.control.http.DefaultContentProcessorContainer;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.UserService;
import com.evneren.eportal.user.impl.UserDirServices;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The sniffer channel's rules (crs/runtime/sniffer.xml) record a proxied request of a portal
 * session in its active sniff session.
 */
public class SnifferTest
{
	@Test
	public void proxiedRequestIsRecorded() throws Exception
	{
		UserDirServices services = UserDirServices.get();
		UserService users = ServiceRegistry.getUserService(services.m_systemToken);
		Role role = users.createRole((Role) null, "SnifferStaff");
		users.assignUserToRole(users.createUser(users.createDomain("Sniffer"), "sniffann", "annpass1"), role);
		SessionContext session = services.login("sniffann", "Sniffer", "annpass1");
		File rules = CRSHome.file("crs/default/sniffer.xml");
		Files.copy(CRSHome.file("crs/runtime/sniffer.xml").toPath(), rules.toPath());
		BackEnd backEnd = new BackEnd();
		try
		{
			DefaultContentProcessorContainer.getContainer().reset();
			ServletMocks servlet = new ServletMocks(backEnd.coded("/blank", "/sniffed.html"));
			PortalRequestContext context = new PortalRequestContext(false);
			context.setSessionContext(session);
			DispatchUtilities.setPortalRequestContext(context);
			new ContentRetrievalServlet(context).doGet(servlet.context(), servlet.request(), servlet.response());
			assertEquals(200, servlet.m_status);

			SnifferSession sniff = new SnifferManager(session).getActiveSniffSession();
			assertNotNull(sniff);
			assertEquals(1, sniff.getAllRequests().size());
			SnifferRequest request = (SnifferRequest) sniff.getAllRequests().iterator().next();
			assertEquals("http://127.0.0.1:" + backEnd.port() + "/sniffed.html", request.getUrl().toString());
		}
		finally
		{
			DispatchUtilities.clearPortalRequestContext();
			backEnd.stop();
			rules.delete();
			DefaultContentProcessorContainer.getContainer().reset();
		}
	}
}
