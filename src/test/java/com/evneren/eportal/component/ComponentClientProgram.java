/*
 * Runs in its own JVM and works only through the session it opens. It logs in with a name,
 * directory and password, then opens a second session from that token under the admin actor's
 * role, and every service call goes through this second session. Each result is printed as
 * name=value, then the role session is ended and the program exits with status 0.
 */
package com.evneren.eportal.component;

import com.evneren.eportal.component.ptm.PackageService;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.session.SessionService;
import com.evneren.eportal.user.dm.UserServiceConstants;

/**
 * A client of a running server: logs in as the administrator over RMI, uses the component and
 * package services, and prints what it got.
 */
public class ComponentClientProgram
{
	public static void main(String[] args) throws Exception
	{
		SessionService sessions = ServiceRegistry.getSessionService();
		SessionContext login = sessions.createSession("administrator", "System", "administrator");
		// The login session serves only to get the token that opens the role session.
		SessionContext admin = sessions.createSession(login.getToken(), UserServiceConstants.getAdminActor().getRole());
		PWTComponentManager cm = admin.getComponentService();

		System.out.println("style=" + cm.getStyle(new StyleReference("DefaultBlueSystemStyle")).getBorderColor());
		PWTHTMLChannel channel = (PWTHTMLChannel) cm.newComponent("/rmitest/news", "system.PWTHTMLChannel");
		channel.setTitle("News");
		cm.createComponent(channel, Boolean.FALSE);
		System.out.println("title=" + cm.getComponent(new ComponentReference("/rmitest/news")).getTitle());
		// Asks the inheritance cache whether a PWTHTMLChannel can be used where a PWTChannel is
		// expected.
		System.out.println("assignable=" + cm.getOCMInheritanceCache().classIsAssignableFrom("system.PWTChannel", "system.PWTHTMLChannel"));

		PackageService packages = admin.getPackageService();
		packages.createPackage("rmitest.acme", "Acme", null, null);
		System.out.println("canAdd=" + packages.getTargetUsage().canAdd("rmitest.acme"));
		// Only the role session is ended here.
		sessions.terminateSession(admin.getToken(), SessionService.TERMCODE_LOGOUT);
		// Exits explicitly with status 0, so threads still running can't keep the JVM alive.
		System.exit(0);
	}
}
