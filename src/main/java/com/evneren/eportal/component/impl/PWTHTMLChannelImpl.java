package com.evneren.eportal.component.impl;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.LocalClassDefinition;
import com.evneren.eportal.component.PWTException;
import com.evneren.eportal.component.PWTFieldNotDefinedException;
import com.evneren.eportal.component.PWTHTMLChannel;
import com.evneren.eportal.component.RequestHandle;
import com.evneren.eportal.component.ocm.IOCMClass;
import com.evneren.eportal.component.ocm.IOCMField;
import com.evneren.eportal.component.ocm.IOCMObject;
import com.evneren.eportal.component.ocm.OCMClassReference;
import com.evneren.eportal.component.ocm.ObjectClassManager;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.redirection.replacement.Comparison;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.type.ETInteger;
import com.evneren.type.ETString;
import com.evneren.type.TypeException;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Title:		PWTHTMLChannelImpl
 * Description:	The PWTHTMLChannelImpl class is the implementation class for the PWT HTML Channel Class.
 */
public class PWTHTMLChannelImpl extends PWTChannelImpl implements PWTHTMLChannel
{


	/**
	 * Lazily filled by loadClass the first time defineOCMClass or getJavaClassName needs it; stays
	 * null until then.
	 */
	static Class			htmlChannelImplClass		= null;

	/**
	 * Key used for the HTML Channel Class to store the refresh interval value.
	 * This is also used to reference the field definition for the refresh interval.
	 */
	public final static String	 HTMLCHANNEL_REFRESH_INTERVAL_KEY	= "refreshInterval";
	/** Key used for the HTML Channel Class to store the method value. */
	final static String			 HTMLCHANNEL_METHOD_KEY				= "httpMethod";
	/** Key used for the HTML Channel Class to store the channel's base URL. */
	public final static String	 HTMLCHANNEL_BASEURL_KEY			= "baseURL";
	/** Key used for the HTML Channel Class to store the channel's relative URI. */
	public final static String	 HTMLCHANNEL_URI_KEY				= "uri";

	/**
	 * Cached OCM class for this type. It stays null until a lookup succeeds. defineOCMClass and
	 * loadOCMClass overwrite it, and loadOCMClass may overwrite it with null.
	 */
	protected static IOCMClass	c_ocmClass							= null;

	private final static String OCM_CLASS_NAME						= "system.PWTHTMLChannel";

	/**
	 * Loads the java class with the given name.
	 * <P>
	 * @param name fully qualified name of the java class
	 * @return <code>Class</code> the loaded class
	 * @exception NoClassDefFoundError if the class cannot be found
	 */
	static Class loadClass(String name)
	{
		try
		{
			return Class.forName(name);
		} catch (ClassNotFoundException cnf)
		{
			// Rethrown as an Error so callers need not declare the checked ClassNotFoundException.
			throw new NoClassDefFoundError(cnf.getMessage());
		} // try

	} // loadClass
	
    /**
     * PWT Component Class.
     * This private class static method defines the HTML Channel OCM class in the channel class hierarchy.
     * <P>
     * When PWT is installed and the OCM Class is defined, this <code>method</code> is called to create the OCM Class  
     * and store it in the PWT component repository.
     * <P>
     * 
     *  @return   <code>IOCMClass</code> an object with the class attributes.
     *  
     *  @exception  PWTException
     */
	synchronized static IOCMClass defineOCMClass(PWTComponentManagerImpl componentMgr) throws PWTException
	{
		
		LocalClassDefinition	localOCMClass; 	// OCM Class object for HTML Channel.

		
		// initialize the HTML Channel OCM class definition object.
		localOCMClass = new LocalClassDefinition(PWTHTMLChannelImpl.getOCMClassName(), PWTHTMLChannelImpl.getOCMClassReference());

		if (htmlChannelImplClass == null)
		{
			htmlChannelImplClass = loadClass("com.evneren.eportal.component.impl.PWTHTMLChannelImpl");
		} // if
		// The repository records this Java class, so instances of the OCM class are built as
		// PWTHTMLChannelImpl.
		localOCMClass.setJavaClassName(htmlChannelImplClass.getName());

		// Add a request handle object to the HTML class method object
		localOCMClass.addRequestHandle(new RequestHandle("pkg/system/PWTHTMLChannel_render.jsp", "render", "Render", true));
		
		// Add the field definition for uri field.
		Map mfMap = new HashMap(5);
		// The same map is passed to both the uri and baseURL definitions, so both fields are
		// placed in the "advanced" group. The method and refresh interval fields get no meta map.
		mfMap.put("group", "advanced");
		localOCMClass.addFieldDef( HTMLCHANNEL_URI_KEY, ObjectClassManager.SCOPE_OBJECT, new ETString(), mfMap).setLabel("URI");

        // Add the field definition for baseURL field.
		localOCMClass.addFieldDef( HTMLCHANNEL_BASEURL_KEY, ObjectClassManager.SCOPE_OBJECT, new ETString(), mfMap).setLabel("Base URL");

        // add the field definition for the httpmethod
		localOCMClass.addFieldDef( HTMLCHANNEL_METHOD_KEY, ObjectClassManager.SCOPE_OBJECT, new ETString());

		// add the field definition for the refresh interval
		localOCMClass.addFieldDef( HTMLCHANNEL_REFRESH_INTERVAL_KEY, ObjectClassManager.SCOPE_OBJECT, new ETInteger());

		// add this OCM class to the PWT component repository
		c_ocmClass = componentMgr.storeClass(null, localOCMClass, Boolean.TRUE);

		return c_ocmClass;
	} // defineOCMClass

	private static IOCMClass loadOCMClass()
	{
		// Always asks the component service and replaces the cache, even when the answer is null.
		IOCMClass tmpClass = ServiceRegistry.getComponentService().getOCMClassForName(getOCMClassName());
		c_ocmClass = tmpClass;
		return tmpClass;
	} // loadOCMClass

	private static IOCMClass lookupOCMClass()
	{

		// Only queries the service while the cache is empty, so a failed lookup is retried on the
		// next call.
		if (c_ocmClass == null)
		{
			c_ocmClass = ServiceRegistry.getComponentService().getOCMClassForName(getOCMClassName());
		} // if

		return c_ocmClass;
	} // lookupOCMClass

	/**
	 * PWT Component Class.
	 * Get an HTML Channel OCM class from the PWT component repository.
	 * <P>
	 * @return <code>IOCMClass</code> channel object.
	 */
	public static IOCMClass getOCMClass()
	{
		c_ocmClass = lookupOCMClass();
		// Only prints; null is still returned, so callers such as getFieldDefs fail with a
		// NullPointerException.
		if (c_ocmClass == null)
		{
			System.out.println("** Exception: Unable to retrieve the system class... ");
		} // if

		return c_ocmClass;
	} // getOCMClass

	/**
	 * PWT Component Class.
	 * Get the OCM Class Name from the HTML channel Class definition.
	 * <P>
	 * @return <code>String</code> name of the OCM class.
	 */
	public static String getOCMClassName()
	{
		return PWTHTMLChannelImpl.OCM_CLASS_NAME;
	} // getOCMClassName


	/**
	 * PWT Component Class.
	 * This <code>method</code> returns the fully qualified name of the java channel implementation class (this is this class).
	 *
	 * @return		<code>String</code> name of the java channel class.
	 */
	private static String getJavaClassName()
	{
		if (htmlChannelImplClass == null)
		{
			htmlChannelImplClass = loadClass("com.evneren.eportal.component.impl.PWTHTMLChannelImpl");
		} // if
		return htmlChannelImplClass.getName();
	} // getJavaClassName


	/**
     * PWT Component Class.
     * Get the OCMClass refrence for the PWTHTMLChannel Class object.
     * <P>
     * @return	<code>OCMClassReference</code> object for this class definition.
     */
	private static OCMClassReference getOCMClassReference()
	{
		// The parent is PWTChannelImpl's OCM class, which must already be in the repository, or
		// this throws a NullPointerException.
		return PWTChannelImpl.getOCMClass().getClassReference();
	} // getOCMClassReference


	/**
     * PWT Component Class.
     * This static method is called to get the collection of <code>IOCMField</code> objects defined for this class.
     * <P>
     * @return	<code>Collection</code> of field definition objects.
     */
	public static Collection getFieldDefs()
	{
		return PWTHTMLChannelImpl.getOCMClass().getFields();
	} // getFieldDefs


	/**
	* This method sets the refresh interval of this channel.
	*
	* @param refreshInterval the refresh interval (in seconds)
	*
	*/
	public void setRefreshInterval(int refreshInterval)
	{
		// set the refresh interval field
		_setProperty(HTMLCHANNEL_REFRESH_INTERVAL_KEY, new Integer(refreshInterval));
	} // setRefreshInterval


	/**
	* This method returns the refresh interval of this channel.
	*
	* @return refreshInterval: the int representing the refresh interval (in seconds) or 0 if none has been set
	*
	*/
	public int getRefreshInterval()
	{
		int refreshInterval	= 0;
		Object timing;
		
		Integer intRef = null;
		timing = getValue( HTMLCHANNEL_REFRESH_INTERVAL_KEY);
		// A stored Integer is returned as is, negatives included. Any other value is parsed as a
		// String. Null or non-String values throw inside the try and yield 0. Examples: "30" gives
		// 30, "-5" gives 0, "abc" gives 0.
		if (!(timing instanceof Integer))
		{
			try
			{
				refreshInterval = Integer.parseInt( (String) timing);
				if (refreshInterval <= 0)
				{
					refreshInterval = 0;
				} // if
			}
			catch (Exception e)
			{
				refreshInterval = 0;
			} // try
		}
		else
		{
			intRef = (Integer) timing;
			refreshInterval = (intRef != null) ? intRef.intValue() : 0;
		}  // if

		return refreshInterval;

	} // getRefreshInterval


	/**
	* This method returns the complete URL that is used for this channel to connect to the library server.  This URL will include
	* the query string.
	* <P>
	* @return String the string representation of the URL that this channel uses to connect to the library server.
	*				  This is composed of the instance level base URL, the base path, the channel base url, channel relative
	*				  URI and the query string if it exists.
	*
	*/
	public String getFullyQualifiedURL()
	{
		// A null base URL propagates as null. A query is added only when non-empty.
		String theURL = getURLWithoutQuery();

		if (theURL != null)
		{
			String queryString = getQueryString();
			if (queryString != null && !queryString.equals(""))
			{
				theURL = theURL + "?" + queryString;
			} // if
		} // if

		return theURL;
	} // getFullyQualifiedURL

	/**
	* This method returns part of the complete URL that is used for this channel to connect to the library server.
	* The result is a concatenation of the base URL (returned by getBaseURL when the channel has a target,
	* otherwise the channel base path returned by getChannelBasePath)
	* and the channel relative URL (returned by getChannelURI), without any query string.
	* <P>
	* @return String the string representation of the URL that this channel uses to connect to the library server.
	*				  This is composed of the channel base url and the channel relative URI,
	*/
	private String getURLWithoutQuery()
	{
		// With a target, the base is getBaseURL, which already includes the channel base path.
		// Without one, only the channel base path is used.
		String theURL = getChannelBasePath();
		if (getTarget() != null)
		{
			theURL = getBaseURL();
		} // if
		theURL = joinPaths(theURL, getChannelURI());
		if (theURL != null)
		{
			int pos = theURL.indexOf("?");
			if (pos > 0)
			{
				theURL = theURL.substring(0, pos);
			} // if
		} // if
		theURL = _encodePercentAndSpace(theURL);
		return theURL;
	} // getURLWithoutQuery


	/**
	 * This helper method is used to encode the % and space as it is an illegal character in a URI.
	 * <P>
	 * @param input String then input string to encode
	 * <P>
	 * @return String the encoded string
	 */
	protected String _encodePercentAndSpace(String input)
	{
		String result = input;
		if (result != null)
		{
			// '%' must be replaced before spaces, or the "%20" just inserted would become "%2520".
			// Any '%' already in the input is re-encoded too: "a%20b" becomes "a%2520b".
			result = Comparison.simpleReplaceString(result, "%", "%25");
			result = Comparison.simpleReplaceString(result, " ", "%20");
		} // if
		return result;
	} // _encodePercentAndSpace


	/**
     * This method returns the query string for the URL that is used for this channel to connect to the library server.
     * This is a combination of the query string that appears in the base path and channel URI (returned by getChannelURI)
     * and the fields that are marked as get fields.
	 *
     * @return String the query string that this channel uses to connect to the library server.
     */
	public String getQueryString()
	{
		StringBuffer sb = new StringBuffer("");
		String existingEqualNVStrings = "";
		boolean addEq = false;
		// The query taken from the URI uses getBasePath, the target base path joined with the
		// channel base path. The URL itself uses getChannelBasePath or getBaseURL.
		String fullPath = joinPaths(getBasePath(), getChannelURI());
		if (fullPath != null)
		{
			int pos = fullPath.indexOf("?");
			// Needs a '?' after the first character and at least one character after it.
			// "page.jsp?" contributes nothing.
			if (pos > 0 && fullPath.length() > pos + 1)
			{
				existingEqualNVStrings = fullPath.substring(pos+1);
				sb.append(existingEqualNVStrings);
				addEq = true;
			} // if
		} // if

		// iterate over all user fields to pull out the ones that are marked as query string fields
		Collection c = getUserDefinedFields(false);
		// Sorts a copy by the "order" meta value, leaving the collection from getUserDefinedFields
		// in its own order.
		List fields = new ArrayList(c);
		Collections.sort(fields, new FieldOrderComparator("order"));
		Iterator iter = fields.iterator();
		while (iter.hasNext())
		{
			IOCMField ocmf = (IOCMField) iter.next();
			if (ocmf != null)
			{
				boolean writeName = true;
				try
				{
					PortalValueHolder pvh = ocmf.getMetaInfo();
					if (pvh != null)
					{
						Map m = (Map) pvh.getValue();
						if (m != null)
						{
							String usage = (String) m.get("usage");
							// A field is written when it has no meta map, has no "usage" entry, or
							// has usage "get" in any case. Any error while reading the meta also
							// counts as "get".
							if (usage != null && !usage.toLowerCase().equals("get"))
							{
								writeName = false;
							} // if
						} // if
					} // if
				}
				catch (Exception e)
				{
					// assume accessed on channel
					writeName = true;
				} // try

				if (writeName)
				{
					String name = ocmf.getKey();
					try
					{
						if (getProperty(name) != null)
						{
							String value = getProperty(name).stringValue();
							if (value != null)
							{
								// addEq is true once anything is in the buffer, so '&' separates
								// pairs but never leads. Names and values are appended exactly as
								// they are.
								if (addEq)
								{
									sb.append("&" + name + "=" + value);
								}
								else
								{
									addEq = true;
									sb.append(name + "=" + value);
								} // if
							} // if
						} // if
					}
					catch (TypeException te)
					{
						// Only logged; the field is left out and the remaining fields are still
						// processed.
						PWTLogger.logException("PWTHTMLChannel.getQueryString()", "Failed to add " + name + " to the query string for the channel: " + getReference().getRefID(), te);
					}
					catch (PWTFieldNotDefinedException pe)
					{
						// the field does not have a data value set, therefore we do not want to add this to the query string
					} // try
				} // if
			} // if
		} // while
		return sb.toString();
	} // getQueryString


	/**
     * This method returns the relative URI that is used for this channel to connect to the library server.  This URL will include
     * the query string.
     * <P>
     * @return String the string representation of the URI that this channel uses to connect to the library server.
     *                This is composed of the channel base path, the channel relative URi, and a questionmark and the complete list
     *                of user fields in query string format.
     */
	public String getURI()
	{
		// A null path gives null, with no query. The leading slash is checked again after the
		// query is appended.
		String uri = getPath();
		if (uri == null)
		{
			return null;
		} // if
		String qString = getQueryString();
		if (qString != null && !qString.equals(""))
		{
			uri = uri+"?" + qString;
		} // if
		uri = ensureLeadingSlash(uri);
		return uri;
	} // getURI


	/**
     * This method sets the relative URL that is used for this channel to connect to the library server.
     * <P>
     * @param channelURI   a string representing the relative URI to append to the base URI for connecting to the library server.
     */
	public void setChannelURI(String channelURI)
	{
		// set the path field
		_setProperty(HTMLCHANNEL_URI_KEY, channelURI);
	} // setChannelURI


	/**
     * This method returns the relative URL that is used for this channel to connect to the library server.
     * This could be a relative path from the library root, or it could be a combination
     * of a host name and a relative URI if the library server is external to the portal.
     * <P>
     * @return String the channel relative URL as stored on this channel.
     */
	public String getChannelURI()
	{
		return (String) getValue( HTMLCHANNEL_URI_KEY);
	} // getChannelURI


	/**
     * This method returns the relative path that is used for this channel to connect to the library server.
     * This is a combination of the base path the for type, the channel base path, and the channel relative path.
     * <P>
     * @return String the string representation of the relative path that this channel uses to connect to the library server.
     */
	public String getPath()
	{
		String returnValue = joinPaths(getBasePath(), getChannelURI());
		if (returnValue != null)
		{
			// A full URL is reduced to its path by stripping scheme, host and port. The query is
			// then cut, a leading slash is ensured and '%' and spaces are encoded.
			if (returnValue.startsWith("http"))
			{
				returnValue = stripBaseURL(returnValue);
			} // if
			int pos = returnValue.indexOf("?");

			if (pos > 0)
			{
				returnValue = returnValue.substring(0, pos);
			} // if
		} // if
		returnValue = ensureLeadingSlash(returnValue);
		returnValue = _encodePercentAndSpace(returnValue);
		return returnValue;
	} // getPath


	/**
     * This helper method takes two strings representing portions of a file path and smashes them together with the appropriate olbeseparator(s)
     * <P>
     * @param String one (preceding) path string
     * @param String two (following) path string
     * <P>
     * @return String combination of path strings
     */
	private String joinPaths(String path1, String path2)
	{
		// Null, empty or lone-separator arguments yield the other argument. Two null arguments
		// give null. Otherwise exactly one separator is placed at the join: "/lib/" and "/a.jsp"
		// give "/lib/a.jsp", and "lib" and "a" give "lib/a". Only one leading separator of path2
		// is dropped.
		String returnValue = null;
		if (path1 == null)
		{
			returnValue = path2;
		}
		else if (path2 == null)
		{
			returnValue = path1;
		} // if
		else
		{
			if (path1.equals(""))
			{
				returnValue = path2;
			} // if
			else if (path2.equals(""))
			{
				returnValue = path1;
			} // if
			else if (path1.equals("/") || path1.equals("\\"))
			{
				returnValue = path2;
			} // if
			else if (path2.equals("/") || path2.equals("\\"))
			{
				returnValue = path1;
			} // if
			else if ((path1.endsWith("/") || path1.endsWith("\\")) && (path2.startsWith("/") || path2.startsWith("\\")))
			{
				returnValue = path1 + path2.substring(1);
			} // if
			else if ((path1.endsWith("/") || path1.endsWith("\\")) &&
				(!path2.startsWith("/") && !path2.startsWith("\\")))
			{
				returnValue = path1 + path2;
			} // if
			else if ((!path1.endsWith("/") && !path1.endsWith("\\")) &&
				(path2.startsWith("/") || path2.startsWith("\\")))
			{
				returnValue = path1 + path2;
			} // if
			else
			{
				// The separator style comes from path1. Forward slash wins when path1 has both or
				// neither: "c:\\x" and "a" give "c:\\x\\a".
				if (path1.indexOf("/") >= 0)
				{
					returnValue = path1 + "/" + path2;
				} // if
				else if (path1.indexOf("\\") >= 0)
				{
					returnValue = path1 + "\\" + path2;
				} // if
				else
				{
					// decide if joined with '\' or '/'..
					// since this is the default we have to default to one
					returnValue = path1 + "/" + path2;
				} // if
			} // if
		} // if
		return returnValue;
	} // joinPaths

	/**
	 * This helper method takes a is used to add a leading slash to a URI
	 *  ( or the last directory portion of a path) if it doesn't already exist.
	 * <P>
	 * @param String path string
	 * <P>
	 * @return String string
	 */
	private String ensureLeadingSlash(String path)
	{
		// Left unchanged if null or if it starts with "http", ".", "/" or "\\". Any path beginning
		// with the letters http, such as "httpdocs/a", is included. A backslash is prepended only
		// when the path has a backslash and no '/': "a\\b" gives "\\a\\b", and "page" gives
		// "/page".
		if ((path != null) && (!path.startsWith("http")) && (!path.startsWith(".")) && (!path.startsWith("/")) && (!path.startsWith("\\")))
		{
			if (path.indexOf("/") > 0)
			{
				path = "/" + path;
			}
			else if (path.indexOf("\\") > 0)
			{
				path = "\\" + path;
			}
			else // default forward slash
			{
				path = "/" + path;
			} // if
		} // if
		return path;
	} // ensureLeadingSlash


	/**
     * This method gets the base url that this channel uses to connect to the library server.
     * This may be the same as the base url for this type, or it might be different.
     * <P>
     * @return String the base url, built from the protocol, host name and port if no base url is set.
     */
	public String getBaseURL()
	{
		// Falls back to protocol, host and port only when both the inherited base URL and the
		// channel base path are null.
		String theURL = joinPaths(super.getBaseURL(), getChannelBasePath());
		if (theURL == null)
		{
		    // get the data for from this channel if its not specified on the fly
			String protocol = getProtocol();
			if (protocol != null)
			{
				int port = getPort();
				if (protocol.equals("http") && port == 80)
				{
					theURL = protocol + "://" + getHostname();
				}
				else if (protocol.equals("https") && port == 443)
				{
					theURL = protocol + "://" + getHostname();
				}
				else if (protocol.equals("ftp") && port == 21)
				{
					theURL = protocol + "://" + getHostname();
				}
				else
				{
					theURL = protocol + "://" + getHostname() + ":" + port;
				} // if
			} // if
		} // if
		return theURL;
	} // getBaseURL


	/**
    * This method returns the base path that is used for this channel to connect to the library server.
    * This is a combination of the base path the for type and the channel base path
    * <P>
    * @return String the string representation of the path used as the base path on all relative URI for this channel
    */
	public String getBasePath()
	{
		String basePath = null;
		if (getTarget() != null)
		{
			basePath = getTarget().getBasePath();
		} // if
		// The order is join, then strip scheme and host, then add the slash. Adding the slash
		// before stripping would leave a full URL behind a '/'.
		basePath = joinPaths(basePath, getChannelBasePath());
		basePath = stripBaseURL(basePath);
		basePath = ensureLeadingSlash(basePath);
		return basePath;
	} // getBasePath


	/**
	 * This helper method is used to remove the schema and host name from the base path if it is a complete url.
	 * <P>
	 * @param String path of a url
	 * <P>
	 * @return String the base base path with the url stripped out if it existed
	 */
	private String stripBaseURL(String path)
	{
		if ((path != null) && (path.startsWith("http")))
		{
			// try to find the base url with the path
			String baseURL = super.getBaseURL();
			// The inherited base URL is used as the prefix only if it is non-empty and actually
			// starts the path. Otherwise it is rebuilt from protocol, host and port.
			if (baseURL == null || baseURL.equals("") || (baseURL != null && !path.startsWith(baseURL)))
			{
				// If the basepathurl or channel basepath url started with http then don't
				//    include it in the basepath.

				// iterate over all possible combinations to get this right (note only one actually works)
				baseURL = null;
				String protocol = getProtocol();
				String hostname = getHostname();
				int port = getPort();
				if (protocol != null)
				{
					String test1 = protocol + "://" + hostname + ":" + port + "/";
					String test1b = protocol + ":\\\\" + hostname + ":" + port + "\\";
					String test2 = protocol + "://" + hostname + ":" + port;
					String test2b = protocol + ":\\\\" + hostname + ":" + port;
					String test3 = protocol + "://" + hostname + "/";
					String test3b = protocol + ":\\\\" + hostname + "\\";
					String test4 = protocol + "://" + hostname;
					String test4b = protocol + ":\\\\" + hostname;
					String tests[] = { test1, test1b, test2, test2b, test3, test3b, test4, test4b };
					int i = 0;
					while (baseURL == null && i < tests.length)
					{
						if (path.startsWith(tests[i++]))
						{
							baseURL = tests[i-1];
						} // if
					} // while
				} // if
			} // if

			if (baseURL != null)
			{
				// found the base url in the path, remove it
				if (path.equals(baseURL))
				{
					// A path that is exactly the base URL becomes empty. A prefix that did not
					// match leaves the path unchanged.
					path = "";
				}
				else if (path.startsWith(baseURL) && path.length() > baseURL.length())
				{
					path = path.substring(baseURL.length());
				} // if
			} // if

		} // if
		return path;
	} // stripBaseURL


	/**
	* This method sets the base path that is used for this channel
	* @param basePath a string representing the base path for links added to relative URIs
	*/
	public void setChannelBasePath(String basePath)
	{
		// set the path field
		_setProperty(HTMLCHANNEL_BASEURL_KEY, basePath);
	} // setChannelBasePath


	/**
     * This method returns the base path that is used for this channel
     * <P>
     * @return String the string representation of the base path used in the url
     */
	public String getChannelBasePath()
	{
		return (String) getValue(HTMLCHANNEL_BASEURL_KEY);
	} // getChannelBasePath


	/**
     * This method returns the hostname for the URL that is used for this channel to connect to the library server.
     * <P>
     * @return String the string representation of the hostname in the complete URL
     */
	public String getHostname()
	{
		String returnValue = null;
		// Untargeted channels take the host from their own URL. A relative URL such as
		// "/lib/a.jsp" fails to parse and gives null.
		if (isTargeted())
		{
			returnValue = super.getHostname();
		}
		else
		{
			String theURL = getURLWithoutQuery();
			if (theURL != null)
			{
				try
				{
					java.net.URL url = new java.net.URL(theURL);
					returnValue = url.getHost();
				}
				catch (MalformedURLException mue)
				{
				} // try
			} // if
		} // if
		return returnValue;
	} // getHostname


	/**
     * This method returns the port portion of the URI that is used for this channel to connect to the library server.
     * <P>
     * @return int the port in the complete URI, or the default port of the protocol if none is given
     */
	public int getPort()
	{
		int returnValue = -1;
		if (isTargeted())
		{
			returnValue = super.getPort();
		}
		else
		{
			String theURL = getURLWithoutQuery();
			if (theURL != null)
			{
				try
				{
					java.net.URL url = new java.net.URL(theURL);
					// java.net.URL reports -1 when the URL names no port, and -1 is also kept when
					// parsing fails.
					returnValue = url.getPort();
				}
				catch (MalformedURLException mue)
				{
				} // try
			} // if
		} // if
		// -1 is replaced by the protocol default: 80 for http, 443 for https, 21 for ftp. Any
		// other protocol, or none, stays -1.
		if (returnValue == -1)
		{
			String protocol = getProtocol();
			if (protocol != null)
			{
				if (protocol.equals("http"))
				{
					returnValue = 80;
				}
				else if (protocol.equals("https"))
				{
					returnValue = 443;
				}
				else if (protocol.equals("ftp"))
				{
					returnValue = 21;
				} // if
			} // if
		} // if
		return returnValue;
	} // getPort


	/**
     * This method returns the protocol for the URI that is used for this channel to connect to the library server.
     * <P>
     * @return String the string representation of the protocol in the complete URI
     */
	public String getProtocol()
	{
		String returnValue = null;
		if (isTargeted())
		{
			returnValue = super.getProtocol();
		}
		else
		{
			String theURL = getURLWithoutQuery();
			if (theURL != null)
			{
				try
				{
					java.net.URL url = new java.net.URL(theURL);
					returnValue = url.getProtocol();
				}
				catch (MalformedURLException mue)
				{
				} // try
			} // if
		} // if
		return returnValue;
	} // getProtocol


	/**
     * This method sets the HTTP method to be used by this channel
     * @param String the method to be used by the channel to connect ot the library server
     */
	public void setMethod(String method)
	{
		_setProperty(HTMLCHANNEL_METHOD_KEY, method);
	} // setMethod


	/**
     * This method returns the HTTP method to be used by this channel
     * <P>
     * @return String the method to be used by the channel to connect ot the library server
     */
	public String getMethod()
	{
		return (String) getValue(HTMLCHANNEL_METHOD_KEY);
	} // getMethod


    /**
     * The constructor for the <code>PWTHTMLChannelImpl</code> class. It takes as the only
     * parameter the component reference.
     * <p>
     */
	public PWTHTMLChannelImpl(ComponentReference cRef)
	{
		IOCMObject dataObject;

		// get the OCM Class object, reloading it from the component service if the lookup fails.
		try
		{
			// A RuntimeException here, including a NullPointerException from a null class,
			// triggers one forced reload that replaces the cached class. If the reload also
			// returns null, the exception from the retry propagates.
			dataObject = getOCMClass().createInstance(null);
		}
		catch (RuntimeException e)
		{
			dataObject = loadOCMClass().createInstance(null);
		} // try
		// The data object must be set before the reference.
		setTransientDataObject(dataObject);
		setReference(cRef);
	} // PWTHTMLChannelImpl

    /**
     * Creates a channel without a data object or component reference.
     */
	public PWTHTMLChannelImpl()
	{
	} // PWTHTMLChannelImpl



} // PWTHTMLChannelImpl
