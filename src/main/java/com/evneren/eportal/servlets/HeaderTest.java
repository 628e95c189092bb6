package com.evneren.eportal.servlets;

import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

/**
 * One "if.header.&lt;name&gt;.matches" condition of an XSSRule: the named request header must
 * contain a match of the pattern. A missing header is tested as the empty string.
 */
public class HeaderTest {
	String m_header;
	Pattern m_pattern;

	public boolean matches(HttpServletRequest request) {
		String value = request.getHeader(m_header);
		if(value == null) {
			value = "";
		}
		return m_pattern.matcher(value).find();
	}

	public HeaderTest(String header, Pattern pattern) {
		m_header = header;
		m_pattern = pattern;
	}
}
