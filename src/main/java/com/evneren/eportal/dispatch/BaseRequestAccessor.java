/*
 * Reads login credentials, domain, role and session identity from servlet requests, and writes the
 * cookies that carry them back to the browser. Request parameters take precedence, with same-named
 * cookies read through _getFirstCookieValue as the fallback, while the domain can instead come
 * entirely from a configured DomainAccessor. setIdentity and clearIdentity build cookies through
 * the create*Cookie methods, and getSessionContext turns the session cookie back into a
 * SessionContext through the session service. Lease, extend and cookie lifetimes are read from
 * Config in each instance's constructor, while the vendor cookie comments and the domain accessor
 * are static and shared by every instance.
 */
package com.evneren.eportal.dispatch;

import com.evneren.eportal.activation.ClassLoaderHelper;
import com.evneren.eportal.config.Config;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.servlets.SessionExpiredException;
import com.evneren.eportal.session.AuthenticationToken;
import com.evneren.eportal.session.CredentialHolder;
import com.evneren.eportal.session.InvalidCredentialsException;
import com.evneren.eportal.session.MissingCredentialException;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.session.SessionPackageToolkit;
import com.evneren.eportal.session.SessionService;
import com.evneren.eportal.util.EnportalURLEncoder;
import com.evneren.util.config.JspConfig;

import java.util.Enumeration;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Default request accessor implementation. The various methods;
 * 
 * <ul>
 *   <li>{@link #getDomainName(HttpServletRequest)} will extract the <em>Domain identifer</em></li>
 *   <li>{@link #getUserName(HttpServletRequest)} will extract the <em>Username identifer</em></li>
 *   <li>{@link #getPassword(HttpServletRequest)} will extract the <em>Password identifer</em></li>
 * </ul>
 */
public class BaseRequestAccessor 
    implements RequestAccessor
{
    /**
     * Session lease length in seconds; the constructor sets it to 3600, and session.defaultSeconds
     * may then replace it in loadSettings.
     */
    private int m_defaultLeaseSeconds;
    /**
     * Session extension in seconds; stays 1800 unless session.extendSeconds parses to an integer.
     */
    private int m_defaultExtendSeconds = 1800;

    /**
     * Name of both the request parameter and the cookie read by getRoleName.
     */
    public static final String ROLE_ID_KEY = "selected_role";
    /**
     * Parameter holding the password; getCredentials passes it to the CredentialHolder constructor
     * but leaves it out of the copied request properties.
     */
    protected static final String PWD_ID_KEY = "password";

    /* for cookies */
    private static final String VENDOR_NAME =
        Config.getConfig().getProperty("vendor.name");

    /**
     * Both vendor values are read from Config once, when the class is loaded; StringBuffer appends
     * a missing property as the text "null".
     */
    private static final String VENDOR_PRODUCT =
        Config.getConfig().getProperty("vendor.product");

    /**
     * Descriptive text set as the user cookie's comment, not as its value.
     */
    private static final String USER_COOKIE_IDENTIFIER =
        new StringBuffer().append(VENDOR_NAME)
                          .append(" ")
                          .append(VENDOR_PRODUCT)
                          .append(" user identifier").toString();
    /**
     * Name of the request parameter and cookie carrying the user ID; getCredentials does not copy
     * it into the holder's properties.
     */
    public static final String USER_COOKIE_KEY = "userid";

    /* domain stuff */
    private static final String DOMAIN_COOKIE_IDENTIFIER =
        new StringBuffer().append(VENDOR_NAME)
                          .append(" ")
                          .append(VENDOR_PRODUCT)
                          .append(" domain identifier").toString();
    /**
     * Name of the parameter and cookie carrying the domain name; they are only consulted when no
     * DomainAccessor is configured.
     */
    public static final String DOMAIN_COOKIE_KEY = "domainSelect";
    /* end domain stuff */

    /* session stuff */
    private static final String SESSION_COOKIE_IDENTIFIER =
        new StringBuffer().append(VENDOR_NAME)
                          .append(" ")
                          .append(VENDOR_PRODUCT)
                          .append(" session identifier").toString();
    /**
     * Cookie holding the string form of the AuthenticationToken, which getSessionContext reads
     * back.
     */
    public static final String SESSION_COOKIE_KEY = "enPortal_sessionid";
    /* end session stuff */
    
    private static final String PATH_CONSTANT = "/";
    /**
     * Lifetime of the user and domain cookies in seconds: 86400 seconds per day times 7 gives
     * 604800, one week, unless jsp.cookiesexpire overrides it.
     */
    private int m_cookiesExpire = 86400 * 7;
    //one week w/o further login

    private static DomainAccessor c_domainAccessor = null;


    public BaseRequestAccessor()
    {
        // Set before loadSettings so the lease still has a value when session.defaultSeconds is
        // absent.
        m_defaultLeaseSeconds = 3600;
        loadSettings();
    }

    /**
     * For each of the three properties, an absent value keeps the current field value, while an
     * unparsable one such as "1h" resets the field to its built-in default.
     */
    private void loadSettings() 
    {
        // lease seconds
        String leaseSeconds =
            Config.getConfig().getProperty("session.defaultSeconds");
        if (leaseSeconds != null)
        {
            try
            {
                m_defaultLeaseSeconds =
                    Integer.parseInt(leaseSeconds);
            }
            catch(Exception cce)
            {
                m_defaultLeaseSeconds = 3600;
            }
        }

        // extend seconds
        String extendSeconds =
            Config.getConfig().getProperty("session.extendSeconds");
        if (extendSeconds != null)
        {
            try
            {
                m_defaultExtendSeconds = Integer.parseInt(extendSeconds);
            }
            catch(Exception cce)
            {
                m_defaultExtendSeconds = 1800;
            }
        }

        // cookie expiry
        String cookiesExpire =
            Config.getConfig().getProperty("jsp.cookiesexpire");
        if (cookiesExpire != null)
        {
            try
            {
                m_cookiesExpire =
                    Integer.parseInt(cookiesExpire);
            }
            catch(Exception cce)
            {
                // 604800 is the same value as the field initializer 86400 * 7.
                m_cookiesExpire = 604800;//one week
            }
        }

    }

    /**
     * Returns the URL-decoded value of the first cookie whose name equals key. It returns null
     * when the request has no cookies or none of them matches, and key must not be null because
     * equals is called on it.
     */
    protected String _getFirstCookieValue(HttpServletRequest request,
                                          String key)
    {
        Cookie cookies[] = request.getCookies();
        String retValue = null;
        if (cookies != null)
        {
            for (int i = 0; i < cookies.length; i++) 
            {
                Cookie c = cookies[i];
                if (key.equals(c.getName())) 
                {
                    retValue = c.getValue();
                    // The create*Cookie methods store values URL-encoded, so decoding here
                    // restores the original ID or domain name.
                    retValue = EnportalURLEncoder.decode(retValue);
                    // When several cookies share the name, the first one in the container's array
                    // wins.
                    break;
                }
            }
            return retValue;
        }
        else
        {
            return null;
        }
    }

    // CredentialHolder Interface
    // --------------------------

    /**
     * Extracts and places CredentialHolder information wrapper.  This method
     * will make it's best effort to retrieve as much information from the 
     * {@link HttpServletRequest} but it is not guarnteed to have a valid 
     * credential wrapper as the primary key data is missing.
     *
     * @param request an <code>HttpServletRequest</code> value
     * @return a <code>com.evneren.eportal.session.CredentialHolder</code> value
     */
    public CredentialHolder getCredentials(HttpServletRequest request)
        throws MissingCredentialException, 
               InvalidCredentialsException 
    {
        // Each lookup prefers a request parameter and falls back to a cookie, except the domain,
        // which a configured DomainAccessor supplies instead.
        String domainName = getDomainName(request);
        String userName = getUserName (request);
        String roleName = getRoleName (request);
        String password = getPassword (request);

        // The role may be null; only domain, user and password are required.
        if (domainName == null || userName == null || password == null) 
        {
            throw new MissingCredentialException ();
        }

        CredentialHolder credentialHolder =
            new CredentialHolder(domainName, userName, roleName, password);

        // attempt to place the host information and user agent for logging
        String host = request.getRemoteHost();
        // Falls back to the raw IP address when the container returns no host name.
        if (host == null) 
        {
            host = request.getRemoteAddr();
        } // end if

        // Copies each remaining parameter into the holder: for parameters login, userid, password
        // and theme, only theme becomes a property. For a multi-valued parameter, only the value
        // that getParameter returns is stored.
        Enumeration enumParam = request.getParameterNames();
        while (enumParam.hasMoreElements())
        {
            String key = (String) enumParam.nextElement();
            // copy every parameter except the login fields
            if (!(key.equals("login") || 
                  key.equals(DOMAIN_COOKIE_KEY) || 
                  key.equals(USER_COOKIE_KEY) || 
                  key.equals(PWD_ID_KEY))) 
            {
                  credentialHolder.setProperty(key, 
                                               request.getParameter(key));
            }
        } // end while

        // log host
        credentialHolder.setHost(host);

        // log user agent
        credentialHolder.setUserAgent(request.getHeader("User-Agent"));

        return credentialHolder;
    } // end getCredentials(HttpServletRequest)


    /**
     * Read only from the request parameter, never from a cookie.
     */
    public String getPassword(HttpServletRequest request)
    {
        return request.getParameter(PWD_ID_KEY);
    }
    
    /**
     * A parameter wins over the cookie: with ?userid=u1 and a userid cookie of u2, the result is
     * u1.
     */
    public String getUserName(HttpServletRequest request)
    {
        String retValue = request.getParameter(USER_COOKIE_KEY);
        if (retValue == null)
        {
            retValue = _getFirstCookieValue(request,USER_COOKIE_KEY);
        }
        return retValue;
    }
    
    /**
     * sessionContext and its actor and user are dereferenced, so none of them may be null; the ID
     * is URL-encoded before being stored as the cookie value.
     */
    public Cookie createUserCookie(SessionContext sessionContext,
                                   int expirysecs)
    {
        String sameUser =
            sessionContext.getActor().getUser().getID();

        String userId = EnportalURLEncoder.encode(sameUser);
        Cookie retCookie = new Cookie(USER_COOKIE_KEY, userId);
        retCookie.setComment(USER_COOKIE_IDENTIFIER);
        retCookie.setPath(PATH_CONSTANT);
        retCookie.setMaxAge(expirysecs);
        return retCookie;
    }

    /**
     * Unlike the user and domain cookies, a null context or a null token is allowed here and
     * yields a cookie with a null value, which clearIdentity relies on.
     */
    public Cookie createSessionCookie(SessionContext sessionContext,
                                      int expirysecs)
    {
        String tokenValue =
            sessionContext != null
                && sessionContext.getToken() != null
                ? sessionContext.getToken().toString() : null;
        Cookie retCookie =
            new Cookie(SESSION_COOKIE_KEY, tokenValue);
        retCookie.setComment(SESSION_COOKIE_IDENTIFIER);
        retCookie.setPath(PATH_CONSTANT);
        retCookie.setMaxAge(expirysecs);
        return retCookie;
    }

    public int getExtendSeconds()
    {
        return m_defaultExtendSeconds;
    }

    public int getLeaseSeconds()
    {
        return m_defaultLeaseSeconds;
    }

    //identity handling
    public void clearIdentity(HttpServletResponse response)
    {
        // A max age of 0 tells the browser to delete the session cookie; the user and domain
        // cookies are left in place.
        Cookie retCookie = createSessionCookie(null, 0);
        response.addCookie(retCookie);
    }
    
    public void setSessionIdentity(SessionContext sessionContext,
                                   HttpServletResponse response,
                                   int expirysecs)
    {
        Cookie retCookie;
        retCookie = createSessionCookie(sessionContext, expirysecs);
        response.addCookie(retCookie);
    }

    public void setIdentity(SessionContext sessionContext,
                            HttpServletResponse response,
                            int expirysecs)
    {
        // The session cookie uses the caller's lifetime, while the user and domain cookies use
        // m_cookiesExpire, so they can outlive the session.
        setSessionIdentity(sessionContext, response, expirysecs);
        //just hardcode cookiesexpire
        Cookie retCookie = 
            createUserCookie(sessionContext, m_cookiesExpire);
        response.addCookie(retCookie);
        retCookie = 
            createDomainCookie(sessionContext, m_cookiesExpire);
        response.addCookie(retCookie);
    }

    //return a SessionContext from this environment
    public SessionContext getSessionContext(HttpServletRequest request)
        throws Exception, SessionExpiredException
    {
        // Returns null when there is no session cookie or the cookie yields no token. Throws a
        // plain Exception when the session service is unavailable, and SessionExpiredException
        // when the service has no session for the token.
        SessionContext retSessionContext = null;
        String sessionStr = null;

        //extract the sessionid from the cookie
        sessionStr = _getFirstCookieValue(request, SESSION_COOKIE_KEY);
        if (sessionStr != null)
        {
            //turn it into a token
            AuthenticationToken token =
                SessionPackageToolkit.makeAuthenticationToken(sessionStr);
            //retrieve the sessioncontext from the service
            if (token != null)
            {
                if (JspConfig.debug)
                {
                    System.out.println("getting session context");
                }
                SessionService sessionService = 
                    ServiceRegistry.getSessionService();
                if (sessionService == null)
                {
                    if (JspConfig.debug)
                    {
                        System.out.println("getSessionContext: Couldn't connect to the server");
                    }
                    throw new Exception("Couldn't connect to the SessionService.  Please contact your administrator");
                }
                retSessionContext =
                    sessionService.lookupSession(token);
                if (retSessionContext != null)
                {
                    if (JspConfig.debug)
                    {
                        System.out.println("found UserSession " +
                                           retSessionContext);
                    }
                }
                else
                {
                    if (JspConfig.debug)
                    {
                        System.out.println("but session has expired");
                    }
                    // A token the service no longer knows is reported as an expired session rather
                    // than returning null as for a request without a cookie.
                    throw new SessionExpiredException();
                }
            }
        }
        return retSessionContext;
    }


    //========= ROLES ====================
    public String getRoleName(HttpServletRequest request) 
    {
        // Same precedence as getUserName: the selected_role parameter is checked first, then a
        // selected_role cookie.
        String retValue = request.getParameter(ROLE_ID_KEY);
        if (retValue == null)
        {
            retValue = _getFirstCookieValue(request,ROLE_ID_KEY);
        }
        return retValue;
    }

    // DOMAIN STUFF
    // --------------
    public Cookie createDomainCookie(SessionContext sessionContext,
                                     int expirysecs)
    {
        // Same preconditions as createUserCookie: the context, actor, user and domain must be
        // non-null. The name is URL-encoded to match the decoding in _getFirstCookieValue.
        String sameDomain =
            sessionContext.getActor().getUser().getDomain().getName();

        String domainName = EnportalURLEncoder.encode(sameDomain);
        Cookie retCookie = new Cookie(DOMAIN_COOKIE_KEY, domainName);
        retCookie.setComment(DOMAIN_COOKIE_IDENTIFIER);
        retCookie.setPath("/");
        retCookie.setMaxAge(expirysecs);
        return retCookie;
    }

    /**
     * lazily loads the optional domain accessor named by the
     * 'dispatch.domainaccessor' configuration key.
     */
    private static DomainAccessor getDomainAccessor()
        throws DispatchRuntimeException
    {
        // After the first successful load the accessor is cached in the static field. When the key
        // is absent the field stays null, so every call reads the configuration again.
        String specifiedDomainAccessorClassName = null;
        if (c_domainAccessor == null)
        {
            try
            {
                specifiedDomainAccessorClassName =
                    Config.getConfig().getProperty("dispatch.domainaccessor");
                if (specifiedDomainAccessorClassName != null)
                {
                    // Any failure ends in the catch below, whether the class is not found, cannot
                    // be instantiated through a no-arg constructor, or is not a DomainAccessor.
                    c_domainAccessor = (DomainAccessor)
                        ClassLoaderHelper.forName(specifiedDomainAccessorClassName).newInstance();
                }
            }
            catch(Exception e)
            {
                // The message includes the class name read from configuration, or null when the
                // failure happened before it was read.
                throw new DispatchRuntimeException(
                                                   new StringBuffer()
                                                   .append("Please verify the fully qualified classname (")
                                                   .append(specifiedDomainAccessorClassName)
                                                   .append(") registered in custom.properties using the 'dispatch.domainaccessor' key.")
                                                   .toString(),e);
            }
        }

        return c_domainAccessor;
    }

    public String getDomainName(HttpServletRequest request)
    {
        String retValue = null;
        // A configured accessor decides on its own: its result is returned even when null, and no
        // parameter or cookie is consulted.
        if (getDomainAccessor() != null)
        {
            retValue = getDomainAccessor().getDomainName(request);
        }
        else
        {
            retValue = request.getParameter(DOMAIN_COOKIE_KEY);
            if (retValue == null)
            {
                retValue = _getFirstCookieValue(request,DOMAIN_COOKIE_KEY);
            }
        }
        return retValue;
    }

}
