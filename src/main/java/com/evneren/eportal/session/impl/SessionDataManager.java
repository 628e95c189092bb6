package com.evneren.eportal.session.impl;

import org.eclipse.persistence.sessions.UnitOfWork;

import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.executive.ExecutiveCallBundle;
import com.evneren.eportal.executive.ExecutivePackageToolkit;
import com.evneren.eportal.executive.impl.PrivilegedServiceRegistry;
import com.evneren.eportal.logger.session.SessionLogger;
import com.evneren.eportal.session.AuthenticationToken;
import com.evneren.eportal.session.SessionLimitException;
import com.evneren.eportal.session.SessionService;
import com.evneren.eportal.session.filter.SessionFilter;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Keeps the active sessions and the ended ones (ArchiveSession). The public methods are the
 * session rules; the protected ones, each given the unit of work of the change, store and
 * find the sessions: here in memory (where the unit of work is null), in SessionDBDataManager
 * through the database. A session found by the ID in a token is changed only when the whole
 * token matches.
 */
public class SessionDataManager
{
	/** Ended sessions kept in memory. */
	public static final int MAX_ARCHIVED = 1000;

	/** Long ID -> ActiveSession */
	private Map m_active;
	private LinkedList m_archive;
	private long m_lastID = 0;

	public SessionDataManager()
	{
		this(true);
	}

	/**
	 * @param inMemory false for a subclass that keeps the sessions elsewhere
	 */
	public SessionDataManager(boolean inMemory)
	{
		if (inMemory)
		{
			m_active = new HashMap();
			m_archive = new LinkedList();
		}
	}

	//--------------------------------------------------------------------------------
	//	s e s s i o n   r u l e s
	//--------------------------------------------------------------------------------

	/**
	 * The active session whose ID the token carries, or null.
	 */
	public ActiveSession getActiveSession(AuthenticationToken token)
	{
		return getActiveSession(token.getSessionID(), null);
	}

	private static boolean matches(ActiveSession session, AuthenticationToken token)
	{
		return session != null && session.getToken().equals(token);
	}

	/**
	 * Starts a session for the actor, unless the sessions allowed for the portal
	 * (UserCustomization.getMaxSessions) or allocated to the actor's domain
	 * (getAllocatedSessions) are all in use; a negative number means no limit.
	 */
	public ActiveSession createActiveSession(Actor actor, int leaseSecs, int extendSecs, String ip)
		throws SessionLimitException
	{
		cleanupSessions();
		UnitOfWork uow = getUOW();
		try
		{
			UserCustomization uc = PrivilegedServiceRegistry.getUserCustomizationService();
			Domain domain = actor.getUser().getDomain();
			synchronized (this)
			{
				int total = getNumberOfActiveSessions(uow).intValue();
				int inDomain = getNumberOfActiveSessions(uow, domain).intValue();
				int max = intValue(uc.getMaxSessions());
				if (max >= 0 && total >= max)
				{
					throw new SessionLimitException(SessionLimitException.SYSTEM_LIMIT, max);
				}
				int allocated = intValue(uc.getAllocatedSessions(domain));
				if (allocated >= 0 && inDomain >= allocated)
				{
					throw new SessionLimitException(SessionLimitException.DOMAIN_LIMIT, allocated);
				}
				ActiveSession session = new ActiveSession(actor, leaseSecs, extendSecs, ip);
				registerNewActiveSession(session, uow);
				commitUOW(uow);
				return session;
			}
		}
		catch (SessionLimitException e)
		{
			rollbackUOW(uow);
			throw e;
		}
		catch (RuntimeException e)
		{
			rollbackUOW(uow);
			throw e;
		}
	}

	private static int intValue(Integer value)
	{
		return value != null ? value.intValue() : -1;
	}

	/**
	 * Ends the session of the token, keeping it as an archived session.
	 */
	public void convertActiveToArchive(AuthenticationToken token, long termMS, Integer termCode)
	{
		UnitOfWork uow = getUOW();
		try
		{
			ActiveSession session = getActiveSession(token.getSessionID(), uow);
			if (matches(session, token))
			{
				convertActiveToArchive(session, termMS, termCode, uow);
			}
			commitUOW(uow);
		}
		catch (RuntimeException e)
		{
			rollbackUOW(uow);
			throw e;
		}
	}

	/**
	 * Moves the expiration of the session of the token on by its extension time.
	 */
	public boolean extendActiveSession(AuthenticationToken token)
	{
		boolean extended = false;
		UnitOfWork uow = getUOW();
		try
		{
			ActiveSession session = getActiveSession(token.getSessionID(), uow);
			if (matches(session, token))
			{
				extended = session.getSessionLease().extendExpiration();
				session.getSessionLease().setAccessedNow();
			}
			commitUOW(uow);
		}
		catch (RuntimeException e)
		{
			rollbackUOW(uow);
			throw e;
		}
		return extended;
	}

	public void updateLastAccess(AuthenticationToken token)
	{
		UnitOfWork uow = getUOW();
		try
		{
			ActiveSession session = getActiveSession(token.getSessionID(), uow);
			if (matches(session, token))
			{
				session.getSessionLease().setAccessedNow();
			}
			commitUOW(uow);
		}
		catch (RuntimeException e)
		{
			rollbackUOW(uow);
			throw e;
		}
	}

	/**
	 * The session of the token goes on as its user acting in the role; null when the token
	 * has no session.
	 */
	public ActiveSession switchActiveSessionToNewRole(AuthenticationToken token, Role role)
	{
		UnitOfWork uow = getUOW();
		try
		{
			ActiveSession session = getActiveSession(token.getSessionID(), uow);
			if (!matches(session, token))
			{
				rollbackUOW(uow);
				return null;
			}
			session.setActor(new Actor(role, session.getTempActor().getUser()));
			commitUOW(uow);
		}
		catch (RuntimeException e)
		{
			rollbackUOW(uow);
			throw e;
		}
		// Read again; an actor kept in memory from before the change is replaced.
		ActiveSession session = getActiveSession(token);
		if (session != null && !role.equals(session.getTempActor().getRole()))
		{
			session.setActor(new Actor(role, session.getTempActor().getUser()));
		}
		return session;
	}

	/**
	 * Archives the session, logs its end and deletes it from the active ones.
	 */
	protected void convertActiveToArchive(ActiveSession session, long termMS, Integer termCode, UnitOfWork uow)
	{
		registerNewArchiveSession(new ArchiveSession(session, termMS, termCode.intValue()), uow);
		deleteActiveSession(session.getID(), uow);
		SessionLogger.getInstance().logSessionLogout(session, termCode);
	}

	//--------------------------------------------------------------------------------
	//	s t o r a g e   (in memory)
	//--------------------------------------------------------------------------------

	/**
	 * Prepares the stores before use; the ones in memory are ready from the constructor.
	 */
	protected void init()
	{
	}

	protected UnitOfWork getUOW()
	{
		return null;
	}

	protected void commitUOW(UnitOfWork uow)
	{
	}

	protected void rollbackUOW(UnitOfWork uow)
	{
	}

	/**
	 * Archives the sessions whose lease has expired.
	 */
	protected void cleanupSessions()
	{
		List expired = new ArrayList();
		synchronized (this)
		{
			for (Iterator i = m_active.values().iterator(); i.hasNext();)
			{
				ActiveSession session = (ActiveSession) i.next();
				if (!session.getSessionLease().isActive())
				{
					expired.add(session);
				}
			}
		}
		for (Iterator i = expired.iterator(); i.hasNext();)
		{
			ActiveSession session = (ActiveSession) i.next();
			convertActiveToArchive(session, session.getSessionLease().getExpirationMS(), SessionService.TERMCODE_EXPIRED, null);
		}
	}

	/**
	 * The sessions (active or ended, as the filter says) that pass the filter.
	 */
	protected Collection querySessions(SessionFilter filter)
	{
		List sessions;
		synchronized (this)
		{
			sessions = new ArrayList(filter.isActive() ? m_active.values() : m_archive);
		}
		List out = new ArrayList(sessions.size());
		for (Iterator i = sessions.iterator(); i.hasNext();)
		{
			SessionDescriptorImpl descriptor = new SessionDescriptorImpl(i.next());
			if (filter.passes(descriptor))
			{
				out.add(descriptor);
			}
		}
		return out;
	}

	protected Number querySessionCount(SessionFilter filter)
	{
		return new Integer(querySessions(filter).size());
	}

	/**
	 * Counts all active sessions and reports the count to the current call.
	 */
	protected Number getNumberOfActiveSessions(UnitOfWork uow)
	{
		Number count;
		synchronized (this)
		{
			count = new Integer(m_active.size());
		}
		ExecutiveCallBundle call = ExecutivePackageToolkit.getCurrentCall();
		if (call != null)
			call.setMessage(SessionServiceImpl.TOTAL_ACTIVE, count);
		return count;
	}

	/**
	 * Counts the active sessions of a domain and reports the count to the current call.
	 */
	protected Number getNumberOfActiveSessions(UnitOfWork uow, Domain domain)
	{
		int count = 0;
		synchronized (this)
		{
			for (Iterator i = m_active.values().iterator(); i.hasNext();)
			{
				if (domain.getID().equals(((ActiveSession) i.next()).getDomainID()))
				{
					count++;
				}
			}
		}
		Number result = new Integer(count);
		ExecutiveCallBundle call = ExecutivePackageToolkit.getCurrentCall();
		if (call != null)
			call.setMessage(SessionServiceImpl.DOMAIN_ACTIVE, result);
		return result;
	}

	/**
	 * Gives the session the next ID and keeps it.
	 */
	protected synchronized ActiveSession registerNewActiveSession(ActiveSession session, UnitOfWork uow)
	{
		session.setID(++m_lastID);
		m_active.put(new Long(m_lastID), session);
		return session;
	}

	protected synchronized ArchiveSession registerNewArchiveSession(ArchiveSession session, UnitOfWork uow)
	{
		m_archive.addLast(session);
		if (m_archive.size() > MAX_ARCHIVED)
		{
			m_archive.removeFirst();
		}
		return session;
	}

	protected synchronized ActiveSession getActiveSession(String sessionId, UnitOfWork uow)
	{
		return (ActiveSession) m_active.get(new Long(ActiveSession.getLongRep(sessionId)));
	}

	protected synchronized void deleteActiveSession(String sessionId, UnitOfWork uow)
	{
		m_active.remove(new Long(ActiveSession.getLongRep(sessionId)));
	}
}
