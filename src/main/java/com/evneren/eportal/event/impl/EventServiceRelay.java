package com.evneren.eportal.event.impl;

import com.evneren.eportal.event.PortalEventList;
import com.evneren.eportal.executive.ExecutiveCallBundle;
import com.evneren.eportal.executive.ExecutiveReturnBundle;
import com.evneren.eportal.session.AuthenticationToken;

/**
 * This event service handles the disbursement of events that are received as a response to
 * an executive call.  It does NOT persist events.
**/
public class EventServiceRelay extends BaseEventService
{
	
    /**
     * Distributes the events carried by the returned call, if any.
     */
    public void processEventsFromReturn(ExecutiveReturnBundle returnBundle, AuthenticationToken authenticationToken)
    {
       // A return carrying no event list has nothing to distribute.
       PortalEventList portalEventList= returnBundle.getEventList();
       if(portalEventList == null)
       {
          return;
       }

       ((PollingDistributor)m_eventDistributor).distributeEvents(portalEventList, authenticationToken, true);
    }


    /**
     * Add the information required for a remote service to work properly
     */
    public void addEventRequestToCall(ExecutiveCallBundle outgoingBundle)
    {
       AuthenticationToken  authenticationToken = outgoingBundle.getAuthToken();
       // The cast relies on the distributor being the PollingDistributor set in the constructor;
       // replacing it breaks both methods.
       Integer eventID =   ((PollingDistributor)m_eventDistributor).getLastReceivedEventID(authenticationToken);
       // Records on the outgoing call the last event id received for this token, which may be
       // null.
       outgoingBundle.setLastEvent(eventID);
    }

	/**
	 * The relay does not actually handle events itself, so return false
	 *
	 * @param executiveCallBundle
	 * @return boolean
	 */
	public boolean isHandled(ExecutiveCallBundle executiveCallBundle)
	{
		return false;
	}
	
	/**
	 * EventServiceRelay
	 */
	public EventServiceRelay()
	{
	    super();
	
	    //set up the event distribution engine
	    m_eventDistributor = new PollingDistributor(this);
        // Registered as soon as it is created, so each relay adds one distributor to the registry.
        DistributorRegistry.register(m_eventDistributor);
	}
}
