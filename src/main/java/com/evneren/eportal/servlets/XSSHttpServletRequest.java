package com.evneren.eportal.servlets;

import com.evneren.eportal.logger.LogService;

import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * The request as XSSFilter hands it on. The rules of "request.validator" (XSSRule) are tried in
 * their order; the first one whose conditions the request satisfies decides. A rule whose "then"
 * is "testfields" has every parameter value tested as it is read: with onMatch "deny" (the
 * default) a value that matches the field pattern is refused, with any other onMatch a value that
 * does not match it is refused. A refused value throws XSSTestFailedRuntimeException.
 */
public class XSSHttpServletRequest extends HttpServletRequestWrapper {
	/** The rules are read from the configuration once. */
	private static List c_rules = null;

	private boolean m_ruleChosen = false;
	private XSSRule m_rule = null;

	private static synchronized List getRules() {
		if(c_rules == null) {
			c_rules = XSSRule.loadRules();
		}
		return c_rules;
	}

	public XSSHttpServletRequest(HttpServletRequest request) {
		super(request);
	}

	public HttpServletRequest getWrappedRequest() {
		return (HttpServletRequest)getRequest();
	}

	/**
	 * The request URL with its query string, e.g. "http://host:8080/enportal/servlet/pd?a=1".
	 */
	public String getFullRequestString() {
		HttpServletRequest request = getWrappedRequest();
		StringBuffer full = request.getRequestURL();
		if(request.getQueryString() != null) {
			full.append('?').append(request.getQueryString());
		}
		return full.toString();
	}

	/**
	 * True when the Referer header names this server (host and port) as the page the request came
	 * from. A missing or unreadable referer is not self.
	 */
	public boolean isRefererSelf() {
		String referer = getWrappedRequest().getHeader("referer");
		if(referer == null) {
			return false;
		}
		try {
			URL url = new URL(referer);
			int port = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
			return url.getHost().equalsIgnoreCase(getServerName()) && port == getServerPort();
		}
		catch(Exception e) {
			return false;
		}
	}

	/**
	 * The rule that decides for this request, or null when none applies.
	 */
	private XSSRule getRule() {
		if(!m_ruleChosen) {
			m_ruleChosen = true;
			for(Iterator i = getRules().iterator(); i.hasNext(); ) {
				XSSRule rule = (XSSRule)i.next();
				if(rule.testRequest(this)) {
					m_rule = rule;
					if(XSSRule.c_LOG_INFO) {
						LogService.getInstance().getSystemLogger().logInfo("XSS Rule " + rule.getPriority() + " applies to " + getFullRequestString());
					}
					break;
				}
			}
		}
		return m_rule;
	}

	private String check(String name, String value) {
		XSSRule rule = getRule();
		if(value != null && rule != null && !rule.allowsRequest()) {
			boolean matched = rule.testField(value);
			boolean denied = "deny".equals(rule.m_fieldTestOnMatch) ? matched : !matched;
			if(denied) {
				throw new XSSTestFailedRuntimeException("XSS Rule " + rule.getPriority() + " refused the value of field " + name);
			}
		}
		return value;
	}

	private String[] check(String name, String values[]) {
		for(int i = 0; values != null && i < values.length; i++) {
			check(name, values[i]);
		}
		return values;
	}

	public String getParameter(String name) {
		return check(name, super.getParameter(name));
	}

	public String[] getParameterValues(String name) {
		return check(name, super.getParameterValues(name));
	}

	public Map getParameterMap() {
		Map map = super.getParameterMap();
		for(Iterator i = map.entrySet().iterator(); i.hasNext(); ) {
			Map.Entry entry = (Map.Entry)i.next();
			check((String)entry.getKey(), (String[])entry.getValue());
		}
		return map;
	}
}
