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

import gnu.regexp.RE;
import gnu.regexp.REMatch;

import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;

/**
 * Logs a portal actor into a Remedy web server with credentials held by the portal's
 * authentication service. The login response stream is kept in a field between sendLoginRequest
 * and extractRemedyId, so one instance serves one login at a time.
 */
public class RemedySecurityNode extends LPSSecurityNode
{

	private String m_cgiLoc;
	private boolean m_initialized = false;
	/**
	 * remedyInput
	 */
	private java.io.InputStream m_remedyInput;
	/**
	 * remedyOutput
	 */
	private java.io.OutputStream m_remedyOutput;
	private int m_port;
	private String m_file;
	private String m_enportalServerId;
	private String m_serverName;
	private String m_server;
	private String m_protocol;
	private String m_portalDomain;

	private final static String AUTH_TYPE = "remedy";
	private Actor m_actor;

	public boolean setServerName(String serverName)
	{

		m_serverName = serverName;
		return true;
	}

	/**
	 * For now just forward this call to the other one.
	 * @param	url	java.net.URL
	 * @param	socket	java.net.Socket
	 * @param	httpItems	java.util.ArrayList
	 * @return	java.lang.Object
	 * @exception	BasicAuthException
	 */
	public Object doAction(
		URL url,
		Socket socket,
		ArrayList httpItems)
		throws com.evneren.eportal.loginproxy.client.BasicAuthException
	{
		System.out.println("do Action 1");
		Object result = null;
		try
		{
			// BasicAuthException is unchecked, since sendLoginRequest throws it undeclared. So
			// this catch also takes login failures: this overload never throws and returns null on
			// any failure.
			result =
				doAction(
					url.getProtocol(),
					url.getHost(),
					url.getPort() != -1 ? url.getPort() : url.getDefaultPort(),
					socket,
					httpItems);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * Log the user into the Remedy server with the stored token.
	 * @param	protocol	String
	 * @param	remoteServer	String
	 * @param	remotePort	int
	 * @param	inputSocket	java.net.Socket
	 * @param	httpItems	java.util.ArrayList
	 * @return	the token used for the login
	 * @exception	BasicAuthException
	 */
	public Object doAction(
			String protocol,
			String remoteServer,
			int remotePort,
			Socket inputSocket,
			ArrayList httpItems)
		throws com.evneren.eportal.loginproxy.client.BasicAuthException
	{
		System.out.println("do ACtion 2");
		Object result = null;
		LPSAuthenticationToken t;

		// The caller's server and port replace the configured ones and go into the login URL. The
		// bad URL below still takes protocol and file from construction.
		m_server = remoteServer;
		m_port = remotePort;

		System.out.println("da 1");
		if ((t = findRemedyToken(m_actor, m_server, m_port)) == null)
		{
			System.out.println("da 3");

			// Could not find entry: we don't know the username and password.
			BasicAuthException exception =
				new BasicAuthException("Remedy login failure");
			try
			{
				exception.setBadUrl(
					new URL(m_protocol, m_server, m_port, m_file));
			} catch (java.net.MalformedURLException aEx)
			{
				// If the URL cannot be built, the failure is still thrown, with a null bad URL.
				exception.setBadUrl(null);
			}
			System.out.println("Throwing exception");
			throw exception;
		} else
		{
			System.out.println("da 2");
			// Token found: log in to the Remedy server and read its ID
			try
			{
				sendLoginRequest(t);

				extractRemedyId(t);
			} catch (com.evneren.eportal.loginproxy.client.BasicAuthException e)
			{
				try
				{
					e.setBadUrl(
						new URL(m_protocol, m_server, m_port, m_file));
				} catch (java.net.MalformedURLException aEx)
				{
					e.setBadUrl(null);
				}
				throw e;
			}

		}
		System.out.println("da 4");
		result = t;
		return result;
	}

	/**
	 * Returns null when there is no session context or service, the role is not found, or no
	 * remedy entry exists for the host and port.
	 */
	public static LPSAuthenticationToken findRemedyToken(
		Actor actor,
		String targetServer,
		int targetPort)
	{
		LPSAuthenticationToken t = null;
		LPSAuthentication authToFind;

		authToFind = findAuthentication(actor, targetServer, targetPort);
		if (authToFind != null)
		{
			t = authToFind.getLPSAuthenticationToken();
		}
		return t;
	}

	/**
	 * Add an auth token. Return true if successfully added, else false.
	 * @param actor	Actor
	 * @param host	String
	 * @param port	int
	 * @param newToken	LPSAuthenticationToken
	 * @return	boolean
	 */

	public static boolean addRemedyToken(
		Actor actor,
		String host,
		int port,
		LPSAuthenticationToken newToken)
	{
		LPSAuthentication lpsAuthToFind;

		// The entry is keyed by host and port (as text) and bound to the actor's user and role.
		// False means no session, no service, or role not found.
		ResourceValidForURL rvfURL =
			new ResourceValidForURL(host, String.valueOf(port), null);

		lpsAuthToFind =
			new LPSAuthentication(
				newToken.getAuthDefinition(),
				rvfURL);
		lpsAuthToFind.setValidForUserInRole(actor.getUser(), actor.getRole());
		System.out.println("Actor to add def is " + actor.toString());
		return addAuthentication(lpsAuthToFind);
	}

	public static LPSAuthentication findAuthentication(
		Actor actor,
		String host,
		int port)
	{
		LPSAuthentication result = null;
		SessionContext sessionContext;
		LPSAuthenticationService lpsAuthService;
		System.out.println("Actor is " + actor.toString());
		sessionContext =
			LPSFactoryOverseer
				.getOverseer()
				.getSessionContext();
		if (sessionContext != null
			&& (lpsAuthService =
				sessionContext.getLPSAuthenticationService())
				!= null)
		{
			try
			{
				ResourceValidForURL resourceValidForURL =
					new ResourceValidForURL();
				resourceValidForURL.setPortByInt(port);
				resourceValidForURL.setHost(host);
				result =
					lpsAuthService.getAuthentication(
						actor,
						AUTH_TYPE,
						resourceValidForURL,
						Boolean.TRUE);
			} catch (RoleNotFoundException e)
			{
				e.printStackTrace();
				result = null;
			}
		} else
		{
			result = null;
		}

		return result;
	}

	/**
	 * Adds authToAdd to the authentication table using the authentication service.
	 * @param	authToAdd com.evneren.eportal.loginproxy.LPSAuthentication
	 * @return boolean
	 */
	public static boolean addAuthentication(LPSAuthentication authToAdd)
	{
		boolean added = false;
		SessionContext sessionContext;
		LPSAuthenticationService lpsAuthService;

		System.out.println("Adding authToAdd");
		sessionContext =
			LPSFactoryOverseer
				.getOverseer()
				.getSessionContext();
		if (sessionContext != null
			&& (lpsAuthService =
				sessionContext.getLPSAuthenticationService())
				!= null)
		{
			try
			{
				lpsAuthService.setAuthentication(authToAdd);
				added = true;
			} catch (RoleNotFoundException e)
			{
				e.printStackTrace();
			}
		}
		return added;

	}

	/**
	 * Send a
	 * login request to the remedy server using t.
	 * @return	boolean
	 * @param	t	LPSAuthenticationToken
	 */
	private boolean sendLoginRequest(LPSAuthenticationToken t)
	{
		java.lang.Long Ts;
		java.lang.String postBody;
		java.lang.String urlRequest;
		java.net.URLConnection urlConnection;
		byte[] request;

		// Timestamp in whole seconds, e.g. 1700000000123 ms gives 1700000000.
		Ts = new java.lang.Long(System.currentTimeMillis() / 1000);
		urlRequest =
			m_protocol
				+ "://"
				+ m_server
				+ ":"
				+ m_port
				+ m_cgiLoc
				+ "?"
				+ "Form=useserver&O=1";
		System.out.println("urlRequest is " + urlRequest);
		if (t == null)
		{
			throw new BasicAuthException("Remedy login failure: authentication not found");
		}
		// The body starts and ends with a newline. User name and password are URL-encoded with the
		// platform's default charset; the server name is not.
		postBody =
			(
				"\nTs="
					+ Ts.toString()
					+ "&Br=111020&WID=-1"
					+ "&U=" + java.net.URLEncoder.encode(t.getUserName())
					+ "&Pw="
					+ java.net.URLEncoder.encode(new String(t.getPassword()))
					+ "&Act=Login"
					+ "&s="
					+ m_serverName
					+ "\n");

		try
		{

			urlConnection = (new URL(urlRequest)).openConnection();
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			// The cookie carries getEnportalServerId(), which stays null until setEnportalServerId
			// is called.
			urlConnection.setRequestProperty(
				"Cookie",
				"enPortal_sessionid=" + getEnportalServerId());
			m_remedyOutput = urlConnection.getOutputStream();

			// send the login request
			request = postBody.getBytes();
			// The body is written before getInputStream below, which sends the request. The input
			// stream stays open for extractRemedyId.
			m_remedyOutput.write(request);
			m_remedyOutput.close();

			// accept the server output
			m_remedyInput = urlConnection.getInputStream();

		} catch (java.net.MalformedURLException e)
		{
			throw new BasicAuthException("URLMalformed");
		} catch (java.io.IOException e)
		{
			throw new BasicAuthException("IOException");
		}
		return true;
	}

	/**
	 * Read the Remedy ID from the login response and store it in token.
	 * @param	token	LPSAuthenticationToken
	 * @return	String
	 */
	private String extractRemedyId(LPSAuthenticationToken token)
		throws com.evneren.eportal.loginproxy.client.BasicAuthException
	{
		java.lang.String expression =
			"(.*)input type=hidden name=ID value=([^>]*)>";
		RE reExpression;
		REMatch patternMatch;
		java.lang.String patternString;
		java.lang.String intString = "\\D*";
		String result = "";
		try
		{
			reExpression = new gnu.regexp.RE(expression);
			// The match is read from the response stream left by sendLoginRequest, so that call
			// must run first. No match means the response held no ID field.
			patternMatch = reExpression.getMatch(m_remedyInput);
			if (patternMatch == null)
			{
				System.out.println("Remedy Id not found in input");

				throw new BasicAuthException("Remedy login failure:Remedy Id not found in input");
			}
			patternString =
				com.evneren.eportal.util.EnportalURLEncoder.decode(
					patternMatch.toString(2));
			patternMatch = null;
			// Extract the Id
			reExpression = new gnu.regexp.RE(intString);
			// Only the digits of the value attribute are kept. A match ending
			// "name=ID value=0042>" yields 42.
			patternString = reExpression.substituteAll(patternString, "");
			// With no digits left, or more than an int holds, Integer throws
			// NumberFormatException, which passes out as is.
			token.setValue("remedyID", new Integer(patternString).toString());
		} catch (gnu
			.regexp
			.REException
			gnuException)
			{
			System.out.println("Error in Regular Expression");
			throw new BasicAuthException("Error in Regular Expression");
		} finally
		{
			if (m_remedyInput != null)
			{
				try
				{
					m_remedyInput.close();
				} catch (java.io.IOException e)
				{
				}
			}
		}
		return result;
	}

	/**
	 * @param	workingDirectory	String
	 * @param	url	java.net.URL
	 */
	public RemedySecurityNode(String workingDirectory, URL url)
	{
		this();
		// A null url raises NullPointerException inside the try and leaves the defaults from
		// this(): port 80 and null host, protocol and file.
		try
		{
			setAttributes(
				workingDirectory,
				url.getProtocol(),
				url.getHost(),
				url.getPort(),
				url.getFile());
		} catch (java.lang.NullPointerException e)
		{
		}
	}

	/**
	 * @param	workingDirectory	String
	 * @param	protocol	String
	 * @param	host	String
	 * @param	port	int, -1 means port 80
	 * @param	file	String
	 */
	public void setAttributes(
		String workingDirectory,
		String protocol,
		String host,
		int port,
		String file)
	{
		m_portalDomain = workingDirectory;
		m_server = host;
		m_file = file;
		m_protocol = protocol;
		if (port != -1)
			m_port = port;
		else
			m_port = 80;
	}

	/**
	 * Constructor
	 * @param	workingDirectory java.lang.String
	 * @param	protocol java.lang.String
	 * @param	host java.lang.String
	 * @param	port int
	 * @param	file java.lang.String
	 */
	public RemedySecurityNode(
		String workingDirectory,
		String protocol,
		String host,
		int port,
		String file)
	{
		this();
		initializeOnce();
		setAttributes(workingDirectory, protocol, host, port, file);
	}

	public RemedySecurityNode()
	{
		super();
		m_cgiLoc = "/arweb.exe";
		initializeOnce();
		setAttributes(null, null, null, 80, null);

	}

	private void initializeOnce()
	{
		if (m_initialized == true)
			return;

		m_initialized = true;
	}

	public String getEnportalServerId() {
		return m_enportalServerId;
	}

	/**
	 * @param enportalServerId The m_enportalServerId to set.
	 */
	public void setEnportalServerId(String enportalServerId) {
		m_enportalServerId = enportalServerId;
	}

	public Actor getActor() {
		return m_actor;
	}

	/**
	 * @param actor The actor to set.
	 */
	public void setActor(Actor actor) {
		m_actor = actor;
	}

	public String getCgiLoc() {
		return m_cgiLoc;
	}

	/**
	 * @param cgiLoc The cgiLoc to set.
	 */
	public void setCgiLoc(String cgiLoc) {
		m_cgiLoc = cgiLoc;
	}

}
