package com.evneren.eportal.component.impl;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.LocalClassDefinition;
import com.evneren.eportal.component.PWTChannel;
import com.evneren.eportal.component.PWTComponent;
import com.evneren.eportal.component.PWTException;
import com.evneren.eportal.component.PWTHTTPProxyChannel;
import com.evneren.eportal.component.RequestHandle;
import com.evneren.eportal.component.ocm.IOCMClass;
import com.evneren.eportal.component.ocm.OCMClassReference;
import com.evneren.eportal.component.ocm.ObjectClassManager;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.session.SessionContext;
import com.evneren.type.ETString;

/**
 * A proxy channel that records the traffic of another channel ("system.PWTHTTPSnifferChannel").
 * The channel it stands in for is named by its proxyChannel field and is looked up with the
 * session's rights by fillProxyChannel; its CRS rules then run after the sniffer's own.
 */
public class PWTHTTPSnifferChannel extends PWTHTTPProxyChannelImpl {

	/** Key of the field naming the channel that is sniffed. */
	public static final String SNIFFERCHANNEL_PROXYCHANNEL_KEY = "proxyChannel";

	protected static IOCMClass c_ocmClass = null;
	private static final String OCM_CLASS_NAME = "system.PWTHTTPSnifferChannel";
	static Class snifferChannelClass = null;

	private transient PWTChannel m_proxyChannel;

	static synchronized IOCMClass defineOCMClass(PWTComponentManagerImpl componentMgr) throws PWTException {
		LocalClassDefinition classDef = new LocalClassDefinition(getOCMClassName(), getParentClassReference());
		if (snifferChannelClass == null)
			snifferChannelClass = loadClass("com.evneren.eportal.component.impl.PWTHTTPSnifferChannel");
		classDef.setJavaClassName(snifferChannelClass.getName());

		classDef.addRequestHandle(new RequestHandle("pkg/system/PWTHTTPProxyChannel_render.jsp", "render", "Render", true));

		classDef.addFieldDef(SNIFFERCHANNEL_PROXYCHANNEL_KEY, ObjectClassManager.SCOPE_OBJECT, new ETString()).setLabel("Proxy Channel");

		c_ocmClass = componentMgr.storeClass(null, classDef, Boolean.TRUE);
		return c_ocmClass;
	}

	private static OCMClassReference getParentClassReference() {
		return PWTHTTPProxyChannelImpl.getOCMClass().getClassReference();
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

	private String getProxyChannelReference() {
		return (String) getValue(SNIFFERCHANNEL_PROXYCHANNEL_KEY);
	}

	/**
	 * Looks the sniffed channel up through the session's component service. A channel the
	 * session may not read, or that does not exist, leaves no proxy channel.
	 */
	public void fillProxyChannel(SessionContext session) {
		m_proxyChannel = null;
		String refID = getProxyChannelReference();
		if (refID == null || refID.equals("") || session == null)
			return;
		try {
			PWTComponent component = session.getComponentService().getComponent(new ComponentReference(refID));
			if (component instanceof PWTChannel)
				m_proxyChannel = (PWTChannel) component;
		} catch (Exception e) {
			PWTLogger.logException(this.getClass().toString(), "fillProxyChannel", e);
		}
	}

	/**
	 * The sniffed channel, or null until fillProxyChannel found it.
	 */
	public PWTChannel getProxyChannel() {
		return m_proxyChannel;
	}

	/**
	 * The sniffer's files followed by those of the sniffed proxy channel.
	 */
	public String getFullCRSFileSet() {
		String set = super.getFullCRSFileSet();
		if (m_proxyChannel instanceof PWTHTTPProxyChannel) {
			String proxied = ((PWTHTTPProxyChannel) m_proxyChannel).getFullCRSFileSet();
			if (proxied != null && !proxied.equals(""))
				set = set.equals("") ? proxied : set + "," + proxied;
		}
		return set;
	}

	public PWTHTTPSnifferChannel() {
	}
}
