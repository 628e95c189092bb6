/*
 * Sets the system's login page and look and feel on the console's system tab, then checks both
 * through the customization service and once more in a reopened tab.
 */
package com.evneren.eportal.client.admin;

import static com.evneren.eportal.client.admin.AdminConsole.press;
import static com.evneren.eportal.client.admin.AdminConsole.tab;
import static com.evneren.swing.SwingDriver.call;
import static com.evneren.swing.SwingDriver.find;
import static com.evneren.swing.SwingDriver.onEdt;
import static com.evneren.swing.SwingDriver.waitUntil;
import static org.junit.Assert.assertEquals;

import com.evneren.eportal.customization.UserCustomization;

import java.awt.Container;

import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 5, Manage System: the system's login page name and its look and feel are set, and the
 * console shows them when it is opened again.
 */
public class SystemManagerTest extends ConsoleTest
{
	@BeforeClass
	public static void addContent() throws Exception
	{
		addViewAndLookAndFeel();
	}

	private Container systemTab() throws Exception
	{
		// Each call opens a new console into m_console, which the test closes before it reopens
		// the tab.
		m_console = AdminConsole.open(c_server, "AdminManagerApplet", "adminUITabMask", "8");
		return tab(m_console.loginAsAdministrator(), "Manage System");
	}

	@Test
	public void theLoginPageAndTheLookAndFeelAreSetAndShownAgain() throws Exception
	{
		Container system = systemTab();
		JTextField page = find(system, JTextField.class, JTextField::isEditable);
		// The spaces are typed on purpose: the service is then expected to return "welcome.jsp"
		// without them.
		onEdt(() -> page.setText(" welcome.jsp "));
		press(system, "Submit");
		JList<?> looks = find(system, JList.class, l -> true);
		onEdt(() -> looks.setSelectedIndex(0));
		press(system, "Assign");
		JTextField current = find(system, JTextField.class, f -> !f.isEditable());
		// The read-only field shows the look and feel now in effect; polling waits for the
		// assignment to land.
		waitUntil(() -> "system/LAFs/plain".equals(current.getText()));
		m_console.close();

		UserCustomization customization = AdminConsole.administrator(c_server).getUserCustomizationService();
		assertEquals("welcome.jsp", customization.getLoginPageName());
		// String.valueOf turns the returned reference into its text so it can be compared.
		assertEquals("system/LAFs/plain", String.valueOf(customization.getPreferredLAFRef()));

		Container again = systemTab();
		// call reads the editable field on the event thread and returns its text.
		assertEquals("welcome.jsp", call(() -> find(again, JTextField.class, JTextField::isEditable).getText()));
		JTextField shown = find(again, JTextField.class, f -> !f.isEditable());
		waitUntil(() -> "system/LAFs/plain".equals(shown.getText()));
	}
}
