/*
 * Wraps an OCMTarget and exposes its connection fields (protocol, host, port, base path, name,
 * package) together with a key/value map kept in the target's meta-info holder. Proxy settings,
 * the activation flag and the description are stored under reserved keys in that map, and the
 * getters fall back to defaults when a key is absent. Each meta setter loads the holder, puts one
 * entry and writes the holder back to the target. setMetaInfo puts missing reserved keys back into
 * a caller's map before saving, while getMetaInfo removes them from the loaded map, so callers see
 * only their own keys. Instances are created through getTarget because the constructor is private.
 */
package com.evneren.eportal.component.ptm.impl;

import com.evneren.eportal.component.ocm.OCMTarget;
import com.evneren.eportal.component.ptm.PWTTarget;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.type.ETType;
import com.evneren.type.ETTypeManager;
import com.evneren.type.ETTypeNotSupportedException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public  class PWTTargetImpl implements java.io.Serializable, PWTTarget {

	
	/**
	 * Reserved meta-map keys: these three, PROXY_ENABLED, DESCRIPTION_KEY and ACTIVATED make up
	 * the set that setMetaInfo and getMetaInfo handle.
	 */
	public final static String PROXY_PORT = "proxy.port";
	
	public final static String PROXY_HOST = "proxy.host";
	
	public final static String PROXY_PROTOCOL = "proxy.protocol";
	
	public final static String PROXY_ENABLED = "proxy.enabled";
	
	private final static String DESCRIPTION_KEY = "_description";

	
	/**
	 * May be null: the getters then return null or -1, but the setters and saveMetaHolder
	 * dereference it and need a wrapped target.
	 */
	private OCMTarget m_ocmTarget = null;

	
	public final static String ACTIVATED = "ACTIVATED";
	
	 
	/**
	 * Writes the same key as enableProxyServer.
	 */
	public void setProxy(boolean enabled){
		setTargetMetaValue(PROXY_ENABLED, new Boolean(enabled));
	}
	
	
	/**
	 * Performs four separate meta writes, each of which loads and saves the whole holder.
	 */
	public void configureProxyServer(String theProtocol, String theHost, int thePort){
		enableProxyServer(true);
		setProxyServerProtocol(theProtocol);
		setProxyServerHost(theHost);
		setProxyServerPort(thePort);
	}
	
	
	public String getProxyServerURL(){
		String url = null;
		String prot = getProxyServerProtocol();
		
		if (prot.equals("https") && getProxyServerPort() == 443)
			url = prot + "://" + getProxyServerHost();
		else if (prot.equals("http") && getProxyServerPort() == 80)
			url = prot + "://" + getProxyServerHost();			
		else
			url = prot + "://" + getProxyServerHost() + ":" + getProxyServerPort();
			
		
		return url;
	}
	
	
	/**
	 * A missing entry or a stored -1 falls back to 80 when the protocol is "http" and to 443 for
	 * any other protocol.
	 */
	public int getProxyServerPort(){
		int prt = -1;
		PortalValueHolder pvh = getTargetMetaValue(PROXY_PORT);
		if (pvh != null){
			// Assumes the stored value is an Integer; any other type would raise a
			// ClassCastException.
			prt = ((Integer) pvh.getValue()).intValue();
		}
		
		if (prt != -1)
			return prt;
		else if (getProxyServerProtocol().equals("http"))
			return 80;
		else
			return 443;

	}

	
	public void setProxyServerPort(int port){
		setTargetMetaValue(PROXY_PORT, new Integer(port));
	}

	
	public String getProxyServerHost(){
		PortalValueHolder pvh = getTargetMetaValue(PROXY_HOST);
		if (pvh != null){
			return (String) pvh.getValue();
		} 
		return null;
	}

	
	public void setProxyServerHost(String host){
		setTargetMetaValue(PROXY_HOST, host);
	}


	
	public String getProxyServerProtocol(){
		PortalValueHolder pvh = getTargetMetaValue(PROXY_PROTOCOL);
		if (pvh != null){
			return (String) pvh.getValue();
		} else{
			return "http";
		}
	}

	
	public void setProxyServerProtocol(String protocol){
		setTargetMetaValue(PROXY_PROTOCOL, protocol);
	}


	
	public boolean isProxyServerEnabled(){

		PortalValueHolder pvh = getTargetMetaValue(PROXY_ENABLED);

		if (pvh != null){
			return ((Boolean) pvh.getValue()).booleanValue();
		} else
			return false;

	}

	
	public void enableProxyServer(boolean enabled){
		setTargetMetaValue(PROXY_ENABLED, new Boolean(enabled));
	}

	
	public void setActivated(boolean activated){
		setTargetMetaValue(ACTIVATED, new Boolean(activated));
	}

	
	/**
	 * Defaults to true when no flag is stored.
	 */
	public boolean isActivated(){

		boolean activated = true;
		PortalValueHolder pvh = getTargetMetaValue(ACTIVATED);

		if (pvh != null){
			activated = ((Boolean) pvh.getValue()).booleanValue();
		} 

		return activated;

	}

	
	/**
	 * Refuses values that have no ETType before it touches the map; if no holder or map exists
	 * yet, a new HashMap and holder are created.
	 */
	public void setTargetMetaValue(String key, Object value) throws ETTypeNotSupportedException{

		PortalValueHolder pvh = loadMetaHolder();
		
		ETTypeManager tManager = PortalValueHolder.getTypeManager();
		
		if( tManager.getTypeForObject(value) == null ) {
			throw new ETTypeNotSupportedException("Unable to set value for key "+key+", the value is not supported by an ETType.");
		}
	
		
		

		java.util.Map map = null;

		if (pvh != null && pvh.getValue() != null){
			map = (java.util.Map) pvh.getValue();
		} else{
			map = new java.util.HashMap();
		}

		map.put(key, value);

		if (pvh != null){
			pvh.setValue(map);
		} else{
			pvh = new PortalValueHolder(map);
		}

		saveMetaHolder(pvh);

	}

	
	/**
	 * Reads through getMetaInfo, so the reserved keys are removed first and the result is a copy
	 * of the caller's own keys; it is empty when there is no holder or map.
	 */
	public java.util.Set getTargetMetaKeys(){

		java.util.Set keys = java.util.Collections.emptySet();
		PortalValueHolder pvh = getMetaInfo();

		java.util.Map map = null;

		if (pvh != null && pvh.getValue() != null){
			map = (java.util.Map) pvh.getValue();
			keys = new HashSet(map.keySet());
		}

		return keys;

	}

	
	/**
	 * Returns a new holder built from the value's ETType string form rather than the stored
	 * object; the result is null when the key is missing, the type is unknown or the conversion
	 * throws.
	 */
	public PortalValueHolder getTargetMetaValue(String key){
		PortalValueHolder ret = null;

		PortalValueHolder pvh = loadMetaHolder();

		java.util.Map map = null;

		if (pvh != null && pvh.getValue() != null){
			map = (java.util.Map) pvh.getValue();
		
			Object obj = map.get(key);
			if( obj != null ) {
				try {
					ETTypeManager typeManager = PortalValueHolder.getTypeManager();
					ETType type = typeManager.getTypeForObject(obj);
					if( type != null ) {
						ret = PortalValueHolder.makeFromStringRep(type.toStringRep(obj, typeManager));
					}
				} catch(Exception e) {
					
				}
			}
		}

		return ret;

	}

	private void saveMetaHolder(PortalValueHolder pvHolder){
		m_ocmTarget.setMetaInfo( pvHolder );
	}


	private PortalValueHolder loadMetaHolder(){
		PortalValueHolder pvh = null;
		if (m_ocmTarget != null)
			pvh = m_ocmTarget.getMetaInfo();
		return pvh;
	}
	/**
	 * prepare the meta info, then set it to ocm target
	 */
	public void setMetaInfo(PortalValueHolder pvHolder){
		
		
		// A supplied map keeps its own reserved entries; any that are missing are filled from the
		// current stored values (for example activated true, proxy disabled) so saving does not
		// lose them.
		if (pvHolder != null && pvHolder.getValue() != null){

			Map m = (Map) pvHolder.getValue();
			if ( ! m.containsKey(DESCRIPTION_KEY) )
				m.put(DESCRIPTION_KEY, getDescription());

			if ( ! m.containsKey(ACTIVATED))
				if (isActivated())
					m.put(ACTIVATED, Boolean.TRUE);
				else
					m.put(ACTIVATED, Boolean.FALSE);

			if ( ! m.containsKey(PROXY_ENABLED))
				if (isProxyServerEnabled())
					m.put(PROXY_ENABLED, Boolean.TRUE);
				else
					m.put(PROXY_ENABLED, Boolean.FALSE);


			if ( ! m.containsKey(PROXY_HOST))
				m.put(PROXY_HOST, getProxyServerHost());

			if ( ! m.containsKey(PROXY_PORT))
				m.put(PROXY_PORT, new Integer(getProxyServerPort()));

			if ( ! m.containsKey(PROXY_PROTOCOL))
				m.put(PROXY_PROTOCOL, getProxyServerProtocol());

			pvHolder.setValue( m );
		} else {

			// With no usable holder, the stored map is reduced to the reserved keys only, which
			// drops every custom entry; the holder is saved even when it is null.
			pvHolder = loadMetaHolder();
			if (pvHolder != null && pvHolder.getValue() != null){
				Map m = (Map) pvHolder.getValue();
				Collection c = new HashSet(m.keySet());
				// The non-reserved keys are copied into a separate list so the map can be changed
				// while it is iterated.
				c.removeAll(Arrays.asList(new Object[]{DESCRIPTION_KEY,ACTIVATED,PROXY_ENABLED,PROXY_HOST,PROXY_PORT,PROXY_PROTOCOL}));
				
				java.util.List l = new ArrayList(c);
				
				Iterator i = l.iterator();
				boolean ct = false;
				while( i.hasNext() ) {
					m.remove((String)i.next() );
					ct = true;
				}
				if( ct ){
					pvHolder.setValue(m);
				}
			}
		}

		saveMetaHolder( pvHolder );

	}
	
	
	/**
	 * Removes the reserved keys from the map that loadMetaHolder returned.
	 */
	public PortalValueHolder getMetaInfo(){
		
		PortalValueHolder pvHolder = loadMetaHolder();
		if (pvHolder != null){
			Map m = (Map) pvHolder.getValue();
			if (m != null){
				m.remove(DESCRIPTION_KEY);
				m.remove(ACTIVATED);
				m.remove(PROXY_ENABLED);
				m.remove(PROXY_HOST);
				m.remove(PROXY_PORT);
				m.remove(PROXY_PROTOCOL);
				pvHolder.setValue( m );
			}
		}
	
		return pvHolder;
	}
	
	
	public String getBaseURL(){
		
		String basePath = getBasePath();
	
		// Adds a leading slash unless the path is empty, "/" or "\\", or already starts with a
		// slash; for example "app" becomes "/app" and null becomes "".
		if (basePath == null)
			basePath = "";
		else if (!(basePath.equals("") || basePath.equals("/") || basePath.equals("\\") || basePath.startsWith("/") || basePath.startsWith("\\")))
			basePath = "/" + basePath;
		
	
		
		String url = null;
		
		if (getProtocol().equals("https") && getPort() == 443)
			url = getProtocol() + "://" + getHostname() + basePath;
		else if (getProtocol().equals("http") && getPort() == 80)
			url = getProtocol() + "://" + getHostname() + basePath;
		else
			url = getProtocol() + "://" + getHostname() + ":" + getPort() + basePath;
		
			
		
		
	
		return url;
	}

	
	public void setBasePath(String pathToTarget){
	
		m_ocmTarget.setUri(pathToTarget);

	}
	
	
	public String getBasePath(){
		String uri = null;
		if (m_ocmTarget != null){
			uri = m_ocmTarget.getUri();
		}
		return uri;
	}

	
	public void setPort(int port){
	
		m_ocmTarget.setPort(port);

	}

	
	public int getPort(){
		int port = -1;
		if (m_ocmTarget != null){
			port = m_ocmTarget.getPort();
		}
		return port;
	}

	
	public void setHostname(String hostName){

		m_ocmTarget.setHost(hostName);

	}

	
	public String getHostname(){
		String host = null;
		
		if (m_ocmTarget != null)
			host = m_ocmTarget.getHost();
		return host;
	}
	
	public void setProtocol(String protocol){
		m_ocmTarget.setProto(protocol);
	}
	
	
	public String getProtocol(){
		String proto = null;
		if (m_ocmTarget != null)
			proto = m_ocmTarget.getProto();
		return proto;
	}

	public String getPackageName(){
		String packageName = null;
		if (m_ocmTarget != null){
			packageName = m_ocmTarget.getPackageName();
		}
		return packageName;
	}

	public void setDescriptionOfTarget(String descText){

		PortalValueHolder pvh = loadMetaHolder();

		Map m = null;
		if (pvh != null && pvh.getValue() != null)
			m = (java.util.Map) pvh.getValue();
		else
			m = new java.util.HashMap();


		

		m.put(DESCRIPTION_KEY, descText );

		if (pvh != null)
			pvh.setValue( m );
		else
			pvh = new PortalValueHolder(m);


		saveMetaHolder(pvh);

	}

	/**
	 * Returns null when there is no holder or map, or when the stored value cannot be cast to a
	 * Map or String.
	 */
	public String getDescription(){

		String desc = null;

		PortalValueHolder pvh = loadMetaHolder();
		if (pvh != null){
			try{
				Map m = (Map) pvh.getValue();
				if (m != null)
					desc = (String) m.get(DESCRIPTION_KEY);
			} catch (Exception e){
				;
			}
		}

		return desc;
	}

	public String getTargetName(){
		String targetName = null;
		if (m_ocmTarget != null){
			targetName = m_ocmTarget.getName();
		}
		return targetName;
	}

	public String getFullyQualifiedTargetName(){
		String targetName = getTargetName();
		String packName = getPackageName();
		// StringBuffer writes a null part as the text "null".
		return new StringBuffer().append(packName).append(".").append( targetName).toString();
	}

	
	 
	OCMTarget getOcmTarget(){
		return m_ocmTarget; 
	}

	
	protected static PWTTarget getTarget(OCMTarget target){
		return new PWTTargetImpl(target);
	}

	private PWTTargetImpl(OCMTarget ct){
		m_ocmTarget = ct;
		
	}

	
	public String getHomeFolder(){
		StringBuffer sb = new StringBuffer("/channelpackages/");
		sb.append(getPackageName()).append("/").append(getTargetName());

		// The replace works on the whole string, so package "a.b" with name "c" becomes
		// "/channelpackages/a/b/c", and any dots in the name become slashes too.
		return sb.toString().replace('.', '/');
	}
 

}
