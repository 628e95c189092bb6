/*
 * Receives executive notices about session expiry and about a connection being restored,
 * interrupted or lost, each delivered with its ExecutiveEvent.
 */
package com.evneren.eportal.executive;

import com.evneren.eportal.event.PortalEventReceiver;

public interface ExecutiveEventListener extends PortalEventReceiver
{
	void sessionExpired(ExecutiveEvent e);
    
    void connectionRestored(ExecutiveEvent e);
    
    void connectionInterrupted(ExecutiveEvent e);
    
    void connectionLost(ExecutiveEvent e);
}
