/*
 * Answers a request with a small HTML page whose script sends the browser to a rebuilt URL. The
 * URL is built from the original path and query plus a timeout flag, and, for a POST, the id under
 * which PostFactory stored the request. The script first tries an absolute proxy URL built from
 * functions on the parent frame, then falls back to the plain path. The Writer and OutputStream
 * overloads only log.
 */
package com.evneren.eportal.redirection.util.exception;

import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.post.PostFactory;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

import javax.servlet.http.HttpServletResponse;

public class JsRedirectException extends ControlException   {

	String redirectionLocation = null;

	/**
	 * The request is kept through setData and read back in output as a ProxyRequest.
	 */
	public JsRedirectException(ProxyRequest data) {
		setData(data);
	}	

	protected void output(Writer w) throws IOException{
		if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
			CRSDebug.getDebug().logMessage(DebugError.STATUS,this.getClass().getName(),"output","Should not execute");
		}
	}//end output

	public void output(OutputStream os) {
		if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
			CRSDebug.getDebug().logMessage(DebugError.STATUS,this.getClass().getName(),"output","Should not execute");
		}
	}//end output

	public void output(HttpServletResponse response) {


		if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
			CRSDebug.getDebug().logMessage(DebugError.STATUS,this.getClass().getName(),"output","Performing Javascript redirection realign referring document");
		}


		// Here we should perform javascript redirection
		// to get the document back on the correct path
		ProxyRequest request = (ProxyRequest)getData();

		String loc = null;

		// If the path is null, no page is written and only the final log runs.
		if ((loc = request.getPath())!=null) {

			// Trace: path /app/p, query a=1 and a POST stored as 7 give
			// /app/p?_crs_timeout=true&a=1&_crs_post=7.
			loc = loc+"?_crs_timeout=true";

			String queryString = request.getQueryString();
			if (queryString.length() != 0)
				loc = loc + "&" + queryString;


			if (request.getMethod().equals("POST")) {
				// Store the proxy data, returns an id
				String postId = PostFactory.getPostFactory().storePostRequest(request);

				loc = loc + "&_crs_post=" + postId;

			}

			// The fallback is the same relative URL that the script is given as its base.
			String failureHref = loc;

			try {
				response.setContentType(request.getContentType());
				// The no-cache headers stop this one-off page from being replayed out of a browser
				// or proxy cache.
				response.setHeader("Pragma", "no-cache"); //HTTP 1.0
				response.setHeader("Expires", "0"); //prevents caching at the proxy server

				Writer writer = response.getWriter();
				writer.write("<HTML><HEAD>");
				writer.write("<SCRIPT language=\"Javascript\">\n");
				writer.write("function createRedirectionUrl(baseUrl_) {\n");

				// The script builds /codedenportalurl + component id +
				// /starturl/<protocol>/colon/slash/slash + host + /colon + port + base URL.
				writer.write("var finalLocation = '/codedenportalurl';\n");

				writer.write("if (parent.getComponentId!=null) {\n");
				writer.write("finalLocation += parent.getComponentId();\n");
				// If any of the three parent functions is missing, the function returns "" at
				// once.
				writer.write("}else {return\"\";}\n");

				writer.write("finalLocation += '/starturl/"+request.getProtocol()+"/colon/slash/slash"+"';\n");

				writer.write("if (parent.getAppHost!=null) {\n");
				writer.write("finalLocation += parent.getAppHost() + '/colon';\n");
				writer.write("}else {return\"\";} \n");

				writer.write("if (parent.getAppPort!=null) {\n");
				writer.write("finalLocation += parent.getAppPort() + baseUrl_;\n");
				writer.write("}else {return\"\";}\n");

				writer.write("return finalLocation;\n");
				writer.write("}\n");


				writer.write("var failureHref = '"+escapeForScript(failureHref)+"';\n");
				writer.write("var redirectionLocation = createRedirectionUrl('"+escapeForScript(loc)+"');\n");

				writer.write("\n");

				// An empty result switches the browser to the relative fallback URL.
				writer.write("if (redirectionLocation==\"\") { redirectionLocation=failureHref;}\n");

				writer.write("document.location.href=redirectionLocation;\n");

				writer.write("</SCRIPT>\n");

				writer.write("</HEAD></HTML>");
			} catch (IOException e) {
				e.printStackTrace();
			}


		}//end if (loc!=null)


		// This log runs whether or not a page was written; loc is null when the path was null.
		if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
			CRSDebug.getDebug().logMessage(DebugError.STATUS,
					this.getClass().getName(),
					"output",
					"Redirecting to "+loc+" with content type "+request.getContentType());
		}

	}

	// Escapes a value so it stays inside a single-quoted script string
	private static String escapeForScript(String value) {
		// Escapes quotes, backslashes and line breaks, and turns angle brackets into \x3c and
		// \x3e, so a'b<c becomes a\'b\x3cc and cannot close the string or the script tag.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '\\': sb.append("\\\\"); break;
				case '\'': sb.append("\\'"); break;
				case '"': sb.append("\\\""); break;
				case '<': sb.append("\\x3c"); break;
				case '>': sb.append("\\x3e"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
