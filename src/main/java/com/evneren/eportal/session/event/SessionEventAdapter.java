/*
 * Base SessionEventListener whose callbacks do nothing, so subclasses override only what they
 * need. receiveEvent hands each non-null event its own visitReceiver call, which dispatches the
 * event.
 */
package com.evneren.eportal.session.event;

import com.evneren.event.Event;

public class SessionEventAdapter implements SessionEventListener {
	
	//--------------------------------------------------------
	// SessionEventListener
	//--------------------------------------------------------
	
	public void sessionTerminated(SessionEvent event) {
	}
	
	//--------------------------------------------------------
	// IEventReceiver
	//-------------------------------------------------------- 
	
	public boolean shouldCloseOnOwnerClose(Object owner) {
		return true;
	}
	
	public void receiveEvent(Event event) {
		// Null events are dropped instead of dispatched.
		if (event != null) {
			event.visitReceiver(this);
		}
	}
	
}
