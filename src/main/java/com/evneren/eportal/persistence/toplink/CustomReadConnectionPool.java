package com.evneren.eportal.persistence.toplink;

import org.eclipse.persistence.sessions.Login;
import org.eclipse.persistence.sessions.server.ReadConnectionPool;
import org.eclipse.persistence.sessions.server.ServerSession;

/**
 * Read pool of the portal's server session, used when the database allows several reads at once
 * on one connection, so concurrent readers share the pooled connections.
 */
public class CustomReadConnectionPool extends ReadConnectionPool
{
    public CustomReadConnectionPool(String name, Login login, int minNumberOfConnections, int maxNumberOfConnections, ServerSession owner)
    {
        super(name, login, minNumberOfConnections, maxNumberOfConnections, owner);
    }
}
