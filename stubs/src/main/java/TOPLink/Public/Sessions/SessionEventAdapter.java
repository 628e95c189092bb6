/*
 * Stand-in for the TOPLink class of this name: EclipseLink's
 * org.eclipse.persistence.sessions.SessionEventAdapter under the old name.
 */
package TOPLink.Public.Sessions;

public class SessionEventAdapter extends org.eclipse.persistence.sessions.SessionEventAdapter
{
}
