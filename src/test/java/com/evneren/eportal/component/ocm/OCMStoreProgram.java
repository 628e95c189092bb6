package com.evneren.eportal.component.ocm;

import com.evneren.eportal.config.Config;
import com.evneren.eportal.executive.impl.Location;
import com.evneren.eportal.persistence.PersistenceManager;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.type.ETString;

/**
 * Run in a JVM of its own on a persisting portal home: "write" stores a package, a class with a
 * class value and an object that overrides it; "read" prints what a new server finds.
 */
public class OCMStoreProgram
{
	public static void main(String[] args) throws Exception
	{
		System.setProperty("portal.home", args[0]);
		Config.getConfig(args[0]).reload();
		Location.setServer();
		PersistenceManager.getManager().initializeDatabase();
		ObjectClassManager ocm = ObjectClassManager.getInstance();
		System.out.println("needsInit=" + ocm.needsInit());
		if (args[1].equals("write"))
		{
			ocm.createPackage("dbtest", "DB test", null, null);
			IOCMClass c = ocm.createClass("dbtest.Item", "java.lang.Object", "Item", null);
			c.addField("color", ObjectClassManager.SCOPE_OBJECT, new ETString(), "Color", null, null, null);
			c = ocm.setOCMClass(c);
			c.setValue("color", new PortalValueHolder("red"));
			c = ocm.setOCMClass(c);
			IOCMObject o = c.createInstance("item1");
			o.setValue("color", new PortalValueHolder("green"));
			o = ocm.setOCMObject(o);
			o.setValue("color", new PortalValueHolder("blue"));
			ocm.setOCMObject(o);
		}
		else
		{
			System.out.println("class=" + ocm.getOCMClass("dbtest.Item").getValue("color").getValue());
			System.out.println("object=" + ocm.getOCMObject("item1").getValue("color").getValue());
		}
		PersistenceManager.getManager().shutdownServerSessions();
		System.exit(0);
	}
}
