package com.evneren.eportal.client.admin;

import com.evneren.eportal.PortalServer;
import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.PWTLookAndFeel;
import com.evneren.eportal.component.PWTPackageToolkit;
import com.evneren.eportal.component.PWTView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * The tests of one console job: a portal server behind its licence check for the class, and the
 * console a test opened closed after it.
 */
public abstract class ConsoleTest
{
	protected static PortalServer c_server;
	protected AdminConsole m_console;

	@BeforeClass
	public static void startServer() throws Exception
	{
		c_server = new PortalServer();
		c_server.start();
	}

	@AfterClass
	public static void stopServer() throws Exception
	{
		AdminConsole.reset();
		c_server.kill();
	}

	/**
	 * Puts a view at /views/news and a look and feel at /system/LAFs/plain on the server.
	 */
	protected static void addViewAndLookAndFeel() throws Exception
	{
		PWTComponentManager cm = AdminConsole.administrator(c_server).getComponentService();
		PWTView view = (PWTView) cm.newComponent("/views/news", "system.PWTView");
		view.setTitle("News");
		cm.createComponent(view, Boolean.FALSE);
		PWTLookAndFeel laf = PWTPackageToolkit.makePWTLookAndFeel("/system/LAFs/plain");
		laf.setTitle("Plain");
		cm.createLookAndFeel(laf, Boolean.FALSE);
	}

	@After
	public void closeConsole() throws Exception
	{
		if (m_console != null)
			m_console.close();
	}
}
