/*
 * Bundles the pieces of one modified request: a ContentProcessorContainer, a SubstituterProcessor,
 * a ResultContainer for the outcome, and the PortalRequestContext. The first three have getters
 * and setters and can be replaced at any time, while the portal context is fixed by the
 * constructor. Nothing is checked, so any field may be null.
 */
package com.evneren.eportal.redirection.control;

import com.evneren.eportal.dispatch.PortalRequestContext;
import com.evneren.eportal.redirection.replacement.SubstituterProcessor;

/**
 * SubRequest: This class aggregates the information required to perform a
 * modified CRS request.  Namely, a processor and  a target resource.
 */
public class SubRequest
{
	private ContentProcessorContainer m_container = null;
	private SubstituterProcessor m_request = null;
	private ResultContainer m_result = null;
    private PortalRequestContext m_portalRequestContext = null;

	public PortalRequestContext getPortalRequestContext()
	{
		return m_portalRequestContext;
	}

    public void setResult(ResultContainer resultContainer)
	{
		this.m_result = resultContainer;
	}
	
	public ResultContainer getResult()
	{
		return this.m_result;
	}
	
	public void setRequest(SubstituterProcessor request)
	{
		this.m_request = request;
	}
	
	public SubstituterProcessor getRequest()
	{
		return this.m_request;
	}
	
	public void setContainer(ContentProcessorContainer container)
	{
		this.m_container = container;
	}
	
	public ContentProcessorContainer getContainer()
	{
		return this.m_container;
	}
	
	public SubRequest()
	{
		// All four fields stay null, and the portal context can never be supplied afterwards.
		this(null, null, null, null);
	}
	
	public SubRequest
	(	ContentProcessorContainer aContainer,
		SubstituterProcessor aSubstituterProcessor,
		ResultContainer resultContainer,
		PortalRequestContext aPortalRequestContext
	)
	{
		super();
		
		setContainer(aContainer);
		setRequest(aSubstituterProcessor);
		setResult(resultContainer);
		// Written straight to the field because it has no setter.
		this.m_portalRequestContext = aPortalRequestContext;
	}
}
