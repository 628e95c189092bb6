package com.evneren.eportal.session.impl;

import com.evneren.eportal.component.workflow.WFWorkflowManager;
import com.evneren.eportal.executive.ExecutiveCallBundle;
import com.evneren.eportal.executive.ExecutiveException;
import com.evneren.eportal.executive.ExecutiveReturnBundle;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.user.Actor;

import java.util.HashMap;
import java.util.Map;

/**
 * The session service of a client process: every call goes to the server through the
 * executive client; the PIM session counters of this process and one SessionContext per
 * token (with the attributes set on it here) are kept here.
 */
public class SessionServiceRelay extends BaseSessionService
{
	/** token -> the SessionContext this process keeps for the session */
	private Map m_contexts = new HashMap();

	/**
	 * The server answers with a new copy of the session's context each time; the one kept for
	 * the token is given instead while the session keeps its actor (a role change brings a new
	 * context). A session the server no longer finds, or that is ended, is let go, with its
	 * workflow manager in this process.
	 */
	public ExecutiveReturnBundle execute(ExecutiveCallBundle ecb) throws ExecutiveException
	{
		ExecutiveReturnBundle ret = super.execute(ecb);
		synchronized (m_contexts)
		{
			if (ret.getReturnValue() instanceof SessionContext)
			{
				SessionContext context = (SessionContext) ret.getReturnValue();
				SessionContext kept = (SessionContext) m_contexts.get(context.getToken());
				if (kept != null && kept.getActor().equals(context.getActor()))
				{
					return ExecutiveReturnBundle.makeObjectBundle(kept);
				}
				m_contexts.put(context.getToken(), context);
			}
			else if (ecb.getMethodName().equals("lookupSession") || ecb.getMethodName().equals("terminateSession"))
			{
				m_contexts.remove(ecb.getParams()[0]);
				WFWorkflowManager.removeManager(ecb.getParams()[0]);
			}
		}
		return ret;
	}

	/**
	 * The relay runs no call itself.
	 */
	public boolean isHandled(ExecutiveCallBundle ecb)
	{
		return false;
	}

	/**
	 * Sessions are checked by the server, so there is no actor to give here.
	 */
	public Actor getActorAndValidate(ExecutiveCallBundle ecb)
	{
		return null;
	}

	public SessionServiceRelay()
	{
		super();
	}
}
