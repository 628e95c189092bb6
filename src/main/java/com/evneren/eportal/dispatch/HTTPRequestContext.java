/*
 * Carries one request's state from one request processor to the next: the servlet request and
 * response, the session context, a keyed object map, log and exception messages, the forward link,
 * and two flags. Processors read these fields and overwrite them as they decide the outcome. The
 * dispatch flag starts true and can only be cleared. The complete flag can be set either way. The
 * start time is taken when the object is built, so later code can measure elapsed time from it.
 */
package com.evneren.eportal.dispatch;

import com.evneren.eportal.session.SessionContext;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class HTTPRequestContext
{
	private HttpServletResponse m_httpServletResponse;
	private HttpServletRequest m_httpServletRequest;
	boolean m_debug;
	/**
	 * Set only in the constructor and has no setter. LogRequestCompleteProcessor subtracts it from
	 * the current time to get the request duration.
	 */
	long m_startTime;
	/**
	 * Starts true. disableDispatch is the only way to change it, and nothing sets it back to true.
	 */
	private boolean m_dispatchFlag;
	/**
	 * Processors read this in canHandleRequest to skip work once an earlier step has settled the
	 * request. ImpersonateRequestProcessor declines the request when it is true.
	 */
	private boolean m_complete;
	private String m_logMessage;
	private String m_exceptionMessage;
	private Exception m_exception;
	private String m_forwardLink;
	private SessionContext m_sessionContext;
	/**
	 * Raw HashMap, so null keys and null values are accepted. Adding a key that is already present
	 * replaces its earlier value.
	 */
	private Map m_objectMap;

	public void setServletResponse(HttpServletResponse httpServletResponse)
	{
		m_httpServletResponse = httpServletResponse;
	}

	public HttpServletResponse getServletResponse()
	{
		return m_httpServletResponse;
	}

	public void setServletRequest(HttpServletRequest httpServletRequest)
	{
		m_httpServletRequest = httpServletRequest;
	}

	public HttpServletRequest getServletRequest()
	{
		return m_httpServletRequest;
	}

	/**
	 * Returns the map's live values view, so later addObject calls show through it.
	 */
	public Collection getObjects()
	{
		return m_objectMap.values();
	}

	public Set getKeySet()
	{
		return m_objectMap.keySet();
	}

	public Object getObject(Object key)
	{
		return m_objectMap.get(key);
	}

	public void addObject(Object key, Object object)
	{
		m_objectMap.put(key, object);
	}

	public void setLogMessage(String logMessage)
	{
		m_logMessage = logMessage;
	}

	public String getLogMessage()
	{
		return m_logMessage;
	}

	public void setExceptionMessage(String exceptionMessage)
	{
		m_exceptionMessage = exceptionMessage;
	}

	public String getExceptionMessage()
	{
		return m_exceptionMessage;
	}

	public void setException(Exception exc)
	{
		m_exception = exc;
	}

	public Exception getException()
	{
		return m_exception;
	}

	public void setForwardLink(String forwardLink)
	{
		m_forwardLink = forwardLink;
	}

	public String getForwardLink()
	{
		return m_forwardLink;
	}

	public boolean shouldDispatch()
	{
		return m_dispatchFlag;
	}

	public void disableDispatch()
	{
		m_dispatchFlag = false;
	}

	public void setSessionContext(SessionContext sessionContext)
	{
		m_sessionContext = sessionContext;
	}

	public SessionContext getSessionContext()
	{
		return m_sessionContext;
	}

	public long getStartTime()
	{
		return m_startTime;
	}

	public boolean isComplete()
	{
		return m_complete;
	}

	public void setComplete(boolean complete)
	{
		m_complete = complete;
	}

	public void setComplete()
	{
		m_complete = true;
	}

	public boolean isDebug()
	{
		return m_debug;
	}

	public void setDebug(boolean debug)
	{
		m_debug = debug;
	}

	/**
	 * The capacity of 20 is only a sizing hint; the map grows past it.
	 */
	public HTTPRequestContext()
	{
		m_objectMap = new HashMap(20);
		m_sessionContext = null;
		m_forwardLink = null;
		m_exception = null;
		m_exceptionMessage = null;
		m_logMessage = null;
		m_complete = false;
		m_dispatchFlag = true;
		m_startTime = System.currentTimeMillis();
		m_debug = false;
		m_httpServletRequest = null;
		m_httpServletResponse = null;
	}
}
