/*
 * Runs a content processing sequence. run() hands the substituter to the subclass's processRequest
 * and boxes its boolean result. runProcessors runs a list of CRSProcess objects in order with that
 * one substituter and stops at the first false. Control-flow exceptions from a process are caught
 * here and decide whether the sequence skips ahead, restarts from the first process or ends early.
 */
package com.evneren.eportal.redirection.control;

import com.evneren.eportal.redirection.replacement.SubstituterProcessor;
import com.evneren.eportal.redirection.replacement.SubstitutionContext;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;
import com.evneren.eportal.redirection.util.exception.HandlerInterruptException;
import com.evneren.eportal.redirection.util.exception.ProcessInterruptException;
import com.evneren.eportal.redirection.util.exception.StageInterruptException;
import com.evneren.eportal.redirection.util.exception.StageLoopException;

import java.util.Iterator;
import java.util.List;

/**
 * The order in which a response is handled
 */
abstract public class ContentProcessor
	extends Processor
{
	/**
	 * Construct a ContentProcessor with a substitution context
	 */
	public ContentProcessor( SubstitutionContext context )
	{
		super( context );
	}

	/**
	 * This starts the content processing sequence.
	 */
	public Object run() throws CRSException
	{
		return new Boolean( processRequest( getSubstituter() ) );
	}

	protected abstract boolean processRequest( com.evneren.eportal.redirection.replacement.SubstituterProcessor substituter )
		throws CRSException;

	/**
	 * Execute each processor in the list.  As soon as one returns false
	 * iterating ceases.  False can be returned for a number of reasons.
	 */
	protected boolean runProcessors(
		List processors,
		SubstituterProcessor substituter )
		throws CRSException
	{ 
		// Starts as TRUE, so an empty list returns true. Each process must return a Boolean, or
		// the cast fails.
		Boolean bResult = Boolean.TRUE;

		Iterator processes = processors.iterator();

		if ( CRSDebug.getDebug().willLog( DebugError.STATUS ) )
			CRSDebug.getDebug().logMessage( 
				2, 
					"ContentProcessor",
					"runProcessors",
					"Running " + processors.size() + " Processes Start" );
					   
		try
		{
			while ( processes.hasNext() && bResult.booleanValue() )
			{
				try
				{
					CRSProcess process = ( CRSProcess )processes.next();
					try
					{
						bResult = ( Boolean )process.run( substituter );
					}
					catch ( HandlerInterruptException e )
					{
						// The result is left unchanged, so the loop goes on to the next process.
						if ( CRSDebug.getDebug().willLog( DebugError.STATUS ) )
							CRSDebug.getDebug().logMessage( 
								2, 
									getClass().getName(),
									"runProcessors",
									"EXCEPTION - Handler Exeption caught" );
					}
					catch ( StageLoopException e )
					{
						// The result keeps its earlier value, so a restart only happens while that
						// value is true.
						if ( CRSDebug.getDebug().willLog( DebugError.STATUS ) )
							CRSDebug.getDebug().logMessage( 
								2, 
									getClass().getName(),
									"runProcessors",
									"EXCEPTION - Stage Loop Interrupt Exception caught" );

						// Restart the iteration from the first process
						processes = processors.iterator();
					}
				}
				catch ( ProcessInterruptException e )
				{
					// Caught outside the inner try, but with the same effect: the earlier result
					// is kept and the next process runs.
					if ( CRSDebug.getDebug().willLog( DebugError.STATUS ) )
						CRSDebug.getDebug().logMessage( 
							2, 
								getClass().getName(),
								"runProcessors",
								"EXCEPTION - ProcessInterupt Exception caught" );
				}
			}
		}
		catch ( StageInterruptException e )
		{
			// Ends the whole sequence, and the result from the last process that completed is
			// returned. If the first process throws this, the result is still the initial true.
			if ( CRSDebug.getDebug().willLog( DebugError.STATUS ) )
				CRSDebug.getDebug().logMessage( 
					2, 
						getClass().getName(),
						"runProcessors",
						"EXCEPTION - StageInterupt Exception caught" );
		}
		
		if ( CRSDebug.getDebug().willLog( DebugError.STATUS ) )
			CRSDebug.getDebug().logMessage( 
				2, 
					"ContentProcessor",
					"runProcessors",
					"Running " + processors.size() + " Processes Stop" );
		
		// For processes that return true, then false, then anything, the third never runs and
		// false is returned.
		return bResult.booleanValue();
	}

}
