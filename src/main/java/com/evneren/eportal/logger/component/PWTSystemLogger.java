/*
 * Records component-management events and failures as six-field log records, one per event. Each
 * logging method first checks isLogging for its level and returns early if that level is off.
 * Otherwise it builds an Object array in PARAMS order (actor, action, entity type, entity name,
 * message, exception) and passes it in a LogRecord to the inherited processRecord. The constructor
 * hands PARAMS to BaseLogger, so every array built here must keep that length and order.
 * getInstance fetches the shared logger registered under LOGGER_NAME in LogService, and saveConfig
 * and loadConfig delegate to BaseLogger.
 */
package com.evneren.eportal.logger.component;

import com.evneren.eportal.component.ReferencableComponent;
import com.evneren.eportal.logger.LogService;
import com.evneren.eportal.user.Actor;
import com.evneren.util.config.IConfigNode;
import com.evneren.util.logger.BaseLogger;
import com.evneren.util.logger.LogParam;
import com.evneren.util.logger.LogRecord;
import com.evneren.util.logger.Logger;

/**
 * Create and overwrite events use LEVEL_CDU; every failure method uses LEVEL_EXCEPTION.
 */
public class PWTSystemLogger extends BaseLogger
        {

    // Cached parameter types for the log parameters
    static Class exceptionClass;
    /**
     * Starts as null and is set by the first PARAMS entry that needs it; the later String entries
     * then reuse the cached value instead of resolving the class again.
     */
    static Class stringClass;
    static Class objectClass;
    
    // Log level constants
    public static final long    LEVEL_DEBUG = 15; 
    /**
     * Used by logCreateComponent and logOverwriteComponent; how a level is compared against the
     * configured one is decided inside BaseLogger.isLogging.
     */
    public static final long  LEVEL_CDU = 4;
    /**
     * Used by every method whose name ends in Exception.
     */
    public static final long LEVEL_EXCEPTION = 2;
    
    /**
     * The name getInstance passes to LogService.getLogger; the logger registered under this name
     * must be a PWTSystemLogger or the cast in getInstance fails.
     */
    public static final String LOGGER_NAME = "component";
    
    //All the possible Entities that can be a part of the recorded events
    public static final String ENTITY_LAF = "LAF";
    /**
     * The ENTITY_ strings go in slot 2 (EntityType) of each record.
     */
    public static final String ENTITY_STYLE = "STYLE";
    public static final String ENTITY_COMP = "COMPONENT";
    public static final String ENTITY_CLASS = "CLASS";
    public static final String ENTITY_OCMOBJECT = "OCM_OBJECT";
    
    //All the possible Actions that can be a part of the recorded events
    public static final String ACTION_SET = "SET";
    /**
     * The ACTION_ strings go in slot 1 (Action) of each record.
     */
    public static final String ACTION_DELETE = "DELETE";
    public static final String ACTION_CREATE = "CREATE";
    public static final String ACTION_OVERWRITE = "OVERWRITE";
    public static final String ACTION_GET = "GET";
    
    /**
     *  LOGGING PARAMETERS
     */
    private static final LogParam[] PARAMS 
        = { new LogParam("Actor", objectClass==null?(objectClass = classForName("java.lang.Object")):objectClass),  //the actor
            new LogParam("Action", stringClass==null?(stringClass = classForName("java.lang.String")):stringClass),  //the action
            new LogParam("EntityType",  stringClass==null?(stringClass = classForName("java.lang.String")):stringClass),  //entity type
            new LogParam("EntityName", stringClass==null?(stringClass = classForName("java.lang.String")):stringClass),  //entity name
            new LogParam("Message", stringClass==null?(stringClass = classForName("java.lang.String")):stringClass),  //log message
            new LogParam("Exception", exceptionClass==null?(exceptionClass = classForName("java.lang.Exception")):exceptionClass)  //the exception
          };

    // resolve a class by name, failing with NoClassDefFoundError
    static Class classForName(String name) {
        try {
            // Called from the static PARAMS initializer while the class is being initialized.
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // ClassNotFoundException is checked and cannot leave a static field initializer, so it
            // is rethrown as an Error carrying the same message.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
  //log the overwrite of the component
    public void logOverwriteComponent(ReferencableComponent component) {
        // Checking the level first skips the array allocation and the getReference call when this
        // level is off.
        if (!isLogging(LEVEL_CDU)) return;
        // The reference ID becomes the entity name; the message and exception slots stay null
        // because this is not a failure.
        LogRecord record = new LogRecord(this, LEVEL_CDU, 
            new Object[]{null, PWTSystemLogger.ACTION_OVERWRITE, PWTSystemLogger.ENTITY_COMP, component.getReference().getRefID(),null, null});
        processRecord(record);
    }

    //log the creation of the new component
    public void logCreateComponent(ReferencableComponent component) {
        // A null component reaches getReference and throws only when this level is being logged.
        if (!isLogging(LEVEL_CDU)) return;
        LogRecord record = new LogRecord(this, LEVEL_CDU, 
            new Object[]{null, PWTSystemLogger.ACTION_CREATE, PWTSystemLogger.ENTITY_COMP, component.getReference().getRefID(),null, null});
        processRecord(record);
    }

    //log the failure to create the component
    public void logCreateComponentException(Actor actor, ReferencableComponent component, String message, Exception exception) {
        // The exception lands in slot 5 and the caller's message in slot 4.
        if (!isLogging(LEVEL_EXCEPTION)) return;
        LogRecord record = new LogRecord(this, LEVEL_EXCEPTION, 
            new Object[]{null, PWTSystemLogger.ACTION_CREATE, PWTSystemLogger.ENTITY_COMP, component.getReference().getRefID(), message, exception});
        processRecord(record);
    }

    //log the failure to get the component
    public void logGetComponentException(Actor actor, ReferencableComponent component, String message, Exception exception) {
        if (!isLogging(LEVEL_EXCEPTION)) return;
        LogRecord record = new LogRecord(this, LEVEL_EXCEPTION, 
            new Object[]{null, PWTSystemLogger.ACTION_GET, PWTSystemLogger.ENTITY_COMP, component.getReference().getRefID(), message, exception});
        processRecord(record);
    }

    
    //log the failure to delete the class
    public void logDeleteClassException(Actor actor, String componentName, String message, Exception exception) {
        // The entity type is CLASS, and the caller's componentName is stored as the entity name.
        if (!isLogging(LEVEL_EXCEPTION)) return;
        LogRecord record = new LogRecord(this, LEVEL_EXCEPTION, 
            new Object[]{null, PWTSystemLogger.ACTION_DELETE, PWTSystemLogger.ENTITY_CLASS, componentName, message, exception});
        processRecord(record);
    }
    
    
    //log the failure to get the OCM objects
    public void logGetObjectsException(Actor actor, String componentName, String message, Exception exception) {
        // Records GET on CLASS; logGetClassesException and logGetClassException build the same
        // array, so the three calls produce records that cannot be told apart.
        if (!isLogging(LEVEL_EXCEPTION)) return;
        LogRecord record = new LogRecord(this, LEVEL_EXCEPTION, 
            new Object[]{null, PWTSystemLogger.ACTION_GET, PWTSystemLogger.ENTITY_CLASS, componentName, message, exception});
        processRecord(record);
    }


    
    //log the failure to get classes
    public void logGetClassesException(Actor actor, String componentName, String message, Exception exception) {
        if (!isLogging(LEVEL_EXCEPTION)) return;
        LogRecord record = new LogRecord(this, LEVEL_EXCEPTION, 
            new Object[]{null, PWTSystemLogger.ACTION_GET, PWTSystemLogger.ENTITY_CLASS, componentName, message, exception});
        processRecord(record);
    }

    
    //log the failure to get a class 
    public void logGetClassException(Actor actor, String componentName, String message, Exception exception) {
        if (!isLogging(LEVEL_EXCEPTION)) return;
        LogRecord record = new LogRecord(this, LEVEL_EXCEPTION, 
            new Object[]{null, PWTSystemLogger.ACTION_GET, PWTSystemLogger.ENTITY_CLASS, componentName, message, exception});
        processRecord(record);
    }

    //log the failure to create the class
    public void logCreateClassException(Actor actor, String componentName, String message, Exception exception) {
        if (!isLogging(LEVEL_EXCEPTION)) return;
        LogRecord record = new LogRecord(this, LEVEL_EXCEPTION, 
            new Object[]{null, PWTSystemLogger.ACTION_CREATE, PWTSystemLogger.ENTITY_CLASS, componentName, message, exception});
        processRecord(record);
    }

    
    //log the failure to set the style
    public void logSetStyleException(Actor actor, String styleName, String message, Exception exception) {
        // STYLE is the entity type and styleName is the entity name.
        if (!isLogging(LEVEL_EXCEPTION)) return;
        LogRecord record = new LogRecord(this, LEVEL_EXCEPTION, 
            new Object[]{null, PWTSystemLogger.ACTION_SET, PWTSystemLogger.ENTITY_STYLE, styleName, message, exception});
        processRecord(record);
    }

    
    //log the failure to set the OCM object
    public void logSetOCMObjectException(Actor actor, String ocmName, String message, Exception exception) {
        // OCM_OBJECT is the entity type and ocmName is the entity name.
        if (!isLogging(LEVEL_EXCEPTION)) return;
        LogRecord record = new LogRecord(this, LEVEL_EXCEPTION, 
            new Object[]{null, PWTSystemLogger.ACTION_SET, PWTSystemLogger.ENTITY_OCMOBJECT, ocmName, message, exception});
        processRecord(record);
    }

    
    //log the failure to delete the OCM object
    public void logDeleteOCMObjectException(Actor actor, String ocmName, String message, Exception exception) {
        if (!isLogging(LEVEL_EXCEPTION)) return;
        LogRecord record = new LogRecord(this, LEVEL_EXCEPTION, 
            new Object[]{null, PWTSystemLogger.ACTION_DELETE, PWTSystemLogger.ENTITY_OCMOBJECT, ocmName, message, exception});
        processRecord(record);
    }

    
    //log the failure to delete the style
    public void logDeleteStyleException(Actor actor, String styleName, String message, Exception exception) {
        if (!isLogging(LEVEL_EXCEPTION)) return;
        LogRecord record = new LogRecord(this, LEVEL_EXCEPTION, 
            new Object[]{null, PWTSystemLogger.ACTION_DELETE, PWTSystemLogger.ENTITY_STYLE, styleName, message, exception});
        processRecord(record);
    }

    
    //log the failure to get the laf
    public void logGetLAFException(Actor actor, String lafName, String message, Exception exception) {
        // LAF is the entity type and lafName is the entity name; logDeleteLAFException differs
        // only in the DELETE action.
        if (!isLogging(LEVEL_EXCEPTION)) return;
        LogRecord record = new LogRecord(this, LEVEL_EXCEPTION, 
            new Object[]{null, PWTSystemLogger.ACTION_GET, PWTSystemLogger.ENTITY_LAF, lafName, message, exception});
        processRecord(record);
    }

    
    //log the failure to delete the LAF
    public void logDeleteLAFException(Actor actor, String lafName, String message, Exception exception) {
        if (!isLogging(LEVEL_EXCEPTION)) return;
        LogRecord record = new LogRecord(this, LEVEL_EXCEPTION, 
            new Object[]{null, PWTSystemLogger.ACTION_DELETE, PWTSystemLogger.ENTITY_LAF, lafName, message, exception});
        processRecord(record);
    }

    /**
     * Writes the settings that BaseLogger holds; this class adds no settings of its own.
     */
    public void saveConfig(IConfigNode finalNode) {
        saveBaseLoggerConfig(finalNode);
    }

    /**
     * Reads the settings back into BaseLogger through its own helper.
     */
    public void loadConfig(IConfigNode finalNode) {
        loadBaseLoggerConfig(finalNode);
    }
           
  public static PWTSystemLogger getInstance() {
        
        // Returns the instance registered under "component", so callers share its level and output
        // settings.
        Logger logger = LogService.getInstance().getLogger(LOGGER_NAME);
        // When nothing is registered under that name, it falls back to a new PWTSystemLogger.
        if (logger == null)
        {
            logger = new PWTSystemLogger();
        }
        // Throws ClassCastException if some other Logger type is registered under "component".
        return (PWTSystemLogger) logger;
        
    }

  public PWTSystemLogger() {
        // PARAMS fixes the record layout that BaseLogger uses for every record this logger
        // produces.
        super(PARAMS);
    }
            
    
        }
