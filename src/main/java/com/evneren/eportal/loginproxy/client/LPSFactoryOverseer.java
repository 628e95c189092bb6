package com.evneren.eportal.loginproxy.client;

import com.evneren.eportal.session.SessionContext;

import java.net.Authenticator;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.commons.httpclient.HttpConnectionManager;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;

/**
 * Oversees the login proxy client in this VM. Made on first use, it installs the
 * LPSStreamHandlerFactory for the whole VM (lps:, lpss:, crs: and crss: URLs, and http: and https:
 * once setProtocols allows them) and the LPSAuthenticator as the default Authenticator. It keeps
 * the HTTP connection manager the LPS connections share, the portal session each thread works
 * for, and one authentication cache per session.
 */
public class LPSFactoryOverseer
{
    /** setProtocols flag: http URLs go through the LPS handlers too */
    public static final int HTTP_PROTOCOL = 1;
    /** setProtocols flag: https URLs go through the LPS handlers too */
    public static final int HTTPS_PROTOCOL = 2;

    private static LPSFactoryOverseer c_overseer = null;
    private static Map c_caches = new WeakHashMap();

    private boolean m_initialized = false;
    private int m_protocols = 0;
    private LPSStreamHandlerFactory m_factory = null;
    private HttpConnectionManager m_connectionManager = new MultiThreadedHttpConnectionManager();
    private ThreadLocal m_sessionContext = new ThreadLocal();

    public static synchronized LPSFactoryOverseer getOverseer()
    {
        if (c_overseer == null)
        {
            c_overseer = new LPSFactoryOverseer();
            c_overseer.initialize();
        }
        return c_overseer;
    }

    /**
     * Installs the stream handler factory and the authenticator; later calls do nothing. When the
     * VM already has another factory, the LPS handlers are only reached through URLs made with an
     * LPSStreamHandler.
     */
    public synchronized void initialize()
    {
        if (m_initialized)
        {
            return;
        }
        m_initialized = true;
        m_factory = new LPSStreamHandlerFactory();
        try
        {
            URL.setURLStreamHandlerFactory(m_factory);
        }
        catch (Error e)
        {
            System.err.println("LPS: a URL stream handler factory is already installed: " + e.getMessage());
        }
        Authenticator.setDefault(new LPSAuthenticator());
    }

    /**
     * @param protocols HTTP_PROTOCOL and HTTPS_PROTOCOL or-ed together
     */
    public void setProtocols(int protocols)
    {
        m_protocols = protocols;
    }

    /**
     * lps and lpss are always valid; http and https as setProtocols allows.
     */
    public boolean isValidProtocol(String protocol)
    {
        if (protocol == null)
        {
            return false;
        }
        if (protocol.equalsIgnoreCase("lps") || protocol.equalsIgnoreCase("lpss"))
        {
            return true;
        }
        if (protocol.equalsIgnoreCase("http"))
        {
            return (m_protocols & HTTP_PROTOCOL) != 0;
        }
        if (protocol.equalsIgnoreCase("https"))
        {
            return (m_protocols & HTTPS_PROTOCOL) != 0;
        }
        return false;
    }

    public HttpConnectionManager getConnectionManager()
    {
        return m_connectionManager;
    }

    /**
     * The portal session the current thread works for.
     */
    public SessionContext getSessionContext()
    {
        return (SessionContext) m_sessionContext.get();
    }

    public void setSessionContext(SessionContext sessionContext)
    {
        m_sessionContext.set(sessionContext);
    }

    /**
     * The authentication cache of the current thread's session, or null without a session.
     */
    public static LPSAuthenticationCache getLPSAuthenticationCache()
    {
        SessionContext session = getOverseer().getSessionContext();
        if (session == null)
        {
            return null;
        }
        synchronized (c_caches)
        {
            LPSAuthenticationCache cache = (LPSAuthenticationCache) c_caches.get(session);
            if (cache == null)
            {
                cache = new LPSAuthenticationCache();
                c_caches.put(session, cache);
            }
            return cache;
        }
    }

    private LPSFactoryOverseer()
    {
    }
}
