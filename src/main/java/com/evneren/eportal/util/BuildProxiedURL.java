package com.evneren.eportal.util;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Builds the proxied form of a URL for a given component location.
 */
public class BuildProxiedURL {
	private String m_componentLocation;
	private String m_portString;
	private String m_hostString;
	private String m_protocolString;
	private String m_proxiedURL = null;

	public String getComponentLocation() {
		return m_componentLocation;
	}

	public String getPortString() {
		return m_portString;
	}

	public String getHostString() {
		return m_hostString;
	}

	public String getProtocolString() {
		return m_protocolString;
	}

	public String getProxiedURL() {
		return m_proxiedURL;
	}

	/**
	 * Takes a URL string and a component path and builds the proxied URL.
	 * @param urlString URL to proxy
	 * @param componentBasePath base path of the component
	 */
	public BuildProxiedURL(String urlString, String componentBasePath) {
		m_protocolString = null;
		m_hostString = null;
		m_portString = null;
		m_componentLocation = null;
		// If either argument is null, every field, including the proxied URL, stays null.
		if ((urlString == null) || (componentBasePath == null)) {
			return;
		}
		
		// On a MalformedURLException, protocol, host and port stay null, and the raw urlString is
		// appended below unchanged.
		try {
			String resultURL = null;
			String refercontrollerProxyURL = null;
			URL url = new URL(urlString);
			Integer portInteger = new Integer(url.getPort());
			m_portString = new String(portInteger.toString());
			String protocol = url.getProtocol();
			m_protocolString = protocol;
			m_hostString = url.getHost();
			// getPort returns -1 when the URL names no port. Only http and https get a default, so
			// other protocols keep "-1".
			if (protocol.equals("http") && (m_portString.equals("-1") == true)) {
				m_portString = "80";
			} else if (protocol.equals("https") && (m_portString.equals("-1") == true)) {
				m_portString = "443";
			}
			refercontrollerProxyURL = protocol + "/colon/slash/slash" + m_hostString + "/colon" + m_portString + "/crsFakeRoot" + url.getFile();
			resultURL = refercontrollerProxyURL;
			urlString = resultURL;
		} catch (MalformedURLException e1) {
		}
		// Now set up the component URL parameters.
		m_componentLocation = componentBasePath.replace(' ', '+');
		// Build the proxied URL from the component location and the target URL.
		m_proxiedURL = "/codedenportalurl" + m_componentLocation + "/starturl/" + urlString;
	}
}
