/*
 * Abstract base for executive events; each one passes the fixed string "-99" to PortalEvent.
 */
package com.evneren.eportal.executive;

import com.evneren.eportal.event.PortalEvent;

public abstract class ExecutiveEvent extends PortalEvent
{

    public ExecutiveEvent()
    {
        super("-99");
    }

}
