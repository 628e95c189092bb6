/*
 * Passes a session when the superclass check passes and the session actor's user equals the
 * filter's user.
 */
package com.evneren.eportal.session.filter;

import com.evneren.eportal.session.SessionDescriptor;
import com.evneren.eportal.user.User;

public class UserFilter extends SessionFilter
{

	public boolean passes(SessionDescriptor sd)
	{
		User actorUser = sd.getActor().getUser();
		return super.passes(sd) && m_user.equals(actorUser);
	}

	public User getUser()
	{
		return m_user;
	}

	public UserFilter(boolean negated, User user)
	{
		super(negated);
		m_user = user;
	}

	/**
	 * Calls the superclass no-argument constructor, leaving the negation setting to its default.
	 */
	public UserFilter(User user)
	{
		m_user = user;
	}

	private User m_user;
}
