/*
 * Logs a portal user into a Remedy web server through the login proxy and returns the session
 * cookies it sets. The doAction overloads first store the target protocol, host and port in the
 * node. The main overload then takes the authentication service from the current session context
 * and creates a "remedy40" authentication for that host and port, carrying this node's username
 * and password. sendLoginRequest posts the login form and keeps the open connection in
 * m_remedyResult. extractRemedyId must run after it, because it reads that connection's Set-Cookie
 * headers and wraps them into one string. The static helpers look up or store such authentications
 * in the same session service, keyed by actor, host and port.
 */
package com.evneren.eportal.loginproxy.securitynodes;

import com.evneren.eportal.loginproxy.LPSAuthentication;
import com.evneren.eportal.loginproxy.LPSAuthenticationService;
import com.evneren.eportal.loginproxy.LPSAuthenticationToken;
import com.evneren.eportal.loginproxy.ResourceValidForURL;
import com.evneren.eportal.loginproxy.client.BasicAuthException;
import com.evneren.eportal.loginproxy.client.LPSFactoryOverseer;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.RoleNotFoundException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

public class Remedy40SecurityNode
	extends LPSSecurityNode
{
	/**
	 * m_server is the host the login URL is built from; m_serverName is separate and is sent as
	 * the s and sList form fields; m_portalDomain is set only from the constructors' first
	 * argument.
	 */
	private String m_server, m_portalDomain, m_serverName;
	private int m_port;
	private String m_file;
	// remedy result fields:

	private InputStream m_remedyInput;
	private OutputStream m_remedyOutput;
	/**
	 * Holds the connection from sendLoginRequest until extractRemedyId has read its headers and
	 * drained its body.
	 */
	private URLConnection  m_remedyResult;
	private boolean m_initialized;
    /**
     * Path appended directly after the port in the login URL, so it must begin with "/".
     */
    private String m_cgiLoc;
    private String m_timezone, m_password, m_username;
    private Actor m_actor;
    private String m_enportalServerId;
    
	private String m_protocol="http";


    private static final String AUTH_TYPE = "remedy40";
    private static final String URL_RESOURCE = "by URL";
	public boolean setServerName(String a_name) {
		m_serverName = a_name;
		return true;
	}
	/**
	 * Uses the URL's own default port when none is given, for example 443 for an https URL without
	 * a port. Only BasicAuthException is rethrown; any other exception is printed and null is
	 * returned.
	 */
	public Object doAction(URL a_url, Socket a_cClientSocket, ArrayList a_lsHTTPProperties)
		throws BasicAuthException
	{
		Object ret = null;
		System.out.println("do Action 1");
		try {
			ret = this.doAction(a_url.getProtocol(), a_url.getHost(), a_url.getPort() != -1 ? a_url.getPort() : a_url.getDefaultPort(), a_cClientSocket, a_lsHTTPProperties);
		} catch (BasicAuthException e) {
			throw e;
		} catch (Exception e) {e.printStackTrace();}

		return ret;

	}


	/**
	 * Integer.parseInt throws NumberFormatException for a non-numeric port before any state
	 * changes. No client socket or header list is passed on.
	 */
	public Object doAction(String a_serverName, String a_protocol, String a_portalDomain, String a_port)
	throws BasicAuthException {
		int port = Integer.parseInt(a_port);
		this.setServerName(a_serverName);
		return this.doAction(a_protocol, a_portalDomain, port, null, null);
	}

	public Object doAction(
		String a_protocol,
		String a_portalDomain,
		int a_port,
		Socket a_cClientSocket,
		ArrayList a_lsHTTPProperties)
		throws BasicAuthException
	{
		System.out.println("do ACtion 2");

		Object ret = null;
		// The portal domain argument becomes m_server, the host used in the login URL and in any
		// bad-URL report.
		this.m_server = a_portalDomain;
		this.m_port = a_port;
		this.m_protocol = a_protocol;
		String remedyId = "";
		System.out.println("da 1");

		LPSAuthenticationService authService = null;
		SessionContext theSC = LPSFactoryOverseer.getOverseer().getSessionContext();
		if (theSC != null)
			authService = theSC.getLPSAuthenticationService();
		// Without a session context or an authentication service there is nothing to attach the
		// login to, so this fails with a BasicAuthException whose bad URL is built from the stored
		// protocol, server, port and file.
		if (authService == null)
		{
			ret = null;
			System.out.println("da 3");

			BasicAuthException ae = new BasicAuthException("Remedy login failure");
			try {
				ae.setBadUrl(new URL(m_protocol, m_server, m_port, m_file));
			}
			catch (MalformedURLException e) {ae.setBadUrl(null);}
			
        	System.out.println("Throwing exception");
	       	throw ae;
		}
		
		// log in to Remedy and read the session cookies it returns

		ResourceValidForURL validFor = new ResourceValidForURL();
		validFor.setPortByInt(a_port);
		validFor.setHost(a_portalDomain);
		// A fresh authentication is created on each call; its token gets the node's own username
		// and password, which default to empty strings.
		LPSAuthentication authentication = authService.newAuthentication(AUTH_TYPE, URL_RESOURCE);
		authentication.setResource(validFor);
		LPSAuthenticationToken authenticationToken = authentication.getLPSAuthenticationToken();
		authenticationToken.setUserName(this.getUsername());
		authenticationToken.setPassword(this.getPassword());

		System.out.println("da 2");
		try {
			// Send must precede extract: extractRemedyId reads m_remedyResult, which only
			// sendLoginRequest sets.
			sendLoginRequest(authenticationToken);

			remedyId = extractRemedyId(authenticationToken);
		}
		catch (BasicAuthException e) {
			 try {
				e.setBadUrl(new URL(m_protocol, m_server, m_port, m_file));
			}
			catch (MalformedURLException ce) {e.setBadUrl(null);}
			throw e;
		}
			
		System.out.println("Remedy Id = " + remedyId);
                
		ret = remedyId;
		return ret;

	}

	/**
	 * Returns null when no matching authentication is found, including the cases where
	 * findAuthentication finds no session or service.
	 */
	public static LPSAuthenticationToken findRemedyToken(Actor a_actor, String a_host, int a_port)
	{
		LPSAuthenticationToken ret = null;

		LPSAuthentication authentication = findAuthentication(a_actor, a_host, a_port);
		if (authentication != null)
			ret = authentication.getLPSAuthenticationToken();
		return ret;
	}
	
	/**
	 * The stored resource has the port as a decimal string and a null URI, so its key takes the
	 * shorter host-and-port form. The authentication is scoped to the actor's user and role.
	 */
	public static boolean addRemedyToken(Actor a_actor, String a_host, int a_port, LPSAuthenticationToken a_token)
	{
		ResourceValidForURL url = new ResourceValidForURL(a_host, String.valueOf(a_port), null);
		LPSAuthentication authToAdd = new LPSAuthentication(a_token.getAuthDefinition(), url);
		authToAdd.setValidForUserInRole(a_actor.getUser(), a_actor.getRole());
		System.out.println("Actor to add def is " + a_actor.toString());

		return addAuthentication(authToAdd);
	}
	
	/**
	 * Looks up a "remedy40" authentication for this actor, host and port. A missing session
	 * context, a missing service or a RoleNotFoundException all give null.
	 */
	public static LPSAuthentication findAuthentication(Actor a_actor, String a_host, int a_port)
	{

		LPSAuthentication exisitingAuth = null;
		System.out.println("Actor is " + a_actor.toString());

		SessionContext theSC = LPSFactoryOverseer.getOverseer().getSessionContext();
		if (theSC != null)
		{
			LPSAuthenticationService service = theSC.getLPSAuthenticationService();
			if(service != null) {
				try {
					ResourceValidForURL validFor = new ResourceValidForURL();
					validFor.setPortByInt(a_port);
					validFor.setHost(a_host);
					exisitingAuth = service.getAuthentication(a_actor, AUTH_TYPE, validFor, Boolean.TRUE);
				}
				catch (RoleNotFoundException e) {e.printStackTrace(); exisitingAuth = null;}
			}
		}

		return exisitingAuth;
	}

	/**
	 * Returns true only when a session service exists and setAuthentication completes without
	 * RoleNotFoundException.
	 */
	public static boolean addAuthentication(LPSAuthentication a_authToAdd)
	{
		boolean ret = false;
		System.out.println("Adding authToAdd");

		SessionContext theSC = LPSFactoryOverseer.getOverseer().getSessionContext();
		if (theSC != null)
		{
			LPSAuthenticationService service = theSC.getLPSAuthenticationService();
			if(service != null) {
				try {
					service.setAuthentication(a_authToAdd);
					ret = true;
				}
				catch (RoleNotFoundException e) {e.printStackTrace();}
			}
		}

		return ret;
	}



	/**
	 * Always returns true or throws. BasicAuthException must be unchecked, because this method
	 * declares no throws clause yet throws it.
	 */
	private boolean sendLoginRequest(LPSAuthenticationToken a_authToken)
	{
		boolean ret = false;

		Long timeNow = new Long(System.currentTimeMillis()/1000L);
		String urlString = m_protocol + "://" + m_server + ":" + m_port + m_cgiLoc;  
		System.out.println("urlRequest is " + urlString);

		if (a_authToken == null)
		{
			throw new BasicAuthException("Remedy login failure: authentication not found");
		}


		
		String encodedPassword = formEncode(new String(a_authToken.getPassword()));
		// Every field except TZ goes through formEncode. The timezone is appended raw, so a value
		// set through setTimezone must already be form-encoded, as the default is with '+' for
		// spaces.
		String postBody = "\nO=1&s="
			+ formEncode(m_serverName) + "&U="
			+ formEncode(a_authToken.getUserName()) + "&Pw="
			+ encodedPassword + "&sList="
			+ formEncode(m_serverName) + "&TZ=" + getTimezone();
                            
			// keep the password out of the log
			String loggedBody = postBody.replace("&Pw=" + encodedPassword, "&Pw=****");
			System.out.println ("postBody is " + loggedBody);                            
            
		try {
			URL url = new URL(urlString);
			// Enabling output and then writing to the stream makes an HTTP connection send the
			// form as a POST.
			URLConnection conn = url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			// pass the portal session id as a cookie
			conn.setRequestProperty("Cookie",
				"enPortal_sessionid=" + getEnportalServerId());

			m_remedyOutput = conn.getOutputStream();
			byte[] bytesWritten = postBody.getBytes();
			m_remedyOutput.write(bytesWritten);
			m_remedyOutput.close();
			// The connection is kept open so its response headers can be read later; a malformed
			// URL or I/O failure is turned into a BasicAuthException.
			m_remedyResult = conn;
			ret = true;
		}
		catch (MalformedURLException e) {
			throw new BasicAuthException("URLMalformed");

		}
		catch (IOException e) {
			throw new BasicAuthException("IOException");

		}

		return ret;
	}

	/**
	 * String.valueOf turns a null value into the text "null", so a missing server name or user
	 * name is sent literally rather than failing.
	 */
	private static String formEncode(String a_value)
	{
		try {
			return URLEncoder.encode(String.valueOf(a_value), "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			throw new BasicAuthException("IOException");
		}
	}

	/**
	 * Reads the response body to its end and closes the stream, so the HTTP connection can be
	 * released; I/O errors here are ignored.
	 */
	private void releaseRemedyResult()
	{
		try {
			m_remedyInput = m_remedyResult.getInputStream();
			try {
				byte[] buf = new byte[4096];
				while (m_remedyInput.read(buf) != -1) {}
			}
			finally {
				m_remedyInput.close();
			}
		}
		catch (IOException e) {}
	}

	/**
	 * Example: headers "Set-Cookie: sesessionid=a" and "Set-Cookie: ID=b" give
	 * "startsesession:sesessionid=a:stopsesession" followed by "startid:ID=b:stopid". The body is
	 * drained before the empty check, so the connection is released even on failure.
	 */
	private String extractRemedyId(LPSAuthenticationToken authenticationToken)
	throws BasicAuthException
	{
		String ret = "";
		//extract the remedy cookies from the Set-Cookie headers
		String headerName = "";

		// Index 0 is skipped because an HTTP connection returns the status line there with a null
		// key; the loop stops at the first null key.
		int i = 1;
		while (headerName != null)
		{
			headerName = m_remedyResult.getHeaderFieldKey(i);
			String currentValue = m_remedyResult.getHeaderField(i);
			if ((headerName != null) && (currentValue != null)) {
				// Cookies mentioning sesessionid get session markers. Any other Set-Cookie gets id
				// markers, except the exact value ID=none, compared ignoring case.
				if (headerName.equalsIgnoreCase("Set-Cookie")
					&& currentValue.indexOf("sesessionid")
					!= -1) {
					ret += "startsesession:" + currentValue + ":stopsesession";
				}
				else if (headerName.equalsIgnoreCase("Set-Cookie")
					&& (!currentValue.equalsIgnoreCase("ID=none"))) {
					ret += "startid:" + currentValue + ":stopid";
				}
			}
			i++;
		}
		releaseRemedyResult();
		System.out.println("Id is "+ret);
		if (ret.equals(""))
		{
			System.out.println("Remedy Id not found in input");
			throw new BasicAuthException("Remedy 40 login failure:Remedy Id not found in cookie");
		}
		return ret;
	}

	/**
	 * A null URL causes a NullPointerException that is caught, leaving the defaults from the
	 * no-argument constructor in place.
	 */
	public Remedy40SecurityNode(
		String a_server,
		URL a_url
		)
		
	{
		this();
		try {
			this.setAttributes(a_server, a_url.getProtocol(), a_url.getHost(), a_url.getPort(), a_url.getFile());
		}
		catch (NullPointerException e) {}
	}


	/**
	 * A port of -1, which URL.getPort returns when none is given, becomes 80.
	 */
	public void setAttributes(String a_domain, String a_protocol, String a_server, int a_port, String a_file)
	{
		this.m_portalDomain = a_domain;
		this.m_server = a_server;
		this.m_file = a_file;
		this.m_protocol = a_protocol;
		if (a_port != -1)
		{
			m_port = a_port;
		}
		else
		{
			m_port = 80;
		}
	}

	public Remedy40SecurityNode(
		String a_server,
		String a_protocol,
		String a_host,
		int a_port,
		String a_file)
	{
		this();
		this.initialize();
		this.setAttributes(a_server, a_protocol, a_host, a_port, a_file);
	}

	/**
	 * The closing setAttributes call overwrites the "/" file set above. Domain, server, protocol
	 * and file end up null and the port 80 until setAttributes or doAction supplies values.
	 */
	public Remedy40SecurityNode()
	{
		super();
		m_file = "/";
		m_initialized = false;
        m_cgiLoc = "/arweb/ENU/useserve.jsp";
        m_timezone = "ARWeb+Application+Server+Timezone";
		m_username = "";
		m_password = "";

		this.initialize();
		this.setAttributes(null, null, null, 80, null);
	}

	/**
	 * Sets a one-time flag; once it is set, later calls from other constructors return at once.
	 */
	private void initialize()
	{
		if (m_initialized)
		{
			return;
		}

		m_initialized = true;
	}

	public String getEnportalServerId() {
		return m_enportalServerId;
	}

	public void setEnportalServerId(String string) {
		m_enportalServerId = string;
	}

	public String getPassword() {
		return m_password;
	}

	public void setPassword(String string) {
		m_password = string;
	}

	public String getUsername() {
		return m_username;
	}

	public void setUsername(String string) {
		m_username = string;
	}

	public String getTimezone() {
		return m_timezone;
	}

	public void setTimezone(String string) {
		m_timezone = string;
	}

	public Actor getActor() {
		return m_actor;
	}

	public void setActor(Actor actor) {
		m_actor = actor;
	}

	public String getCgiLoc() {
		return m_cgiLoc;
	}

	public void setCgiLoc(String string) {
		m_cgiLoc = string;
	}

}
