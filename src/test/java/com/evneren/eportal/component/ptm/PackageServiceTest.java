/*
 * Checks the package service, fetched from the service registry with the system token, through
 * every step a package goes through. A package and its target each get a home folder in the
 * directory service. A channel whose class lives in the package is bound to the target it names.
 * Target usage is checked against a licence manager that grants no package set. Each test works
 * under its own "pstest." package names and deletes its package at the end.
 */
package com.evneren.eportal.component.ptm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.PWTChannel;
import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.eportal.user.impl.UserDirServices;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/**
 * The package service through its adapter: packages and targets with their home folders, the
 * channels assigned to targets, and the target usage the (refusing) licence manager allows.
 */
public class PackageServiceTest
{
	private UserDirServices m_services;
	private PackageService m_packages;

	@Before
	public void setUp() throws Exception
	{
		m_services = UserDirServices.get();
		// Fetched again before each test, so each test reaches the package service through the
		// same system token.
		m_packages = ServiceRegistry.getPackageService(m_services.m_systemToken);
	}

	@Test
	public void packagesTargetsAndTheirChannels() throws Exception
	{
		// The meta info is a raw map wrapped in a PortalValueHolder, and its "vendor" entry is
		// read back through the package's getValue.
		Map meta = new HashMap();
		meta.put("vendor", "acme");
		m_packages.createPackage("pstest.acme", "Acme", "Acme apps", new PortalValueHolder(meta));
		assertEquals("acme", m_packages.getPackage("pstest.acme").getValue("vendor").getValue());
		// The dotted package name "pstest.acme" becomes nested folders under /channelpackages,
		// giving /channelpackages/pstest/acme.
		assertNotNull(ServiceRegistry.getDirectoryService(m_services.m_systemToken).getNode("/channelpackages/pstest/acme"));
		try
		{
			// A second create with the same name must raise PackageAlreadyExistsException, even
			// with a different description and meta info.
			m_packages.createPackage("pstest.acme", "Acme", null, null);
			fail("package exists");
		}
		catch (PackageAlreadyExistsException e)
		{
		}

		PWTTarget target = m_packages.createTarget("pstest.acme", "prod", "http", "acme.example", new Integer(8080), "/app", null);
		assertEquals("http://acme.example:8080/app", target.getBaseURL());
		// The one-argument lookup takes the full dotted name, which is the package name, a dot and
		// the target name.
		assertEquals("http://acme.example:8080/app", m_packages.getTarget("pstest.acme.prod").getBaseURL());
		assertNotNull(ServiceRegistry.getDirectoryService(m_services.m_systemToken).getNode("/channelpackages/pstest/acme/prod"));
		try
		{
			// The two-argument lookup reports an unknown package and an unknown target in a known
			// package with different exception types.
			m_packages.getTarget("pstest.nosuch", "prod");
			fail("no package");
		}
		catch (PackageNotFoundException e)
		{
		}
		try
		{
			m_packages.getTarget("pstest.acme", "test");
			fail("no target");
		}
		catch (TargetNotFoundException e)
		{
		}

		// a channel of a class in the package is bound to its target whenever it is read
		PWTComponentManager cm = m_services.components();
		// The class name starts with the package name, which lets the channel's target name "prod"
		// resolve against "pstest.acme".
		cm.storeClass(new com.evneren.eportal.component.LocalClassDefinition("pstest.acme.App", "http"), Boolean.FALSE);
		PWTChannel channel = (PWTChannel) cm.newComponent("/pstest/app", "pstest.acme.App");
		channel.setTargetName("prod");
		cm.createComponent(channel, Boolean.FALSE);
		// The channel is read back instead of reusing the local object, so the binding checked
		// here is the one made on reading.
		PWTChannel read = (PWTChannel) cm.getComponent(new ComponentReference("/pstest/app"));
		assertTrue(read.isTargeted());
		assertEquals("acme.example", read.getTarget().getHostname());

		m_packages.deleteTarget("pstest.acme.prod");
		// Once its target is deleted, a channel that names it reads back as untargeted and the
		// read does not fail.
		assertFalse(((PWTChannel) cm.getComponent(new ComponentReference("/pstest/app"))).isTargeted());
		m_packages.deletePackage("pstest.acme");
		try
		{
			m_packages.getPackage("pstest.acme");
			fail("deleted");
		}
		catch (PackageNotFoundException e)
		{
		}
	}

	@Test
	public void withoutALicenceNoPackageMayAddTargets() throws Exception
	{
		m_packages.createPackage("pstest.lic", "Licensed", null, null);
		// The trailing Boolean.FALSE creates the target deactivated; the shorter overload on the
		// next line creates an activated one.
		PWTTarget inactive = m_packages.createTarget("pstest.lic", "off", "http", "h", new Integer(80), null, null, Boolean.FALSE);
		m_packages.createTarget("pstest.lic", "on", "http", "h", new Integer(80), null, null);
		assertFalse(inactive.isActivated());
		// clearing the custom meta info keeps the target's own settings
		inactive.setMetaInfo(null);
		assertFalse(inactive.isActivated());
		assertFalse(m_packages.getTarget("pstest.lic", "off").isActivated());
		assertTrue(m_packages.getTarget("pstest.lic", "on").isActivated());

		// the usage travels to clients, so it must serialize
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The round trip through Java serialization fails with an exception if the usage object
		// holds anything that is not Serializable.
		new ObjectOutputStream(bytes).writeObject(m_packages.getTargetUsage());
		PIMTargetUsage usage = (PIMTargetUsage) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

		// every package needs a licence, and the licence manager grants no package set
		assertTrue(usage.getPackageSetIDs().isEmpty());
		// No package set is granted, so the package may not add targets and is not compliant, even
		// though it has an active target.
		assertFalse(usage.canAdd("pstest.lic"));
		assertFalse(usage.isCompliant("pstest.lic"));
		m_packages.deletePackage("pstest.lic");
	}
}
