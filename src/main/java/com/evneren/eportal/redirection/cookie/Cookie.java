package com.evneren.eportal.redirection.cookie;

import java.util.Date;

/**
 * One back-end cookie as the cookie workers keep it: name, value, the domain key (host) and path
 * it is sent to, and when it expires. A session cookie never expires by time; it lives as long as
 * the worker that holds it.
 */
public class Cookie
{
	private String m_name;
	private String m_value;
	private String m_host;
	private String m_path;
	private long m_expires;
	private Date m_created;
	private int m_creationTime;
	private boolean m_session;

	public String getName()
	{
		return m_name;
	}

	public String getHost()
	{
		return m_host;
	}

	public void setHost(String host)
	{
		m_host = host;
	}

	public String getPath()
	{
		return m_path;
	}

	public void setPath(String path)
	{
		m_path = path;
	}

	/**
	 * @return the creation order among the cookies of the worker
	 */
	public int getCreationTime()
	{
		return m_creationTime;
	}

	public boolean hasExpired()
	{
		return !m_session && System.currentTimeMillis() >= m_expires;
	}

	/**
	 * @return "name=value", as the Cookie header carries it
	 */
	public String toString()
	{
		return m_name + "=" + m_value;
	}

	/**
	 * @param expires  the expiry time in milliseconds
	 * @param creationTime  the creation order
	 * @param session  true for a cookie without max-age or expires
	 */
	public Cookie(String name, String value, String domain, String path, long expires, Date created, int creationTime, boolean session)
	{
		m_name = name;
		m_value = value;
		m_host = domain;
		m_path = path;
		m_expires = expires;
		m_created = created;
		m_creationTime = creationTime;
		m_session = session;
	}
}
