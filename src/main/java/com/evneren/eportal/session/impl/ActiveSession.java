package com.evneren.eportal.session.impl;

import com.evneren.eportal.session.AuthenticationToken;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.impl.UserPackageToolkitImpl;

import java.security.SecureRandom;

/**
 * A live session, stored in SS_ACTIVE when sessions persist: its ID, a random number, the IDs
 * of its actor and its lease. Its token is the ID followed by the random number in hex
 * ("12.3fa9c0..."), so a token cannot be guessed from the ID; getLongRep gives the ID back
 * from a token or from an ID text. The actor the session was made with, its context and the
 * address it came from are kept only in memory.
 */
public class ActiveSession
{
	private static final SecureRandom c_random = new SecureRandom();

	private long m_id;
	private long m_random;
	private long m_roleID;
	private String m_roleName;
	private String m_userID;
	private String m_domainID;
	private SessionLease m_lease;

	private transient String t_ip;
	private transient Actor t_actor;
	private transient SessionContextImpl t_context;

	/**
	 * The ID as text.
	 */
	public static String getStringRep(long id)
	{
		return Long.toString(id);
	}

	/**
	 * The ID in a token or ID text: the number before the first '.'. Null gives 0.
	 */
	public static long getLongRep(String stringRep)
	{
		if (stringRep == null)
		{
			return 0L;
		}
		int dot = stringRep.indexOf('.');
		return Long.parseLong(dot >= 0 ? stringRep.substring(0, dot) : stringRep);
	}

	ActiveSession(Actor actor, int leaseSecs, int extendSecs, String ip)
	{
		m_random = c_random.nextLong() & Long.MAX_VALUE;
		m_lease = new SessionLease(leaseSecs, extendSecs);
		t_ip = ip;
		setActor(actor);
	}

	/**
	 * For the persistence layer, which fills the fields from SS_ACTIVE.
	 */
	ActiveSession()
	{
	}

	void setActor(Actor actor)
	{
		Role role = actor.getRole();
		User user = actor.getUser();
		m_roleID = (role.getID() != null) ? role.getID().longValue() : 0L;
		m_roleName = role.getStringRef();
		m_userID = user.getID();
		m_domainID = user.getDomain().getID();
		t_actor = actor;
		t_context = null;
	}

	void setID(long id)
	{
		m_id = id;
		t_context = null;
	}

	public String getID()
	{
		return getStringRep(m_id);
	}

	public AuthenticationToken getToken()
	{
		return AuthenticationTokenImpl.fromString(getStringRep(m_id) + "." + Long.toHexString(m_random));
	}

	/**
	 * The context of this session, made once while the session is held in memory.
	 */
	public synchronized SessionContext getContext()
	{
		if (t_context == null)
		{
			t_context = new SessionContextImpl(getToken(), getTempActor(), getIP());
		}
		return t_context;
	}

	public SessionLease getSessionLease()
	{
		return m_lease;
	}

	/**
	 * The actor rebuilt from the stored IDs.
	 */
	public Actor getActor()
	{
		User user = UserPackageToolkitImpl.makeUser(m_domainID, m_userID);
		Role role = UserPackageToolkitImpl.makeRole(new Long(m_roleID), user);
		return new Actor(role, user);
	}

	/**
	 * The actor the session was made with while it is in memory, else the one rebuilt from the
	 * stored IDs.
	 */
	public Actor getTempActor()
	{
		return t_actor != null ? t_actor : getActor();
	}

	public String getIP()
	{
		return t_ip;
	}

	public void setIP(String ip)
	{
		t_ip = ip;
		t_context = null;
	}

	public long getRoleID()
	{
		return m_roleID;
	}

	public String getDomainID()
	{
		return m_domainID;
	}

	public String getUserID()
	{
		return m_userID;
	}

	public long getStartMS()
	{
		return m_lease.getStartMS();
	}
}
