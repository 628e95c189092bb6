package com.evneren.eportal.component.impl;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.LocalClassDefinition;
import com.evneren.eportal.component.PWTChannel;
import com.evneren.eportal.component.PWTException;
import com.evneren.eportal.component.ocm.IOCMClass;
import com.evneren.eportal.component.ocm.IOCMObject;
import com.evneren.eportal.component.ocm.OCMClassReference;
import com.evneren.eportal.component.ocm.ObjectClassManager;
import com.evneren.eportal.component.ptm.PWTTarget;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.type.ETBoolean;
import com.evneren.type.ETMap;
import com.evneren.type.ETString;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Base of the channels ("system.PWTChannel"). A channel may be assigned to a target of its
 * class's package by name; the data manager resolves the target each time the channel is read.
 * Generic properties are name/value pairs kept in one map field.
 */
public class PWTChannelImpl extends PWTComponentImpl implements PWTChannel {

	static final String CHANNEL_TARGETNAME_KEY = "pwtchannel.targetname";
	static final String CHANNEL_HELPBASEURL_KEY = "pwtchannel.helpbaseurl";
	static final String CHANNEL_HELPURI_KEY = "pwtchannel.helpuri";
	static final String CHANNEL_GENERICHOLDER_KEY = "pwtchannel.genericholder";
	static final String CHANNEL_BUILDERACCESS_KEY = "builderAccess";
	static final String CHANNEL_AUTOBUILD_KEY = "autoBuild";
	static final String CHANNEL_AUTOBUILDLOCATION_KEY = "autoBuildLocation";

	protected static IOCMClass c_ocmClass = null;
	private static final String OCM_CLASS_NAME = "system.PWTChannel";
	static Class channelImplClass;

	private transient PWTTarget m_target;
	private boolean m_targetNameChanged = false;

	/**
	 * Defines "system.PWTChannel" under the component class and stores it.
	 */
	static synchronized IOCMClass defineOCMClass(PWTComponentManagerImpl manager) throws PWTException {
		LocalClassDefinition classDef = new LocalClassDefinition(getOCMClassName(), getParentClassReference());
		classDef.setJavaClassName((channelImplClass == null
				? (channelImplClass = loadClass("com.evneren.eportal.component.impl.PWTChannelImpl"))
				: channelImplClass).getName());

		classDef.addFieldDef(CHANNEL_TARGETNAME_KEY, ObjectClassManager.SCOPE_OBJECT, new ETString());
		classDef.addFieldDef(CHANNEL_HELPBASEURL_KEY, ObjectClassManager.SCOPE_OBJECT, new ETString());
		classDef.addFieldDef(CHANNEL_HELPURI_KEY, ObjectClassManager.SCOPE_OBJECT, new ETString());
		classDef.addFieldDef(CHANNEL_GENERICHOLDER_KEY, ObjectClassManager.SCOPE_OBJECT, new ETMap());
		// class settings read by the channel builder
		classDef.addFieldDef(CHANNEL_BUILDERACCESS_KEY, ObjectClassManager.SCOPE_CLASS_OVERRIDE, new ETString());
		classDef.addFieldDef(CHANNEL_AUTOBUILD_KEY, ObjectClassManager.SCOPE_CLASS_OVERRIDE, new ETBoolean());
		classDef.addFieldDef(CHANNEL_AUTOBUILDLOCATION_KEY, ObjectClassManager.SCOPE_CLASS_OVERRIDE, new ETString());

		c_ocmClass = manager.storeClass(null, classDef, Boolean.TRUE);
		return c_ocmClass;
	}

	private static OCMClassReference getParentClassReference() {
		return PWTComponentImpl.getOCMClass().getClassReference();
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

	// ---------------------------------------------------------------- target

	public void setTarget(PWTTarget target) {
		m_target = target;
	}

	public PWTTarget getTarget() {
		return m_target;
	}

	public boolean isTargeted() {
		return m_target != null;
	}

	public boolean isTargetNameChanged() {
		return m_targetNameChanged;
	}

	/**
	 * A name different from the stored one marks the assignment changed and drops the resolved
	 * target.
	 */
	public void setTargetName(String name) {
		String current = getTargetName();
		if (current == null ? name != null : !current.equals(name)) {
			m_targetNameChanged = true;
			m_target = null;
		}
		_setProperty(CHANNEL_TARGETNAME_KEY, name);
	}

	public String getTargetName() {
		return (String) getValue(CHANNEL_TARGETNAME_KEY);
	}

	/**
	 * The target's base URL, or null for a channel without a target.
	 */
	public String getBaseURL() {
		return (m_target != null) ? m_target.getBaseURL() : null;
	}

	public String getHostname() {
		return (m_target != null) ? m_target.getHostname() : null;
	}

	public int getPort() {
		return (m_target != null) ? m_target.getPort() : -1;
	}

	public String getProtocol() {
		return (m_target != null) ? m_target.getProtocol() : null;
	}

	// ---------------------------------------------------------------- help

	public void setHelpBaseURL(String baseURL) {
		_setProperty(CHANNEL_HELPBASEURL_KEY, baseURL);
	}

	public String getHelpBaseURL() {
		return (String) getValue(CHANNEL_HELPBASEURL_KEY);
	}

	public void setHelpURI(String helpURI) {
		_setProperty(CHANNEL_HELPURI_KEY, helpURI);
	}

	public String getHelpURI() {
		return (String) getValue(CHANNEL_HELPURI_KEY);
	}

	/**
	 * The help base URL and URI joined by one '/'; either alone when the other is not set.
	 */
	public String getFullyQualifiedHelpURL() {
		String base = getHelpBaseURL();
		String uri = getHelpURI();
		if (base == null || base.equals(""))
			return uri;
		if (uri == null || uri.equals(""))
			return base;
		if (base.endsWith("/") && uri.startsWith("/"))
			return base + uri.substring(1);
		if (base.endsWith("/") || uri.startsWith("/"))
			return base + uri;
		return base + "/" + uri;
	}

	// ---------------------------------------------------------------- generic properties

	/**
	 * Adds (or replaces) the generic property name with its value and receivable flag. A name
	 * that is a field of the channel's class cannot be a generic property.
	 */
	public void createField(String key, String type, boolean isList) throws PWTException {
		if (getField(key) != null)
			throw new PWTException("A field named " + key + " is already defined for channel " + getReference() + ".");
		Map holders = new HashMap();
		Map stored = (Map) getValue(CHANNEL_GENERICHOLDER_KEY);
		if (stored != null)
			holders.putAll(stored);
		holders.put(key, new GenericPropertyHolder(key, type, isList));
		_setProperty(CHANNEL_GENERICHOLDER_KEY, holders);
	}

	/**
	 * The generic properties; a plain value (from a migrated argument map) is given as a holder
	 * of its text that does not receive.
	 */
	public Collection getGenericProperties() {
		Collection props = new ArrayList();
		Map stored = (Map) getValue(CHANNEL_GENERICHOLDER_KEY);
		if (stored != null) {
			for (Iterator i = stored.entrySet().iterator(); i.hasNext();) {
				Map.Entry entry = (Map.Entry) i.next();
				Object value = entry.getValue();
				if (value instanceof GenericPropertyHolder)
					props.add(value);
				else
					props.add(new GenericPropertyHolder(String.valueOf(entry.getKey()),
							(value != null) ? value.toString() : null, false));
			}
		}
		return props;
	}

	/**
	 * True when the channel's class extends a user class rather than a system one.
	 */
	public boolean extendsUserDefinedClass() {
		OCMClassReference parent = getTransientDataObject().getParentClassReference();
		return parent != null && !parent.isSysteDefined();
	}

	public PWTChannelImpl(ComponentReference reference) {
		IOCMObject ocmObject = null;
		try {
			ocmObject = getOCMClass().createInstance(null);
		} catch (RuntimeException e) {
			ocmObject = fetchOCMClass().createInstance(null);
		}
		setTransientDataObject(ocmObject);
		setReference(reference);
	}

	public PWTChannelImpl() {
	}
}
