/*
 * Resolves URLs of a custom scheme into plain http or https URLs and opens them through
 * CRSLPSURLConnection. openConnection passes each URL through convertURL, which keeps host and
 * file, folds any fragment back into the file and fills in a default port. If the rebuilt URL is
 * malformed, null is handed to the connection.
 */
package com.evneren.eportal.loginproxy.client;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class CRSLPSStreamHandler extends URLStreamHandler {

	/**
	 * Constructor for CRSLPSStreamHandler.
	 */
	public CRSLPSStreamHandler() {
		super();
	}

	/*
	 * Maps "crss" to https and everything else to http, appending the ref
	 * to the file.
	 */
	protected URL convertURL(String protocol, String host, int port,
			String file, String ref) {

		URL ret = null;

		try {
			// For file "/a" and ref "x" the file becomes "/a#x", so the fragment survives into the
			// new URL.
			if (ref != null && ref.length() != 0) {
				String path = file + "#";

				file = path + ref;
			}

			String tmpProto = "http";

			if (protocol.equals("crss")) {
				tmpProto = "https";
			}
			if (port == -1) {
				port = 80;
				if (tmpProto.equals("https")) {
					port = 443;
				}
			}
			ret = new URL(tmpProto, host, port, file);

		} catch (MalformedURLException e) {
			ret = null;
		}

		return ret;
	}

	protected URL convertURL(URL url) {

		String protocol = url.getProtocol();
		String host = url.getHost();
		int port = url.getPort();
		String file = url.getFile();

		String ref = url.getRef();
		return convertURL(protocol, host, port, file, ref);
	}

	public URLConnection openConnection(URL url) throws MalformedURLException,
			IOException {
		return new CRSLPSURLConnection(convertURL(url));
	}
}
