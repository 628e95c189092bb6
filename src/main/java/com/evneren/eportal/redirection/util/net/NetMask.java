package com.evneren.eportal.redirection.util.net;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
* This class represents a network mask - i.e. a 4 byte ip address representing which bits are
* important when comparing a target ip address to a base ip address.
*/
public class NetMask {

    /**
     * All 32 bits are set, so an entry without a mask matches only that exact address.
     */
    public static final String DEFAULT_MASK = "255.255.255.255";
    private static final String DELIM = "/";
    private String m_network = null;
    public byte[] getNetworkAddress() throws UnknownHostException {
        return getNetworkInet().getAddress();
    }

    public InetAddress getNetworkInet() throws UnknownHostException {
       // This is resolved on every call, so a host name costs a lookup each time and may resolve
       // differently later.
       return InetAddress.getByName(m_network);
    }

    public byte[] getMaskAddress() throws UnknownHostException {
        return getMaskInet().getAddress();
    }

    public InetAddress getMaskInet() throws UnknownHostException {
       return InetAddress.getByName(m_mask);
    }

    public String getNetwork() {
        return m_network;
    }
    public String getMask() {
        return m_mask;
    }

    private String m_mask = null;


    public NetMask(String network, String mask) {
        super();
        m_network = network;
        m_mask = mask;
    }

    // accepts "network/mask" or just "network" (then the default mask is used)
    private void parse(String netCon) {
        int indexOfSlash = netCon.indexOf(DELIM);
        if (indexOfSlash != -1) {
            m_network = netCon.substring(0, indexOfSlash).trim();
            m_mask = netCon.substring(indexOfSlash+1).trim();
        } else {
            m_network = netCon.trim();
            m_mask = DEFAULT_MASK;
        }
    }

    public NetMask(String netCon) {
        super();
        parse(netCon);
    }


}
