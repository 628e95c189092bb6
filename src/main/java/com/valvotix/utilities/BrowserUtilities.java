/*
 * Static helpers for servlet requests. They build an http URL prefix from the host and port,
 * append an encoded deviceid parameter, and recognise devices from the User-Agent header, either
 * against a WapConfig's devices or by fixed substrings.
 */
package com.valvotix.utilities;

import com.evneren.eportal.util.EnportalURLEncoder;

import java.util.Enumeration;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

public class BrowserUtilities {
	public static String appendDevice(String url) {
		String str = EnportalURLEncoder.encode("deviceid=%deviceid");
		// The parameter is joined with "&", so url is expected to carry a query string already.
		return url + "&" + str;
	}

	public static String getURLStart(ServletRequest request) {
		String host = request.getServerName();
		int port = request.getServerPort();

		StringBuffer buf = new StringBuffer();
		// The scheme is always http, whatever scheme the request actually used.
		buf.append("http://").append(host).append(":").append(port);
		return buf.toString();
	}

	public static boolean amIAPalm(WapConfig config, HttpServletRequest request) {
		if (config == null) {
			return false;
		}

		String agent = request.getHeader("User-Agent");
		if (agent == null) {
			return false;
		}

		Enumeration e = config.getDevices().elements();
		while (e.hasMoreElements()) {
			WapDevice dev = (WapDevice) e.nextElement();
			// The whole header must equal the identifier, ignoring case; a substring match does
			// not count.
			if (agent.equalsIgnoreCase(dev.getRequestIdentifier())) {
				return true;
			}
		}
		return false;
	}

	public static boolean haveCookieSupport(WapConfig config, HttpServletRequest request) {
		if (config == null) {
			return false;
		}

		String agent = request.getHeader("User-Agent");
		if (agent == null) {
			return false;
		}

		Enumeration e = config.getDevices().elements();
		while (e.hasMoreElements()) {
			WapDevice dev = (WapDevice) e.nextElement();
			if (agent.equalsIgnoreCase(dev.getRequestIdentifier())) {
				// The first matching device decides; an unknown agent or a missing config is
				// treated as having no cookie support.
				return dev.getCookieSupport();
			}
		}
		return false;
	}

	public static boolean amIAPalm(HttpServletRequest request) {
		String str = request.getHeader("User-Agent");
		// True when the header contains either of two fixed substrings; no WapConfig is consulted.
		if (str != null && (str.indexOf("Elaine") > -1 || str.indexOf("4.72") > -1)) {
			return true;
		}
		return false;
	}
}
