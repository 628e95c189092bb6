/*
 * Parses a component document held in a string with the JDK's DOM parser and loads it through
 * XMLManagerForComponent. The parsed data reaches the component manager and the package service
 * only when store is called. The test then reads back the package, the target, the class and the
 * channel through those services.
 */
package com.evneren.eportal.component.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.PWTHTTPProxyChannel;
import com.evneren.eportal.component.ptm.PackageService;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.user.impl.UserDirServices;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * A component document as the server's XML load reads it: a package with a class and a target,
 * and a channel of the class assigned to the target.
 */
public class ComponentXMLTest
{
	/**
	 * The class "Report" is named "xmltest.acme.Report" once it is in its package, and the channel
	 * object uses that name. The object sits inside the target element, which assigns it to that
	 * target. Its "region" value "south" overrides the field's default "north".
	 */
	private static final String DOCUMENT =
		"<ComponentDefinitions>"
		+ "<ChannelPackage packageName='xmltest.acme' label='Acme' description='Acme applications'>"
		+ "  <ChannelClass channelClassName='Report' superClass='httpProxy' label='Report' builderAccess='public'>"
		+ "    <FieldDefinition parameterName='region' label='Region'><String defaultValue='north'/></FieldDefinition>"
		+ "    <FieldValue name='crsFileName' value='report.crs'/>"
		+ "  </ChannelClass>"
		+ "  <ChannelTarget channelTargetName='prod' packageName='xmltest.acme' protocol='http' host='acme.example'"
		+ "      port='8080' targetBasePath='/app'>"
		+ "    <ChannelObject name='sales' directoryLocation='/xmltest' channelClassName='xmltest.acme.Report'>"
		+ "      <ComponentInfo title='Sales'/>"
		+ "      <FieldValue name='region' value='south'/>"
		+ "    </ChannelObject>"
		+ "  </ChannelTarget>"
		+ "</ChannelPackage>"
		+ "</ComponentDefinitions>";

	@Test
	public void aComponentDocumentLoads() throws Exception
	{
		UserDirServices services = UserDirServices.get();
		PWTComponentManager cm = services.components();
		PackageService ps = ServiceRegistry.getPackageService(services.m_systemToken);
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(DOCUMENT)));

		XMLManagerForComponent manager = new XMLManagerForComponent(cm, ps, false);
		// loadXML reports success as a boolean; the store call that follows is what writes the
		// definitions to the services.
		assertTrue(manager.loadXML(doc));
		manager.store();

		assertEquals("Acme", ps.getPackage("xmltest.acme").getLabel());
		assertEquals("acme.example", ps.getTarget("xmltest.acme", "prod").getHostname());
		// The class's builderAccess attribute is stored as a value on its OCM class.
		assertEquals("public", cm.getOCMClassForName("xmltest.acme.Report").getValue("builderAccess").getValue());
		PWTHTTPProxyChannel sales = (PWTHTTPProxyChannel) cm.getComponent(new ComponentReference("/xmltest/sales"));
		assertEquals("Sales", sales.getTitle());
		assertEquals("south", sales.getValue("region"));
		// The crsFileName value is set only on the class, yet the channel reports it.
		assertEquals("report.crs", sales.getFullCRSFileSet());
		// The channel gets its base URL from the target it sits under in the document.
		assertEquals("http://acme.example:8080/app", sales.getBaseURL());
	}
}
