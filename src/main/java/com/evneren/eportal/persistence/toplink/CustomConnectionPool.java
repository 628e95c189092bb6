package com.evneren.eportal.persistence.toplink;

import org.eclipse.persistence.sessions.Login;
import org.eclipse.persistence.sessions.server.ConnectionPool;
import org.eclipse.persistence.sessions.server.ServerSession;

/**
 * Connection pool of the portal's server session; it keeps between min and max connections open
 * with the given login.
 */
public class CustomConnectionPool extends ConnectionPool
{
    public CustomConnectionPool(String name, Login login, int minNumberOfConnections, int maxNumberOfConnections, ServerSession owner)
    {
        super(name, login, minNumberOfConnections, maxNumberOfConnections, owner);
    }
}
