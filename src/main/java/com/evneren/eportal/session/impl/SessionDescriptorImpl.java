package com.evneren.eportal.session.impl;

import com.evneren.eportal.session.AuthenticationToken;
import com.evneren.eportal.session.SessionDescriptor;
import com.evneren.eportal.user.Actor;

/**
 * The class implements {@link com.evneren.eportal.session.SessionDescriptor SessionDescriptor}
 */

public class SessionDescriptorImpl implements SessionDescriptor
{
    /**
     * Values are copied once in the constructor; later changes to the session object are not
     * reflected.
     */
    private AuthenticationToken m_authToken;
    private long m_access;
    private long m_start;
    private long m_end;
    private String m_ip;
    private Actor m_actor;


    public String toString()
    {
        StringBuffer SB = new StringBuffer();
        // Archived sessions have no token and print as "closed".
        SB.append(m_actor.toString()).append("(").append(m_authToken != null ? m_authToken.toString() : "closed").append(")");
        return SB.toString();
    }

    /**
     * Returns the IP address of the machine originating this session, "0.0.0.0" for archived sessions.
     * @return a string representing the IP
     */
    public String getIP()
    {
        return m_ip;
    }

    /**
     * Returns millisecond time stamp for the expiration mark for this session or '-1' in case of still-running session
     * @return <code>long</code> time stamp value
     */
    public long getEndingTime()
    {
        return m_end;
    }

    /**
     * Retrieves last access time of the session.
     * @return  <code>long</code> time stamp value
     */
    public long getLastAccessTime()
    {
        return m_access;
    }

    /**
     * Retrieves start time of the session.
     * @return  <code>long</code> time stamp value
     */
    public long getStartingTime()
    {
        return m_start;
    }

    /**
     * Returns a reference to an actor associated with this session.
     * @return an actor instance
     */
    public Actor getActor()
    {
        return m_actor;
    }

    /**
     * Returns a reference to session's authentication token
     * @return a reference to an authentication token associated with this session. Null for archived sessions.
     */
    public AuthenticationToken getToken()
    {
        return m_authToken;
    }

    /**
     * Only ActiveSession and ArchiveSession are accepted; anything else, null included, throws a
     * RuntimeException.
     */
    SessionDescriptorImpl(Object p_session)
    {
        if(p_session instanceof ActiveSession)
        {
            ActiveSession z_s = (ActiveSession)p_session;
            m_authToken = z_s.getToken();
            m_actor = z_s.getActor();
            SessionLease z_lease = z_s.getSessionLease();
            m_start = z_lease.getStartMS();
            m_access = z_lease.getLastAccessMS();
            // -1 marks a session that is still running.
            m_end = -1L;
            m_ip = z_s.getIP();
        }
        else if(p_session instanceof ArchiveSession)
        {
            ArchiveSession z_s = (ArchiveSession)p_session;
            m_authToken = null;
            m_actor = z_s.getActor();
            m_start = z_s.getStartMS();
            // An archived session keeps no separate access time, so its expiration time is used
            // for both last access and end.
            m_access = z_s.getExpirationMS();
            m_end = z_s.getExpirationMS();
            // Fixed placeholder, since archived sessions keep no IP.
            m_ip = "0.0.0.0";
        }
        else throw new RuntimeException("Only ActiveSession and ArchiveSession objects can create SessionDescriptor");
    }
}
