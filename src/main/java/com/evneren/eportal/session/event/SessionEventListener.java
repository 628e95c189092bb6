/*
 * Receiver contract that adds a callback for session termination events.
 */
package com.evneren.eportal.session.event;

import com.evneren.eportal.event.PortalEventReceiver;

public interface SessionEventListener extends PortalEventReceiver {
	void sessionTerminated(SessionEvent event);
}
