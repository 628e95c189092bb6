/*
 * Mutable per-request state shared by the chain of request processors: the session context, the
 * page to forward to, log and exception messages, the caught exception, a completion flag, a
 * dispatch flag and a free-form object map. One processor writes fields that later ones read.
 * EmptyRequestProcessor, for example, sets the exception and forward link, and ExceptionProcessor
 * then reads them. The constructor stamps the start time, and LogRequestCompleteProcessor
 * subtracts it from the current time to log the elapsed milliseconds.
 */
package com.evneren.eportal.dispatch;

import com.evneren.eportal.activation.csg3CatchImpl;
import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.ReferencableComponent;
import com.evneren.eportal.session.SessionContext;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This object is passed around between the different request processors, and is used
 * to store and communicate information about what has been done previously - i.e.
 * is the request complete? What is the session context? So on.
 */
public abstract class HTTPRequestContext {

	private HttpServletResponse m_httpServletResponse;

	private HttpServletRequest m_httpServletRequest;

	private ReferencableComponent m_refComponent;

	/**
	 * Package-private, so processors in this package can read it directly as well as through
	 * isDebug.
	 */
	boolean m_debug;

	/**
	 * Set only by the constructor, so elapsed time is measured from when the context was created,
	 * not from when the request arrived.
	 */
	long m_startTime;

	/**
	 * Starts true. Only disableDispatch changes it, so once it is cleared, nothing here can set it
	 * back.
	 */
	private boolean m_dispatchFlag;

	/**
	 * Processors use this flag to claim a request. Once it is true, processors that check it
	 * decline the request, such as the empty and impersonate processors.
	 */
	private boolean m_complete;

	private String m_logMessage;

	private String m_exceptionMessage;

	private Exception m_exception;

	private String m_forwardLink;

	private SessionContext m_sessionContext;

	/**
	 * Holds arbitrary key/value data between processors. A HashMap allows a null key and a null
	 * value, and a repeated key replaces the earlier value.
	 */
	private Map m_objectMap = new HashMap(20);

	public void setServletResponse(HttpServletResponse value) {
		m_httpServletResponse = value;
	}

	public HttpServletResponse getServletResponse() {
		return m_httpServletResponse;
	}

	public void setServletRequest(HttpServletRequest value) {
		m_httpServletRequest = value;
	}

	public HttpServletRequest getServletRequest() {
		return m_httpServletRequest;
	}

	/**
	 * HashMap.values() is a view backed by the map, so objects added later show up in a collection
	 * already returned.
	 */
	public Collection getObjects() {
		return m_objectMap.values();
	}

	public Set getKeySet() {
		return m_objectMap.keySet();
	}

	/**
	 * Returns null both for a missing key and for a key stored with a null value.
	 */
	public Object getObject(Object o) {
		Map objectMap;
		try {
			objectMap = m_objectMap;
		} catch (csg3CatchImpl ex) {
			throw ex;
		}
		return objectMap.get(o);
	}

	public void addObject(Object key, Object value) {
		try {
			m_objectMap.put(key, value);
		} catch (csg3CatchImpl ex) {
			throw ex;
		}
	}

	public void setLogMessage(String value) {
		m_logMessage = value;
	}

	public String getLogMessage() {
		return m_logMessage;
	}

	public void setExceptionMessage(String value) {
		m_exceptionMessage = value;
	}

	public String getExceptionMessage() {
		return m_exceptionMessage;
	}

	public void setException(Exception value) {
		m_exception = value;
	}

	public Exception getException() {
		return m_exception;
	}

	public void setForwardLink(String value) {
		m_forwardLink = value;
	}

	public String getForwardLink() {
		return m_forwardLink;
	}

	public boolean shouldDispatch() {
		return m_dispatchFlag;
	}

	/**
	 * ExceptionProcessor calls this when a CRS exception has already written the response itself.
	 */
	public void disableDispatch() {
		m_dispatchFlag = false;
	}

	/**
	 * Wraps the id in a new ComponentReference, replacing any component set earlier.
	 */
	public void setComponentID(String id) {
		ComponentReference reference;
		try {
			reference = new ComponentReference(id);
		} catch (csg3CatchImpl ex) {
			throw ex;
		}
		m_refComponent = reference;
	}

	/**
	 * Resolves the stored component to its reference and returns that reference's id. If no
	 * component was ever set, m_refComponent is null and the call throws NullPointerException.
	 */
	public String getComponentID() {
		ComponentReference reference;
		try {
			reference = m_refComponent.getReference();
		} catch (csg3CatchImpl ex) {
			throw ex;
		}
		return reference.getRefID();
	}

	public void setReferencableComponent(ReferencableComponent value) {
		m_refComponent = value;
	}

	public ReferencableComponent getComponent() {
		return m_refComponent;
	}

	public void setSessionContext(SessionContext value) {
		m_sessionContext = value;
	}

	public SessionContext getSessionContext() {
		return m_sessionContext;
	}

	public long getStartTime() {
		return m_startTime;
	}

	public boolean isComplete() {
		return m_complete;
	}

	/**
	 * The no-argument form only sets the flag; the boolean overload can also clear it.
	 */
	public void setComplete() {
		m_complete = true;
	}

	public void setComplete(boolean value) {
		m_complete = value;
	}

	public boolean isDebug() {
		return m_debug;
	}

	public void setDebug(boolean value) {
		m_debug = value;
	}

	/**
	 * Starts with no session, no forward link, nothing complete and dispatch enabled.
	 */
	public HTTPRequestContext() {
		m_sessionContext = null;
		m_forwardLink = null;
		m_exception = null;
		m_exceptionMessage = null;
		m_logMessage = null;
		m_complete = false;
		m_dispatchFlag = true;
		m_startTime = System.currentTimeMillis();
		m_debug = false;
		m_refComponent = null;
		m_httpServletRequest = null;
		m_httpServletResponse = null;
	}

}
