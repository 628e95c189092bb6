package com.evneren.eportal.logger.executive;

import com.evneren.eportal.config.Config;
import com.evneren.eportal.executive.ExecutiveCallBundle;
import com.evneren.eportal.executive.ExecutivePackageToolkit;
import com.evneren.eportal.executive.ExecutiveReturnBundle;
import com.evneren.eportal.logger.LogService;
import com.evneren.eportal.user.Actor;
import com.evneren.util.config.IConfigNode;
import com.evneren.util.logger.BaseLogger;
import com.evneren.util.logger.LogParam;
import com.evneren.util.logger.LogRecord;
import com.evneren.util.logger.Logger;

public class ExecutiveLogger extends BaseLogger {
	
	// Cached classes of the log parameter types
	static Class actorClass;
	/**
	 * integerClass and stringClass each back several params. The first initializer to see null
	 * loads the class, and the later ones reuse the cached value.
	 */
	static Class stringClass;
	static Class integerClass;
	static Class longClass;
	
	/**
	 * Number of remote calls between start and complete, logged as "Concurrent". It is incremented
	 * and decremented regardless of logging level, so the count stays balanced.
	 */
	private int m_remoteCalls;
	private boolean m_printReturn = false;
	private boolean m_printParams = false;

	// Parameters of the Log Message
	private static final LogParam[] PARAMS = new LogParam[] 
	{
		new LogParam("Duration", 
				longClass==null ?
					longClass = classForName("java.lang.Long") :
						longClass),
								
		new LogParam("Concurrent", 
				integerClass==null ? 
				integerClass = classForName("java.lang.Integer") :
					integerClass),
		
		new LogParam("ID",
				integerClass==null ?
						integerClass = classForName("java.lang.Integer") :
							integerClass),
		
		new LogParam("Service Name", 
				stringClass==null ?
					stringClass = classForName("java.lang.String") :
						stringClass), 
		
		
		new LogParam("Method Name", 
				stringClass==null ?
					stringClass = classForName("java.lang.String") :
						stringClass),
		
		new LogParam("Params", 
				stringClass==null ?
					stringClass = classForName("java.lang.String") :
						stringClass),
		
		new LogParam("Return", 
				stringClass==null ?
					stringClass = classForName("java.lang.String") :
						stringClass),
		
		new LogParam("Actor", 
				actorClass==null ?
					actorClass = classForName("com.evneren.eportal.user.Actor") :
						actorClass),

		new LogParam("DB-Type", 
				stringClass==null ?
					stringClass = classForName("java.lang.String") :
						stringClass), 

		new LogParam("DB-Details",
				stringClass==null ?
					stringClass = classForName("java.lang.String") :
						stringClass),
		
		new LogParam("DB-Duration",
				longClass==null ?
					longClass = classForName("java.lang.Long") :
						longClass) 
		};
		
	/**
	 * DB levels only gate whether a record is written. The record itself is always written at
	 * LEVEL_START or LEVEL_COMPLETE.
	 */
	public static final long LEVEL_DBNONZEROTIME = 32;
	public static final long LEVEL_DBSYSTEM = 16;
	public static final long LEVEL_DBCOMPLETE = 8;
	public static final long LEVEL_DBSTART = 4;

	/** Indicates that only complete logs will be made.
	*/
	public static final long LEVEL_COMPLETE = 2;
	/**  Indicates that only start logs will be made.
	*/
	public static final long LEVEL_START = 1;

  public static final String RETURN_KEY="printReturn";
  public static final String PARAMS_KEY="printParams";

	public static final String LOGGER_NAME = "executive";
	
    /**
	* Loads a class by name, reporting a missing class as NoClassDefFoundError
	* @param name Class Name to return
	* @return Class 
	*/
	static Class classForName(final String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException exception) {
			throw new NoClassDefFoundError(exception.getMessage());
        }	

    }

	/** Logs an executive service, its details and how long the service took
	*  to execute using full data string return and parameters, if enabled
	*/
	private void logRecord(long logLevel, Long duration,
			ExecutiveCallBundle callInfo,
			ExecutiveReturnBundle returnInfo,
			String dbType,
			String dbDetails,
			Long dbDuration) {
		String params = null;
		String returnValue = null;
		Integer callID = null;

		// Get the call information if passed to extract parameters
		if (callInfo != null) {
			callID = callInfo.getID();

			// Get the parameters if turned on and they exist
			Object[] paramsObject = callInfo.getParams();
			if (m_printParams && paramsObject != null) {
				// Capacity is a guess of 20 chars per param, for example 60 for three params. A
				// null param leaves an empty slot, so (a, null, b) gives "a,,b".
				StringBuffer buffer = new StringBuffer(paramsObject.length*20);

				for (int i=0; i < paramsObject.length; i++) {
					if (i > 0) { buffer.append(','); }
					if (paramsObject[i] != null) {
  					buffer.append(paramsObject[i].toString());
					}
				}
				params = buffer.toString();
			}
		}

		// Get the return information if turned on and it exists
		if (m_printReturn && returnInfo != null) {
			// Get returned object
			Object returnObject = returnInfo.getReturnValue();
			// Falls back to the thrown exception when there is no return value. If both are null,
			// "Return" stays null.
			if (returnObject == null) {
				returnObject = returnInfo.getException();
			}
			// Load return object from call if object exists
			if (returnObject != null) {
				returnValue = returnObject.toString();
			}
		}

		// Service, method and actor stay null when there is no call info, for example for DB
		// system calls.
		String serviceName = null;
		String methodName = null;
		Actor actor = null;
		
		if (callInfo != null) { 
			serviceName = callInfo.getServiceName();
			methodName = callInfo.getMethodName();
			actor = callInfo.getActor();
		}

		//Log the remote process
		LogRecord logRecord = 
				new LogRecord(this, logLevel,
						new Object[] { 
									duration, 
									new Integer(m_remoteCalls),
									callID,
									serviceName,
									methodName,
									params,
									returnValue,
									actor,
									dbType,
									dbDetails,
									dbDuration });
		// The Object[] above is positional and must stay in the same order as PARAMS.
		processRecord(logRecord);
	}

	/** Logs completion of database call
	*/
	public void logDBComplete(String dbType, String dbDetails,
			long dbDuration) {

		// A DB completion without a current call, or with a call that has no auth token, counts as
		// a system call and is written only with LEVEL_DBSYSTEM enabled.
		if (isLogging(LEVEL_DBCOMPLETE) == false) { return; }

		// Get the information about the call
		ExecutiveCallBundle callInfo = ExecutivePackageToolkit.getCurrentCall();

		// If there is no call information #and# we are not logging DB System
		// calls, then do nothing
		if ((callInfo == null || callInfo.getAuthToken() == null) &&
			isLogging(LEVEL_DBSYSTEM) == false) { return; }

		// A positive duration is always written. A zero or negative duration is written only when
		// LEVEL_DBNONZEROTIME is enabled. The call "Duration" is left null.
		if (dbDuration > 0 || isLogging(LEVEL_DBNONZEROTIME)) {
			logRecord(LEVEL_COMPLETE, null, callInfo, null, dbType, dbDetails,
				new Long(dbDuration));
		}
	}

	/** Logs start of database call
	*/
	public void logDBStart(String dbType, String dbDetails) {
		// Unlike logDBComplete, this only checks for a missing call, not a missing auth token.
		if (isLogging(LEVEL_DBSTART) == false) { return; }

		// Get the information about the call
		ExecutiveCallBundle callInfo = ExecutivePackageToolkit.getCurrentCall();

		// If there is no call information #and# we are not logging DB System
		// calls, then do nothing
		if (callInfo == null && isLogging(LEVEL_DBSYSTEM) == false) { return; }

		logRecord(LEVEL_START, null, callInfo, null, dbType, dbDetails, null);

	}

	/** Logs the end of a remote call, must pass in how long we took
	*  Log with full details and data
	*/
	public void logRemoteComplete(long duration, ExecutiveCallBundle callInfo,
			ExecutiveReturnBundle returnInfo)
	{

		if (isLogging(LEVEL_COMPLETE))
		{
			logRecord(ExecutiveLogger.LEVEL_COMPLETE, new Long(duration), callInfo,
					returnInfo, null, null, null);
		}

		// Runs even when completion logging is off, to match the unconditional increment in
		// logRemoteStart.
		synchronized (this) {
			m_remoteCalls--;
		}
	}

	/** Logs the start of a remote call
	  * Loggs minimum information
	*/
	public void logRemoteStart(final ExecutiveCallBundle callInfo)
	{

		// Counted before the level check so the concurrency figure covers calls that are not
		// logged.
		synchronized (this) {
			m_remoteCalls++;
		}

		if (isLogging(LEVEL_START) == false) { return; }

		logRecord(ExecutiveLogger.LEVEL_START, null, callInfo, null, null,
			null, null);

	}

	/** Configs the logging system
	*/
	public void saveConfig(IConfigNode target) {
		// The flags are saved as "true"/"false" text and read back through Config.isTrue.
		saveBaseLoggerConfig(target);

		target.setProperty(PARAMS_KEY, String.valueOf(m_printParams));
		target.setProperty(RETURN_KEY, String.valueOf(m_printReturn));
	}

	public void loadConfig(IConfigNode source) {
		loadBaseLoggerConfig(source);

		// Loading can only switch these flags on. A reload with them off keeps the earlier true
		// values.
		if (Config.isTrue(source.getProperty(PARAMS_KEY)) == true) {
			m_printParams = true;
		}
		if (Config.isTrue(source.getProperty(RETURN_KEY)) == true) {
			m_printReturn = true; 
		}
	}
	
	/** Ensures that only one instance of the singleton class exists
	  * @return ExecutiveLogger the singleton instance
	  */
	public static ExecutiveLogger getInstance() {
		// If no logger is registered under "executive", every call returns a new instance with its
		// own zero call count.
		Logger logger = LogService.getInstance().getLogger(
			ExecutiveLogger.LOGGER_NAME);

		if (logger == null) { logger = new ExecutiveLogger(); }
		return ((ExecutiveLogger)logger);
	}

	/** Constructor for the ExecutiveLogger Class.
	*/
	public ExecutiveLogger() {
		super(PARAMS);
		m_remoteCalls = 0;
	}
}
