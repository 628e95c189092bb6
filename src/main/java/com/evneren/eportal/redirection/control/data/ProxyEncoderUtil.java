package com.evneren.eportal.redirection.control.data;

import com.evneren.eportal.redirection.replacement.Comparison;
import com.evneren.eportal.redirection.replacement.variable.SubstituterData;
import com.evneren.eportal.util.EnportalURLEncoder;
import com.evneren.eportal.util.UTF8Encoder;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * <p>Class that provides static methods for encoding Strings so they can proxied through the CRS
 * service.</p>
 */
public class ProxyEncoderUtil

{
	/**
	 * Component returned by getComponentFromString when a URL carries none.
	 */
	public static final String DEFAULT_COMPONENT = "/blank";
	//========CONSTANTS============
	/** This string provides a means for an encoded forward slash */
	public static final String SLASH = "/slash";
	/** This is added at the end to protect against file paths that begin with a '/'  in the proxy-encoded url*/
	public static final String FAKEROOT = "/crsFakeRoot";
	/** This String is used for replacing instances of the "://" sequence in URLs */
	public static final String COLONSLASHSLASH = "/colon/slash/slash";
	/** This String is used for replacing instances of ":" in URLs */
	public static final String COLON = "/colon";
	/** Delimiter for the beginning of a URL that was proxy-encoded */
	public static final String URLPREFIX = "/starturl";
	/** This is a prefix to help identify an encoded url */
	public static final String CODEDPREFIX = "/codedenportalurl";

	public static final String FAILEDJSPREFIX = "_crs_timeout";

	/**
	 * <p>Will take a string formatted as a URL (either complete or an absolute path) and encode it
	 * so that it can later be used to proxy the browser through this server.</p>
	 * @param pageComponent Name key used for session lookup.
	 * @param url String to encode.
	 * @return String containing encoded url.
	 */
	public static String proxyEncodeURL(String pageComponent, String url)
	{
		// A malformed URL is returned unchanged.
		String encodedUrl = "";
		try {
			URL aUrl = new URL(url);
			encodedUrl = proxyEncodeURL(pageComponent, aUrl);
		}
		catch (MalformedURLException mue) {
			encodedUrl = url;
			mue.printStackTrace();
		}
		return encodedUrl;
	}

	/**
	 * <p>Will take a URL and encode it so that it can later be used to proxy the browser through
	 * this server.</p>
	 * @param pageComponent Name key used for session lookup.
	 * @param url URL to encode.
	 * @return String containing encoded url.
	 */
	public static String proxyEncodeURL(String pageComponent, URL url)
	{
		// getFile() already includes any query, so the query is passed as "". A port of -1 (none
		// given) is resolved by the int overload.
		return proxyEncodeURL(pageComponent, url.getProtocol(), url.getHost(), url.getPort(), url.getFile(), "");
	}

	/**
	 * <p>Will take a <code>url</code> string and encode it so that it can later be used to proxy the
	 * browser through this server.</p>
	 * @param pageComponent Name key used for session lookup.
	 * @param protocol Name of protocol ("http or https).
	 * @param host Name of host for the url (ex. "www.shop.example").
	 * @param port Number of port used.
	 * @param file Must start with a '/' and be the path (ex. "/product/home.jsp").
	 * @param query Query string appended after a '?', if not empty.
	 * @return String containing encoded url.
	 */
	public static String proxyEncodeURL(String pageComponent, String protocol, String host, String port, String file, String query)
	{
		String encodedUrl = CODEDPREFIX + UTF8Encoder.encode(pageComponent) + URLPREFIX + "/" + protocol + COLONSLASHSLASH + host + COLON + port + FAKEROOT + file;
		if (query !=null && query.length() > 0)
		{
			encodedUrl = encodedUrl+ new StringBuffer("?").append(query).toString();
		}
		return encodedUrl;
	}

	/**
	 * Input that does not start with "/" is encoded as a full URL. Input starting with "/" is
	 * tried as a full URL first and otherwise resolved against varInput. Any remaining failure
	 * returns pageComponent unchanged.
	 */
	public static String proxyEncodeURL(String pageComponent, SubstituterData data )
	{
		String encodedUrl = "";
		ProxyData varInput = data.getVarInput();
		try {
			if(!pageComponent.startsWith("/") )
			{
				encodedUrl = proxyEncodeURL(varInput.getComponent(),pageComponent);
			}
			else //relative url
			{
				URL aUrl = null;
				try
				{
					//first try it as a complete URL
					aUrl = new URL(pageComponent);
					encodedUrl = proxyEncodeURL(varInput.getComponent(), aUrl);
				}
				catch (MalformedURLException mue) //Some of the app returns a pageComponent as a href=/dologin.do)
				{
					// Builds the full URL from varInput's protocol, host and port plus the given
					// path, e.g. "/dologin.do".
					aUrl = new URL(varInput.getProtocol(),varInput.getHost(),varInput.getPort(),pageComponent);
					encodedUrl = proxyEncodeURL(varInput.getComponent(), aUrl);
				}
			}
		}
		catch (MalformedURLException mue) {
			mue.printStackTrace();
			encodedUrl = pageComponent;
		}
		return encodedUrl;
	}

	/**
	 * Will take a <code>url</code> string and encode it so that it can later be used to proxy the
	 * browser through this server. A port of -1 is replaced by the default port of the protocol.
	 * @param pageComponent Name key used for session lookup.
	 * @param protocol Name of protocol ("http or https).
	 * @param host Name of host for the url (ex. "www.shop.example").
	 * @param port Number of port used.
	 * @param file Must start with a '/' and be the path (ex. "/product/home.jsp").
	 * @param query Query string appended after a '?', if not empty.
	 * @return String containing encoded url.
	 */
	public static String proxyEncodeURL(String pageComponent, String protocol, String host, int port, String file, String query)
	{
		String portStr = "" + port;
		// -1 is what URL.getPort() returns when no port was given. Protocols other than http and
		// https keep -1.
		if ( port == -1 )
		{
			if ( protocol.equals("http") ) port = 80;
			else if ( protocol.equals("https") ) port = 443;
		}
		return proxyEncodeURL(pageComponent,protocol,host,String.valueOf(port),file, query);
	}

	/**
	 * Strips the leading header and turns the encoded colon, slash and fake-root markers back into
	 * a plain URL.
	 */
	public static String decodeString(String value)
	{
		// value must not be null, because trimHeader hands null back and length() would then
		// throw. An empty remainder is returned as is.
		String cleanValue = trimHeader(value);
		if (cleanValue.length() != 0)
		{
			//decode the string
			Comparison comp = Comparison.getInstance(COLON,":");
			cleanValue = comp.doSimpleReplacement(cleanValue);
			comp.setFindText(SLASH);
			comp.setReplaceText("/");
			cleanValue = comp.doSimpleReplacement(cleanValue);
			comp.setFindText(FAKEROOT);
			comp.setReplaceText("");
			cleanValue = comp.doSimpleReplacement(cleanValue);
		}
		return cleanValue;
	}
	/**
	 * Determines the starting location of the encoded value within the encoded page component string and trims all
	 * of the leading data.
	 */
	public static String trimJsHeader(String pageComponentEncodedString)
	{
		String cleanString = pageComponentEncodedString;
		try
		{
			// Drops everything up to and including the first "_crs_timeout", so
			// "abc_crs_timeout/x" gives "/x". Null input is handed back.
			int loc = pageComponentEncodedString.indexOf(FAILEDJSPREFIX);
			if ( loc != -1 )
			{
				int startLoc = loc+FAILEDJSPREFIX.length();
				cleanString = pageComponentEncodedString.substring(startLoc,pageComponentEncodedString.length());
			}
		}
		catch (NullPointerException npe) { /* Catch the NPE and return what we were given back to us*/ }
		return cleanString;
	}
	/**
	 * Determines the starting location of the encoded value within the encoded page component string and trims all
	 * of the leading data.
	 */
	public static String trimHeader(String pageComponentEncodedString)
	{
		String cleanString = pageComponentEncodedString;
		try
		{
			int loc = pageComponentEncodedString.indexOf(URLPREFIX);
			if(loc != -1)
			{
				int startLoc = loc+URLPREFIX.length();
				// The +1 skips the "/" the encoder puts after "/starturl", so
				// "/starturl/https/..." gives "https/...". Null input is handed back.
				cleanString = pageComponentEncodedString.substring(startLoc+1,pageComponentEncodedString.length());
			}
		}
		catch (NullPointerException npe) { /* Catch the NPE and return what we were given back to us*/ }
		return cleanString;
	}

	/**
	 * Gets the URL component from the Proxy URL (if there is one)
	 */
	public static String getComponentFromString(String proxyUrl)
	{
		// Takes the text between "/codedenportalurl" and the first "/starturl", then undoes the
		// URL encoding and then the UTF-8 encoding. Returns DEFAULT_COMPONENT when either marker
		// is missing.
		String component = DEFAULT_COMPONENT;
		try
		{
			if(isProxyRequest(proxyUrl))
			{
				int loc = proxyUrl.indexOf(CODEDPREFIX);
				if(loc != -1)
				{
					loc+=CODEDPREFIX.length();
					int endLoc = proxyUrl.indexOf(URLPREFIX);
					if(endLoc != -1)
					{
						//this should be the component encoded, now just decode it.
						component = proxyUrl.substring(loc,endLoc);
						component = UTF8Encoder.decode(EnportalURLEncoder.decode(component));
					}
				}
			}
		}
		catch (NullPointerException npe) {  /* On an NPE the component found so far is returned, no need to throw*/ }
		return component;
	}
	/**
	 * Determines if the String passed in has a pattern which makes it look like the url was a failed JS request
	 */
	public static boolean isFailedJsRequest(String pageComponentEncodedString)
	{
		boolean isCrsResponse = false;
		// Null input gives false.
		if(pageComponentEncodedString != null && pageComponentEncodedString.indexOf(FAILEDJSPREFIX) != -1)
		{
			isCrsResponse = true;
		}
		return isCrsResponse;
	}

	/**
	 * Returns true if the input string has a proxy request prefix.
	 */
	public static boolean isProxyRequest(String pageComponentEncodedString)
	{
		boolean isCrsResponse = false;
		// Null input gives false.
		if(pageComponentEncodedString != null && pageComponentEncodedString.indexOf(CODEDPREFIX) != -1)
		{
			isCrsResponse = true; //is a proxy request
		}
		return isCrsResponse;
	}

	/**
	 * Sees if this is a proxy request -- if so decodes the url and returns it.
	 * If not returns the string that was passed in.
	 */
	public static String proxyDecodeURL(String input)
	{
		// Strings without the coded prefix, including null, are returned unchanged.
		String out = input;
		if(isProxyRequest(out)) {
			out = ProxyEncoderUtil.decodeString(out);
		}
		return out;
	}


}
