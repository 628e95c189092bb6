package com.evneren.eportal.redirection.cookie.worker;

import com.evneren.eportal.redirection.cookie.Cookie;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base for cookie stores. It supplies the path-delimiter test and dot trimming, and it moves
 * cookies between an HttpURLConnection and the store.
 */
public abstract class CookieWorker {

    /**
     * Get all of the cookies with a specified domain name from the CookieWorker.
     * @param domain Domain name to be retrieved from CookieWorker.
     * @return The cookies with this domain.
     */
    public abstract List getCookieByDomain(String domain);
    /**
     * Get all the domain names from the CookieWorker.
     * @return Domain names which exist in the CookieWorker.
     */
    public abstract Set getDomains();
    /**
     * Get the value of the named cookie from the CookieWorker.
     */
    public abstract String getACookie(String uri,String cookieName) throws URISyntaxException;
    /**
     * Get the value of all the cookies in the CookieWorker.
     * @param uri indicates the url to request for.
     * @return String cookie pairs.
     */
    public abstract String getCookie(String uri) throws URISyntaxException;
    /**
     * Remove the named cookie in the avai domain.
     * @param url The url which indicates where the cookie is set.
     * @param cookieName cookieName The name of the cookie.
     */
    public abstract void removeACookie(URI url,String cookieName);
    /**
     * Remove the named cookie in the avai domain.
     * @param url The url which indicates where the cookie is set.
     * @param cookieName cookieName The name of the cookie.
     * @throws URISyntaxException 
     */
    public abstract void removeACookie(String url,String cookieName) throws URISyntaxException;
    /**
     * Set some cookies defined by a string,set a default path if the path attribute
     * of the cookie has not been defined.
     * @param uri The string format of the resource which the cookies are belonged to.
     * @param cookie A string,in the format of Set-Cookie header,some cookies are separated by \n.
     * @throws URISyntaxException
     */
    public abstract void setCookie(String uri,String cookie) throws URISyntaxException;
    /**
     * Get all the cookie of a specified url.
     * @param uri The uri of the resource for which to get cookie.
     * @return A long string concated by cookie name value pairs.
     */
    public abstract String getCookie(URI uri);
    /**
     * Set some cookies defined by a string.
     * @param uri The uri of the resource which the cookie are belonged to.
     * @param cookie A long string of cookie definition.
     */
    public abstract void setCookie(URI uri,String cookie);
    /**
     * Set a cookie into the cookie worker by a str.
     * @param uri The uri of the resource.
     * @param cookie A string of cookie definition.
     */
    public abstract void setACookie(URI uri,String cookie);
    /**
     * Set a cookie.
     * @param cookie
     */
    public abstract void setACookie(Cookie cookie);
    
    /**
     * Determine whether a character is a path delimiter or not.
     * @param c The character to be judged upon.
     * @return true if the character is a path delimiter else false.
     */
    protected boolean ispathdelimiter(char c){
        // These characters may end a matching path prefix, so cookie path "/a" matches "/a;x" and
        // "/a?q".
        return (c == '/' || c == '?' || c == '#' || c == ';');
    }
    
    /**
     * Trim one dot at the beginning and one at the end of the str.
     * @param str The string to be trimmed.
     * @return The trimmed string.
     * @throws NullPointerException
     */
    protected String trimEndDots(String str) {
        // Removes at most one dot per side, so "..a.." becomes ".a." and "." becomes "". A null
        // argument throws NullPointerException.
        String host = str;
        if (host.startsWith("."))
            host = host.substring(1,host.length());
        if (host.endsWith("."))
            host = host.substring(0,host.length() - 1);
        return host;
    }
    /**
     * Read all the cookies set by the server in the HttpUrlConnection of the user.
     * The Set-Cookie headers set by the server will be set into the cookie worker.
     * @param connection The HttpURLConnection which the cookie read from.
     */
    public void readCookiesFromServer(HttpURLConnection connection) {
        try {
            List setcookies = null;
            Map hmap = connection.getHeaderFields();
            // The lookup uses the exact key "Set-Cookie", and each header value is stored
            // separately. A URL that cannot convert to a URI stops the loop, and the remaining
            // headers are not stored.
            setcookies = (List) hmap.get("Set-Cookie");
            if (setcookies != null) {
                for (Iterator it = setcookies.iterator();it.hasNext();){
                    String cookieStr = (String) it.next();
                    setACookie(connection.getURL().toURI(),cookieStr);
                }
            }
        } catch (URISyntaxException use){
            use.printStackTrace();
        }
    }
    /**
     * Read the cookies the user set in the HttpURLConnection object.
     */
    public void readCookiesFromClient(HttpURLConnection connection) {
        
    }
    /**
     * Write the cookies this user set to the connection,so it can be set to the UA by the server.
     * @param connection The HttpURLConnection which this user set cookies to.
     */
    public void writeCookiesToClient(HttpURLConnection connection) {
        
    }
    /**
     * Write the cookies the server needs to the HttpURLConnection.
     * @param connection The HttpURLConnection which the cookies
     * set to.
     */
    public void writeCookiesToServer(HttpURLConnection connection) {
        // This must run before the connection connects, because setRequestProperty throws
        // IllegalStateException afterwards.
        String toSetCookie = null;
        try {
            toSetCookie = getCookie(connection.getURL().toURI());
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // A null result, as NoCacheCookieWorker returns, or a blank one sends no Cookie header at
        // all.
        if (toSetCookie == null || toSetCookie.trim().equals(""))
            return;
        connection.setRequestProperty("Cookie",toSetCookie);
    }
    
}
