/*
 * Opens a TCP tunnel with TcpProxy from a port on this machine to a destination host and port
 * taken from a TCPConnectionDefinition. run calls createSocketConnection and returns true whether
 * or not the tunnel was created.
 */
package com.evneren.eportal.redirection.handlers.generichandlers;

import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;
import com.evneren.eportal.redirection.socket.TCPConnectionDefinition;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;
import com.evneren.proxy.TcpProxy;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class TCPConnectionHandler extends GenericHandler {
    
    
    public boolean run(ProxyData inputReplacementData, ProxyData outReplacementData) throws CRSException {
      
    	if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS,
                    this.getClass().getName(),
                    "run",
                    "Start-Handler");
        }
        
        boolean result = true;
        createSocketConnection();
        
        
        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS,
                    this.getClass().getName(),
                    "run",
                    "Stop-Handler");
        }
        
        return result;
    }
    
    /**
     * If the local host name cannot be resolved, the error is printed to standard error and
     * swallowed, so the caller sees no failure.
     */
    private void createSocketConnection() {
    	try 
    	{
    		TcpProxy proxy = new TcpProxy();
    		TCPConnectionDefinition myDef = (TCPConnectionDefinition)this.myDef;
    					
    		//Destination connection parameters
    		String destHost = myDef.getDestHost();
    		int destPort = myDef.getDestPort();
    						
    		//Client local connection parameters
    		String localHost = InetAddress.getLocalHost().getHostAddress();
    		// The definition's port becomes the local side of the tunnel. The tunnel ID is the
    		// plain concatenation of destination host and port, so host "h" with port 80 gives
    		// "h80".
    		int localPort = myDef.getPort();
    						
    		//Tunnel ID built from destination host and port
    		String tunnelId = destHost + destPort;
    						
    		// Both connection messages are written only when DEBUG-level logging is on, even
    		// though they are logged at STATUS level.
    		if(CRSDebug.getDebug().willLog(DebugError.DEBUG))
    		{
    			CRSDebug.getDebug().logMessage(DebugError.STATUS,
    					this.getClass().getName(),
    					"createSocketConnection",
    					"Creating Connection from:"+localHost+":"+localPort);
    			CRSDebug.getDebug().logMessage(DebugError.STATUS,
    					this.getClass().getName(),
    					"createSocketConnection",
    					"Creating Connection to:"+destHost+":"+destPort);
    		}
    		
    						
    		//Create a tunnel from the source to the destination
    		proxy.newTunnel(tunnelId, destHost, destPort, localHost, localPort);
    		// After newTunnel, the proxy reports its host and port. These values are only logged,
    		// not returned.
    		String host = proxy.getProxyHost();
    		String port = proxy.getProxyPort();
    		if(CRSDebug.getDebug().willLog())
    		{
    			CRSDebug.getDebug().logMessage(DebugError.STATUS,
    					this.getClass().getName(),
    					"createSocketConnection",
    					"Created Connection on: "+host+":"+port);
    		}	
    	}catch (UnknownHostException e){
    		e.printStackTrace();
    	}
    }
    
    
    
    /**
     * The definition must be a TCPConnectionDefinition, because createSocketConnection casts to
     * that type.
     */
    public TCPConnectionHandler(ReplacementObjectDefinition replacementObjectDefinition) {
        super(replacementObjectDefinition);
    }
   
}
