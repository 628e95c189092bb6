/*
 * setUp takes the component manager from UserDirServices before each test. The class tests create
 * the package their class names start with, store a LocalClassDefinition, make components of that
 * class, and read them back from the manager, to see which values come from the class and which
 * from the object. Reads after setComponent or createComponent always go back through
 * getComponent, so the asserts see stored values rather than the objects in hand.
 */
package com.evneren.eportal.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evneren.eportal.component.ocm.IOCMClass;
import com.evneren.eportal.component.ocm.ObjectClassManager;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.eportal.user.impl.UserDirServices;
import com.evneren.type.ETString;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/**
 * Component classes as the XML loaders store them, and how their values reach the objects.
 */
public class ComponentClassTest
{
	/**
	 * Set again before each test.
	 */
	private PWTComponentManager m_cm;

	@Before
	public void setUp() throws Exception
	{
		m_cm = UserDirServices.get().components();
	}

	private LocalClassDefinition reportClass(String color)
	{
		// The stored class ends up with system.PWTHTTPProxyChannel as its parent, as the first
		// test checks.
		LocalClassDefinition def = new LocalClassDefinition("cctest.Report", "httpProxy");
		// The tests show the difference between the two scopes: a value set on an object for
		// color, scope 4, is kept; one for owner, scope 2, reads back as null.
		def.addFieldDef("color", 4, new ETString()).setDefaultValue(color);
		def.addFieldDef("owner", 2, new ETString());
		// This class value becomes the channel's inherited CRS file set.
		def.addFieldValue(new FieldValue("crsFileName", "report.crs"));
		// The handle maps "render" to this JSP, and every object of the class reads it back
		// through getRequestHandleURI.
		def.addRequestHandle(new RequestHandle("pkg/cctest/report.jsp", "render", "Render", true));
		return def;
	}

	@Test
	public void classValuesReachTheirObjects() throws Exception
	{
		// The package cctest is created before any class or component under it is stored.
		ServiceRegistry.getPackageService(UserDirServices.get().m_systemToken).createPackage("cctest", "cctest", null, null);
		// FALSE means a class of the same name must not be replaced, which the second store below
		// relies on to throw.
		IOCMClass stored = m_cm.storeClass(reportClass("red"), Boolean.FALSE);
		assertEquals("cctest.Report", stored.getFullOCMClassName());
		assertEquals("system.PWTHTTPProxyChannel", stored.getParentClassReference().getFullOCMClassName());

		PWTHTTPProxyChannel channel = (PWTHTTPProxyChannel) m_cm.newComponent("/cctest/sales", "cctest.Report");
		channel.setCRSFileName("sales.crs");
		m_cm.createComponent(channel, Boolean.FALSE);
		PWTHTTPProxyChannel read = (PWTHTTPProxyChannel) m_cm.getComponent(new ComponentReference("/cctest/sales"));
		assertEquals("red", read.getValue("color"));
		assertEquals("pkg/cctest/report.jsp", read.getRequestHandleURI("render"));
		// the CRS files run most general first, the channel's own last
		assertEquals("sales.crs", read.getCRSFileName());
		assertEquals("report.crs", read.getInheritedCRSFileSet());
		// The full set is the inherited set, then a comma, then the channel's own file:
		// "report.crs" + "," + "sales.crs".
		assertEquals("report.crs,sales.crs", read.getFullCRSFileSet());
		// an object value hides the class value; a class-scoped field cannot be set on the object
		read.setProperty("color", new PortalValueHolder("green"));
		read.setProperty("owner", new PortalValueHolder("me"));
		m_cm.setComponent(read);
		// Read again so the checks see what was stored, not the object that was just changed.
		read = (PWTHTTPProxyChannel) m_cm.getComponent(new ComponentReference("/cctest/sales"));
		assertEquals("green", read.getValue("color"));
		assertNull(read.getValue("owner"));
		try
		{
			// Asking for a field the class doesn't define throws rather than returning null.
			read.getValue("nosuchfield");
			fail("undefined field");
		}
		catch (PWTFieldNotDefinedException e)
		{
		}

		// a stored class is kept unless it is to be replaced; replacing it changes its defaults
		try
		{
			m_cm.storeClass(reportClass("blue"), Boolean.FALSE);
			fail("class exists");
		}
		catch (PWTClassStorageException e)
		{
		}
		// With TRUE the class is replaced. Only a component made afterwards is checked for the new
		// default.
		m_cm.storeClass(reportClass("blue"), Boolean.TRUE);
		PWTComponent other = m_cm.newComponent("/cctest/other", "cctest.Report");
		assertEquals("blue", other.getValue("color"));

		m_cm.deleteComponentClass(m_cm.getOCMClassForName("cctest.Report"));
		assertNull(m_cm.getOCMClassForName("cctest.Report"));
	}

	@Test
	public void aGivenValueWinsOverTheDefault() throws Exception
	{
		ServiceRegistry.getPackageService(UserDirServices.get().m_systemToken).createPackage("ccvalues", "ccvalues", null, null);
		LocalClassDefinition def = new LocalClassDefinition("ccvalues.Note", "httpProxy");
		def.addFieldDef("color", 4, new ETString()).setDefaultValue("red");
		// The class gets both a default of red and a value of blue for color; the stored class
		// reports the value.
		def.addFieldValue(new FieldValue("color", "blue"));
		m_cm.storeClass(def, Boolean.FALSE);
		// getValue on the class returns a holder, and the second getValue unwraps it.
		assertEquals("blue", m_cm.getOCMClassForName("ccvalues.Note").getValue("color").getValue());
	}

	@Test
	public void valuesChangeOnlyThroughTheComponent() throws Exception
	{
		PWTView view = (PWTView) m_cm.newComponent("/cctest/views/v", "system.PWTView");
		view.setProperty("portallayout.displaystate", new PortalValueHolder(new HashMap()));
		m_cm.createComponent(view, Boolean.FALSE);
		PWTView read = (PWTView) m_cm.getComponent(new ComponentReference("/cctest/views/v"));
		((Map) read.getValue("portallayout.displaystate")).put("x", "y");
		PWTView again = (PWTView) m_cm.getComponent(new ComponentReference("/cctest/views/v"));
		assertTrue(((Map) again.getValue("portallayout.displaystate")).isEmpty());
	}

	@Test
	public void proxiedURLsNameTheChannel() throws Exception
	{
		// The proxied URL is the channel's path under /codedenportalurl, then starturl and the
		// target spelled out in path parts: the scheme, "colon", a "slash" for each slash, the
		// host, the port 80 made explicit although the input had none, then crsFakeRoot and the
		// original path with its query.
		PWTHTTPProxyChannel channel = PWTPackageToolkit.makePWTHTTPProxyChannel(new ComponentReference("/cctest/proxy"));
		assertEquals("/codedenportalurl/cctest/proxy/starturl/http/colon/slash/slashhost/colon80/crsFakeRoot/a.jsp?x=1",
			channel.getProxiedURL("http://host/a.jsp?x=1"));
		try
		{
			// Text that doesn't parse as a URL throws PWTMalformedURLException.
			channel.getProxiedURL("no url");
			fail("malformed");
		}
		catch (PWTMalformedURLException e)
		{
		}
		assertNotNull(channel.getRequestHandle("render"));

		// a server-root url against a page's directory goes to the page's host
		PortalRequestUtility utility = new PortalRequestUtility(channel);
		assertEquals("/codedenportalurl/cctest/proxy/starturl/http/colon/slash/slashhost/colon80/crsFakeRoot/b.jsp",
			utility.proxyCB("/b.jsp", "http://host/dir/"));
	}

	@Test
	public void aFieldAndItsValueAreStoredTogether() throws Exception
	{
		ServiceRegistry.getPackageService(UserDirServices.get().m_systemToken).createPackage("ccfields", "ccfields", null, null);
		LocalClassDefinition def = new LocalClassDefinition("ccfields.Item", "httpProxy");
		def.addFieldDef("size", 4, new ETString());
		// The class returned by storeClass is edited and then stored again.
		IOCMClass item = m_cm.storeClass(def, Boolean.FALSE);
		// a changed value and then a new field, in one store
		item.setValue("size", new PortalValueHolder("large"));
		// weight is object-scoped, so a component of the class can hold its own value for it.
		item.addField("weight", ObjectClassManager.SCOPE_OBJECT, new ETString(), "Weight", null, null, null);
		m_cm.setComponentClass(item);
		assertEquals("large", m_cm.getOCMClassForName("ccfields.Item").getValue("size").getValue());

		// an object value is cleared over a stored one
		PWTComponent box = m_cm.newComponent("/ccfields/box", "ccfields.Item");
		box.setProperty("weight", new PortalValueHolder("light"));
		m_cm.createComponent(box, Boolean.FALSE);
		box = m_cm.getComponent(new ComponentReference("/ccfields/box"));
		// The cast makes null an Object argument, so the call resolves to the constructor that
		// takes an Object.
		box.setProperty("weight", new PortalValueHolder((Object) null));
		m_cm.setComponent(box);
		// After the store, the cleared value reads back as null instead of the stored "light".
		assertNull(m_cm.getComponent(new ComponentReference("/ccfields/box")).getValue("weight"));
	}
}
