package com.evneren.eportal.loginproxy;

import com.evneren.eportal.client.swing.loginproxy.ResourceForURLEditor;
import com.evneren.eportal.loginproxy.client.LPSFactoryOverseer;

import java.net.URL;

/**
 * This class represents an iResource defined as a URL
 */
public class ResourceValidForURL extends SessionComponentResource {

	/** The host name of the resource. */
	private String m_host = null;
	/** The port number of the resource. */
	private String m_port = null;
	/** The URI of the resource. */
	private String m_uri = null;
	/** A cached copy of the resource string. */
	private transient String t_resourceString = null;
	private transient LPSAuthenticationEditor m_editor;
	private static final String FORWARD_SLASH = "/";
	private static final String BACK_SLASH = "\\";
	private static final String EMPTY_STRING = "";
	private static final String COLON = ":";
	private static final String HTTPS_PROTOCOL = "https";
	private static final String HTTP_PROTOCOL = "http";
	private static final String LPS_SSL_PROTOCOL = "lpss";
	private static final String LPS_PROTOCOL = "lps";
	private static final String DEFAULT_SSL_PORT = "443";
	private static final String DEFAULT_PORT = "80";

	public int hashCode() {
    	// Derived from the same string equals compares, so equal resources share a hash code.
    	return getResource().hashCode();
    }

    public boolean equals(Object o) {
		if (o == this) {
    		return true;
    	} else if (o != null && o instanceof ResourceValidForURL) {
			ResourceValidForURL urlResource = (ResourceValidForURL) o;
			// Matching is on the "host:port[uri]" string, so a null URI and an empty URI compare
			// equal, and host case is already folded by setHost.
			if (getResource().equals(urlResource.getResource())) {
				return true;
			}
		}

		return false;

    }

	public String toString() {
		return getResource();
	}

	/**
	 * getResource
	 * @return String
	 */
	public String getResource() {

		// The cache is transient and is cleared by every setter, so any new field that feeds this
		// string must also clear it. For example, host "a.com", an unset port and uri "/x/y.htm"
		// give "a.com:80/x/y.htm".
		String resourceString = t_resourceString;
		if (resourceString == null) {
			if (getURI() != null) {
				resourceString = getHostName() + COLON + getPort() + getURI();
			} else {
				resourceString = getHostName() + COLON + getPort();
			}

			t_resourceString = resourceString;
		}

		return resourceString;
	}

	/**
	 * getEditor() - return the editor of this resource, creating it on first use
	 * @return LPSAuthenticationEditor
	 */
	public LPSAuthenticationEditor getEditor() {

		if (m_editor == null) {
			m_editor = new ResourceForURLEditor();
		}

		return m_editor;
	}

	/** Set the URI of the resource (/filename.htm) */
	public void setURI(String uri) {
		t_resourceString = null;
		m_uri = uri;
	}

	/** Get the URI of the resource (dir/filename.htm) */
	public String getURI() {
		return m_uri;
	}

	/** Set the port number of the resource as an integer. */
	public void setPortByInt(int port) {
		t_resourceString = null;
		String portString = String.valueOf(port);
		setPort(portString);
	}

	/** Set the port number of the resource. */
	public void setPort(String port) {
		t_resourceString = null;
		m_port = port;
	}

	/** Get the port number of the resource (80 is the default) */
	public String getPort() {
		// The default is written back into m_port, so an unset port reads as "80" whatever the
		// protocol.
		if (m_port == null) {
			m_port = DEFAULT_PORT;
		}

		return m_port;
	}

	/** Set the host name of the resource (domain name) */
	public void setHost(String host) {
		if (host != null) {
			// Lowercased so that equals and hashCode ignore host case.
			host = host.toLowerCase();
		}

		t_resourceString = null;
		m_host = host;
	}

	/** Get the host (domain name) of the resource */
	public String getHost() {
		return m_host;
	}

	/** Get the host (domain name) of the resource */
	public String getHostName() {
		return getHost();
	}

	/**
	 * Return a generalized resource based on this one, with the last
	 * segment of the URI removed, or covering the whole host if the URI
	 * has no separator past its first character.
	 * Return null if the URI is null or empty.
	 */
	public ResourceValidForURL getGeneralizedResource() {
		ResourceValidForURL generalizedRequest = null;

		String uri = getURI();
		if (uri == null	|| uri.equals(EMPTY_STRING))	{
			return generalizedRequest;
		}

		int backSlash = uri.lastIndexOf(BACK_SLASH);
		int forwardSlash = uri.lastIndexOf(FORWARD_SLASH);

    	// An index of 0 or less means there is no separator, or only a leading one. Repeated calls
    	// walk upward: "/a/b/c" gives "/a/b", then "/a", then the whole host (null URI), then
    	// null.
    	if (backSlash <= 0 && forwardSlash <= 0) {

			/* Generalised this request to be relevant to the whole host */
			generalizedRequest = new ResourceValidForURL(getHost(), getPort(), null);

    	} else {

			/** Chop the resource down to the relevant portion. For now consider
			 * everything after the last \ or /  (which ever appears later)
			 * to be a file or dir name.
			 *
			 */
			// The later separator wins. For "/a\b/c" the last '/' at index 4 beats '\' at 2,
			// giving "/a\b".
			if (backSlash > forwardSlash) {
				generalizedRequest = new ResourceValidForURL(getHost(), getPort(), uri.substring(0, backSlash));
			} else {
				generalizedRequest = new ResourceValidForURL(getHost(), getPort(), uri.substring(0, forwardSlash));
			}

		}

		return generalizedRequest;

	}

	/**
	 * Initialize an instance of this class with a host, port, and URI
	 * @param host the host (domain) name
	 * @param port the port
	 * @param uri The URI.
	 */
	public ResourceValidForURL(String host, String port, String uri) {
   		setHost(host);
   		setPort(port);
   		setURI(uri);
	}

	/**
	 * Return a resource based on the URL information given.  This factory
	 * method will return null if the protocol is not accepted by the
	 * LPSFactoryOverseer.
	 */
	public static ResourceValidForURL getResource(String protocol, String host, int port, String path) {
		ResourceValidForURL resource = null;
		LPSFactoryOverseer overseer = LPSFactoryOverseer.getOverseer();
		// Null is returned for a rejected protocol, so callers must check for it.
		if (overseer.isValidProtocol(protocol)) {
			String portString = resolvePort(protocol, port);
			resource = new ResourceValidForURL(host, portString, path);
		}
		return resource;
	}

    /**
	 * Return a resource based on the URL given.  This factory
	 * method will return null if the protocol is not accepted by the
	 * LPSFactoryOverseer.
	 */
	public static ResourceValidForURL getResource(URL url) {
		ResourceValidForURL resource = null;
		String protocol = url.getProtocol();
		LPSFactoryOverseer overseer = LPSFactoryOverseer.getOverseer();
		if (overseer.isValidProtocol(protocol)) {
   			String host = url.getHost();
   			String port = resolvePort(protocol, url.getPort());
   			// URL.getFile includes any query string, so the query becomes part of the URI and of
   			// the resource string.
   			String uri = url.getFile();
   			resource = new ResourceValidForURL(host, port, uri);
   		}
		return resource;
	}

	/**
	 * Returns a String representation of the given port.  If the
	 * port value is -1, the port is determined from the protocol:
	 * 443 for "https" or LPS_SSL_PROTOCOL, otherwise 80.
	 * <p>
	 * @see #getPort()
	 */
	private static String resolvePort(String protocol, int port) {
		// lps and lpss map to http and https only to pick the default port. For example ("lpss",
		// -1) gives "443", ("lps", 8080) gives "8080", and any other protocol with -1 gives "80".
		if(protocol.equals(LPS_PROTOCOL)) {
			protocol = HTTP_PROTOCOL;
		} else if (protocol.equals(LPS_SSL_PROTOCOL)) {
			protocol = HTTPS_PROTOCOL;
		}

		String portVal = DEFAULT_PORT;
		if (port == -1) {
			if (protocol.equals(HTTPS_PROTOCOL)) {
				portVal = DEFAULT_SSL_PORT;
			}
		} else {
			portVal = String.valueOf(port);
		}
		return portVal;
   	}

	/**
     * This constructor is for serialization purpose.
	 */
	public ResourceValidForURL() {
	}
}
