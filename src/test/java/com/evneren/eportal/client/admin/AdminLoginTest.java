package com.evneren.eportal.client.admin;

import static com.evneren.swing.SwingDriver.call;
import static com.evneren.swing.SwingDriver.waitFor;
import static com.evneren.swing.SwingDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTabbedPane;

import org.junit.Test;

/**
 * Job 1: the applet's login card refuses a wrong password with the code's message, takes the
 * administrator, offers the roles it may activate, and the console shows the tabs the page's
 * mask allows.
 */
public class AdminLoginTest extends ConsoleTest
{
	@Test
	public void wrongPasswordIsRefusedThenTheRoleAndTheMaskedTabsFollow() throws Exception
	{
		m_console = AdminConsole.open(c_server, "AdminManagerApplet", "adminUITabMask", "13");
		m_console.login("administrator", "wrong", "System");
		waitUntil(() -> "Login failed. Try again.".equals(m_console.loginStatus()));

		m_console.login("administrator", "administrator", "System");
		JComboBox<?> roles = waitFor(JComboBox.class);
		assertEquals("/portalAdministration", call(() -> String.valueOf(roles.getSelectedItem())));

		JTabbedPane tabs = m_console.loginAsAdministratorRole();
		List<String> titles = call(() -> {
			List<String> t = new ArrayList<String>();
			for (int i = 0; i < tabs.getTabCount(); i++)
				t.add(tabs.getTitleAt(i));
			return t;
		});
		// 13 = 0x08 | 0x04 | 0x01: system, content and roles, in the console's order
		assertEquals("[Manage Roles, Manage Content, Manage System]", titles.toString());
	}

	@Test
	public void aMaskOfOneTabShowsThatTabOnly() throws Exception
	{
		m_console = AdminConsole.open(c_server, "AdminManagerApplet", "adminUITabMask", "2");
		JTabbedPane tabs = m_console.loginAsAdministrator();
		assertTrue(call(() -> tabs.getTabCount() == 1 && tabs.getTitleAt(0).equals("Manage Users")));
	}
}
