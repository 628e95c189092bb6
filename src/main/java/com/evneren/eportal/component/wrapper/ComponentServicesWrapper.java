/*
 * Resolves portal components for a session and reads from them the target connection details of
 * HTML channels (host, port, protocol, base URI, URI, full URL with query string) as well as
 * string property values. Methods that take a component reference string call getComponent, which
 * asks the session's component manager. They then hand the result to an overload that works on a
 * PWTChannel or PWTComponent and casts it to PWTHTMLChannel where channel data is needed. Most
 * reference-based methods catch failures, log them when debug logging is on, and return an empty
 * string. getTargetAttribute(String, ...), getChannel, getTargetedChannel and
 * getTargetPort(String, ...) let exceptions propagate instead. The only state is the static
 * instance that getWrapper creates lazily.
 */
package com.evneren.eportal.component.wrapper;

import com.evneren.eportal.activation.csg3CatchImpl;
import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.PWTChannel;
import com.evneren.eportal.component.PWTComponent;
import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.PWTFieldNotDefinedException;
import com.evneren.eportal.component.PWTHTMLChannel;
import com.evneren.eportal.component.impl.GenericPropertyHolder;
import com.evneren.eportal.component.impl.PWTField;
import com.evneren.eportal.component.impl.PWTHTTPSnifferChannel;
import com.evneren.eportal.component.ocm.IOCMField;
import com.evneren.eportal.component.ocm.OCMClassReference;
import com.evneren.eportal.component.ocm.ObjectClassManager;
import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.session.AuthenticationToken;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.session.SessionPackageToolkit;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.eportal.util.EnportalURLEncoder;
import com.evneren.type.ETString;
import com.evneren.type.TypeConversionException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Every method wraps its body in a catch of csg3CatchImpl that only rethrows it, so that catch
 * never changes the result or the exception seen by callers.
 */
public class ComponentServicesWrapper {
    
    /**
     * Holds the single instance handed out by getWrapper. It stays null until the first call to
     * getWrapper.
     */
    private static ComponentServicesWrapper sharedService = null;
    
    /**
     * Target keys matched with equals by getTargetAttribute. Any other key makes that method
     * return an empty string.
     */
    public static final String TARGET_URL = "url";
    public static final String TARGET_BASEURI = "baseuri";
    public static final String TARGET_PROTOCOL = "protocol";
    public static final String TARGET_PORT = "port";
    public static final String TARGET_HOST = "host";
    public static final String TARGET_URI = "uri";
    
    /**
     * Starts from "" but on success always holds the toString of the per-channel result. Any
     * lookup or cast failure is logged at MINOR level and rethrown, so a caller never receives the
     * empty default from a failed lookup.
     */
    public java.io.Serializable getTargetAttribute(String componentReference, String target, SessionContext session) throws Exception {
        java.io.Serializable retObject = "";
		try {
            PWTHTMLChannel channel;
			try {
				channel = getChannel(componentReference, session);
				retObject = getTargetAttribute(channel, target).toString();
			} catch (Exception e) {
				if(CRSDebug.getDebug().willLog())
				CRSDebug.getDebug().logMessage(DebugError.MINOR, "Unable to retrieve property: " + target + ", component: " + componentReference, e);
				throw e;
			}
		} catch(csg3CatchImpl eEx) { throw eEx; }
        return retObject;
    }
    
    /**
     * Picks the value by an exact, case-sensitive match on target. For example, "baseuri" with an
     * empty or all-blank base URL gives "/", and "port" with port 8080 gives "8080".
     */
    public java.io.Serializable getTargetAttribute(PWTChannel channel, String target) {
        String value = "";
		try {
			if (target.equals(TARGET_HOST)) {
				value = getTargetHost(channel);
			} else if (target.equals(TARGET_PORT)) {
				value = getTargetPort(channel);
			} else if (target.equals(TARGET_PROTOCOL)) {
				value = getTargetProtocol(channel);
			} else if (target.equals(TARGET_BASEURI)) {
				value = getTargetBaseURL(channel);
				if (value == null || value.trim().length() == 0) {
					value = "/";
				}
			} else if (target.equals(TARGET_URI)) {
				value = getTargetURI(channel);
				if (value == null || value.trim().length() == 0) {
					value = "/";
				}
			} else if (target.equals(TARGET_URL)) {
				value = getTargetURL(channel);
				// A value that java.net.URL can parse is returned as is. Anything else, including
				// a relative path, goes to the catch block, where a URL is built from the
				// channel's parts.
				try {
					new java.net.URL(value);
					// At this point it is a proper URL.
				} catch (java.net.MalformedURLException mue) {
					// Compose a URL
					if (value == null || value.trim().length() == 0) {
					value = "/";
					}
					String URI = value.trim();
					if (URI.startsWith("/") == false) {
					URI = "/" + URI;
					}
					value = getTargetProtocol(channel) + "://" + getTargetHost(channel) + ":" + getTargetPort(channel) + URI + getTargetURI(channel);
					String queryString = getTargetQueryString(channel);
					if (queryString != null && queryString.trim().length() != 0) {
					value += "?" + queryString;
					}
				}
			}
        } catch (csg3CatchImpl eEx) { throw eEx; }
        return value;
    }
    
    /**
     * Same lookup as getChannel. In addition, the reference is logged when debug logging is on,
     * and the channel comes back without any target-specific processing.
     */
    public PWTHTMLChannel getTargetedChannel(String componentReference, SessionContext session) throws Exception {
        PWTHTMLChannel channel = null;
		try {
			channel = getChannel(componentReference, session);
			if(CRSDebug.getDebug().willLog()) {
				CRSDebug.getDebug().logMessage( "Retrieving component " + componentReference);
			}
		} catch (csg3CatchImpl eEx) { throw eEx; }
		return channel;
    }
    
    
    /**
     * The cast throws ClassCastException when the component is not a PWTHTMLChannel. A null
     * component, which getComponent returns for unknown or forbidden references, passes through
     * the cast as null.
     */
    public PWTHTMLChannel getChannel(String componentReference, SessionContext session) throws Exception {
		PWTHTMLChannel result = null;
	    try {
			PWTComponent component = getComponent(componentReference, session);
			result = (PWTHTMLChannel)component;
		} catch (csg3CatchImpl e) { throw e; } 
		return result;
    }
    
    /**
     * Any failure, including a component that is not an HTML channel, is logged and leaves the
     * result as "".
     */
    public String getTargetURI(String componentReference, SessionContext session) {
        String value = "";
		try {
			try {
				PWTChannel channel = getTargetedChannel(componentReference, session);
				value = getTargetURI(channel);
			} catch (Exception e) {
				if(CRSDebug.getDebug().willLog()) {
					CRSDebug.getDebug().logMessage(DebugError.MINOR, "Unable to retrieve URI, component: " + componentReference + " does not exist.", e);
				}
			}
		} catch (csg3CatchImpl eEx) { throw eEx; }
        return value;
    }
    
    
    /**
     * Rejects anything but a PWTHTMLChannel with UnsupportedOperationException and does not fall
     * back to an empty value.
     */
    public String getTargetURI(PWTChannel channel) {
        String value = "";
		try {
			if (channel instanceof PWTHTMLChannel) {
				value = ((PWTHTMLChannel)channel).getURI();
			} else {
				throw new UnsupportedOperationException("Error - getTargetURI only supports implementations of PWTHTMLChannel");
			}
		} catch (csg3CatchImpl eEx) { throw eEx; }
        return value;
    }
    
    
    public String getTargetQueryString(PWTChannel channel) {
        String value = "";
		try {
			if (channel instanceof PWTHTMLChannel) {
				value = "";
				String urlPath = ((PWTHTMLChannel)channel).getFullyQualifiedURL();
				int querySep = urlPath.indexOf("?");
				if (querySep != -1) {
					value = urlPath.substring(querySep + 1, urlPath.length());
				}
				// Append the channel's user-defined fields to the query string.
				String fieldValues = getAllFields(channel);
				if (value.trim().length() > 0) {
					if (fieldValues.trim().length() > 0) {
						value += "&" + fieldValues;
					}
				} else {
					value = fieldValues;
				}
			} else {
				throw new UnsupportedOperationException("Error - getTargetQueryString only supports implementations of PWTHTMLChannel");
			}
		} catch (csg3CatchImpl eEx) { throw eEx; }
        return value;
    }
    
    
    /**
     * Joins the user-defined fields as URL-encoded key=value pairs, adding "&" after a pair only
     * while the iterator has more fields. Fields whose value is null are left out. A field that
     * throws is printed and skipped, so one bad field does not stop the others.
     */
    public String getAllFields(PWTChannel channel) {
        String value = "";
		try {
			java.util.Collection userdefinedFields = channel.getUserDefinedFields();
			java.util.Iterator fieldIterator = userdefinedFields.iterator();
			while (fieldIterator.hasNext()) {
				IOCMField field = (IOCMField)fieldIterator.next();
				try {
					String key = "";
					String fieldValue = null;
					if (field != null) {
						key = EnportalURLEncoder.encode(field.getKey());
						// The property is read by the field's raw key even though the emitted key
						// is the encoded form.
						PortalValueHolder pvh = channel.getProperty(field.getKey());
						fieldValue = extractStringValue(pvh);
					}
					if (fieldValue != null) {
						String pair = "";
						String encodedValue = EnportalURLEncoder.encode(fieldValue);
						pair += key + "=" + encodedValue;
						if (fieldIterator.hasNext()) {
							pair += "&";
						}
						value += pair;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (csg3CatchImpl eEx) { throw eEx; }
        return value;
    }
    
    /**
     * Failures are logged and yield "". The channel overload casts directly, so a non-HTML
     * component also ends up here.
     */
    public String getTargetBaseURL(String componentReference, SessionContext session) {
        String value = "";
		try {
			try {
				PWTChannel channel = getTargetedChannel(componentReference, session);
				value = getTargetBaseURL(channel);
			} catch (Exception e) {
				if(CRSDebug.getDebug().willLog()) {
					CRSDebug.getDebug().logMessage(DebugError.MINOR, "Unable to retrieve baseURL, component: " + componentReference + " does not exist.", e);
				}
			}
		} catch (csg3CatchImpl eEx) { throw eEx; }
        return value;
    }
    
    /**
     * Looks first for a declared field and then for a property-backed one from getIField. Either
     * way, the value comes from c.getProperty(name). A failed extraction is printed and leaves
     * null, and only a non-null value is URL-encoded when resolveNames is true.
     */
    public String getField(PWTComponent c, String name, boolean resolveNames) {
        String value = null;
		try {
			IOCMField field = c.getField(name);
			if (field == null) {
				// Retrieve Special fields.
				field = getIField(c, name);
			}
			if (field != null) {
				try {
					value = extractStringValue(c.getProperty(name));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (value != null && resolveNames) {
				value = EnportalURLEncoder.encode(value);
			}
		} catch (csg3CatchImpl eEx) { throw eEx; }
        return value;
    }
    
    public String getTargetURL(PWTChannel channel) {
        String value = "";
		try {
			if (channel instanceof PWTHTMLChannel) {
				value = "";
				value = ((PWTHTMLChannel)channel).getFullyQualifiedURL();
				// Append the channel's user-defined fields to the URL.
				String fieldValues = getAllFields(channel);
				if (fieldValues.trim().length() > 0) {
					if (value.indexOf("?") == -1) {
						value += "?" + fieldValues;
					} else {
						value += "&" + fieldValues;
					}
				}
			} else {
				throw new UnsupportedOperationException("Error - getTargetBaseURL only supports implementations of PWTHTMLChannel");
			}
		} catch (csg3CatchImpl eEx) { throw eEx; }
        return value;
    }
    
    /**
     * Casts without a type check, so a non-HTML channel throws ClassCastException here.
     */
    public String getTargetBaseURL(PWTChannel channel) {
        return ((PWTHTMLChannel)channel).getBaseURL();
    }
    
    /**
     * Collects a NameValuePair for each user-defined field whose unencoded value is non-null, in
     * iterator order. The list starts with capacity 10 but grows as needed.
     */
    public java.util.Collection getComponentAttributes(PWTComponent c) {
		try {
			List attributes = new ArrayList(10);
			String key, value;
			IOCMField field;
			Iterator fieldIterator = c.getUserDefinedFields().iterator();
			while (fieldIterator.hasNext()) {
				field = (IOCMField)fieldIterator.next();
				key = field.getKey();
				value = getField(c, key);
				if (value != null) {
					attributes.add(new NameValuePair(key, value));
				}
			}
			return attributes;
		} catch (csg3CatchImpl eEx) { throw eEx; }
    }
    
    public String getField(PWTComponent c, String name) {
        return getField(c, name, false);
    }
    
    /**
     * Wraps a property value in a new object-scoped PWTField of string type, so that properties
     * not declared as fields can still be treated as fields. A null property gives null, and an
     * undefined one is printed and also gives null.
     */
    public IOCMField getIField(PWTComponent c, String name) {
		try {
			PWTField field = null;
			try {
				PortalValueHolder value = c.getProperty(name);
				if (value != null) {
					field = new PWTField(name, ObjectClassManager.SCOPE_OBJECT, new ETString());
					field.setValue(value);
				}
			} catch (PWTFieldNotDefinedException e) {
				e.printStackTrace();
				return null;
			}
			return field;
		} catch (csg3CatchImpl eEx) { throw eEx; }
    }
    
    /**
     * A GenericPropertyHolder inside the holder is unwrapped to its own value. Any other content
     * uses stringValue. A null holder gives null rather than "".
     */
    private String extractStringValue(PortalValueHolder pvh) throws TypeConversionException {
        String value = null;
		try {
			if (pvh != null) {
				if (pvh.getValue() instanceof GenericPropertyHolder) {
					// In this case return the underlying data's value.
					value = ((GenericPropertyHolder)pvh.getValue()).getValue();
				} else {
					value = pvh.stringValue();
				}
			}
		} catch (csg3CatchImpl eEx) { throw eEx; }
        return value;
    }
    
    /**
     * Failures are logged and yield "", matching the other reference-based getters except
     * getTargetPort.
     */
    public String getTargetProtocol(String componentReference, SessionContext session) {
        String value = "";
        try {
			try {
				PWTChannel channel = getTargetedChannel(componentReference, session);
				value = getTargetProtocol(channel);
			} catch (Exception e) {
				if(CRSDebug.getDebug().willLog()) {
					CRSDebug.getDebug().logMessage(DebugError.MINOR, "Unable to retrieve protocol, component: " + componentReference + " does not exist.", e);
				}
			}
		} catch (csg3CatchImpl eEx) { throw eEx; }
        return value;
    }
    
    
    public String getTargetProtocol(PWTChannel channel) {
        return ((PWTHTMLChannel)channel).getProtocol();
    }
    
    /**
     * Unlike the host, protocol and URI lookups, exceptions here propagate to the caller. A null
     * channel from an unknown reference fails inside the channel overload.
     */
    public String getTargetPort(String componentReference, SessionContext session) throws Exception {
		String result = null;
		try {
			PWTChannel targetChannel = getTargetedChannel(componentReference, session);
			result = getTargetPort(targetChannel);
		} catch (csg3CatchImpl eEx) { throw eEx; }
		return result;
    }
    
    /**
     * Converts the int port to its decimal text, for example 443 to "443".
     */
    public String getTargetPort(PWTChannel channel) {
		int port;
		try {
			port =  ((PWTHTMLChannel)channel).getPort();
		} catch (csg3CatchImpl eEx) { throw eEx; }
		return String.valueOf(port);
    }
    
    public String getTargetHost(String componentReference, SessionContext session) {
        String value = "";
		try {
			try {
				PWTChannel channel = getTargetedChannel(componentReference, session);
				value = getTargetHost(channel);
			} catch (Exception e) {
				if(CRSDebug.getDebug().willLog()) {
					CRSDebug.getDebug().logMessage(DebugError.MINOR, "Unable to retrieve target Host, component: " + componentReference + " does not exist.", e);
				}
			}
		} catch(csg3CatchImpl eEx) { throw eEx; }
        return value;
    }
    
    public String getTargetHost(PWTChannel channel) {
        return ((PWTHTMLChannel)channel).getHostname();
    }
    
    /**
     * Turns the session token string into an AuthenticationToken and looks up the session through
     * the registry's session service. The name argument is passed on as the component reference. A
     * missing session or any exception is logged and leaves "".
     */
    public java.io.Serializable getAttribute(String name, String id, String sessionToken) {
        java.io.Serializable value = "";
		 try {
			try {
				AuthenticationToken token = SessionPackageToolkit.makeAuthenticationToken(sessionToken);
				SessionContext session = ServiceRegistry.getSessionService().lookupSession(token);
				if(session != null) {
					value = getAttribute(name, id, session);
				} else {
					if(CRSDebug.getDebug().willLog())
					CRSDebug.getDebug().logMessage(DebugError.MINOR, "Unable to retrieve property, invalid session.");
				}
			} catch (Exception e) {
				if(CRSDebug.getDebug().willLog())
				CRSDebug.getDebug().logMessage(DebugError.MINOR, "Unable to retrieve property, property: " + id + " does not exist.", e);
			}
		} catch (csg3CatchImpl eEx) { throw eEx; } 
        return value;
    }
    
    /**
     * A null component (unknown or forbidden reference) and any exception are both logged, and the
     * result stays "".
     */
    public java.io.Serializable getAttribute(String componentReference, String id, SessionContext session) {
        java.io.Serializable value = "";
		try {
			try {
				PWTComponent c = getComponent(componentReference, session);
				if(c != null) {
					value = getAttribute(c, id);
				} else {
					if(CRSDebug.getDebug().willLog()) {
						CRSDebug.getDebug().logMessage(DebugError.MINOR, "Unable to retrieve property, component: " + componentReference + " does not exist.");
					}
				}
			} catch(Exception e) {
				if(CRSDebug.getDebug().willLog()) {
					CRSDebug.getDebug().logMessage(DebugError.MINOR, "Unable to retrieve property, property: " + id + " does not exist.", e);
				}
			}
		} catch(csg3CatchImpl eEx) { throw eEx; }
        return value;
    }
    
    
    /**
     * A NullPointerException during extraction becomes "". Otherwise the value from
     * extractStringValue is returned, which can be null when the property holder is null, and it
     * is logged when debug logging is on.
     */
    public java.io.Serializable getAttribute(PWTComponent c, String id) throws Exception {
        String value = "";
		try {
			try {
				value = extractStringValue(c.getProperty(id));
				if(CRSDebug.getDebug().willLog()) {
					CRSDebug.getDebug().logMessage("Value for " + id + "=" + value);
				}
			} catch(NullPointerException npe) {
				value = "";
			}
		} catch (csg3CatchImpl eEx) { throw eEx; }
        return value;
    }
     
    /**
     * A null reference throws at once. A null session fails on getComponentService with a
     * NullPointerException.
     */
    public PWTComponent getComponent(String componentReference, SessionContext session) throws Exception {
		PWTComponent component = null;
		try {
			if(CRSDebug.getDebug().willLog()) {
				CRSDebug.getDebug().logMessage( "Retrieving component " + componentReference + " for session " + session);
			}
			ComponentReference cr = null;
			if(componentReference == null) {
				throw new Exception("Unable to retrieve component, null componentReference.");
			} 
			PWTComponentManager singleUserComponentService = session.getComponentService();
			// SDSSecurityException and UnknownReferenceException are caught and ignored here, so
			// forbidden and unknown references both return null instead of throwing.
			try {
				cr = new ComponentReference(componentReference);
				component = singleUserComponentService.getComponent(cr);
				// HTTP sniffer channels get their proxy data filled from the session before being
				// returned, so that later target lookups see it.
				if (component instanceof PWTHTTPSnifferChannel) {
					PWTHTTPSnifferChannel channel = (PWTHTTPSnifferChannel)component;
					channel.fillProxyChannel(session);
				}
			} catch(SDSSecurityException e) {
			} catch(UnknownReferenceException e) {
			}
		} catch(csg3CatchImpl eEx) { throw eEx; }
		return component;
    }
    
    /**
     * True only when getComponent returns non-null. A null reference or any other exception is
     * printed and gives false.
     */
    public boolean isValidComponent(String componentReference, SessionContext session) {
        boolean retval = false;
		try {
			try {
				if(getComponent(componentReference, session) != null) {
					retval = true;
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		} catch(csg3CatchImpl eEx) { throw eEx; }
        return retval;
    }
    
    /**
     * A null component leaves "". Exceptions are logged with the reference and session only, not
     * the exception itself.
     */
    public String getChannelRenderer(String componentReference, SessionContext session) {
        String value = "";
        try {
		    try {
			    PWTComponent c = getComponent(componentReference, session);
				if(c != null) {
					value = getChannelRenderer(c);
				}
			} catch(Exception e) {
				if(CRSDebug.getDebug().willLog()) {
					CRSDebug.getDebug().logMessage( "Retrieving component " + componentReference + " for session " + session);
				}
			}
		} catch(csg3CatchImpl eEx) { throw eEx; }
        return value;
    }
    
    /**
     * Returns the component's request-handling URI for the "render" action.
     */
    public String getChannelRenderer(PWTComponent c) {
        return c.getRequestHandleURI("render");
    }
    
    public String getPackageName(String componentReference, SessionContext session) {
        String value = "";
		try {
			try {
				PWTComponent c = getComponent(componentReference, session);
				if(c != null) {
					value = getPackageName(c);
				}
			} catch(Exception e) {
				if(CRSDebug.getDebug().willLog()) {
					CRSDebug.getDebug().logMessage( "Retrieving component " + componentReference + " for session " + session);
				}
			}
		} catch(csg3CatchImpl eEx) { throw eEx; }
        return value;
    }
    
    public String getPackageName(PWTComponent c) {
        return c.getPackageName();
    }
    
    public String getChannelClassName(String componentReference, SessionContext session) {
        String value = "";
		try {
			try {
				PWTComponent c = getComponent(componentReference, session);
				if(c != null) {
					value = getChannelClassName(c);
				}
				
			} catch(Exception e) {
				if(CRSDebug.getDebug().willLog()) {
					CRSDebug.getDebug().logMessage( "Retrieving component " + componentReference + " for session " + session);
				}
			}
		} catch(csg3CatchImpl eEx) { throw eEx; }
        return value;
    }
    
    /**
     * Returns "" when the component has no supporting class reference.
     */
    public String getChannelClassName(PWTComponent c) {
        String value = "";
		try {
			OCMClassReference className = c.getSupportingClassReference();
			if(className != null) {
				value = className.getOCMClassName();
			}
		} catch(csg3CatchImpl eEx) { throw eEx; }
        return value;
    }
    
    /**
     * Creates the shared instance on first use with a plain null check and no locking, then
     * returns the same instance on later calls.
     */
    public static ComponentServicesWrapper getWrapper() {
		try {
			if(ComponentServicesWrapper.sharedService == null) {
				ComponentServicesWrapper.sharedService = new ComponentServicesWrapper();
			}
		} catch(csg3CatchImpl eEx) { throw eEx; }
        return ComponentServicesWrapper.sharedService;
    }
    
    
	 /**
	  * Non-static inner class, so each pair is created from an enclosing wrapper instance, as
	  * getComponentAttributes does. The overridden flag starts false and changes only through
	  * setOverridden.
	  */
	 public class NameValuePair {
	
		String m_name = "";
		String m_value = null;
		boolean m_overridden = false;
		
		public void setOverridden(boolean b) { m_overridden = b; }
		public boolean isOverridden() { return m_overridden; }
		public String getValue() { return m_value; }
		public String getName() { return m_name; }
	
		public NameValuePair(String name, String value) {
			m_name = name;
			m_value = value;
		}
	}
}
