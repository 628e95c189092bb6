package com.evneren.eportal.logger;

import com.evneren.util.logger.Debugger;
import com.evneren.util.logger.LogConstants;

/**
 *  Class to wrap debugger and make method calls standard for viewing debug info.  The debugger is taken from LogService.getInstance().getDebugger() @see Debugger
 *
 */

public abstract class PortalDebugger implements LogConstants {
	/**
	 * Fetched once when the class initializes. Every method uses this same instance.
	 */
	private static Debugger c_debugger =
		LogService.getInstance().getDebugger();
	/**
	 * Constant true, so every guard below passes. Being static final, setting it to false lets the
	 * compiler drop the logging calls entirely.
	 */
	private static final boolean debug = true;
	public static final String DB_CATEGORY_KEY = "DB";

	/**
	 *  Logs a exception
	 *
	 * @param  category  log category
	 * @param  source    originating class
	 * @param  method    originating method
	 * @param  msg       message
	 */
	public static void logException(
		String category,
		String source,
		String method,
		String msg) {
		if (debug) {
			// Same level as logWarning. The Exception overload below uses 1 instead.
			c_debugger.logRecord(
				2L,
				category,
				source,
				method,
				"Exception",
				"Exception occured: " + msg);
		}
	}

	/**
	 *  Logs a exception
	 *
	 * @param  category  log category
	 * @param  source    originating class
	 * @param  method    originating method
	 * @param  e         exception
	 */
	public static void logException(
		String category,
		String source,
		String method,
		Exception e) {
		if (debug) {
			// A null message from the exception yields "Exception occured: null". A null exception
			// throws NullPointerException.
			c_debugger.logRecord(
				1L,
				category,
				source,
				method,
				"Exception",
				"Exception occured: " + e.getMessage());
		}
	}

	/**
	 *  Logs a warning
	 *
	 * @param  category  log category
	 * @param  source    originating class
	 * @param  method    originating method
	 * @param  type      warning message
	 */
	public static void logWarning(
		String category,
		String source,
		String method,
		String type) {
		if (debug) {
			c_debugger.logRecord(
				2L,
				category,
				source,
				method,
				"Warning",
				"Warning occured: " + type);
		}
	}

	/**
	 *  Logs a service lookup
	 *
	 * @param  category    log category
	 * @param  source      originating class
	 * @param  method      originating method
	 * @param  objectName  name of the object
	 */
	public static void logServiceLookup(
		String category,
		String source,
		String method,
		String objectName) {
		if (debug) {
			// Service lookups share level 4 with logInfo.
			c_debugger.logRecord(
				4L,
				category,
				source,
				method,
				"ServiceLookup",
				"Requested object " + objectName + " from executive");
		}
	}

	/**
	 *  Logs the specified information message
	 *
	 * @param  category     log category
	 * @param  source       originating class
	 * @param  method       originating method
	 * @param  description  message description
	 * @param  message      message
	 */
	public static void logInfo(
		String category,
		String source,
		String method,
		String description,
		String message) {
		if (debug) {
			c_debugger.logRecord(
				4L,
				category,
				source,
				method,
				description,
				message);
		}
	}

	/**
	 *  Logs a method call to exit
	 *
	 * @param  category  log category
	 * @param  source    originating class
	 * @param  method    originating method
	 */
	public static void logMethodExit(
		String category,
		String source,
		String method) {
		if (debug) {
			// Method entry and exit, sync markers and the level-less logDebug all log at 8.
			c_debugger.logRecord(
				8L,
				category,
				source,
				method,
				"MethodExit",
				"Exited method " + method);
		}
	}

	/**
	 *  Logs a method call to enter
	 *
	 * @param  category  log category
	 * @param  source    originating class
	 * @param  method    originating method
	 */
	public static void logMethodEntry(
		String category,
		String source,
		String method) {
		if (debug) {
			c_debugger.logRecord(
				8L,
				category,
				source,
				method,
				"MethodEntry",
				"Entered method " + method);
		}
	}

	/**
	 *  Logs a unsynchronized object
	 *
	 * @param  category     log category
	 * @param  source       originating class
	 * @param  method       originating method
	 * @param  objectDesc   object description
	 */
	public static void logUnSyncObject(
		String category,
		String source,
		String method,
		String objectDesc) {
		if (debug) {
			c_debugger.logRecord(
				8L,
				category,
				source,
				method,
				"SyncOff",
				objectDesc);
		}
	}

	/**
	 *  Logs a synchronized object
	 *
	 * @param  category     log category
	 * @param  source       originating class
	 * @param  method       originating method
	 * @param  objectDesc   object description
	 */
	public static void logSyncObject(
		String category,
		String source,
		String method,
		String objectDesc) {
		if (debug) {
			c_debugger.logRecord(
				8L,
				category,
				source,
				method,
				"SyncOn",
				objectDesc);
		}
	}
	
	/**
	 *  Logs a debug level message
	 *
	 * @param  category     log category
	 * @param  source       originating class
	 * @param  method       originating method
	 * @param  description  message description
	 * @param  message      message
	 */
	public static void logDebug(
		String category,
		String source,
		String method,
		String description,
		String message) {
		if (debug) {
			c_debugger.logRecord(
				8L,
				category,
				source,
				method,
				description,
				message);
		}
	}
	
	/**
	 *  Logs a debug level message
	 * @param  level        debug level
	 * @param  category     log category
	 * @param  source       originating class
	 * @param  method       originating method
	 * @param  description  message description
	 * @param  message      message
	 */	
	public static void logDebug(
			long level,
			String category,
			String source,
			String method,
			String description,
			String message) {
			// The caller's level is passed through unchanged, with no range check.
			if (debug) {
				c_debugger.logRecord(
					level,
					category,
					source,
					method,
					description,
					message);
			}
		}	
}
