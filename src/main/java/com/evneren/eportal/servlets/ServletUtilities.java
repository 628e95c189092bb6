package com.evneren.eportal.servlets;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Tells the browser type and version from a request. The type is "IE", "Netscape" or empty for
 * any other browser, as ValidateBrowserProcessor compares it. A "browserOverride" value given as a
 * request parameter or kept in a cookie ("&lt;type&gt; &lt;version&gt;", e.g. "IE 6.0") replaces
 * what the User-Agent says.
 */
public class ServletUtilities {
	public static final String OVERRIDE_KEY = "browserOverride";

	private String m_browserType = "";
	private float m_browserVersion = 0.0f;

	/**
	 * Reads the override parameter, else the override cookie, else the User-Agent header.
	 */
	public void getBrowserInfo(HttpServletRequest request) {
		String override = request.getParameter(OVERRIDE_KEY);
		if(override == null) {
			Cookie cookies[] = request.getCookies();
			for(int i = 0; cookies != null && i < cookies.length; i++) {
				if(OVERRIDE_KEY.equals(cookies[i].getName())) {
					override = cookies[i].getValue();
				}
			}
		}
		if(override != null && override.trim().length() > 0) {
			String parts[] = override.trim().split("[ _/]+");
			m_browserType = parts[0];
			m_browserVersion = parts.length > 1 ? parseVersion(parts[1]) : 0.0f;
		}
		else {
			parseUserAgent(request.getHeader("User-Agent"));
		}
	}

	/**
	 * Keeps an override given as a request parameter in a cookie for the following requests; an
	 * empty value removes the cookie.
	 */
	public void processBrowserOverride(HttpServletRequest request, HttpServletResponse response) {
		String override = request.getParameter(OVERRIDE_KEY);
		if(override != null) {
			override = override.trim().replace(' ', '_');
			Cookie cookie = new Cookie(OVERRIDE_KEY, override);
			cookie.setPath("/");
			cookie.setMaxAge(override.length() > 0 ? -1 : 0);
			response.addCookie(cookie);
		}
	}

	public String getBrowserType() {
		return m_browserType;
	}

	public float getBrowserVersion() {
		return m_browserVersion;
	}

	private void parseUserAgent(String agent) {
		if(agent == null) {
			return;
		}
		String found;
		if((found = versionAfter(agent, "MSIE ")) != null) {
			m_browserType = "IE";
		}
		else if((found = versionAfter(agent, "Netscape6/")) != null || (found = versionAfter(agent, "Netscape/")) != null) {
			m_browserType = "Netscape";
		}
		else if(agent.startsWith("Mozilla/") && agent.indexOf("compatible") < 0 && parseVersion(versionAfter(agent, "Mozilla/")) < 5.0f) {
			// Netscape Navigator up to 4.x said only "Mozilla/<version>"
			m_browserType = "Netscape";
			found = versionAfter(agent, "Mozilla/");
		}
		m_browserVersion = parseVersion(found);
	}

	/**
	 * The version text that follows the marker, up to the first character that is neither a digit
	 * nor a dot; null when the marker is absent.
	 */
	private static String versionAfter(String agent, String marker) {
		int at = agent.indexOf(marker);
		if(at < 0) {
			return null;
		}
		int start = at + marker.length();
		int end = start;
		while(end < agent.length() && (Character.isDigit(agent.charAt(end)) || agent.charAt(end) == '.')) {
			end++;
		}
		return agent.substring(start, end);
	}

	/**
	 * The major and first minor number only: "5.5" gives 5.5, "4.7.1" gives 4.7 and an
	 * unreadable version gives 0.
	 */
	private static float parseVersion(String version) {
		if(version == null) {
			return 0.0f;
		}
		int dot = version.indexOf('.');
		if(dot >= 0) {
			int next = version.indexOf('.', dot + 1);
			if(next >= 0) {
				version = version.substring(0, next);
			}
		}
		try {
			return Float.parseFloat(version);
		}
		catch(NumberFormatException e) {
			return 0.0f;
		}
	}

	public ServletUtilities() {
	}
}
