/*
 * Passes a session when the superclass check passes and the session actor's user belongs to the
 * filter's domain.
 */
package com.evneren.eportal.session.filter;

import com.evneren.eportal.session.SessionDescriptor;
import com.evneren.eportal.user.Domain;

public class DomainFilter extends SessionFilter {

	public boolean passes(SessionDescriptor sd)
	{
		// Evaluated before super.passes, so the actor, user and domain lookup runs for every
		// session tested.
		Domain actorDomain = sd.getActor().getUser().getDomain();
		return super.passes(sd) && m_domain.equals(actorDomain);
	}

	public Domain getDomain()
	{
		return m_domain;
	}

	public DomainFilter(boolean negated, Domain domain)
	{
		super(negated);
		m_domain = domain;
	}

	public DomainFilter(Domain domain)
	{
		m_domain = domain;
	}

	private Domain m_domain;
}
