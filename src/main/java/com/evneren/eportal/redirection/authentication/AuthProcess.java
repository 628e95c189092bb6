/*
 * Runs one authentication rule. Its Match list decides whether the rule applies to the
 * LPSAuthentication stored under "authdata"; if it does, the Handlers run in sorted order. run
 * stores the SubstituterProcessor in m_subs before calling isMatch, which reads it, so isMatch
 * needs run to have set it first. During a run the data source holds the process id as CRS_PROCESS
 * and the current match class as CRS_HANDLER, each reset to an empty string on normal completion.
 * When tracing is on, start and stop events bracket the whole process, the match group, each match
 * and the handler group.
 */
package com.evneren.eportal.redirection.authentication;

import com.evneren.eportal.activation.csg3CatchImpl;
import com.evneren.eportal.loginproxy.LPSAuthentication;
import com.evneren.eportal.redirection.control.IProcess;
import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;
import com.evneren.eportal.redirection.data.match.Match;
import com.evneren.eportal.redirection.handlers.CRSHandlerComparator;
import com.evneren.eportal.redirection.handlers.Handler;
import com.evneren.eportal.redirection.replacement.SubstituterProcessor;
import com.evneren.eportal.redirection.replacement.SubstitutionContext;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;
import com.evneren.eportal.redirection.util.trace.Trace;
import com.evneren.eportal.redirection.util.trace.TraceData;
import com.evneren.eportal.redirection.util.trace.TraceableUtility;
import com.evneren.eportal.redirection.util.trace.types.AuthProcessStart;
import com.evneren.eportal.redirection.util.trace.types.AuthProcessStop;
import com.evneren.eportal.redirection.util.trace.types.HandlerGroupStart;
import com.evneren.eportal.redirection.util.trace.types.HandlerGroupStop;
import com.evneren.eportal.redirection.util.trace.types.MatchGroupStart;
import com.evneren.eportal.redirection.util.trace.types.MatchGroupStop;
import com.evneren.eportal.redirection.util.trace.types.MatchStart;
import com.evneren.eportal.redirection.util.trace.types.MatchStop;
import com.evneren.util.collections.CollectionsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AuthProcess implements IProcess
{
	private String m_source;
	private SubstituterProcessor m_subs;
	/**
	 * Set once the action list has been sorted, after which sortActions returns at once; adding an
	 * action does not clear it.
	 */
	private boolean m_sorted;
	private String m_order;

	public String getSource() {
		return m_source;
	}

	public void setSource(String source) {
		this.m_source = source;
	}

	public void addTrace( SubstitutionContext context, Trace new_trace )
	{
		TraceableUtility.getUtility().addTrace( context, new_trace );
	}

	public void addTrace( SubstitutionContext context, TraceData data )
	{
		TraceableUtility.getUtility().addTrace( context, data );
	}
	
	/**
	 * The match and action lists are replaced with CollectionsUtil.cloneCollection results; every
	 * other field, m_subs and m_sorted included, is copied as Object.clone leaves it.
	 */
	public Object clone() {
		try{
		AuthProcess clone = null;
		 try
		 {
		   clone = (AuthProcess)super.clone();
		   clone.m_matchList = (List)CollectionsUtil.cloneCollection( m_matchList );
		   clone.m_actionList = (List)CollectionsUtil.cloneCollection( m_actionList );
	 	 }
		catch( CloneNotSupportedException e )
		{
			return null;
		}//end try/catch
	return clone;
		}catch(csg3CatchImpl ex){throw(ex);}
	}

	public Object run(SubstituterProcessor subs) throws CRSException
	{
		boolean bTrace = TraceableUtility.getUtility().isTracingEnabled(subs.getContext());
		try
		{
			if (bTrace)
				addTrace( subs.getContext(), new AuthProcessStart( this ) );
			subs.getDataSource().addValue("CRS_PROCESS", getId() );
			// Throws ClassCastException if the stored authdata value is not an LPSAuthentication.
			LPSAuthentication auth = (LPSAuthentication) subs.getDataSource("authdata").get("authdata");
			Iterator it;
			Handler handler;
			sortActions();
			it = m_actionList.iterator();
			// If the matches fail or there are no actions, the auth object itself is returned;
			// otherwise the last handler's result is returned and earlier ones are dropped.
			Object result = auth;
			// Must be set before isMatch, which uses it for tracing, data-source values and each
			// Match's substituter.
			m_subs = subs;
			if( isMatch(auth) )
			{
				if (bTrace)
					addTrace( subs.getContext(), new HandlerGroupStart() );
				try
				{
					while (it.hasNext())
					{
						handler = (Handler) it.next();
						if(CRSDebug.getDebug().willLog(DebugError.STATUS))
							CRSDebug.getDebug().logMessage(DebugError.STATUS,getClass().getName(),"run","Running Handler "+ handler.getClass().getName());
						result = handler.run(subs);
					}//next action
				}
				finally
				{
					if (bTrace)
						addTrace( subs.getContext(), new HandlerGroupStop() );
				}
			}
			// Reached only when nothing above threw; on an exception CRS_PROCESS keeps the process
			// id.
			subs.getDataSource().addValue("CRS_PROCESS", "" );
			return result;
		}
		finally
		{
			if (bTrace)
				addTrace( subs.getContext(), new AuthProcessStop( this ) );
		}
	}


	public boolean isMatch(Object obj)
	{
		Iterator it;
		Object item;
		// Starts true, so an empty match list makes the rule apply.
		boolean bMatched = true;
		boolean bFirst = true;
		boolean bTrace = TraceableUtility.getUtility().isTracingEnabled(m_subs.getContext());
		try
		{
			if (bTrace)
				addTrace( m_subs.getContext(), new MatchGroupStart() );
			if(CRSDebug.getDebug().willLog(DebugError.STATUS))
				CRSDebug.getDebug().logMessage(DebugError.STATUS,this.getClass().getName(),"isMatch","Performing matches");
			for (it = m_matchList.iterator(); it.hasNext();)
			{
				item = it.next();
				Match m = (Match) item;
				try
				{
					if( bTrace )
						m.addTrace(m_subs.getContext(), new MatchStart( m ) );
					m_subs.getDataSource().addValue("CRS_HANDLER", m.getClass().getName() );
					m.setSubstituter(m_subs);
					boolean b = m.isMatch(obj);
					 // Results fold strictly left to right with no precedence: a later match
					 // marked "and" ANDs into the total, any other logic ORs. Example: true, then
					 // false with "and", then true with "or" gives (true & false) | true = true.
					 // The first match's logic is ignored, and every match is evaluated even once
					 // the outcome is settled.
					 if(!bFirst)
						 if(m.getMatchLogic().equals("and"))
						 	bMatched &= b;//We need to add the current match to what we had
						 else
						 	bMatched |= b;//We need to add the current match to what we had
					 else
					 {
						bMatched = b;
						bFirst = false;
					 }
				}
				finally
				{
					if( bTrace )
						m.addTrace(m_subs.getContext(), new MatchStop( m, bMatched ) );
				}
			}//next match
			
			if(CRSDebug.getDebug().willLog(DebugError.DEBUG))
				CRSDebug.getDebug().logMessage(DebugError.STATUS,this.getClass().getName(),"isMatch","   Final Match Result: "+ bMatched);
			m_subs.getDataSource().addValue("CRS_HANDLER", "" );
			return bMatched;
		}
		finally
		{
			if( bTrace )
				addTrace( m_subs.getContext(), new MatchGroupStop( bMatched ) );
		}
	}//end isMatch

	public void addMatch(Match match)
	{ m_matchList.add(match); }

	public void addAction(Handler action)
	{ m_actionList.add(action); }

	public void addAction(ReplacementObjectDefinition action )
	{
		// Tags the definition with LPS_CONTEXT before taking its handler. If the list is already
		// sorted, the handler stays at the end because sorting is not redone.
		action.setContext(LPS_CONTEXT);
		addAction(action.getHandler());
	}

	public void sortActions()
	{
		if( m_sorted )
			return;
		CRSHandlerComparator sorter = new CRSHandlerComparator();
		Collections.sort( m_actionList, sorter );
		m_sorted = true;
	}

	protected void initialize()
	{
		// Both lists are created here, so the constructor's earlier null assignment to m_matchList
		// is overwritten.
		m_actionList = new ArrayList();
		m_matchList = new ArrayList();
	}

	public AuthProcess()
	{
		m_matchList = null;
		m_id = "";
		m_order="";
		m_sorted = false;
		m_subs = null;
		initialize();
	}//end constructor AuthProcess

	private String m_id;
	public static int LPS_CONTEXT = 8;
	private List m_matchList;
	private List m_actionList = null;

	public String getId() {
		return m_id;
	}

	public void setId(String id) {
		this.m_id = id;
	}

	/**
	 * The order is only stored and returned; sorting uses CRSHandlerComparator.
	 */
	public void setOrder(String order)
	{
		m_order = order;
	}


	public String getOrder()
	{
		return m_order;
	}


}
