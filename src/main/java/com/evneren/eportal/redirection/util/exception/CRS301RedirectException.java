/*
 * Builds an HTTP redirect from the ProxyData given to the constructor and stored with setData.
 * output(HttpServletResponse) builds a new proxied Location URL from the data's component,
 * protocol, host, port, escaped path and query string, and adds the id of a stored POST body for
 * POST requests. It then puts cache-suppressing headers into the data and copies every header and
 * cookie from the data onto the response. Last, it sets the content type and status. The status is
 * 301 unless a 3xx code is given through the constructor or setRedirectMode; the stream and writer
 * output variants write nothing.
 */
package com.evneren.eportal.redirection.util.exception;

import com.evneren.eportal.redirection.control.data.HTTPHeader;
import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.control.data.ProxyEncoderUtil;
import com.evneren.eportal.redirection.cookie.CRSCookie;
import com.evneren.eportal.redirection.cookie.CookieSubmitter;
import com.evneren.eportal.redirection.post.PostFactory;
import com.evneren.eportal.redirection.replacement.Comparison;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;

public class CRS301RedirectException extends ControlException {
    
    /**
     * Status code sent by output(HttpServletResponse); it changes only when setRedirectMode
     * receives a value from 300 to 399.
     */
    private int m_redirectMode = HttpServletResponse.SC_MOVED_PERMANENTLY;
    
   
    /**
     * Writes nothing; a redirect is only emitted through output(HttpServletResponse), and this
     * variant just logs at level STATUS.
     */
    protected void output (java.io.Writer p_writer) throws java.io.IOException {
        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "output", "Should not execute");
        }
    }
    
    public void output (java.io.OutputStream p_stream) {
        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "output", "Should not execute");
        }
    }
    
    /**
     * getData() must hold a ProxyData, or the cast fails. Headers are added to the data's map
     * before updateHeaders copies that map, so they reach the response. The status is set last.
     */
    public void output (HttpServletResponse p_response) {
        
        if (CRSDebug.getDebug().willLog(DebugError.DEBUG)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "output", 
                    "Performing " + m_redirectMode + " redirection realign referring document");
        }
        
        ProxyData data =  (ProxyData) this.getData();
        String newLocation=""; 
        String param="";
        
        // The comparison is case-sensitive, so only the exact string "POST" takes this branch; any
        // other method keeps just the query string.
        if (data.getMethod().equals("POST")){
            // the POST body is stored and referenced by id in the redirected URL
            String id = PostFactory.getPostFactory().storePostRequest(data);
            // With id 42 and query "a=1" the parameter becomes "_crs_post=42&a=1"; a null, blank
            // or whitespace-only query is dropped.
            param = "_crs_post=" + id;
            if (data.getQueryString() != null && data.getQueryString().trim().length() > 0) {
                param = param + "&" + data.getQueryString();
            }
        }else{
                if (data.getQueryString() != null && data.getQueryString().trim().length() > 0) {
                    param = data.getQueryString();
                }
        }
        
        // '%' is escaped before spaces so the '%' from "%20" is not escaped again: "a b%" becomes
        // "a b%25" and then "a%20b%25", whereas the reverse order would give "a%2520b%25"; no
        // other characters are escaped.
        String path = Comparison.simpleReplaceString(data.getPath(), "%", "%25");
        path = Comparison.simpleReplaceString(path,  " ", "%20");
        newLocation = ProxyEncoderUtil.proxyEncodeURL(data.getComponent(), data.getProtocol(), data.getHost(), data.getPort(), path, param);
        
        if (CRSDebug.getDebug().willLog(DebugError.DEBUG)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "output", 
                    "Redirecting with " + m_redirectMode + " to " + newLocation + " with content type " + data.getContentType());
        }
        
        // These go into the data's header map rather than straight to the response, so
        // updateHeaders emits them along with the proxied headers. Content-Length is removed so
        // that a length carried in the proxied data is not sent with the redirect.
        data.addHeader("Pragma", "no-cache");
	data.addHeader("Expires", "0");
        data.addHeader( "Location",newLocation);
        data.removeHeader("Content-Length");
        
        Map headers = data.getHeaders();
        Map cookies = data.getCookies();
        
        updateHeaders(p_response, headers);
        updateCookies(p_response, cookies);
        p_response.setContentType(data.getContentType());
        

        p_response.setStatus(m_redirectMode);
        
        return;
    }
    
    /**
     * Changes the passed CRSCookie objects in place: each gets path "/" and an empty domain, and
     * then CookieSubmitter writes them in Set-Cookie form. A null or empty map skips the rewrite,
     * but the submitter is still built with it and called.
     */
    public void updateCookies(HttpServletResponse p_response, Map p_cookies) {
        
        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "output", "Starting outputting cookies to the response");
        }
        String path = "/";
        if ( p_cookies != null && p_cookies.size() > 0 ) {
            Iterator itr = p_cookies.values().iterator() ;
            
            while(itr.hasNext()){
                CRSCookie cook = (CRSCookie) itr.next();	
                            
                cook.setPath(path);
                cook.setDomain("");
                            
            }
        }
        CookieSubmitter cslave = new CookieSubmitter(p_cookies);
        cslave.setCookieType(CookieSubmitter.SET_COOKIE_TYPE);
        cslave.outputCookie(p_response);
        
        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "output", "Finished cookie output");
        }
        return;
    }

    /**
     * p_headers must not be null. Its keys are ignored and the name comes from each HTTPHeader
     * value. Each element of getValues() is cast to HTTPHeader, and its first value is added with
     * addHeader, so a name with three values yields three header lines.
     */
    public void updateHeaders( HttpServletResponse p_response, Map p_headers) {
        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "output", "Starting outputting fields to the response");
        }
        
        Set set = p_headers.entrySet();
        
        Iterator iter = set.iterator();
        while(iter.hasNext()){
            HTTPHeader header = (HTTPHeader) ((Map.Entry) iter.next()).getValue();
            String name = header.getName();
            
            Iterator valueiter = header.getValues().iterator();
            while( valueiter.hasNext()){
                HTTPHeader value = (HTTPHeader)valueiter.next();
                if (CRSDebug.getDebug().willLog()) {
                    CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "output", "     " + name + " is = " + value);
                }
                p_response.addHeader( name,  value.getFirstValue());
            }
        }
        
        if (CRSDebug.getDebug().willLog(DebugError.STATUS)) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS, this.getClass().getName(), "output", "Finished header output");
        }
    }
     
    /**
     * 302 is stored; 200 or 404 returns early and keeps the previous mode, which is 301 by
     * default.
     */
    public void setRedirectMode (int p_mode) {
        // only 3xx status codes are accepted
        if (p_mode >= HttpServletResponse.SC_BAD_REQUEST || p_mode < HttpServletResponse.SC_MULTIPLE_CHOICES)
            return;
        
        m_redirectMode = p_mode;
    }
    
     public CRS301RedirectException ( ProxyData data, int p_mode ) {
        setData(data);
        setRedirectMode(p_mode);
     }
     
     /**
      * The redirect mode stays at 301.
      */
     public CRS301RedirectException ( ProxyData data ) {
        setData(data);
     }
     
    
}
