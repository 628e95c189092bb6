package com.evneren.eportal.persistence.toplink;

import org.eclipse.persistence.internal.databaseaccess.DatabaseAccessor;
import TOPLink.Public.Sessions.Project;
import TOPLink.Public.ThreeTier.ServerSession;

/**
 * Server session that installs a CustomProfiler, so every query run through it is timed and
 * logged.
 */
public class CustomServerSession extends ServerSession
{

    public CustomServerSession(Project theProject, int min, int max)
    {
        // The min and max connection counts pass straight to ServerSession.
        super(theProject, min, max);
        new CustomProfiler();
        this.setProfiler(new CustomProfiler());
    }

    /**
     * Releases a database connection by returning it to the pool it was
     * acquired from.
     */
    public void releaseConnection(DatabaseAccessor connection)
    {
        connection.getPool().releaseConnection(connection);
    }

}
