package com.evneren.eportal.logger.error;

import com.evneren.eportal.logger.LogService;
import com.evneren.util.config.IConfigNode;
import com.evneren.util.logger.BaseLogger;
import com.evneren.util.logger.LogManager;
import com.evneren.util.logger.LogParam;
import com.evneren.util.logger.LogRecord;
import com.evneren.util.logger.Logger;

import java.util.ListIterator;
import java.util.Vector;

public class ErrorLogger extends BaseLogger {

	// Cached classes of the log parameter types
	static Class vectorClass;
	static Class exceptionClass;
	static Class stringClass;
	static Class longClass;

	private long m_logLevel = LEVEL_ERROR; // Default logging level
	/**
	 * Shared by every instance; it is created by the first constructor call and kept by later ones.
	 */
	private static Vector m_constraintList;

	// Set the logger Params
	private static final LogParam[] PARAMS = new LogParam[]
	{
		new LogParam("Level", 
				longClass==null ?
					longClass = classForName("java.lang.Long") :
						longClass),
						
		new LogParam("Error Text",
				stringClass==null ?
					stringClass = classForName("java.lang.String") :
						stringClass),
		
		new LogParam("Exception",
				exceptionClass==null ?
					exceptionClass = classForName("java.lang.Exception") :
						exceptionClass
				),
		
		new LogParam("ErrorConstraintBundle",
				vectorClass==null ?
					vectorClass = classForName("java.util.Vector") :
						vectorClass)
	};

	/** The all logging level, this level will log warnings and errors.
	*/
	public static final long LEVEL_ALL = 3;
	/** The warning logging level, this level will only log warnings.
	*/
	public static final long LEVEL_WARNING = 2;
	/** The error logging level, this level will only log errors.
	*/
	public static final long LEVEL_ERROR = 1;
  
  public static final String VALUE_KEY            = "value";
  public static final String TYPE_KEY             = "type";
  /**
   * Under "constraints", each child needs a "type" child holding an integer and a "value" child
   * holding text.
   */
  public static final String CONSTRAINT_PARENT    = "constraints";
  
	public static final String LOGGER_NAME = "error";
	
    /**
	* Loads a class by name, reporting a missing class as NoClassDefFoundError
	* @param name Class Name to return
	* @return Class 
	*/
	static Class classForName(final String name) {
		// Turns the checked ClassNotFoundException into an Error so this can be called from static
		// field initializers.
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException exception) {
			throw new NoClassDefFoundError(exception.getMessage());
        }	

    }

	// Do nothing
	public void setManager(LogManager manager)
	{
		// The manager is ignored.
		return;
	}

	private ErrorConstraintBundle findConstraint(Throwable thrown) {
		ErrorConstraintBundle constraint = null;

		if(thrown != null) {
			ListIterator constraintIterator = m_constraintList.listIterator();

			while(constraintIterator.hasNext() && constraint == null) {
				ErrorConstraintBundle localConstraint = (ErrorConstraintBundle)constraintIterator.next();

				if(localConstraint.getValue().equals(thrown.getClass().getName())) {
					constraint = localConstraint;
				}
			}
		}

		return constraint;
	}
	
	/** Logs the error into the eportal log.
	* with a specified log level and exception to log
	*/
	public void logError(long level, String errorString, 
			Throwable exception) {
		//The level is not enabled in the mask, do nothing
		if ((level & getMask()) != level) { return; }

		// Only reached when every bit of level is in the mask. A mask of 3 passes both 1 and 2,
		// while a mask of 1 drops warnings (2). The array order must match PARAMS, because
		// ErrorFormatter reads these entries by index.
		LogRecord logRecord = new LogRecord(this, level,
			new Object[] { new Long(level),
				errorString, exception, m_constraintList });
		processRecord(logRecord);
	}

	/** Logs the error into the eportal log.
	* at the error log level
	*/
	public void logError(String errorString, Throwable exception) {
		logError(ErrorLogger.LEVEL_ERROR, errorString, exception);
	}

	public void logError(String errorString) {
		logError(ErrorLogger.LEVEL_ERROR, errorString, null);
	}

	public void logWarning(String errorString, Throwable exception) {
		logError(ErrorLogger.LEVEL_WARNING, errorString, exception);
	}

	public void logWarning(String errorString) {
		logError(ErrorLogger.LEVEL_WARNING, errorString, null);
	}

	/** Configs the logging system
	*/
	public void saveConfig(IConfigNode target) { ; }
    
    public void loadConfig(IConfigNode source) {
		// Base settings load first. The constraints section is optional.
		loadBaseLoggerConfig(source);
		IConfigNode constraints = source.getAnyChild(CONSTRAINT_PARENT);
		
		if(constraints != null) {
			ListIterator iterator = constraints.getChildren();
			while(iterator.hasNext()) {
				IConfigNode child = (IConfigNode) iterator.next();    
				// The type value must parse as an int, or NumberFormatException is thrown before
				// anything is added.
				ErrorConstraintBundle bundle = new ErrorConstraintBundle(
					Integer.parseInt(child.getChild(TYPE_KEY).getValue()),
					child.getChild(VALUE_KEY).getValue());				

				// Entries are appended, so loading the same config twice lists each constraint
				// twice.
				m_constraintList.add(bundle);
			}	
		}
	}
	
	/** Ensures that only one instance of the singleton class exists
	  * @return ErrorLogger the singleton instance
	  */
	public static ErrorLogger getInstance() {
		// If no logger is registered under "error", every call builds a new instance, which keeps
		// the shared constraint list. If another type is registered under that name, the
		// cast throws ClassCastException.
		Logger logger = LogService.getInstance().getLogger(
			ErrorLogger.LOGGER_NAME);

		if (logger == null) {
			  logger = new ErrorLogger();
    }
		return ((ErrorLogger)logger);
	}

	/** Constructor for the ErrorLogger Class.
	*/
	public ErrorLogger() {
		super(PARAMS);
		if (m_constraintList == null) {
			m_constraintList = new Vector();
		}
	}
}
