package com.evneren.eportal.redirection.authentication;

import com.evneren.eportal.loginproxy.LPSAuthentication;

import java.net.URL;

public class SSXWrapper{

    /**
     * hostString
     */
    protected String hostString;

    /**
     * sets hostString
     * @param hostString String
     */
    public void setHostString(String hostString) {
        this.hostString = hostString;
    }

    /**
     * returns hostString
     * @return String
     */
    public String getHostString() {
        return this.hostString;
    }

    /**
     * lpsAuth
     */
    protected LPSAuthentication lpsAuth;

    /**
     * sets lpsAuth
     * @param lpsAuth LPSAuthentication
     */
    public void setLpsAuth(LPSAuthentication lpsAuth) {
        this.lpsAuth = lpsAuth;
    }

    /**
     * returns lpsAuth
     * @return LPSAuthentication
     */
    public LPSAuthentication getLpsAuth() {
        return this.lpsAuth;
    }
    
    
    /**
     * Returns a new instance of SSX Wrapper based on an authentication and the host of a URL
     */
    public static SSXWrapper newInstance(LPSAuthentication authentication, URL url){
    	SSXWrapper ssxWrapper = new SSXWrapper(); 
 
        ssxWrapper.setLpsAuth( authentication );

        StringBuffer buffer = new StringBuffer(20);
        buffer.append(url.getProtocol() + "://" + url.getHost());

        if (url.getPort() != -1) {
            buffer.append(":" + url.getPort());
        }
        
        ssxWrapper.setHostString( buffer.toString() );

        
    	return ssxWrapper;
    }
    
    /**
     * constructor
     */
    protected SSXWrapper(){
    }

}
