package com.evneren.eportal.component.impl;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.LocalClassDefinition;
import com.evneren.eportal.component.PWTException;
import com.evneren.eportal.component.PWTHTTPProxyChannel;
import com.evneren.eportal.component.PWTMalformedURLException;
import com.evneren.eportal.component.RequestHandle;
import com.evneren.eportal.component.ocm.IOCMClass;
import com.evneren.eportal.component.ocm.IOCMField;
import com.evneren.eportal.component.ocm.IOCMObject;
import com.evneren.eportal.component.ocm.OCMClassReference;
import com.evneren.eportal.component.ocm.ObjectClassManager;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.eportal.util.BuildProxiedURL;
import com.evneren.type.ETString;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * A channel whose content is fetched through the content retrieval proxy
 * ("system.PWTHTTPProxyChannel"). The CRS rule files it runs are named by the crsFileName field:
 * each class of the channel may name files, and the channel itself may add its own.
 */
public class PWTHTTPProxyChannelImpl extends PWTHTMLChannelImpl implements PWTHTTPProxyChannel {

	/** Key of the CRS file name field; also the attribute name in the component XML. */
	public static final String PROXYCHANNEL_CRSFILENAME_KEY = "crsFileName";
	/** Key of the access control field; also the attribute name in the component XML. */
	public static final String PROXYCHANNEL_ACCESSCONTROL_KEY = "accessControl";

	protected static IOCMClass c_ocmClass = null;
	private static final String OCM_CLASS_NAME = "system.PWTHTTPProxyChannel";
	static Class proxyChannelImplClass = null;

	static synchronized IOCMClass defineOCMClass(PWTComponentManagerImpl componentMgr) throws PWTException {
		LocalClassDefinition classDef = new LocalClassDefinition(getOCMClassName(), getParentClassReference());
		if (proxyChannelImplClass == null)
			proxyChannelImplClass = loadClass("com.evneren.eportal.component.impl.PWTHTTPProxyChannelImpl");
		classDef.setJavaClassName(proxyChannelImplClass.getName());

		classDef.addRequestHandle(new RequestHandle("pkg/system/PWTHTTPProxyChannel_render.jsp", "render", "Render", true));

		classDef.addFieldDef(PROXYCHANNEL_CRSFILENAME_KEY, ObjectClassManager.SCOPE_OBJECT, new ETString()).setLabel("CRS File");
		classDef.addFieldDef(PROXYCHANNEL_ACCESSCONTROL_KEY, ObjectClassManager.SCOPE_OBJECT, new ETString()).setLabel("Access Control");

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
		if (c_ocmClass == null) {
			System.out.println("** Exception: Unable to retrieve the system class... ");
		}
		return c_ocmClass;
	}

	public static String getOCMClassName() {
		return OCM_CLASS_NAME;
	}

	/**
	 * The portal URL that retrieves the given URL through this channel.
	 */
	public String getProxiedURL(String url) throws PWTMalformedURLException {
		try {
			new URL(url);
		} catch (MalformedURLException e) {
			throw new PWTMalformedURLException("Unable to proxy " + url + " for channel " + getReference() + ".", e);
		}
		return new BuildProxiedURL(url, getReference().getRefID()).getProxiedURL();
	}

	/**
	 * The proxied form of this channel's own URL.
	 */
	public String getProxiedURL() throws PWTMalformedURLException {
		return getProxiedURL(getFullyQualifiedURL());
	}

	public void setCRSFileName(String crsFileName) {
		_setProperty(PROXYCHANNEL_CRSFILENAME_KEY, crsFileName);
	}

	/**
	 * The CRS file named on this channel itself, not inherited from its classes.
	 */
	public String getCRSFileName() {
		IOCMField field = getField(PROXYCHANNEL_CRSFILENAME_KEY);
		PortalValueHolder value = (field != null) ? field.getValue() : null;
		return (value != null) ? (String) value.getValue() : null;
	}

	/**
	 * The files named by the channel's classes, from the most general class down.
	 */
	public String getInheritedCRSFileSet() {
		return joinFileNames(1);
	}

	/**
	 * The inherited files followed by the channel's own, comma separated.
	 */
	public String getFullCRSFileSet() {
		return joinFileNames(0);
	}

	/**
	 * Joins the names stored from slot first up to the last (most general) slot, most general
	 * first. Slot 0 is the channel's own value.
	 */
	private String joinFileNames(int first) {
		StringBuffer set = new StringBuffer();
		IOCMField field = getField(PROXYCHANNEL_CRSFILENAME_KEY);
		PortalValueHolder[] values = (field != null) ? field.getAllValues() : null;
		if (values != null) {
			for (int i = values.length - 1; i >= first; i--) {
				if (values[i] == null || values[i].getValue() == null)
					continue;
				String name = ((String) values[i].getValue()).trim();
				if (name.equals(""))
					continue;
				if (set.length() > 0)
					set.append(',');
				set.append(name);
			}
		}
		return set.toString();
	}

	public void setAccessControl(String accessControl) {
		_setProperty(PROXYCHANNEL_ACCESSCONTROL_KEY, accessControl);
	}

	public String getAccessControl() {
		return (String) getValue(PROXYCHANNEL_ACCESSCONTROL_KEY);
	}

	public PWTHTTPProxyChannelImpl(ComponentReference reference) {
		IOCMObject ocmObject = null;
		try {
			ocmObject = getOCMClass().createInstance(null);
		} catch (RuntimeException e) {
			ocmObject = fetchOCMClass().createInstance(null);
		}
		setTransientDataObject(ocmObject);
		setReference(reference);
	}

	public PWTHTTPProxyChannelImpl() {
	}
}
