package com.evneren.eportal.session.impl;

/**
 * A session lease is used for tracking how long a session can remain idle
 * without being evicted, as well as keeping the original start time.
 * Leases are leased for a particular period, and can be extended relative to
 * the current time.
 * 
 */
public final class SessionLease
{
	/**
	 * Absolute expiration time in epoch milliseconds. The lease is active only while the current
	 * time is strictly below this value.
	 */
	public long m_expirationMS;
	public long m_extensionMS = 600000L;
	public long m_lastAccessMS;
	public long m_startMS;

	/**
	 * Convenience method that determines if this session is still active.
	 * 
	 * @return True if the session is still active, false otherwise.
	 * @param nowMS
	 *            The current time.
	 */
	public boolean isActive(long nowMS)
	{
		// Strict less-than means a lease is already inactive at the exact millisecond of its
		// expiration. terminate() relies on this.
		return (nowMS < m_expirationMS);
	}

	/**
	 * Convenience method that determines if this session is active right now.
	 * 
	 * @return Returns a boolean indicating if the session is currently active.
	 */
	public boolean isActive()
	{
		return isActive(System.currentTimeMillis());
	}

	/**
	 * Terminates this lease by setting the expiration date to right now.
	 */
	public void terminate()
	{
		// Because isActive() uses strict less-than, setting the expiration to now makes the lease
		// inactive at once.
		m_expirationMS = System.currentTimeMillis();
	}

	/**
	 * Flags this session lease as being accessed at this exact moment.
	 */
	public void setAccessedNow()
	{
		m_lastAccessMS = System.currentTimeMillis();
	}

	/**
	 * Extends this lease's expiration time based on the extension time.
	 * 
	 * @return boolean True only of an extension took place.
	 */
	public boolean extendExpiration()
	{
		// The extension is stored in milliseconds but passed on as whole seconds, so any remainder
		// under one second is dropped. For example, 600000 ms becomes 600 s.
		return extendExpirationRelativeToNow((int) (m_extensionMS / 1000));
	}

	/**
	 * Extends the current expiration by the specified time. False only if the
	 * expiration could not be extended because the extension is not beyond the
	 * current expiration.
	 * 
	 * @return True if successful in extending the end time, false otherwise.
	 * @param durationSecs
	 *            The number of seconds to expand the end time.
	 */
	public boolean extendExpirationRelativeToNow(int durationSecs)
	{
		boolean extended = false;
		long nowMS = System.currentTimeMillis();
		long proposedExpirationMS = nowMS + (durationSecs * 1000L);

		// The expiration only ever moves later. A proposed time at or before the current
		// expiration leaves the lease unchanged and returns false.
		if (proposedExpirationMS > m_expirationMS)
		{
			extended = setExpirationMS(proposedExpirationMS);
		}

		return extended;
	}

	/**
	 * This method is here to support direct editing of lease times, but this
	 * should not normally be done. Instead, extendExpiration() should be used
	 * as it never shortens the current expiration.
	 * setExpirationRelativeToNow allows setting the expiration relative to the
	 * current time, where changing the expiration could shorten the session.
	 */
	public boolean setExpirationRelativeToNow(int secs)
	{
		long nowMS = System.currentTimeMillis();
		// Unlike extendExpiration(), this can move the expiration earlier. A secs of zero or less
		// is refused by setExpirationMS, and the old value is kept.
		long newExpirationMS = nowMS + (secs * 1000L);
		return setExpirationMS(newExpirationMS);
	}

	protected boolean setExpirationMS(long newExpirationMS)
	{
		boolean extended = false;
		long nowMS = System.currentTimeMillis();

		// Times that are not in the future are refused, so this path never ends a lease;
		// terminate() does that. The current time is read again here, slightly after the caller's
		// reading.
		if (newExpirationMS > nowMS)
		{
			m_expirationMS = newExpirationMS;
			extended = true;
		}

		return extended;
	}

	protected long getExpirationMS()
	{
		return m_expirationMS;
	}

	protected long getExtensionMS()
	{
		return m_extensionMS;
	}

	protected long getLastAccessMS()
	{
		return m_lastAccessMS;
	}

	protected long getStartMS()
	{
		return m_startMS;
	}

	/**
	 * Creates a new cloned instance of a session lease.
	 */
	public SessionLease(SessionLease lease)
	{
		// All four fields are primitives, so the copy and the source change independently
		// afterwards.
		m_startMS = lease.m_startMS;
		m_extensionMS = lease.m_extensionMS;
		m_lastAccessMS = lease.m_lastAccessMS;
		m_expirationMS = lease.m_expirationMS;
	}

	/**
	 * Creates a new instance of a session lease with the specified expiration
	 * times.
	 */
	public SessionLease(int lifetimeSecs, int extensionSecs)
	{
		long now = System.currentTimeMillis();
		m_startMS = now;
		m_lastAccessMS = now;
		// Lifetime sets only the first expiration, and every later extension uses extensionSecs.
		// For example, SessionLease(300, 600) ends after 300 s unless extended, and each
		// extendExpiration() then gives 600 s from now.
		m_expirationMS = now + (lifetimeSecs * 1000L);
		m_extensionMS = extensionSecs * 1000L;
	}

	/**
	 * Creates an instance of a session lease with a lifetime in seconds.
	 */
	public SessionLease(int lifetimeSecs)
	{
		this(lifetimeSecs, DEF_EXTENSION_SECS);
	}

	/**
	 * Creates a new instance of a session lease with a default lifetime of 600
	 * seconds.
	 */
	public SessionLease()
	{
		this(600);
	}

	public static final int DEF_EXTENSION_SECS = 600;

}
