/*
 * Stand-in for the SSL parameter class of the Phaos SSL toolkit (commercial, not available): holds
 * the settings its callers make; HttpsURLConnection applies the allowed protocol versions to the
 * JSSE socket it opens.
 */
package com.phaos.SSL;

import java.util.ArrayList;
import java.util.List;

public class SSLParams
{
    private boolean m_debug = false;
    private boolean m_allowSSL2 = false;
    private boolean m_allowSSL3 = false;
    private boolean m_allowTLS1 = true;
    private boolean m_ignoreUnexpectedEOF = false;
    private boolean m_resumableSessions = true;
    private byte[][] m_rootCAFingerprints = null;

    public void setDebug(boolean debug)
    {
        m_debug = debug;
    }

    public void setAllowSSL2(boolean allow)
    {
        m_allowSSL2 = allow;
    }

    public void setAllowSSL3(boolean allow)
    {
        m_allowSSL3 = allow;
    }

    public void setAllowTLS1(boolean allow)
    {
        m_allowTLS1 = allow;
    }

    public void setIgnoreUnexpectedEOF(boolean ignore)
    {
        m_ignoreUnexpectedEOF = ignore;
    }

    public void setResumableSessions(boolean resumable)
    {
        m_resumableSessions = resumable;
    }

    public void setRootCAFingerprints(byte[][] fingerprints)
    {
        m_rootCAFingerprints = fingerprints;
    }

    /**
     * Allows every protocol version.
     */
    public void configureForMaximumCompatibility()
    {
        m_allowSSL2 = true;
        m_allowSSL3 = true;
        m_allowTLS1 = true;
    }

    /**
     * The JSSE protocol names the settings allow (TLS 1 stands for the TLS versions).
     */
    public String[] getProtocols()
    {
        List protocols = new ArrayList();
        if (m_allowSSL2)
            protocols.add("SSLv2Hello");
        if (m_allowSSL3)
            protocols.add("SSLv3");
        if (m_allowTLS1)
        {
            protocols.add("TLSv1");
            protocols.add("TLSv1.1");
            protocols.add("TLSv1.2");
            protocols.add("TLSv1.3");
        }
        return (String[]) protocols.toArray(new String[protocols.size()]);
    }
}
