/*
 * Reads an XML device file named by the servlet init parameter wap.properties and indexes each
 * wap-device element as a WapDevice keyed by its request-identifier text. Construction runs
 * loadDocument, which parses the file and then calls loadDevices, so document and devices are set
 * before any getter runs. getInstance builds the shared instance on the first call; later calls
 * return it and ignore their ServletConfig. Lookups map a request's User-Agent to a device or its
 * method prefix, or read the xsldir element.
 */
package com.valvotix.utilities;

import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class WapConfig {

	private Document document = null;

	private Hashtable devices = null;

	/**
	 * Stays null until a construction succeeds, so a failed getInstance call is retried on the
	 * next call.
	 */
	public static WapConfig instance = null;

	private String property_file = "";

	private WapConfig(ServletConfig config) throws Exception {
		Enumeration e = config.getInitParameterNames();
		while (e.hasMoreElements()) {
			System.out.println("Param =>" + e.nextElement());
		}

		// If the parameter is absent, this is null and loadDocument throws, so no instance is
		// created.
		property_file = config.getInitParameter("wap.properties");
		try {
			loadDocument();
		} catch (Exception e2) {
			throw e2;
		}

	}

	private void loadDocument() throws Exception {
		try {

			System.out.println("Property File =>" + property_file);

			File fd = new File(property_file);
			FileInputStream fis = new FileInputStream(fd);

			InputSource inputSource = new InputSource(fis);
			DOMParser parser = new DOMParser();
			// do not resolve external entities
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			parser.parse(inputSource);
			document = parser.getDocument();

		} catch (Exception e) {
			throw e;
		}
		// Devices are indexed only after a successful parse, because loadDevices reads document.
		loadDevices();
	}

	/**
	 * Returns the first direct child that is a text node, or null; any text nodes after it are not
	 * read.
	 */
	private Node firstTextNode(NodeList kids) {
		Node kid, rval = null;

		for (int i = 0; i < kids.getLength(); i++) {
			kid = kids.item(i);
			if (kid.getNodeType() == Node.TEXT_NODE) {
				rval = kid;
				break;
			}
		}
		return rval;
	}

	public String getXSLDir() throws Exception {
		String retVal = null;
		NodeList children = null;

		children = document.getElementsByTagName("xsldir");
		if ((children == null) || (children.getLength() < 1)) {
			throw new Exception("No xsldir element was found!");
		}

		// Duplicate xsldir elements are not an error; the first in document order is used.
		if (children.getLength() > 1) {
			System.err
					.println("Found more than one xsldir element.  Using the first one!");
		}

		Node tmp = children.item(0);
		if (tmp == null) {
			throw new Exception("No xsldir element was found!");
		}

		Node textNode = firstTextNode(tmp.getChildNodes());
		// An empty xsldir element has no text node and so reaches the exception below.
		retVal = (textNode == null) ? null : textNode.getNodeValue();
		if (retVal == null) {
			throw new Exception("There was a problem determining the xsldir!");
		}

		return retVal.trim();
	}

	private WapDevice parseDevice(Node node) {
		WapDevice device = new WapDevice();
		NamedNodeMap attrList = node.getAttributes();

		// The name, language and cookies attributes are required, because a missing one makes
		// getNamedItem return null and the chained call throws.
		device.setName(attrList.getNamedItem("name").getNodeValue());

		device.setLanguage(attrList.getNamedItem("language").getNodeValue());

		// The Boolean is true only for the text "true" in any letter case; any other value gives
		// false.
		device.setCookieSupport(new Boolean(attrList.getNamedItem("cookies")
				.getNodeValue()));

		NodeList children = node.getChildNodes();

		for (int i = 0; i < children.getLength(); i++) {
			Node tmp = children.item(i);

			// Child names compare ignoring case, and a repeated child overwrites the earlier
			// value.
			if (tmp.getNodeName().equalsIgnoreCase("request-identifier")) {
				device
						.setRequestIdentifier(firstTextNode(tmp.getChildNodes())
								.getNodeValue().trim());
			}

			if (tmp.getNodeName().equalsIgnoreCase("method-prefix")) {
				device.setMethodPrefix(firstTextNode(tmp.getChildNodes())
						.getNodeValue().trim());
			}

			if (tmp.getNodeName().equalsIgnoreCase("xsl-directory")) {
				device.setXslDirectory(firstTextNode(tmp.getChildNodes())
						.getNodeValue().trim());
			}

		}
		return device;
	}

	public String getMethodPrefix(HttpServletRequest request) {
		String requestAgent = request.getHeader("User-Agent");
		System.out.println("Agent =>" + requestAgent);
		Enumeration e = getDevices().elements();
		while (e.hasMoreElements()) {
			WapDevice dev = (WapDevice) e.nextElement();
			// An unmatched or missing agent yields an empty prefix rather than null.
			if (requestAgent != null && requestAgent.equalsIgnoreCase(dev.getRequestIdentifier())) {
				return dev.getMethodPrefix();
			}
		}
		return "";
	}

	public WapDevice getDevice(HttpServletRequest request) {
		String agent = request.getHeader("User-Agent");
		System.out.println("Looking up agent =>" + agent);

		return getDevice(agent);
	}

	public WapDevice getDevice(String requestIdentifier) {
		Enumeration e = devices.keys();

		while (e.hasMoreElements()) {
			System.out.println("Key =>" + (String) e.nextElement());
		}

		// The Hashtable lookup is exact and case-sensitive, unlike the case-insensitive scans in
		// getMethodPrefix and BrowserUtilities.
		return (requestIdentifier == null) ? null : (WapDevice) devices.get(requestIdentifier);

	}

	public Hashtable getDevices() {
		return devices;
	}

	private void loadDevices() {
		System.out.println("Loading devices...");
		devices = new Hashtable();
		NodeList children;

		children = document.getElementsByTagName("wap-device");

		for (int i = 0; i < children.getLength(); i++) {
			WapDevice device = parseDevice(children.item(i));
			// Devices that share a request-identifier collapse to the last one in document order.
			devices.put(device.getRequestIdentifier(), device);
		}
	}

	public static WapConfig getInstance(ServletConfig config) throws Exception {
		if (instance == null) {
			try {
				instance = new WapConfig(config);
			} catch (Exception e) {
				throw e;
			}
		}
		return instance;
	}

}
