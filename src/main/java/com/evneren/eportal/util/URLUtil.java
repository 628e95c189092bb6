/*
 * Turns absolute portal paths into paths relative to the current request, so generated links
 * resolve from the directory the page was served from. The core getRelativePath strips the portal
 * context when asked, splits both paths into directory tokens and drops their shared leading
 * directories. It then emits one "../" per remaining request directory, followed by the remaining
 * destination directories and the file name. The request overloads take the path from the
 * forwarded URI and delegate to it, and the URI getters read Config properties with built-in
 * defaults.
 */
package com.evneren.eportal.util;

import com.evneren.eportal.config.Config;

/**
 * This class provides utility methods for building relative paths and URL's.
 */
public class URLUtil
{
	/**
	 * With p_requestPathIsRelative false the request path must begin with the portal context and
	 * p_destPath is read as context-relative. With true, both paths are compared as given.
	 * Example: request "/enportal/servlet/pd" with false becomes "/servlet/pd", whose directory is
	 * "/servlet". The destination "/servlet/pd/vdir/test/Test" splits into file "Test" and tokens
	 * servlet, pd, vdir, test. The shared servlet is dropped, giving "pd/vdir/test/Test".
	 */
	public static String getRelativePath(String p_requestPath, String p_destPath, boolean p_requestPathIsRelative)
	{
		if (!p_requestPathIsRelative)
		{
			if (!p_requestPath.startsWith(getPortalContext()))
			{
				throw new RuntimeException("URLUtil: Request path '" + p_requestPath + "' does not start with portal context '" + getPortalContext());
			}
			// The check above ensures removeContext finds the prefix, so it does not return null
			// here.
			p_requestPath = removeContext(p_requestPath);
		}

		// Test if p_destPath is really a relative URL, and return it unmodified if necessary
		if (!p_destPath.startsWith("/")) return p_destPath;

		// Get the directory name without the filename if any
		if (!p_requestPath.endsWith("/")) p_requestPath = p_requestPath.substring(0, p_requestPath.lastIndexOf('/'));

		// Build a list of each directory in the request path
		java.util.List requestTokens = new java.util.LinkedList();
		// StringTokenizer skips empty tokens, so leading or doubled slashes add no directories.
		java.util.StringTokenizer strtok = new java.util.StringTokenizer(p_requestPath, "/");
		while (strtok.hasMoreTokens()) requestTokens.add(strtok.nextToken());

		// Get the target filename without the directory name
		String filename = "";
		// A destination ending in "/" names a directory, so filename stays empty and the result
		// ends in "/".
		if (!p_destPath.endsWith("/"))
		{
			int itmpIndex = p_destPath.lastIndexOf('/');
			filename = p_destPath.substring(itmpIndex + 1);
			p_destPath = p_destPath.substring(0, itmpIndex);
		}

		java.util.List destTokens = new java.util.LinkedList();
		strtok = new java.util.StringTokenizer(p_destPath, "/");
		while (strtok.hasMoreTokens()) destTokens.add(strtok.nextToken());

		// Compare both lists, removing tokens that match from the head of each list
		java.util.ListIterator requestIter = requestTokens.listIterator();
		java.util.ListIterator destIter = destTokens.listIterator();
		String requestToken = null;
		String destToken = null;
		// Both next() calls run only when both lists still have tokens, so a mismatch leaves each
		// iterator exactly one token past the removed ones.
		while (requestIter.hasNext() && destIter.hasNext() && (requestToken = (String)requestIter.next()).equals((destToken = (String)destIter.next())))
		{
			// Removing each matched head token puts both cursors back at index 0, leaving only the
			// unshared tails.
			requestIter.remove();
			destIter.remove();
		}

		// Step back over the tokens consumed by the last comparison
		if (requestIter.hasPrevious()) requestIter.previous();
		// Because every matched token was removed, hasPrevious is true only after a mismatch; when
		// a list simply runs out there is nothing to step back over.
		if (destIter.hasPrevious()) destIter.previous();

		// Add a "../" for each token left in the request path list,
		// and a directory for each token left in the destination path list
		String res = "";
		// Request tokens vdir and tmp left unmatched, with nothing left in the destination, give
		// "../../".
		while (requestIter.hasNext())
		{
			res += "../";
			requestIter.next();
		}
		while (destIter.hasNext()) res += (String)destIter.next() + '/';
		res += filename;

		return res;
	}

	/**
	 * Needs a forwarded request, since the path is read from the javax.servlet.forward.request_uri
	 * attribute. Scheme and Host header are added only so java.net.URL can parse it, and getPath
	 * keeps just the path.
	 */
	public static String getRelativePath(javax.servlet.http.HttpServletRequest p_request, String p_destPath, boolean p_requestPathIsRelative)
	{
		String requestURL = p_request.getScheme() + "://" + p_request.getHeader("host") + p_request.getAttribute("javax.servlet.forward.request_uri").toString();
		java.net.URL url = null;
		try
		{
			url = new java.net.URL(requestURL);
		}
		catch (java.net.MalformedURLException e)
		{
			throw new RuntimeException("URLUtil: Request URL '" + requestURL + "' is malformed", e);
		}
		String requestPath = url.getPath();

		return getRelativePath(requestPath, p_destPath, p_requestPathIsRelative);
	}

	public static String getRelativePath(String p_requestPath, String p_destPath)
	{
		return getRelativePath(p_requestPath, p_destPath, false);
	}

	public static String getRelativePath(javax.servlet.http.HttpServletRequest p_request, String p_destPath)
	{
		return getRelativePath(p_request, p_destPath, false);
	}

	/**
	 * With the default context, "/enportal/servlet/pd" becomes "/servlet/pd"; a path without the
	 * prefix gives null.
	 */
	public static String removeContext(String p_requestPath)
	{
		if (p_requestPath.startsWith(getPortalContext())) return p_requestPath.substring(getPortalContext().length());
		else return null;
	}

	public static String getFullVDIRURI(String p_vdirPath)
	{
		return getFullVDIRURI() + p_vdirPath;
	}

	public static String getContextVDIRURI(String p_vdirPath)
	{
		String baseURL = getContextVDIRURI();
		if (p_vdirPath != null) baseURL += p_vdirPath;
		return baseURL;
	}

	/**
	 * The destination is context-relative, so the request path is stripped of the context before
	 * both are compared.
	 */
	public static String getRelativeVDIRURI(javax.servlet.http.HttpServletRequest p_request, String p_vdirPath)
	{
		String vdirPath = getContextVDIRURI(p_vdirPath);
		return getRelativePath(p_request, vdirPath);
	}

	/**
	 * The defaults of the Full getters are the Context defaults prefixed with the default portal
	 * context "/enportal".
	 */
	public static String getFullVDIRURI()
	{
		String res = Config.getConfig().getProperty("url.vdir");
		if (res != null) return res;
		else return "/enportal/servlet/pd/vdir";
	}

	public static String getContextVDIRURI()
	{
		String res = Config.getConfig().getProperty("url.vdir.relative");
		if (res != null) return res;
		else return "/servlet/pd/vdir";
	}

	public static String getRelativeVDIRURI(javax.servlet.http.HttpServletRequest p_request)
	{
		return getRelativePath(p_request, getContextVDIRURI());
	}

	public static String getFullPDURI()
	{
		String res = Config.getConfig().getProperty("url.pd");
		if (res != null) return res;
		else return "/enportal/servlet/pd";
	}

	public static String getContextPDURI()
	{
		String res = Config.getConfig().getProperty("url.pd.relative");
		if (res != null) return res;
		else return "/servlet/pd";
	}

	public static String getRelativePDURI(javax.servlet.http.HttpServletRequest p_request)
	{
		return getRelativePath(p_request, getContextPDURI());
	}

	public static String getPortalContext()
	{
		String res = Config.getConfig().getProperty("url.context");
		if (res != null) return res;
		else return "/enportal";
	}

	/**
	 * The first six calls treat request paths as already relative and the next five strip the
	 * context. With the default context the last call throws, because its request path lacks the
	 * "/enportal" prefix.
	 */
	public static void main(String argv[])
	{
		System.out.println(getRelativePath("/enportal/servlet/pd", "/enportal/servlet/pd/vdir/test/Test", true));
		System.out.println(getRelativePath("/enportal/servlet/pd/vdir/tmp/Test", "/enportal/servlet/pd/vdir", true));
		System.out.println(getRelativePath("/enportal/servlet/pd/vdir/tmp/Test", "/enportal/servlet/pd/vdir/tmp/Test/testing.jsp", true));
		System.out.println(getRelativePath("/enportal/servlet/pd/vdir/tmp/Test/", "/enportal/servlet/pd/vdir/tmp/Test/testing.jsp", true));
		System.out.println(getRelativePath("/enportal/servlet/pd/vdir/tmp/Test", "/enportal/servlet/pd/vdir/tmp/Test", true));
		System.out.println(getRelativePath("/enportal/servlet/pd/vdir/tmp/Test", "/somethingelse/testing.jsp", true));
		System.out.println(getRelativePath("/enportal/servlet/pd", "/servlet/pd/vdir/test/Test", false));
		System.out.println(getRelativePath("/enportal/servlet/pd/vdir/tmp/Test", "/servlet/pd/vdir", false));
		System.out.println(getRelativePath("/enportal/servlet/pd/vdir/tmp/Test", "/servlet/pd/vdir/tmp/Test/testing.jsp", false));
		System.out.println(getRelativePath("/enportal/servlet/pd/vdir/tmp/Test/", "/servlet/pd/vdir/tmp/Test/testing.jsp", false));
		System.out.println(getRelativePath("/enportal/servlet/pd/vdir/tmp/Test", "/servlet/pd/vdir/tmp/Test", false));
		System.out.println(getRelativePath("/notenportal/servlet/pd/vdir/tmp/Test", "/anything", false));
	}
}
