package com.evneren.proxy;

import java.net.BindException;
import java.net.ServerSocket;

public class TcpProxy
{
    /**
     * Stays 0 if creating the socket fails for any reason other than a bind conflict.
     */
    private int listenerPort = 0;
    private String hostName;

    /**
    * Creates a ServerSocket on the given port and starts a Tunnel thread that
    * passes data between accepted connections and the destination host and port.
    *
    * @param Name the name of the tunnel
    * @param BindAddress The host of the data destination
    * @param OutputPort The port of the data destination
    * @param OutputHostName The host name reported by getProxyHost
    * @param tcpIpPort The port to listen on
    */
    public void newTunnel(String Name, String BindAddress, String OutputPort, String OutputHostName, int tcpIpPort)
    {
        // The host name is stored before listening, so getProxyHost returns it even if no tunnel
        // starts.
        hostName = OutputHostName;
        ServerSocket ss = null;
        try
        {
            ss = new ServerSocket(tcpIpPort);
            // With port 0 the system picks a free port, and this records the actual one.
            listenerPort = ss.getLocalPort();
            Tunnel t = new Tunnel(Name, ss, BindAddress, OutputPort);
            Thread tnl = new Thread(t);
            tnl.start();
        }
        catch (BindException ex)
        {
            if (true)
            {
                // If the port is already bound, no tunnel starts, but getProxyPort still reports
                // the requested port.
                listenerPort = tcpIpPort;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void newTunnel(String Name, String BindAddress, int OutPutport, String OutPutHostName,
            int InputPort)
    {
        newTunnel(Name, BindAddress, String.valueOf(OutPutport), OutPutHostName, InputPort);
    }

    public String getProxyPort()
    {
        return Integer.toString(listenerPort);
    }

    public String getProxyHost()
    {
        return hostName;
    }

}
