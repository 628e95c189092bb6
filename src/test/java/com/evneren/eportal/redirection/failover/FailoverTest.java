/*
 * Stores per-application host lists through FailoverHelper for a logged-in user bound to a mock
 * request, and reads them back. It then checks how AppInfo picks the next host in round-robin and
 * failover modes as hosts are disabled.
 */
package com.evneren.eportal.redirection.failover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.evneren.eportal.component.PWTRequestContext;
import com.evneren.eportal.redirection.ServletMocks;
import com.evneren.eportal.user.impl.UserDirServices;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

/**
 * Host lists of back-end applications: kept as public customization "AppInfo" by the failover
 * page's helper, and walked in failover or round-robin order.
 */
public class FailoverTest
{
	@Test
	public void helperStoresAndReadsHostLists() throws Exception
	{
		HttpServletRequest request = new ServletMocks("/").request();
		// The helper finds the user through the request, so the user context must be bound before
		// any helper is built.
		PWTRequestContext.makeAndBindToServletRequest(UserDirServices.get().loginNewUser("foann", "Failover"), request);

		// After the mode, the arguments come as host and enabled pairs; empty pairs leave the
		// later hosts blank.
		new FailoverHelper(request).createFO("shop", "RoundRobin", "127.0.0.1:8001", "true", "127.0.0.1:8002", "false", "", "", "", "");
		FailoverHelper helper = new FailoverHelper(request);
		assertEquals("RoundRobin", helper.getFOMode("shop"));
		assertEquals("127.0.0.1:8002", helper.getHost2("shop"));
		assertEquals("false", helper.getHost2en("shop"));
		assertEquals("", helper.getHost3("shop"));
		helper.updateFO("shop", "failover", "127.0.0.1:8003", "true", "", "", "", "", "", "");
		// A new helper reads back what updateFO stored, and the mode given as "failover" comes
		// back as "Failover".
		assertEquals("Failover", new FailoverHelper(request).getFOMode("shop"));
		helper.deleteFO("shop");
		// After deleteFO the helper answers with the text "Null Appinfo", not null.
		assertEquals("Null Appinfo", helper.getFOMode("shop"));
	}

	@Test
	public void modesChooseAvailableHosts()
	{
		AppInfo info = new AppInfo();
		info.setMode(new RoundRobinAppMode());
		info.addToHosts("a", 0);
		info.addToHosts("b", 1);
		info.addToHosts("c", 2);
		// With b disabled, round robin gives a, c, a, c and so on, never b.
		info.disableHost("b");
		assertEquals("a", info.getNextHost());
		assertEquals("c", info.getNextHost());
		for (int i = 0; i < 6; i++)
			assertNotEquals("b", info.getNextHost());
		info.setMode(new FailoverAppMode());
		// Failover mode returns the first enabled host, regardless of where round robin had got
		// to.
		assertEquals("a", info.getNextHost());
		info.disableHost("a");
		assertEquals("c", info.getNextHost());
		info.disableHost("c");
		// With every host disabled the answer is null.
		assertNull(info.getNextHost());
	}

	@Test
	public void roundRobinGoesOnPastTheHostAfterADisabledOne()
	{
		AppInfo info = new AppInfo();
		info.setMode(new RoundRobinAppMode());
		for (String host : new String[] {"a", "b", "c", "d"})
			info.addToHosts(host, 0);
		info.disableHost("b");
		String order = "";
		for (int i = 0; i < 4; i++)
			order += info.getNextHost();
		// Expected a, c, d, a: after skipping b the walk goes on to d and then wraps to a, rather
		// than repeating c.
		assertEquals("acda", order);
	}
}
