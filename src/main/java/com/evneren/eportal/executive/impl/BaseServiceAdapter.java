/*
 * Base for service adapters that pair a non-null Executive with the caller's authentication token.
 * Subclasses name their service and get the session context by looking up that token in the
 * registry's session service. All adapters share one event service, cached in a static field on
 * first use.
 */
package com.evneren.eportal.executive.impl;

import com.evneren.eportal.event.impl.BaseEventService;
import com.evneren.eportal.executive.Executive;
import com.evneren.eportal.executive.ServiceAdapter;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.session.AuthenticationToken;
import com.evneren.eportal.session.SessionContext;

public abstract class BaseServiceAdapter implements ServiceAdapter {
	private AuthenticationToken m_sessionToken;
	protected static BaseEventService c_eventService;
	
	public Executive getBaseService() {
		return m_service;
	}
	
	protected abstract String getServiceName();

	private Executive m_service;
	
	
	protected AuthenticationToken getSessionToken() {
		return m_sessionToken;
	}
	
	protected SessionContext getSessionContext() {
		return ServiceRegistry.getSessionService().lookupSession(getSessionToken());
	}


	/**
	 * A null service is rejected with a RuntimeException, but the token is stored unchecked and
	 * may be null.
	 */
	public BaseServiceAdapter(Executive service, AuthenticationToken sessionToken) {
		super();
		if (service == null) {
			throw new RuntimeException("Service may not be null for " + 
				"ServiceAdapter");
		}
		m_service = service;
		m_sessionToken = sessionToken;
	}

	protected BaseEventService getEventService() {
		// The field is static, so the first call fetches the event service and every adapter
		// instance then reuses it.
		if (c_eventService == null) {
			c_eventService = PrivilegedServiceRegistry.getEventService();
		}
		return c_eventService;
	}
}
