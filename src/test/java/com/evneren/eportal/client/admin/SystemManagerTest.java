package com.evneren.eportal.client.admin;

import static com.evneren.eportal.client.admin.AdminConsole.tab;
import static com.evneren.swing.SwingDriver.button;
import static com.evneren.swing.SwingDriver.call;
import static com.evneren.swing.SwingDriver.find;
import static com.evneren.swing.SwingDriver.onEdt;
import static com.evneren.swing.SwingDriver.waitUntil;
import static org.junit.Assert.assertEquals;

import com.evneren.eportal.PortalServer;
import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.PWTLookAndFeel;
import com.evneren.eportal.component.PWTPackageToolkit;
import com.evneren.eportal.customization.UserCustomization;

import java.awt.Container;

import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 5, Manage System: the system's login page name and its look and feel are set, and the
 * console shows them when it is opened again.
 */
public class SystemManagerTest
{
	private static PortalServer c_server;
	private AdminConsole m_console;

	@BeforeClass
	public static void startServer() throws Exception
	{
		c_server = new PortalServer();
		c_server.start();
		PWTComponentManager cm = AdminConsole.administrator(c_server).getComponentService();
		PWTLookAndFeel laf = PWTPackageToolkit.makePWTLookAndFeel("/system/LAFs/plain");
		laf.setTitle("Plain");
		cm.createLookAndFeel(laf, Boolean.FALSE);
	}

	@AfterClass
	public static void stopServer() throws Exception
	{
		AdminConsole.reset();
		c_server.kill();
	}

	@After
	public void closeConsole() throws Exception
	{
		if (m_console != null)
			m_console.close();
	}

	private Container systemTab() throws Exception
	{
		m_console = AdminConsole.open(c_server, "AdminManagerApplet", "adminUITabMask", "8");
		return tab(m_console.loginAsAdministrator(), "Manage System");
	}

	private static void press(Container root, String text)
	{
		try
		{
			button(root, text).doClick();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	@Test
	public void theLoginPageAndTheLookAndFeelAreSetAndShownAgain() throws Exception
	{
		Container system = systemTab();
		JTextField page = find(system, JTextField.class, JTextField::isEditable);
		onEdt(() -> {
			page.setText(" welcome.jsp ");
			press(system, "Submit");
		});
		JList<?> looks = find(system, JList.class, l -> true);
		onEdt(() -> {
			looks.setSelectedIndex(0);
			press(system, "Assign");
		});
		JTextField current = find(system, JTextField.class, f -> !f.isEditable());
		waitUntil(() -> "system/LAFs/plain".equals(current.getText()));
		m_console.close();

		UserCustomization customization = AdminConsole.administrator(c_server).getUserCustomizationService();
		assertEquals("welcome.jsp", customization.getLoginPageName());
		assertEquals("system/LAFs/plain", String.valueOf(customization.getPreferredLAFRef()));

		Container again = systemTab();
		assertEquals("welcome.jsp", call(() -> find(again, JTextField.class, JTextField::isEditable).getText()));
		JTextField shown = find(again, JTextField.class, f -> !f.isEditable());
		waitUntil(() -> "system/LAFs/plain".equals(shown.getText()));
	}
}
