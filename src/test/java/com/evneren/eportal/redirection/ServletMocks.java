/*
 * Builds HttpServletRequest, HttpServletResponse and ServletContext objects from
 * java.lang.reflect.Proxy, so a servlet can run without a container. The constructor fills a
 * header map with the coded URI and the front-server headers. request() answers from that map and
 * from an attribute map. response() stores the status and headers the servlet sets into public
 * fields, and context() returns dispatchers that log the page they were asked for. All state lives
 * in the instance fields, so a test reads m_status, m_responseHeaders and m_included after the
 * servlet call.
 */
package com.evneren.eportal.redirection;

import java.io.ByteArrayInputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ReadListener;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A request, response and servlet context as the servlet container hands them to the content
 * retrieval servlet, for a coded URL forwarded to /enportal/servlet/crs with the _crs_ headers
 * the front web server adds. The response records its status and headers, the context the error
 * pages included.
 */
public class ServletMocks
{
	/**
	 * Insertion-ordered, so getHeaderNames lists headers in the order the constructor put them;
	 * names keep their case and header() matches them case-insensitively.
	 */
	public final Map<String, String> m_headers = new LinkedHashMap<>();
	/**
	 * Backs getAttribute, setAttribute and removeAttribute for every request made from this
	 * instance, so attributes the servlet sets stay readable by the test afterwards.
	 */
	public final Map<String, Object> m_attributes = new HashMap<>();
	/**
	 * Each call of any method on a dispatcher from context() appends that dispatcher's page path
	 * here, in call order.
	 */
	public final List<String> m_included = new ArrayList<>();
	/**
	 * Keys are lower-cased when stored, so tests look up e.g. "location"; a second header of the
	 * same name overwrites the first, so only the last value is kept.
	 */
	public final Map<String, String> m_responseHeaders = new HashMap<>();
	/**
	 * Stays 200 unless setStatus is called; sendRedirect and sendError fall to the default branch
	 * of the response handler and change nothing here.
	 */
	public int m_status = 200;

	/**
	 * A GET of the coded URL (e.g. /codedenportalurl/blank/starturl/http/colon/...).
	 */
	public ServletMocks(String codedUri)
	{
		m_headers.put("Host", "127.0.0.1:8080");
		m_headers.put("User-Agent", "test");
		// Carries the coded URI given to the constructor, while getRequestURI always reports
		// /enportal/servlet/crs.
		m_headers.put("_crs_request_uri", codedUri);
		m_headers.put("_crs_request_host", "127.0.0.1:8080");
		m_headers.put("_crs_http_protocol", "http");
		m_headers.put("_crs_client_ip", "127.0.0.1");
		m_headers.put("_crs_client_host", "localhost");
	}

	/**
	 * Each call builds a new proxy, but all of them share this instance's header and attribute
	 * maps; methods are told apart by name only, so overloads get the same answer.
	 */
	public HttpServletRequest request()
	{
		return (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { HttpServletRequest.class }, (p, m, a) -> {
			switch (m.getName())
			{
			case "getMethod": return "GET";
			case "getRequestURI": return "/enportal/servlet/crs";
			case "getProtocol": return "HTTP/1.1";
			case "getScheme": return "http";
			case "getServerName": return "127.0.0.1";
			case "getServerPort": return 8080;
			case "getRemoteAddr": case "getRemoteHost": return "127.0.0.1";
			case "getContextPath": return "/enportal";
			case "getServletPath": return "/servlet";
			case "getHeader": return header((String) a[0]);
			// A one-element enumeration when the header exists, an empty one when header() returns
			// null.
			case "getHeaders": return Collections.enumeration(header((String) a[0]) == null ? new ArrayList<String>() : Arrays.asList(header((String) a[0])));
			case "getHeaderNames": return Collections.enumeration(m_headers.keySet());
			// Always -1, the servlet API's value for an absent header, whatever the header map
			// holds; getDateHeader below does the same.
			case "getIntHeader": return -1;
			case "getDateHeader": return -1L;
			case "getContentLength": return -1;
			// A GET carries no body: the stream is empty, so read() returns -1 at once, and
			// isFinished reports true.
			case "getInputStream": final ByteArrayInputStream in = new ByteArrayInputStream(new byte[0]);
				return new ServletInputStream() {
					public int read() { return in.read(); }
					public boolean isFinished() { return true; }
					public boolean isReady() { return true; }
					public void setReadListener(ReadListener l) { }
				};
			case "getAttribute": return m_attributes.get(a[0]);
			case "setAttribute": m_attributes.put((String) a[0], a[1]); return null;
			case "removeAttribute": m_attributes.remove(a[0]); return null;
			case "getAttributeNames": return Collections.enumeration(m_attributes.keySet());
			case "getParameterNames": return Collections.enumeration(new ArrayList<String>());
			case "getParameterMap": return new HashMap<String, String[]>();
			case "getLocale": return Locale.US;
			// Identity-based hashCode and equals let the proxy act as a map key and equal itself;
			// without these cases they would fall to the default branch and return 0 and false.
			case "hashCode": return System.identityHashCode(p);
			case "equals": return p == a[0];
			case "toString": return "request";
			}
			// Unlisted methods return false when they return boolean, 0 when they return int, and
			// null otherwise, so setters and unused getters do nothing.
			return m.getReturnType() == boolean.class ? Boolean.FALSE : m.getReturnType() == int.class ? Integer.valueOf(0) : null;
		});
	}

	/**
	 * A linear, case-insensitive scan, because HTTP header names are case-insensitive; the first
	 * match in insertion order wins, and null means the header is absent.
	 */
	private String header(String name)
	{
		for (Map.Entry<String, String> e : m_headers.entrySet())
			if (e.getKey().equalsIgnoreCase(name))
				return e.getValue();
		return null;
	}

	public HttpServletResponse response()
	{
		// Every byte written is dropped, so a body written by the servlet is not kept; only status
		// and headers can be checked.
		final ServletOutputStream out = new ServletOutputStream() {
			public void write(int b) { }
			public boolean isReady() { return true; }
			public void setWriteListener(WriteListener l) { }
		};
		// Auto-flushes only on println; flushBuffer flushes it explicitly, and the flushed bytes
		// go to the discarding stream.
		final PrintWriter writer = new PrintWriter(new OutputStreamWriter(out), true);
		return (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { HttpServletResponse.class }, (p, m, a) -> {
			switch (m.getName())
			{
			case "getOutputStream": return out;
			case "getWriter": return writer;
			case "flushBuffer": writer.flush(); return null;
			// Unboxes the int argument; setStatus(int, String) has the same name, lands here too
			// and keeps only the code.
			case "setStatus": m_status = (Integer) a[0]; return null;
			// addHeader replaces rather than appends, so a header with several values keeps the
			// last one; setIntHeader and setDateHeader have other names and are not recorded.
			case "addHeader": case "setHeader": m_responseHeaders.put(((String) a[0]).toLowerCase(), (String) a[1]); return null;
			case "hashCode": return System.identityHashCode(p);
			case "equals": return p == a[0];
			case "toString": return "response";
			}
			return m.getReturnType() == boolean.class ? Boolean.FALSE : m.getReturnType() == int.class ? Integer.valueOf(0) : null;
		});
	}

	/**
	 * A context whose request dispatchers record the page they include.
	 */
	public ServletContext context()
	{
		// Only getRequestDispatcher gets an answer. The dispatcher it returns records its page
		// whenever any of its methods runs and does nothing else, so the included JSP is never
		// rendered.
		return (ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { ServletContext.class }, (p, m, a) -> {
			if (m.getName().equals("getRequestDispatcher"))
			{
				final String page = (String) a[0];
				return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { RequestDispatcher.class }, (p2, m2, a2) -> {
					m_included.add(page);
					return null;
				});
			}
			return m.getReturnType() == boolean.class ? Boolean.FALSE : m.getReturnType() == int.class ? Integer.valueOf(0) : null;
		});
	}
}
