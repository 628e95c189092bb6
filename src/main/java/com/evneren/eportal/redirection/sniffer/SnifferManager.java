package com.evneren.eportal.redirection.sniffer;

import com.evneren.eportal.session.SessionContext;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Class which manages the present state of a sniffer session.
 * This class is statless.  It does not keep any information
 * on the current sniffer state but rather pulls the information
 * from the session passed in.
 *
 */
public class SnifferManager
{

    /**
     * The key which holds the store of SnifferSessions.
     */
    public static final String SNIFFER_STORE_KEY = "snifferStore";

    /**
     * The attribute key which holds the active snifferSession,
     * or null if there isn't one.
     * 
     */
    public static final String CRS_ACTIVESESSION_KEY =
        "_crs_activesniffsession";

    /**
     * The session is only generated here. The caller must activate or register it, or it is not
     * reachable through this manager.
     */
    public SnifferSession createSnifferSession()
    {
        SnifferSession snifferSession =
            StaticSnifferSessionFactory.getFactory().generateSession();
        return snifferSession;
    }

    /**
     * The portal session to be managed by a manager
     */
    private SessionContext m_portalSession;

    /**
     * @return The portal session.
     */
    public SessionContext getPortalSession()
    {
        return m_portalSession;
    }

    /**
     * @param snifferSession The portal session to set.
     */
    public void setPortalSession(SessionContext snifferSession)
    {
        // Every other method reads and writes attributes on this portal session, so it must be set
        // before use.
        m_portalSession = snifferSession;
    }
    /**
     * Returns true if there is currently an active
     * sniffer session.  This information will
     * come from the portal session
     * 
     */
    public boolean checkActiveSniffStatus()
    {
        if (getActiveSniffSessionKey() == null)
            return false;
        return true;
    }

    /**
     * Returns the key for the active session as a String, or null if there isn't one.
     * This is a String so that the caller does not get a snifferSession.
     * 
     */
    public String getActiveSniffSessionKey()
    {
        SnifferSession ss = getActiveSniffSession();
        if (ss != null)
        {
            // The key is returned as a String so that callers never receive the SnifferSession
            // itself.
            return ss.getSessionKey().toString();
        }
        return null;
    }

    /**
     *
     * This method will return the active SnifferSession in 
     * the portal session.
     * Returns null if there is no active sniffer session.
     * @return The active sniffer session
     */
    public SnifferSession getActiveSniffSession()
    {
        // The attribute must hold a SnifferSession, or the cast throws ClassCastException.
        SnifferSession aSSession =
            (SnifferSession) m_portalSession.getAttribute(
                CRS_ACTIVESESSION_KEY);
        return aSSession;
    }

    /**
     * Retrieves a reference to a snifferSession by its key
     * @param key
     * @return The SnifferSession
     */
    synchronized public SnifferSession getSnifferSession(String key)
    {
        return getSnifferSession(key, m_portalSession);
    }

    /**
     *
     * Retrieves a reference to a snifferSession by its key relative to a specific portal session
     * @param key
     * @return The SnifferSession
     */
    synchronized public SnifferSession getSnifferSession(
        String key,
        SessionContext snifferSession)
    {
        synchronized (SnifferManager.class)
        {
            // The store holds SoftReferences. Entries whose session has been reclaimed return null and
            // are skipped.
            Iterator iter = getSnifferStore(snifferSession).iterator();

            // Iterate through all the references to sniffer sessions.
            while (iter.hasNext())
            {
                SnifferSession sniffSession =
                    (SnifferSession) ((SoftReference) iter.next()).get();

                if (sniffSession != null
                    && sniffSession.getSessionKey().equals(key))
                {
                    return sniffSession;
                }
            }
        }
        return null;
    }

    /**
     *
     * This method sets the active session to 'value'
     * and registers it
     *
     * @param value the sniffer session to set as active
     *              Passing null will remove the active sniffer session.
     */
    synchronized public void setActiveSniffSession(SnifferSession value)
    {
        setActiveSniffSession(value, true);
    }

    /**
     *
     * This method sets the active session to 'value'
     *
     * @param value the sniffer session to set as active
     *              Passing null will remove the active sniffer session.
     * @param register whether or not to register the session being set
     * 
     */
    synchronized public void setActiveSniffSession(
        SnifferSession value,
        boolean register)
    {
        // Clearing the active session removes only the attribute. The session stays in the store
        // until it is removed or reclaimed.
        if (value == null)
        {
            m_portalSession.removeAttribute(CRS_ACTIVESESSION_KEY);
        }
        else
        {
            m_portalSession.setAttribute(CRS_ACTIVESESSION_KEY, value);
            if (register)
                registerSnifferSession(value);
        }
    }

    /**
     *
     * Registers the sniffer session. Does nothing
     * if that session is already registered.
     * 
     */
    synchronized public void registerSnifferSession(
        SnifferSession sniffSession,
        SessionContext snifferSession)
    {
        synchronized (SnifferManager.class)
        {
            Collection sniffSessions = getSnifferStore(snifferSession);

            // the store holds soft references, so compare the referenced sessions
            boolean registered = false;
            Iterator iter = sniffSessions.iterator();
            while (iter.hasNext())
            {
                // Sessions are compared by identity, so an equal but distinct session object counts as
                // unregistered.
                if (((SoftReference) iter.next()).get() == sniffSession)
                {
                    registered = true;
                    break;
                }
            }

            if (!registered)
            {
                // Wrapping the session in a SoftReference means the store does not keep it alive under
                // memory pressure. Only the active-session attribute holds it strongly.
                sniffSessions.add(new SoftReference(sniffSession));
            }
        }
    }

    /**
     *
     * Retrieves the store (collection of sniffer sessions) in a portal session
     * @param portalSession The session which stores the sniffer collection
     * @return Collection of sniffer sessions
     */
    private Collection getSnifferStore(SessionContext portalSession)
    {
        // The store is created lazily and saved into the portal session on first access, so even
        // read-only calls add the attribute.
        Collection sniffSessions =
            (Collection) portalSession.getAttribute(SNIFFER_STORE_KEY);

        if (sniffSessions == null)
        {
            sniffSessions = new ArrayList();
            portalSession.setAttribute(SNIFFER_STORE_KEY, sniffSessions);
        }

        return sniffSessions;
    }

    /**
     * Gets the session store stored in this portal session
     * @return Collection of sniffer sessions
     */
    private Collection getPortalSnifferStore()
    {
        return getSnifferStore(m_portalSession);
    }

    /**
     *
     * Registers the sniffer session. Does nothing
     * if that session is already registered.
     * 
     */
    synchronized public void registerSnifferSession(SnifferSession sniffSession)
    {
        registerSnifferSession(sniffSession, m_portalSession);
    }

    /**
     * Removes all sniffer sessions from the portal session.
     */
    synchronized public void removeAllSnifferSessions()
    {
        Collection sniffSessions = getPortalSnifferStore();
        // This empties the store but leaves the active-session attribute in place.
        sniffSessions.removeAll(sniffSessions);
    }

    /**
     * Constructor for this object
     * @param session The portal session this manager is managing
     */
    public SnifferManager(SessionContext session)
    {
        setPortalSession(session);
    }

    /**
     *
     * Removes the sniffer session from the portal session.
     * Does nothing if the sniffer session is not found.
     * 
     */
    synchronized public void removeSnifferSession(String sniffSessionKey)
    {

        Collection sniffSessions = getPortalSnifferStore();
        Iterator iter = sniffSessions.iterator();

        SoftReference ref = null;

        while (iter.hasNext())
        {
            // Only the first session whose key string matches is removed.
            ref = (SoftReference) iter.next();
            SnifferSession session = (SnifferSession) ref.get();

            if (session != null
                && sniffSessionKey.equals(session.getSessionKey().toString()))
            {
                break;
            }
            // ref is reset on every non-matching pass, so after the loop it is non-null only when
            // a match was found.
            ref = null;
        }

        if (ref != null)
            sniffSessions.remove(ref);
    }

    /**
     *
     * Returns all Sniffer Sessions
     * This returns a copy of the collection so it's thread-safe.
     */
    synchronized public Collection getAllSnifferSessions()
    {
        // The copy holds only sessions that have not been reclaimed. Changes to it do not affect
        // the store.
        synchronized (SnifferManager.class)
        {
            ArrayList result =
                new ArrayList(getPortalSnifferStore().size());

            Iterator iter = getPortalSnifferStore().iterator();
            while (iter.hasNext())
            {

                SoftReference ref = (SoftReference) iter.next();
                if (ref != null)
                {
                    Object session = ref.get();
                    if (session != null)
                        result.add(session);
                }
            }
            return result;
        }
    }

}
