/*
 * When a session ends, passes its context to the shared SSXHelper. The thread's portal request
 * context is saved before that call and put back afterwards.
 */
package com.evneren.eportal.redirection.authentication;

import com.evneren.eportal.dispatch.DispatchUtilities;
import com.evneren.eportal.dispatch.PortalRequestContext;
import com.evneren.eportal.session.event.SessionEvent;
import com.evneren.eportal.session.event.SessionEventAdapter;

public class SSXEventListener extends SessionEventAdapter{
	public void sessionTerminated(SessionEvent event){
		PortalRequestContext temp = DispatchUtilities.getPortalRequestContext();
		SSXHelper.getInstance().doSSX(event.getContext());
		DispatchUtilities.setPortalRequestContext( temp );
	}
}
