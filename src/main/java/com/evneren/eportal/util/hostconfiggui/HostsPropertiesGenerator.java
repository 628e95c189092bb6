/*
 * Writes a hosts.properties text stream from a HostConfig given to the constructor. It writes the
 * header, then the redundancy flag, then the protocol and its http-to-https redirect switch, then
 * host, port and reach entries for each non-null non-database server, and finally any properties
 * the HostConfig kept as unrecognized. HostConfig.save(OutputStream) creates one of these
 * generators and calls generate on it. generate dereferences the stored HostConfig throughout, so
 * the constructor must receive a non-null one.
 */
package com.evneren.eportal.util.hostconfiggui;

import com.evneren.eportal.activation.AbstractSpecializedGenerator;
import com.evneren.util.config.IConfigNode;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Iterator;

/**
 * Generates the properties containing network knowledge for an enPortal node.
 */    
public class HostsPropertiesGenerator extends AbstractSpecializedGenerator
{
    /** HostConfig */
    private HostConfig m_hostConfig = null;

    /*
     * Generates a (network configurations) hosts.properties file.
     */
    public void generate(OutputStream stream)
    {
        PrintStream ps = writeHeader(stream, "config.properties");
        
        ps.println("# This file is the master for host config/status information for enPortal."); 
        ps.println("");
        ps.println("# Customers: The preferred method for modifying knowledge below is the HostConfig.");
        ps.println("# Alternatively, this file may be edited manually.  However, do NOT modify knowledge");
        ps.println("# below by adding properties to custom.properties.");
        ps.println("");                
        
        // Only non-null enPortal slots count, so gaps left by deleteServer are ignored. For
        // example, slots [s0, null, s2] count 2, which gives redundant=true.
        if (m_hostConfig.getNumNonNullServersOfType(HostConfig.ENP_SERVER_INDEX) > 1) {
            ps.println("hosts.redundant=true");
        } else {
            ps.println("hosts.redundant=false");
        }

        // index 2 is https with http to https redirect
        if (m_hostConfig.getProtocolIndex() == 2)
        {
            // Protocol index 2 is written as PROTOCOL_TYPES[1], which is "https". The redirect
            // variant therefore shows up in the file only as http_to_https=on.
            ps.println("hosts.protocol=" + 
                HostConfig.PROTOCOL_TYPES[m_hostConfig.getProtocolIndex() - 1]);
            ps.println();
            ps.println("# The following property enables portal systems running with https enabled");
            ps.println("# to redirect http requests to https.  Note: If port 80 is already activated by");
            ps.println("# another service, this will cause the Apache service to fail to start.  This");
            ps.println("# service is enabled if set to 'on', or disabled when set to 'off'.");
            ps.println("hosts.http_to_https=on");
        }
        else
        {
            // Indices 0 and 1 write their own protocol names, and the redirect is always off.
            ps.println("hosts.protocol=" + 
                HostConfig.PROTOCOL_TYPES[m_hostConfig.getProtocolIndex()]);
            ps.println();
            ps.println("# The following property enables portal systems running with https enabled");
            ps.println("# to redirect http requests to https.  Note: If port 80 is already activated by");
            ps.println("# another service, this will cause the Apache service to fail to start.  This");
            ps.println("# service is enabled if set to 'on', or disabled when set to 'off'.");
            ps.println("hosts.http_to_https=off");
        }
        ps.println("");
      
    
        // for all server types 0 through 3:
        for (int i = 0; i < HostConfig.SERVER_TYPES.length; i++) {
            //for each server of that type
            for (int j = 0; j < m_hostConfig.getServersOfType(i).length; j++) {
                // write entries for a server if it is not null and not the
                // db server (store db in persistence config!)
                Server s = m_hostConfig.getServersOfType(i)[j];
                // Keys use the array slot j, not a running count, so gaps are kept. For example,
                // if web slot 1 is null, only hosts.web.0.* and hosts.web.2.* are written. The
                // database slot is never written here.
                if (s == null || i == HostConfig.DB_SERVER_INDEX)
                    continue;
                // For example, JSP slot 1 produces the prefix "hosts.jsp.1.", followed by host=,
                // port= and optionally reach=.
                String str = 
                    "hosts." + HostConfig.SERVER_TYPE_KEYS[i] + "." + j + ".";
                ps.println(str + HostConfig.HOST_KEY + "=" + s.getHost());
                ps.println(str + HostConfig.PORT_KEY + "=" + s.getPort());
                // The reach line is left out when the server's reach set is null. Otherwise the
                // set is joined with commas in its iteration order; for example, {2,3,4} can give
                // "2,3,4".
                if (!s.isReachSetNull()) {
                    ps.print(str + HostConfig.REACH_KEY + "=");
                    ps.println(HostConfig.makeReachSetString(s.getReachSet()));
                }
                ps.println("");
            }
        }
        
        // retain any properties not formerly recognized by the HostConfig
        IConfigNode icn = m_hostConfig.getUnrecognizedProperties();
        // The flag prints the heading once, and only when at least one unrecognized property
        // exists.
        boolean needComment = true;
        for (Iterator i = icn.getPropertyNames(); i.hasNext();) {
            if (needComment) {
                ps.println("# Unrecognized properties maintained from a previous version of hosts.properties");
                needComment = false;
            }                
            String key = (String)i.next();
            // Each kept property is written back as key=value, just as it is stored in the
            // HostConfig's unrecognized-property node.
            ps.println(key + "=" + icn.getProperty(key));
        }            
    }

    /**
     * Ctor; needs a HostConfig.
     */
    public HostsPropertiesGenerator(HostConfig config)
    {
        // The HostConfig is only read when generate runs, so changes made after construction still
        // appear in the output.
        m_hostConfig = config;
    }
}
