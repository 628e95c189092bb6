/*
 * Maps URL protocol names to stream handlers: protocols the overseer accepts get a new
 * LPSStreamHandler, "crs" and "crss" get a new CRSLPSStreamHandler, and any other name is looked
 * up in a replaceable map that addHandler and removeHandler edit.
 */
package com.evneren.eportal.loginproxy.client;

import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.HashMap;
import java.util.Map;

public class LPSStreamHandlerFactory implements URLStreamHandlerFactory {
	private Map m_protocolHandlerMap = null;
	private LPSStreamHandler m_lpsStreamHandler;
	
	/**
	 * The default proxy
	 */
	private String m_defaultProxy;
	
	public void setDefaultProxy(String defaultProxy)
	{
		m_defaultProxy = defaultProxy;
		m_lpsStreamHandler = new LPSStreamHandler();
	}
	/**
	 * Return the default proxy
	 */
	public String getDefaultProxy()
	{
		return m_defaultProxy;
	}
	
	/**
	 * Identify if protocol is supported and return its handler if it is.
	 * 
	 * @param protocol
	 *            the protocol to interrogate
	 */
	public URLStreamHandler createURLStreamHandler(String protocol) {
		// The overseer check runs first, so a map entry for an accepted protocol is never reached;
		// unregistered names fall through to the map and yield null.
		if (LPSFactoryOverseer.getOverseer().isValidProtocol(protocol))
		{
			return new LPSStreamHandler();
		}
		else if (protocol.equals("crs")
			|| protocol.equals("crss"))
		{
			return new CRSLPSStreamHandler();
		}
		else
			return (URLStreamHandler) m_protocolHandlerMap.get(protocol);
		
	}

	public LPSStreamHandlerFactory(String defaultProxy) {
		// The map is built before any other call, so lookups never hit the initially null field.
		setHandlerMap(new HashMap());
		setDefaultProxy(defaultProxy);
	}

	public LPSStreamHandlerFactory()
	{
		this("");
	}
	
	public void removeHandler(String protocol) {
		m_protocolHandlerMap.remove(protocol);
	}

	public void addHandler(String protocol,
			URLStreamHandler handler) {
		m_protocolHandlerMap.put(protocol, handler);
	}

	/**
	 * The caller's map is kept, not copied, so later addHandler calls write into it.
	 */
	public void setHandlerMap(Map map) {
		this.m_protocolHandlerMap = map;
	}

}
