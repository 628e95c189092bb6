/*
 * Defines and looks up the OCM class "system.PWTInternalHTTPChannel" and builds channel objects on
 * it. defineOCMClass derives it from the HTML channel class, names this Java class, adds the
 * render handle and stores it. The result is cached in c_ocmClass, which getOCMClass also fills by
 * name on first use. Each constructed channel gets a fresh instance of that class as its data
 * object, and getRelativeURL turns absolute URLs into portal-relative links.
 */
package com.evneren.eportal.component.impl;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.LocalClassDefinition;
import com.evneren.eportal.component.PWTException;
import com.evneren.eportal.component.PWTInternalHTTPChannel;
import com.evneren.eportal.component.PWTMalformedURLException;
import com.evneren.eportal.component.RequestHandle;
import com.evneren.eportal.component.ocm.IOCMClass;
import com.evneren.eportal.component.ocm.IOCMObject;
import com.evneren.eportal.component.ocm.OCMClassReference;
import com.evneren.eportal.executive.ServiceRegistry;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * A channel whose pages are served by the portal's own web server
 * ("system.PWTInternalHTTPChannel"), so its links are used relative to the portal.
 */
public class PWTInternalHTTPChannelImpl extends PWTHTMLChannelImpl implements PWTInternalHTTPChannel {

	/**
	 * Static cache shared by defineOCMClass, getOCMClass, fetchOCMClass and the constructor.
	 */
	protected static IOCMClass c_ocmClass = null;
	private static final String OCM_CLASS_NAME = "system.PWTInternalHTTPChannel";
	static Class internalChannelImplClass = null;

	static synchronized IOCMClass defineOCMClass(PWTComponentManagerImpl componentMgr) throws PWTException {
		// The HTML channel class must already be retrievable, since its reference becomes the
		// parent here.
		LocalClassDefinition classDef = new LocalClassDefinition(getOCMClassName(), getParentClassReference());
		// Loaded once and kept for later definitions.
		if (internalChannelImplClass == null)
			internalChannelImplClass = loadClass("com.evneren.eportal.component.impl.PWTInternalHTTPChannelImpl");
		classDef.setJavaClassName(internalChannelImplClass.getName());

		classDef.addRequestHandle(new RequestHandle("pkg/system/PWTHTMLChannel_render.jsp", "render", "Render", true));

		c_ocmClass = componentMgr.storeClass(null, classDef, Boolean.TRUE);
		return c_ocmClass;
	}

	private static OCMClassReference getParentClassReference() {
		return PWTHTMLChannelImpl.getOCMClass().getClassReference();
	}

	private static IOCMClass fetchOCMClass() {
		c_ocmClass = ServiceRegistry.getComponentService().getOCMClassForName(getOCMClassName());
		return c_ocmClass;
	}

	public static IOCMClass getOCMClass() {
		if (c_ocmClass == null) {
			c_ocmClass = ServiceRegistry.getComponentService().getOCMClassForName(getOCMClassName());
		}
		// A missing class is only printed, so callers receive null.
		if (c_ocmClass == null) {
			System.out.println("** Exception: Unable to retrieve the system class... ");
		}
		return c_ocmClass;
	}

	public static String getOCMClassName() {
		return OCM_CLASS_NAME;
	}

	/**
	 * The path and query of the URL; a path under the channel's base path loses that prefix.
	 * For base path "/lib", "http://h:80/lib/a.jsp?x=1" gives "a.jsp?x=1".
	 */
	public String getRelativeURL(String url) throws PWTMalformedURLException {
		URL parsed = null;
		try {
			parsed = new URL(url);
		} catch (MalformedURLException e) {
			throw new PWTMalformedURLException("Unable to make " + url + " relative for channel " + getReference() + ".", e);
		}
		String relative = parsed.getFile();
		String basePath = getBasePath();
		// An empty or "/" base path strips nothing.
		if (basePath != null && !basePath.equals("") && !basePath.equals("/")) {
			// The trailing slash keeps base "/lib" from stripping "/library/x.jsp".
			String prefix = basePath.endsWith("/") ? basePath : basePath + "/";
			if (relative.startsWith(prefix))
				relative = relative.substring(prefix.length());
		}
		if (parsed.getRef() != null)
			relative = relative + "#" + parsed.getRef();
		return relative;
	}

	public PWTInternalHTTPChannelImpl(ComponentReference reference) {
		IOCMObject ocmObject = null;
		try {
			ocmObject = getOCMClass().createInstance(null);
		} catch (RuntimeException e) {
			ocmObject = fetchOCMClass().createInstance(null);
		}
		setTransientDataObject(ocmObject);
		setReference(reference);
	}

	/**
	 * Leaves the data object and reference unset.
	 */
	public PWTInternalHTTPChannelImpl() {
	}
}
