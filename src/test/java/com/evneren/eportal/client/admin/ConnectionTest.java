/*
 * Checks how the admin console behaves when its link to the server fails, and that closing it
 * releases what it registered. Each test gets its own server with a short session lifetime, and
 * the server is stopped after the test with the console closed and the registry reset. Two tests
 * break the link, either by waiting out the session or by killing the server. They then press
 * Submit on Manage System and answer the dialog that follows through reload. The third test counts
 * the applet's receivers before and after close, by reflection into the event service and the
 * executive client.
 */
package com.evneren.eportal.client.admin;

import static com.evneren.eportal.client.admin.AdminConsole.answer;
import static com.evneren.eportal.client.admin.AdminConsole.pane;
import static com.evneren.eportal.client.admin.AdminConsole.tab;
import static com.evneren.swing.SwingDriver.button;
import static com.evneren.swing.SwingDriver.call;
import static com.evneren.swing.SwingDriver.later;
import static com.evneren.swing.SwingDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.evneren.eportal.PortalServer;
import com.evneren.eportal.event.impl.BaseEventService;
import com.evneren.eportal.event.impl.EventReceiverEntry;
import com.evneren.eportal.event.impl.FilteredEventDistributor;
import com.evneren.eportal.event.PortalEventReceiver;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.executive.impl.ExecutiveClientImpl;
import com.evneren.event.EventDistributor;

import java.applet.Applet;
import java.awt.Container;
import java.io.FileWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Job 6: when the session expires or the server can no longer be reached the console says so in
 * its reload dialog and then shows its page again (a new applet, at the login card); closing the
 * console drops the event receivers it owned.
 */
public class ConnectionTest
{
	/**
	 * One server per test, not one per class as in ConsoleTest, because each test changes its
	 * configuration or kills it.
	 */
	private PortalServer m_server;
	private AdminConsole m_console;

	@Before
	public void startServer() throws Exception
	{
		m_server = new PortalServer();
		// sessions of a few seconds that are not extended
		try (Writer w = new FileWriter(m_server.file("config/custom.properties"), true))
		{
			// Appended, as the writer opens in append mode, and written before start so the server
			// starts with these values.
			w.write("session.defaultSeconds=6\nsession.extendSeconds=1\n");
		}
		m_server.start();
	}

	@After
	public void stopServer() throws Exception
	{
		// The console is closed while the registry still holds its services; only then is the
		// registry reset and the server killed.
		if (m_console != null)
			m_console.close();
		AdminConsole.reset();
		m_server.kill();
	}

	/**
	 * Answers the reload dialog, and waits for the page's new applet to show its login card.
	 */
	private Object reload(Applet old) throws Exception
	{
		// Value 0 picks the dialog's first option, or plain 0 when it has no options. The password
		// field means a login card shows again, and assertNotSame proves it belongs to a new
		// applet, not the old one.
		Object message = answer(0);
		waitFor(JPasswordField.class);
		assertNotSame(old, call(() -> m_console.applet()));
		return message;
	}

	@Test
	public void anExpiredSessionBringsUpTheReloadDialog() throws Exception
	{
		m_console = AdminConsole.open(m_server, "AdminManagerApplet", "adminUITabMask", "8");
		Container system = tab(m_console.loginAsAdministrator(), "Manage System");
		Applet applet = m_console.applet();
		// Seven seconds is one past the six-second session set in startServer, so the next call
		// finds the session expired.
		Thread.sleep(7000);
		AbstractButton submit = button(system, "Submit");
		// Fired with later, as act does, so the driver does not wait on a click whose dialog must
		// be answered first.
		later(() -> submit.doClick());
		pane(p -> "Session Expired".equals(title(p)));
		assertEquals("The session for this applet expired.\nThe applet will attempt to reload.", reload(applet));
	}

	@Test
	public void aLostConnectionBringsUpTheReloadDialog() throws Exception
	{
		m_console = AdminConsole.open(m_server, "AdminManagerApplet", "adminUITabMask", "8");
		Container system = tab(m_console.loginAsAdministrator(), "Manage System");
		Applet applet = m_console.applet();
		// Killed before the click, so Submit's call cannot reach the server.
		m_server.kill();
		AbstractButton submit = button(system, "Submit");
		later(() -> submit.doClick());
		pane(p -> "Connection Lost".equals(title(p)));
		assertEquals("The connection to the server has been lost.\nThe applet will attempt to reload.", reload(applet));
	}

	/**
	 * Gives null when the pane is not inside a Dialog, so the predicates above simply do not match
	 * it.
	 */
	private static String title(JOptionPane pane)
	{
		java.awt.Window w = javax.swing.SwingUtilities.getWindowAncestor(pane);
		return (w instanceof java.awt.Dialog) ? ((java.awt.Dialog) w).getTitle() : null;
	}

	/**
	 * The receivers the event service of this JVM holds, and those of the executive client.
	 */
	@SuppressWarnings("unchecked")
	private static List<Object> receivers() throws Exception
	{
		List<Object> all = new ArrayList<Object>();
		// The distributor of the registry's event service maps keys to lists of
		// EventReceiverEntry, and each entry is unwrapped to its receiver.
		Object relay = ServiceRegistry.getDefaultRegistry().getService(ServiceRegistry.getEventServiceName());
		Field distributor = BaseEventService.class.getDeclaredField("m_eventDistributor");
		distributor.setAccessible(true);
		Field map = FilteredEventDistributor.class.getDeclaredField("m_receivers");
		map.setAccessible(true);
		for (Iterator<?> i = ((Map<?, ?>) map.get(distributor.get(relay))).values().iterator(); i.hasNext();)
		{
			for (Object entry : (List<Object>) i.next())
				all.add(((EventReceiverEntry) entry).getEventReceiver());
		}
		// The executive client's own distributor keeps its receivers in a plain list, added as
		// they are.
		Field executive = ExecutiveClientImpl.class.getDeclaredField("m_distributor");
		executive.setAccessible(true);
		Field client = EventDistributor.class.getDeclaredField("m_receivers");
		client.setAccessible(true);
		all.addAll((List<Object>) client.get(executive.get(ServiceRegistry.getExecutiveClient())));
		return all;
	}

	@Test
	public void closingTheConsoleDropsTheEventReceiversItOwned() throws Exception
	{
		m_console = AdminConsole.open(m_server, "AdminManagerApplet", "adminUITabMask", "15");
		m_console.loginAsAdministrator();
		Applet applet = m_console.applet();
		// A count above zero shows that logging in registered receivers owned by this applet.
		assertTrue(owned(applet) > 0);
		m_console.close();
		// Nulled so @After does not close again; owned still reads the same registry, because
		// reset happens only in @After.
		m_console = null;
		assertEquals(0, owned(applet));
	}

	private static int owned(Applet applet) throws Exception
	{
		// Counts the receivers that report they should close when this applet, as owner, closes.
		int count = 0;
		for (Object receiver : receivers())
		{
			if (receiver instanceof PortalEventReceiver && ((PortalEventReceiver) receiver).shouldCloseOnOwnerClose(applet))
				count++;
		}
		return count;
	}
}
