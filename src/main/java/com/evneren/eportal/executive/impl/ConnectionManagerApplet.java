/*
 * Connection manager for applet use, with a single fixed tunnel host. The executive server stub it
 * creates is addressed at the page's own protocol, host and port, followed by the executive URI.
 * The constructor builds the host list once, and it cannot be modified afterwards.
 */
package com.evneren.eportal.executive.impl;

import com.evneren.eportal.executive.ExecutiveException;
import com.evneren.eportal.executive.ExecutiveServer;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConnectionManagerApplet implements ConnectionManager {
    private List m_hosts;
    private boolean m_factoryInit = false;
    
    /**
     * @return An unmodifiable, non-empty List containing one Host 
     * for the applet tunnel.
     */
    private List createDefaultHosts() {
        List result = new ArrayList(1);
        result.add(new Host("AppletTunnel"));
        return Collections.unmodifiableList(result);
    }


    public Host fillExecutiveServer(Host next) throws Exception, ExecutiveException {
    	try {
    		// The URL is built from the document base's scheme, host and port plus the exec URI,
    		// and a MalformedURLException falls through to the RuntimeException below.
    		URL url = new URL(Location.getDocumentBase().getProtocol(),
                              Location.getDocumentBase().getHost(),
                              Location.getDocumentBase().getPort(),
                              Location.getExecURI() );
	        ExecutiveServer server = new ExecutiveServerAppletStub(url);
	        // The same Host object that was passed in is changed and returned.
	        next.setExecutive(server);
	        return next;
        } catch (MalformedURLException e) {
        }
		throw new RuntimeException("Cannot construct URL to connect to Tomcat");
    }
    
    public List getHosts() {
        return m_hosts;
    }
    
    public ConnectionManagerApplet() {
        m_hosts = createDefaultHosts();
    }
}
