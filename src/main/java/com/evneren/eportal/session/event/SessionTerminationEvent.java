/*
 * Announces that a session ended, delivering itself only to receivers that are
 * SessionEventListeners; any other receiver is skipped without error.
 */
package com.evneren.eportal.session.event;

import com.evneren.eportal.session.SessionContext;
import com.evneren.event.IEventReceiver;

public class SessionTerminationEvent extends SessionEvent
{

	public void visitReceiver(IEventReceiver eventlistener)
	{
		if(!(eventlistener instanceof SessionEventListener))
			return;
		SessionEventListener l = (SessionEventListener)eventlistener;
		l.sessionTerminated(this);
	}

	public SessionTerminationEvent(SessionContext sc)
	{
		super(sc);
	}
}
