package com.evneren.eportal.redirection.control;

import com.evneren.eportal.dispatch.DispatchUtilities;
import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.control.data.ProxyDataContainer;
import com.evneren.eportal.redirection.control.data.ProxyRequest;
import com.evneren.eportal.redirection.control.http.HTTPContentProcessor;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * A slave of the SubRequestThreadPool. It takes SubRequests from the shared list, oldest first,
 * and runs each through the CRS rules of its container (HTTPContentProcessor) with the request's
 * substituter and portal request context (given a ProxyDataContainer of its own); what the run
 * returns or throws goes to the request's ResultContainer, and the output stream of the request's
 * output is closed, so whoever reads it sees the end. A long lived slave waits for more requests; a short lived one ends when the list
 * is empty.
 */
public class CRSSubRequest implements Runnable
{
	private static final long IDLE_WAIT = 1000;

	private List m_requests;
	private boolean m_shortLived;
	private boolean m_active = false;
	private boolean m_stopped = false;
	private long m_startTime;

	public CRSSubRequest(List requests, boolean shortLived)
	{
		m_requests = requests;
		m_shortLived = shortLived;
		m_startTime = System.currentTimeMillis();
	}

	/**
	 * @return when the current request started, or when the slave became idle
	 */
	public long getStartTime()
	{
		return m_startTime;
	}

	/**
	 * @return true while a request is being run
	 */
	public boolean isActive()
	{
		return m_active;
	}

	/**
	 * The slave ends after the request it runs.
	 */
	public void stop()
	{
		m_stopped = true;
	}

	public void run()
	{
		while (!m_stopped)
		{
			SubRequest request = null;
			synchronized (m_requests)
			{
				if (!m_requests.isEmpty())
				{
					request = (SubRequest) m_requests.remove(0);
				}
			}
			if (request == null)
			{
				if (m_shortLived)
				{
					break;
				}
				try
				{
					synchronized (Thread.currentThread())
					{
						Thread.currentThread().wait(IDLE_WAIT);
					}
				}
				catch (InterruptedException e)
				{
				}
				continue;
			}
			m_startTime = System.currentTimeMillis();
			m_active = true;
			try
			{
				runRequest(request);
			}
			finally
			{
				m_active = false;
				m_startTime = System.currentTimeMillis();
			}
		}
	}

	private void runRequest(SubRequest request)
	{
		ProxyData output = request.getRequest().getDataSource().getVarOutput();
		DispatchUtilities.setPortalRequestContext(request.getPortalRequestContext());
		try
		{
			// As for a RunHandler sub request, the run records its data in a container of its own.
			request.getPortalRequestContext().setProxyDataContainer(new ProxyDataContainer(null, null, null, null));
			HTTPContentProcessor processor = new HTTPContentProcessor(request.getContainer(), request.getRequest().getContext());
			processor.setSubstituter(request.getRequest());
			request.getResult().storeResult(processor.run());
		}
		catch (Throwable t)
		{
			if (CRSDebug.getDebug().willLog(DebugError.MINOR))
			{
				CRSDebug.getDebug().logMessage(DebugError.MINOR, getClass().getName(), "run", "Sub request failed", t);
			}
			request.getResult().storeException(t);
		}
		finally
		{
			DispatchUtilities.clearPortalRequestContext();
			if (output instanceof ProxyRequest)
			{
				try
				{
					OutputStream stream = ((ProxyRequest) output).getOutputStream();
					if (stream != null)
					{
						stream.close();
					}
				}
				catch (IOException e)
				{
				}
			}
		}
	}
}
