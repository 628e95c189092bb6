package com.evneren.eportal.loginproxy.client;

import java.net.PasswordAuthentication;
import java.net.URL;
import java.util.Arrays;

import com.evneren.eportal.crypto.Base64Encoder;

/**
 * <code>LPSAuthenticationInfo</code> subclass for BASIC auth.
 * 
 *
 */
class LPSBasicAuthentication extends LPSAuthenticationInfo
{
    /**
     * The standard header name for proxy authentication.
     */
    private static final String PROXY_AUTHORIZATION = "Proxy-authorization";
    
    /**
     * The standard header name for server authentication.
     */
    private static final String AUTHORIZATION = "Authorization";
    
    /**
     * The value of the authorization header
     */
    String m_auth;
    
    /**
     * Return the authorization header value, for the appropriate authentication.
     * @return
     * @see com.evneren.eportal.loginproxy.client.LPSAuthenticationInfo#getAuthHeaderValue()
     */
    @Override
    String getAuthHeaderValue() {
        return m_auth;
    }
    /**
     * Return the authorization header name, for the appropriate authentication.
     * @return
     * @see com.evneren.eportal.loginproxy.client.LPSAuthenticationInfo#getAuthHeaderName()
     */
    @Override
    String getAuthHeaderName() {
        String name = null;
        try {
            // Every type other than server, including an unknown one, gets the proxy header name.
            if(m_type == LPSAuthenticationInfo.SERVER_AUTHENTICATION) {
                name = LPSBasicAuthentication.AUTHORIZATION;
            } else {
                name = LPSBasicAuthentication.PROXY_AUTHORIZATION;
            }
        } catch (Throwable triggerFinally) {
            throw triggerFinally;
        }
        return name;
    }
    
    
    /**
     * Does this auth info need to be cached without realm. In this class this it is true.
     * @return 
     * @see com.evneren.eportal.loginproxy.client.LPSAuthenticationInfo#isCachedWithoutRealm()
     */
    @Override
    boolean isCachedWithoutRealm() {
        // Always true, so addToCache also stores this info under host:port. A later basic info for
        // the same host and port overwrites that entry.
        return true;
    }
    /**
     * Create <code>LPSBasicAuthentication</code> for the given url, realm and encoded authorization.
     * @param proxy true for proxy authentication, false for server authentication
     * @param url the url
     * @param realm the realm
     * @param authString the encoded authorization string.
     */
    public LPSBasicAuthentication( boolean proxy, URL url, String realm, String authString )  {
        // A URL without an explicit port is stored with port 80 by the base constructor.
        super(proxy?PROXY_AUTHENTICATION:SERVER_AUTHENTICATION, url.getHost(), url.getPort(), realm);
        // authString must already be the Base64 form of "user:password". Only the "Basic " prefix
        // is added here.
        m_auth = "Basic " + authString;
    }
    /**
     * Create <code>LPSAuthenticationInfo</code> for the given url, realm and password authentication.
     * @param proxy true for proxy authentication, false for server authentication
     * @param url the url
     * @param realm the realm
     * @param passwordauth the user/password authentication, non-null.
     */
    public LPSBasicAuthentication( boolean proxy, URL url, String realm, PasswordAuthentication passwordauth ) {
        super(proxy?PROXY_AUTHENTICATION:SERVER_AUTHENTICATION, url.getHost(), url.getPort(), realm);
  
        // The user name is encoded with the platform default charset. Each password char is cut to
        // its low 8 bits by the cast. User "a" and password "b" give the bytes "a:b" and the
        // header "Basic YTpi".
        byte[] user = (passwordauth.getUserName() + ":").getBytes();
        char[] password = passwordauth.getPassword();
        byte[] temp = new byte[password.length];
        for (int i = 0; i < password.length; i++) {
            temp[i] = (byte) password[i];
        }
        byte[] sum = new byte[user.length + temp.length];
        System.arraycopy(user, 0, sum, 0, user.length);
        System.arraycopy(temp, 0, sum, user.length, temp.length);

        m_auth = "Basic " + Base64Encoder.toString(sum);
        // zero it out
        Arrays.fill(password, ' ');
        Arrays.fill(temp, (byte)0);
        Arrays.fill(sum, (byte)0);
        
    }
    /**
     * Returns &quot;Basic &quot; followed by the BASE64 form of <i>username:password</i>.
     * @param username the user name
     * @param password the password
     * @param realm the realm, not used
     * @return the resulting string
     */
    public static String encode( String username, String password, String realm) {
        // Same byte layout as the constructors, and realm is unused. toCharArray gives a fresh
        // array, so blanking it leaves the password String unchanged.
        String returnString = null;
        try {

            byte[] user = (username + ":").getBytes();
            
            returnString = "";

            char[] passwordchars = password.toCharArray();
            
            byte[] temp = new byte[passwordchars.length];
            for (int i = 0; i < passwordchars.length; i++) {
                temp[i] = (byte) passwordchars[i];
            }
            byte[] sum = new byte[user.length + temp.length];
            System.arraycopy(user, 0, sum, 0, user.length);
            System.arraycopy(temp, 0, sum, user.length, temp.length);
            String up = Base64Encoder.toString(sum);
            
            returnString = "Basic " + up;
            
            // zero it out
            Arrays.fill(passwordchars, ' ');
            Arrays.fill(temp, (byte)0);
            Arrays.fill(sum, (byte)0);
            

        } catch (Throwable triggerFinally) {
            throw triggerFinally;
        }
        return returnString;
    }
    
    /**
     * Same as {@link #encode(String, String, String)} for the user name and password
     * of the given password authentication.
     * @param passwordauth the password authentication
     * @param realm the realm
     * @return the resulting string
     */
    public static String encode( PasswordAuthentication passwordauth, String realm) {
        String returnString = null;
        try {
        	String username = passwordauth.getUserName();
            char[] password = passwordauth.getPassword();
            // Unlike the constructors, this leaves the array inside passwordauth as it was.
            returnString = LPSBasicAuthentication.encode(username, new String(password), realm);
        } catch (Throwable triggerFinally) {
            throw triggerFinally;
        }
        return returnString;
    }
    
    /**
     * Create <code>LPSBasicAuthentication</code> for the given host, port, realm and encoded authorization.
     * @param proxy true for proxy authentication, false for server authentication
     * @param host the host
     * @param port the port
     * @param realm the realm
     * @param authString the encoded authorization string.
     */
    public LPSBasicAuthentication( boolean proxy, String host, int port, String realm, String authString )  {
        // The host and port are taken as given, apart from -1 becoming 80.
        super(proxy?PROXY_AUTHENTICATION:SERVER_AUTHENTICATION, host, port, realm);
        m_auth = "Basic " + authString;
    }
    /**
     * Create <code>LPSAuthenticationInfo</code> for the given host, port, realm and password authentication.
     * @param proxy true for proxy authentication, false for server authentication
     * @param host the host
     * @param port the port
     * @param realm the realm
     * @param passwordauth the user/password authentication, non-null.
     */
    public LPSBasicAuthentication( boolean proxy, String host, int port, String realm, PasswordAuthentication passwordauth ) {
        // Same encoding as the URL constructor, including blanking the password held by
        // passwordauth.
        super(proxy?PROXY_AUTHENTICATION:SERVER_AUTHENTICATION, host, port, realm);
  
        byte[] user = (passwordauth.getUserName() + ":").getBytes();
        char[] password = passwordauth.getPassword();
        byte[] temp = new byte[password.length];
        for (int i = 0; i < password.length; i++) {
            temp[i] = (byte) password[i];
        }
        byte[] sum = new byte[user.length + temp.length];
        System.arraycopy(user, 0, sum, 0, user.length);
        System.arraycopy(temp, 0, sum, user.length, temp.length);

        m_auth = "Basic " + Base64Encoder.toString(sum);
        // zero it out
        Arrays.fill(password, ' ');
        Arrays.fill(temp, (byte)0);
        Arrays.fill(sum, (byte)0);
        
    }
}
