/*
 * A client-side executive that also distributes events, and offers per-server status and URL by
 * index, a server count, a ping, and lookup of service initialization info.
 */
package com.evneren.eportal.executive;

import com.evneren.eportal.util.Status;
import com.evneren.event.IEventDistributor;

public interface ExecutiveClient extends IEventDistributor, ExecutiveEnabledService
{
    Status getStatus(int idx);
    
    int getServerCount();

    String getServerURL(int idx);

    void ping();
    
    ServiceInitializationInfo getInitializationInfo(String serviceName) 
    throws ServiceNotFoundException;
}
