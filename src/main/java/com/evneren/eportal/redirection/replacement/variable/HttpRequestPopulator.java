/*
 * Copies every header of an HttpServletRequest into the SubstituterData. Each value is encoded
 * with SubstituterEncodingUtil, wrapped in a MultipleHTTPHeader along with the original header
 * name, and stored under "_HEADER_" plus the upper-cased name. populate ignores any object that
 * willService rejects.
 */
package com.evneren.eportal.redirection.replacement.variable;

import com.evneren.eportal.redirection.control.data.MultipleHTTPHeader;
import com.evneren.eportal.redirection.replacement.SubstituterEncodingUtil;

import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

public class HttpRequestPopulator
extends VariableDataPopulator {

	public HttpRequestPopulator(SubstituterData source) {
		super(source);
	}

	public boolean willService(Object sourceObject) {
		if (sourceObject instanceof HttpServletRequest) {
			return true;
		}
		return false;
	}

	public void populate(Object sourceObject) {
		if (!this.willService(sourceObject)) {
			return;
		}
		HttpServletRequest source = (HttpServletRequest)sourceObject;
		this.addHeaders(source);
	}

	private void addHeaders(HttpServletRequest source) {
		String e;
		Enumeration requestHeaderNames = source.getHeaderNames();
		while (requestHeaderNames.hasMoreElements()) {
			e = (String)requestHeaderNames.nextElement();
			// getHeader gives only the first value when a header repeats.
			String headerValue = source.getHeader(e);
			String encodedHeaderValue = SubstituterEncodingUtil.getInstance().encode(headerValue);
			MultipleHTTPHeader value = new MultipleHTTPHeader(e, encodedHeaderValue);
			// For example, "Content-Type" is stored under "_HEADER_CONTENT-TYPE", so lookups of
			// that key do not depend on the case of the header name.
			this.m_source.add("_HEADER_" + e.toUpperCase(), value);
		}
	}
}
