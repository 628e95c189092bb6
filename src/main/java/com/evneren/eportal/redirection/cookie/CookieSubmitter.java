package com.evneren.eportal.redirection.cookie;

import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

/**
 * Holds a list of CRSCookie objects and writes them as cookie headers in the format selected by
 * cookieType. The type constants are distinct bit values, but they are only ever compared for
 * equality, never combined.
 */
public class CookieSubmitter {

	public static final int PROXY_CLIENT_COOKIE_TYPE = 16;

	public static final int CLIENT_COOKIE_TYPE = 8;

	public static final int PROXY_SET_COOKIE_TYPE = 4;

	public static final int SET_COOKIE2_TYPE = 2;

	public static final int SET_COOKIE_TYPE = 1;

	/**
	 * Starts in client format, so all cookies are joined into one value until a different type is
	 * set.
	 */
	private int cookieType = CookieSubmitter.CLIENT_COOKIE_TYPE;

	private ArrayList cookieList = new ArrayList();

	/**
	 * Sets the cookie headers as request properties on the connection
	 * @param output
	 */
	public void outputCookie(URLConnection output) {

		// The argument is ignored and the submitter's own cookieList is converted. This also calls
		// setCookieType with the current type, leaving it unchanged.
		Iterator cookieIt = getCookieHeader(cookieList).iterator();
		if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
			CRSDebug.getDebug().logMessage(DebugError.STATUS,
					this.getClass().getName(), "outputCookie",
					"COOKIE OUTPUT (URL) - Start");
		}
		String cookieHeaderName = CookieConverter.getConverter()
				.getCookieHeaderName(cookieType);
		while (cookieIt.hasNext()){
			String headerString = (String) cookieIt.next();
			if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
				CRSDebug.getDebug().logMessage(
						2,
						this.getClass().getName(),
						"outputCookie",
						"   Cookie(2)Header: " + cookieHeaderName
								+ "=" + headerString);
			}
			// setRequestProperty replaces any earlier value under the same name. With a server
			// type and several cookies, only the last value stays on the connection. Client types
			// always produce at most one value.
			output.setRequestProperty(cookieHeaderName, headerString);
		}
		if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
			CRSDebug.getDebug().logMessage(DebugError.STATUS,
					this.getClass().getName(), "outputCookie",
					"COOKIE OUTPUT (URL) - Stop");
		}
	}

	/**
	 * Adds the cookie headers to the response
	 * @param output
	 */
	public void outputCookie(HttpServletResponse output) {
		if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
			CRSDebug.getDebug().logMessage(DebugError.STATUS,
					this.getClass().getName(), "outputCookie",
					"COOKIE OUTPUT (HTTPResp) - Start");
		}

		// Any exception while building or adding headers is printed and swallowed, so the Stop
		// message is still logged. Headers added before the failure remain on the response.
		try{
			ArrayList cookieHeaderList = getCookieHeader(cookieList);
			String cookieHeaderName = CookieConverter.getConverter()
					.getCookieHeaderName(cookieType);
			Iterator headerIt = cookieHeaderList.iterator();
			while (headerIt.hasNext()){
				String headerString = (String) headerIt.next();
				if (CRSDebug.getDebug().willLog()) {
					CRSDebug.getDebug().logMessage(DebugError.STATUS,
							this.getClass().getName(), "outputCookie",
							"   Cookie(1)Header:" + cookieHeaderName + "=" + headerString);
				}
				// addHeader does not replace earlier values, so each Set-Cookie value becomes its
				// own header line.
				output.addHeader(cookieHeaderName,headerString);
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
			CRSDebug.getDebug().logMessage(DebugError.STATUS,
					this.getClass().getName(), "outputCookie",
					"COOKIE OUTPUT (HTTPResp) - Stop");
		}
	}

	/**
	 * The underlying stream does nothing at the moment
	 * @param output
	 */
	public void outputCookie(PrintWriter output) {
	}

	/**
	 * The underlying stream does nothing at the moment
	 * @param output
	 */
	public void outputCookie(OutputStream output) {
	}

	/**
	 * @param aCRSCookie
	 * @return the header value of the cookie in the current cookie type
	 */
	private String cookieToHeaderValue(CRSCookie aCRSCookie) {

		return CookieConverter.getConverter().getCookieHeaderValue(aCRSCookie,
				cookieType);

	}

	/**
	 * @param aCookieList
	 * @return one header value per cookie
	 */
	private ArrayList getSetCookieHeader(ArrayList aCookieList) {

		ArrayList headerList = new ArrayList(cookieList.size());
		// A null or empty list gives an empty list, so no header is written.
		if (aCookieList == null || aCookieList.size() <= 0) {
			return headerList;
		}
		headerList = new ArrayList(cookieList.size());

		for (Iterator it = aCookieList.iterator(); it.hasNext();) {
			CRSCookie aCBF_CRSCookie = (CRSCookie) it.next();			
			String cookieString = this.cookieToHeaderValue(aCBF_CRSCookie);

			if (CRSDebug.getDebug().willLog()) {
				CRSDebug.getDebug().logMessage(DebugError.STATUS,
						this.getClass().getName(), "getSetCookieHeader",
						"   Server Cookie: " + cookieString);
			}
			headerList.add(cookieString);
		}

		return headerList;
	}

	/**
	 * @param aCRSCookie
	 * @return the header value of the cookie in the current cookie type
	 */
	private String getClientCookieValue(CRSCookie aCRSCookie) {
		String cookieString = CookieConverter.getConverter()
				.getCookieHeaderValue(aCRSCookie, cookieType);
		if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
			CRSDebug.getDebug().logMessage(DebugError.STATUS,
					this.getClass().getName(), "getClientCookieHeader",
					"   Client Cookie: " + cookieString);
		}
		return cookieString;

	}

	/**
	 * Joins all cookies into a single client header value.
	 * @param aCookieList
	 * @return a list holding the joined header value, or an empty list
	 */
	private ArrayList getClientCookieHeader(ArrayList aCookieList) {

		// "empty" only shows up in the debug log when there are no cookies; it is never added to
		// the result.
		String cookieSting = "empty";

		ArrayList headerList = new ArrayList(cookieList.size());
		if (aCookieList != null && aCookieList.size() > 0) {
			cookieSting = "";
			Iterator it = aCookieList.iterator();
			while (it.hasNext()) {
				CRSCookie aCRSCookie = (CRSCookie) it.next();
				// Values are joined with "; " and no separator follows the last one. For example,
				// converter outputs a=1 and b=2 give the single string "a=1; b=2".
				cookieSting = cookieSting + this.getClientCookieValue(aCRSCookie);
				if (it.hasNext()) {
					cookieSting = cookieSting + "; ";
				}
			}
			headerList.add(cookieSting);
		}
		if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
			CRSDebug.getDebug().logMessage(DebugError.STATUS,
					this.getClass().getName(), "getClientCookieHeader",
					"   Client Cookie: " + cookieSting);
		}
		return headerList;
	}

	/**
	 *
	 * @param aCookieList the list of cookies
	 * @param styleInt the style flag - CLIENT_COOKIE_TYPE and PROXY_CLIENT_COOKIE_TYPE give client format, any other value server format
	 * @return ArrayList - The list of cookies in server (Set-Cookie) or client (Cookies) format
	 */
	public ArrayList getCookieHeader(ArrayList aCookieList, int styleInt) {

		// Side effect: this stores styleInt as the submitter's type, which changes the format used
		// by later outputCookie calls.
		this.setCookieType(styleInt);
		ArrayList headerList = null;
		// Only 8 and 16 select client format. 1, 2, 4 and any other value fall through to
		// one-value-per-cookie server format.
		if (cookieType == CookieSubmitter.CLIENT_COOKIE_TYPE || cookieType == CookieSubmitter.PROXY_CLIENT_COOKIE_TYPE) {
			headerList = this.getClientCookieHeader(aCookieList);
		} else {
			headerList = this.getSetCookieHeader(aCookieList);
		}
		return headerList;
	}

	/**
	 *
	 * @param aCookieList not used; the submitter's own cookies are converted
	 * @return ArrayList - The list of cookies in server (Set-Cookie) or client (Cookies) format
	 */
	public ArrayList getCookieHeader(ArrayList aCookieList) {
		return this.getCookieHeader(this.cookieList, this.cookieType);
	}

	/**
	 * @return int
	 * @see CookieSubmitter#setCookieType
	 */
	public int getCookieType() {
		return cookieType;
	}

	/**
	 * @param i
	 * @see CookieSubmitter#getCookieType
	 */
	public void setCookieType(int i) {
		cookieType = i;
	}

	/**
	 * Every public constructor chains here, so the field initialisers run before cookieList is
	 * set.
	 */
	private CookieSubmitter() {
		super();
	}

	public CookieSubmitter(Map aCookieList) {
		this();
		// The cookie order follows the map's iteration order. A null map throws
		// NullPointerException.
		this.cookieList = new ArrayList(aCookieList.values());

	}

	public CookieSubmitter(ArrayList aCookieList) {
		this();
		// The caller's list is kept by reference, so later changes to it are seen here.
		this.cookieList = aCookieList;
	}

	public CookieSubmitter(CRSCookie aCRSCookie) {
		this();
		this.cookieList.add(aCRSCookie);
	}

}
