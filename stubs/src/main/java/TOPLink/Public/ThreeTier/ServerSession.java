/*
 * Stand-in for the TOPLink class of this name: a thin subclass of EclipseLink's
 * org.eclipse.persistence.sessions.server.ServerSession.
 */
package TOPLink.Public.ThreeTier;

import org.eclipse.persistence.logging.SessionLog;
import org.eclipse.persistence.sessions.Project;

public class ServerSession extends org.eclipse.persistence.sessions.server.ServerSession
{
    public ServerSession(Project project, int minNumberOfPooledConnection, int maxNumberOfPooledConnection)
    {
        super(project, minNumberOfPooledConnection, maxNumberOfPooledConnection);
    }

    /**
     * Writes the SQL and the session messages to the log set by setLog.
     */
    public void logMessages()
    {
        setLogLevel(SessionLog.FINE);
    }
}
