/*
 * Runs sub requests on a pool of worker threads that all draw from one shared request list.
 * Callers hand work to the single pool instance through the run overloads, which only append to
 * that list; each CRSSubRequest worker is given the same list when it is created. Building the
 * instance reads thread and logging settings from Config, then starts a master thread that loops
 * in monitorThreads: it tops up long lived workers, drops dead ones, interrupts overdue ones and
 * adds short lived workers when requests back up. m_threadMap pairs each worker with its Thread
 * and is the lock for both the map and m_threadList; stop ends the loop, after which every listed
 * worker is stopped.
 */
package com.evneren.eportal.redirection.control;

import com.evneren.eportal.config.Config;
import com.evneren.eportal.dispatch.PortalRequestContext;
import com.evneren.eportal.redirection.replacement.SubstituterProcessor;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.debug.DebugOutput;
import com.evneren.eportal.redirection.util.debug.DefaultFormatter;
import com.evneren.eportal.redirection.util.debug.WriterOutput;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SubRequestThreadPool implements Runnable
{
	private static int MAX_THREADS = 10;
	/**
	 * Target count of long lived workers; loadThreadSettings replaces it with crs.api.thread.num
	 * or 10.
	 */
	private int m_numSlaves = MAX_THREADS;

	/**
	 * Cap on the map size that allows another short lived worker. This initializer gives 30, but
	 * loadThreadSettings overwrites it before any thread starts.
	 */
	private int m_maxSlaves = 3 * m_numSlaves;

	private static int THREAD_DELAY = 1000;
	private int m_threadDelay = THREAD_DELAY;

	private static int THREAD_BACKOFF = 10 * THREAD_DELAY;
	private int m_threadBackoff = THREAD_BACKOFF;

	/**
	 * Timing values are in milliseconds, matching System.currentTimeMillis and Thread.sleep; the
	 * defaults are 1000, 10000 and 100000.
	 */
	private static int THREAD_TIMEOUT = 100 * THREAD_DELAY;
	private int m_threadTimeout = THREAD_TIMEOUT;

	private ThreadGroup m_group = null;

	private Thread m_masterThread = null;

	private boolean m_stopFlag = false;

	/**
	 * Keys are CRSSubRequest workers and values are the Thread running each one; m_threadList
	 * holds the same workers in start order.
	 */
	private Map     m_threadMap = null;
	private List    m_threadList = null;

	/**
	 * Synchronized list created in startThread; the run methods only append to it, and the workers
	 * receive it.
	 */
	private List    m_requestList = null;

	/**
	 * Eager singleton: the constructor runs when the class loads, so loading it already reads
	 * config and starts the master thread.
	 */
	private static SubRequestThreadPool c_instance = new SubRequestThreadPool();

	public static SubRequestThreadPool getPool()
	{
		return c_instance;
	}

	public void run( SubRequest newRequest )
	{
		if( CRSDebug.getDebug().willLog( DebugError.PERF )){
			// Locking the map keeps countIdleThreads from iterating while the master thread
			// removes entries.
			synchronized( m_threadMap )
			{
			CRSDebug.getDebug().logMessage( DebugError.PERF, getClass().getName(), "run",
					"Starting a new sub request to " + 
					newRequest.getRequest().getDataSource().getVarInput().toUrl() + 
					" " + countIdleThreads() + " of " + m_threadList.size() + " threads available" );
			}
		}

		// Adding the request is enough; the master thread never hands it out, because idle workers
		// pick it up from the shared list.
		m_requestList.add( newRequest );
	}

	public void run( ContentProcessorContainer containerToRun,
			SubstituterProcessor substituter, 
			ResultContainer container, PortalRequestContext pContext )
	{
		SubRequest newSubRequest = new SubRequest( containerToRun, substituter, 
				container, pContext );

		run( newSubRequest );
	}

	public void run()
	{
		// monitorThreads returns only after stop has set m_stopFlag, so stopSlaves runs once at
		// shutdown.
		monitorThreads();
		stopSlaves();
	}
	/**
	 * Watches the slave threads until the pool is stopped: keeps enough
	 * slaves running, drops dead ones, interrupts overdue ones and starts
	 * short lived slaves when requests are waiting too long.
	 */
	private void monitorThreads() 
	{
		Collection threadCollection;
		CRSSubRequest subRequest;
		Thread thread;
		Iterator iterator;
		long startTime, now;
		long maxThreadTime = 0;
		long stutter = 0;

		threadCollection = new ArrayList( 10 );

		while( !m_stopFlag )
		{
			try
			{
				// Refills the pool to m_numSlaves after dead workers have been pruned; each new
				// worker is long lived.
				while( m_threadList.size() < m_numSlaves )
				{
					startLongSlave( (MAX_THREADS / 2) );
				}

				synchronized( m_threadMap )
				{
				threadCollection = m_threadMap.keySet();

				// Reset on each pass, so the value is the age of the oldest worker still in the
				// map during this pass.
				maxThreadTime = 0;
				for( iterator = threadCollection.iterator();
				iterator.hasNext() ; )
				{

					subRequest = (CRSSubRequest) iterator.next();
					thread = (Thread) m_threadMap.get( subRequest );
					startTime = subRequest.getStartTime();
					now = System.currentTimeMillis() + stutter;
					if( maxThreadTime < (now - startTime) )
					{
						maxThreadTime = now - startTime;
					}

					// Calling remove on the keySet iterator also removes the map entry; the worker
					// is then also taken out of m_threadList, and the next pass replaces it.
					if( thread.isAlive() == false )
					{
						// Get rid of it
						iterator.remove();

						if( !m_threadList.remove( subRequest ))
						{
							if( CRSDebug.getDebug().willLog( DebugError.MAJOR )){
								CRSDebug.getDebug().logMessage( DebugError.MAJOR,
									"List entry not removed...." );
							}
						}

					}
					else
					{
						// How long has it been running?
						if( (now - startTime) > m_threadTimeout )
						{
							// Try to stop it
							thread.interrupt();
						}
					}
				}
				}

				if( m_requestList.size() != 0 )
				{
					// With the defaults, pending requests, 10 workers and an oldest worker that
					// started 12000 ms ago give 30 > 10 and 12000 > 10000, so one short lived
					// worker is added. At most one is added per pass of about m_threadDelay.
					if( (m_maxSlaves > m_threadMap.size())
							&& (maxThreadTime > m_threadBackoff ))
					{
						startSlave( (MAX_THREADS / 2) - 1, true );
					}
				}

				// stop interrupts this sleep. The exception is caught inside the loop, which then
				// sees m_stopFlag and exits.
				Thread.sleep( m_threadDelay );
			}
			catch (InterruptedException ex)
			{
				ex.printStackTrace();
			}
		}
	}
	/**
	 * Starts a new slave thread for the request list
	 */
	private void startSlave( int numThreads, boolean shortLived ) 
	{
		CRSSubRequest threadRequest;
		Thread thread;
		String threadType = "long";

		// threadType only affects the log text; the shortLived flag is what the worker receives.
		threadRequest = new CRSSubRequest( m_requestList, shortLived );
		thread = new Thread( threadRequest );

		// The worker is registered before its thread starts, so the monitor pass and notify can
		// find it as soon as it runs.
		synchronized( m_threadMap )
		{
			m_threadMap.put( threadRequest, thread );
			m_threadList.add( threadRequest );
		}

		thread.start();

		if( CRSDebug.getDebug().willLog( DebugError.PERF )){

			if( shortLived )
			{
				threadType = "short";
			}

			CRSDebug.getDebug().logMessage( DebugError.PERF, getClass().getName(), "startNewSlave", 
					"Starting a new " + threadType + " lived slave thread. " + countIdleThreads() + 
					" of " + m_threadList.size() + " threads available" );
		}
	}

	/**
	 * @return the number of slave requests that are not active
	 */
	private int countIdleThreads()
	{
		CRSSubRequest request;
		int numIdle = 0;

		Collection openRequestList;

		// Reads the live key set without locking. The call in run holds the m_threadMap lock, but
		// the call in startSlave does not.
		openRequestList = m_threadMap.keySet();

		for( Iterator iterator = openRequestList.iterator();
		iterator.hasNext() ; )
		{
			request = (CRSSubRequest) iterator.next();

			if( request.isActive() == false )
			{
				numIdle++;
			}

		}

		return numIdle;
	}

	private void startLongSlave( int numThreads )
	{
		startSlave( numThreads, false );
	}

	private SubRequestThreadPool() 
	{
		super();
		initialize();


	}

	private void stopSlaves() 
	{
		CRSSubRequest slaveThread;

		for( Iterator iterator = m_threadList.iterator();
		iterator.hasNext() ; )
		{
			slaveThread = (CRSSubRequest) iterator.next();

			// The worker's own stop is paired with an interrupt of its thread, so a worker that is
			// sleeping or waiting also wakes up.
			slaveThread.stop();
			((Thread) m_threadMap.get( slaveThread )).interrupt();
		}
	}

	public void startThread() 
	{
		// The group is created here but no thread in this class is placed in it.
		m_group = new ThreadGroup( "crs" );

		m_threadList = new ArrayList( m_numSlaves );
		m_threadMap = new HashMap( m_numSlaves );
		// Created before the master thread starts, since monitorThreads reads all three
		// collections straight away.
		m_requestList = Collections.synchronizedList( new ArrayList() );

		m_masterThread = new Thread( this );
		m_masterThread.start();
	}

	private void configureLogging() 
	{
		String globalActiveString = Config.getConfig().getPropertyWithReplacements( "crs.log.global.active" );		
		// Global debug is on only for a case-insensitive "true"; a missing or other value turns it
		// off.
		if (globalActiveString != null && globalActiveString.equalsIgnoreCase("true"))
		{
			CRSDebug.getDebug().setGlobalDebug( true );
		}
		else {
			CRSDebug.getDebug().setGlobalDebug( false );
		}

		configureStdoutLogging();
		configureFileLogging();
	}

	private void configureFileLogging() 
	{
		String activeFileLog = null;
		FileWriter fileWriter;
		WriterOutput fileOutput;
		File file;
		DefaultFormatter formatter;
		String fileName = null;
		String formatterLevel = null;
		String debugLevel = null;
		String compressedFormat = null;

		try {
			activeFileLog = Config.getConfig().getPropertyWithReplacements( "crs.log.file.active" );

			formatterLevel = Config.getConfig().getPropertyWithReplacements( "crs.log.file.verbosity" );
			debugLevel = Config.getConfig().getPropertyWithReplacements( "crs.log.file.level" );
			fileName = Config.getConfig().getPropertyWithReplacements( "crs.log.file.name" );
			compressedFormat = Config.getConfig().getPropertyWithReplacements( "crs.log.file.compress" );

			if( activeFileLog != null )
			{
				if( activeFileLog.equalsIgnoreCase( "true" ))
				{
					// File logging needs both the active flag set to "true" and a non-empty file
					// name; otherwise nothing is added.
					if( (fileName != null) && (fileName.length() != 0) )
					{
						file = new File( fileName );

						// Deleting and recreating the file means each start begins a new, empty
						// log.
						file.delete();
						file.createNewFile();

						fileWriter = new FileWriter(file);
						fileOutput = new WriterOutput( fileWriter );

						// A formatter is attached only when a verbosity is given; compression
						// defaults to off when its property is missing.
						if( formatterLevel != null )
						{
							formatter = new DefaultFormatter();

							if( compressedFormat != null )
							{
								if( compressedFormat.equalsIgnoreCase( "true" ))
								{
									formatter.compressFlag = true;
								}
								else
								{
									formatter.compressFlag = false;
								}
							}
							else
							{
								formatter.compressFlag = false;
							}

							// An unrecognised verbosity leaves fieldOutputLevel as
							// DefaultFormatter sets it. The "field" level is accepted here but not
							// by the stdout setup.
							if( formatterLevel.equalsIgnoreCase( "noisy" ))
							{
								formatter.fieldOutputLevel = DefaultFormatter.NOISY_LEVEL;
							}
							else if( formatterLevel.equalsIgnoreCase( "verbose" ))
							{
								formatter.fieldOutputLevel = DefaultFormatter.VERBOSE_LEVEL;

							}
							else if( formatterLevel.equalsIgnoreCase( "stoic" ))
							{
								formatter.fieldOutputLevel = DefaultFormatter.STOIC_LEVEL;

							}
							else if( formatterLevel.equalsIgnoreCase( "field" ))
							{
								formatter.fieldOutputLevel = DefaultFormatter.FIELD_LEVEL;
							}

							fileOutput.setCurrentFormatter( formatter );
						}

						if( debugLevel != null )
						{
							fileOutput.setDebugLevel( CRSDebug.getDebug().readDebugLevel( debugLevel ));
						}

						CRSDebug.getDebug().addDebugOutput( fileOutput );
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void configureStdoutLogging() 
	{
		DebugOutput stdout;
		String stdoutActive = null;
		DefaultFormatter formatter;
		String formatterLevel = null;
		String debugLevel = null;
		String compressedFormat = null;

		stdoutActive = Config.getConfig().getPropertyWithReplacements( "crs.log.stdout.active" );
		formatterLevel = Config.getConfig().getPropertyWithReplacements( "crs.log.stdout.verbosity" );
		debugLevel = Config.getConfig().getPropertyWithReplacements( "crs.log.stdout.level" );
		compressedFormat = Config.getConfig().getPropertyWithReplacements( "crs.log.stdout.compress" );

		// Default is not set
		if( stdoutActive == null )
		{
			// Stdout logging is off unless crs.log.stdout.active is exactly "true" ignoring case;
			// both other branches return before any output is built.
			return;
		}
		else if( stdoutActive.equalsIgnoreCase( "true" ))
		{
			stdout = new WriterOutput();			
		}
		else
		{
			return;
		}

		if( formatterLevel != null )
		{
			formatter = new DefaultFormatter();

			if( compressedFormat != null )
			{
				if( compressedFormat.equalsIgnoreCase( "true" ))
				{
					formatter.compressFlag = true;
				}
				else
				{
					formatter.compressFlag = false;
				}
			}
			else
			{
				formatter.compressFlag = false;
			}

			if( formatterLevel.equalsIgnoreCase( "noisy" ))
			{
				formatter.fieldOutputLevel = DefaultFormatter.NOISY_LEVEL;
			}
			else if( formatterLevel.equalsIgnoreCase( "verbose" ))
			{
				formatter.fieldOutputLevel = DefaultFormatter.VERBOSE_LEVEL;

			}
			else if( formatterLevel.equalsIgnoreCase( "stoic" ))
			{
				formatter.fieldOutputLevel = DefaultFormatter.STOIC_LEVEL;

			}

			stdout.setCurrentFormatter( formatter );
		}

		if( debugLevel != null )
		{
			stdout.setDebugLevel( CRSDebug.getDebug().readDebugLevel( debugLevel ));
		}

		CRSDebug.getDebug().addDebugOutput( stdout );
	}

	public void stop() 
	{
		// The flag is set before the interrupt, so when the sleep is interrupted the loop
		// condition already reads true and the loop ends.
		m_stopFlag = true;
		m_masterThread.interrupt();
	}
	private void loadThreadSettings() 
	{
		String numThreadsString = Config.getConfig().getPropertyWithReplacements( "crs.api.thread.num" );
		String maxThreadsString = Config.getConfig().getPropertyWithReplacements( "crs.api.thread.max" );
		String threadDelayString = Config.getConfig().getPropertyWithReplacements( "crs.api.thread.delay" );
		String threadBackoffString = Config.getConfig().getPropertyWithReplacements( "crs.api.thread.backoff" );
		String threadTimeoutString = Config.getConfig().getPropertyWithReplacements( "crs.api.thread.timeout" );

		m_numSlaves = parseIntOrDefault( numThreadsString , MAX_THREADS );
		// Order matters: the default maximum is derived from the slave count just loaded, so
		// crs.api.thread.num=4 with no maximum set gives 12.
		m_maxSlaves = parseIntOrDefault( maxThreadsString, 3 * m_numSlaves );
		m_threadDelay = parseIntOrDefault( threadDelayString, THREAD_DELAY );
		m_threadBackoff = parseIntOrDefault( threadBackoffString, THREAD_BACKOFF );
		m_threadTimeout = parseIntOrDefault( threadTimeoutString, THREAD_TIMEOUT );
	}

	/**
	 * @param original the text to parse, may be null
	 * @param defaultValue the value used when the text is missing or not a number
	 * @return the parsed value or the default
	 */
	private int parseIntOrDefault( String original, int defaultValue ) 
	{
		int numberValue = defaultValue;

		if( original != null )
		{	
			try
			{
				// Integer parsing accepts decimal digits with an optional sign but no surrounding
				// spaces, so " 5" or "abc" fall back to defaultValue.
				numberValue = new Integer( original ).intValue(); 
			}
			catch( Exception e ){
				
			}
		}

		return numberValue;
	}
	private void initialize() 
	{
		// Settings are loaded before startThread because it sizes the collections from
		// m_numSlaves.
		loadThreadSettings();
		configureLogging();
		startThread();
	}

	public void notify( CRSSubRequest request )
	{
		Thread requestThread;

		// A worker already pruned as dead has no map entry, so the call does nothing for it.
		requestThread = (Thread)m_threadMap.get(  request );

		if( requestThread != null )
		{
			// Object.notify requires holding the monitor of the object it is called on; without
			// this block it throws IllegalMonitorStateException. It wakes one thread waiting on
			// that Thread object.
			synchronized( requestThread )
			{
				requestThread.notify();
			}
		}

	}
}
