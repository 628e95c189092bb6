package com.evneren.eportal.logger.component.ptm;

import com.evneren.eportal.executive.ExecutivePackageToolkit;
import com.evneren.eportal.logger.LogService;
import com.evneren.eportal.user.Actor;
import com.evneren.util.config.IConfigNode;
import com.evneren.util.logger.BaseLogger;
import com.evneren.util.logger.LogParam;
import com.evneren.util.logger.LogRecord;
import com.evneren.util.logger.Logger;

/**
 * Logger for package and target events, using the same six-slot layout as the component logger:
 * actor, action, entity type, entity name, message, exception.
 */
public class PTMLogger extends BaseLogger
        {

    // Cached parameter types for the log parameters
    static Class exceptionClass;
    static Class stringClass;
    static Class objectClass;

    // Log level constants
    public static final long    LEVEL_DEBUG = 15; 
    public static final long LEVEL_EXCEPTION = 2;
    /**
     * Create and delete share one level. Update and get each have their own, so get events can be
     * enabled apart from changes.
     */
    public static final long    LEVEL_CREATEDELETE = 4;
    public static final long LEVEL_UPDATE = 6;
    public static final long LEVEL_GET = 8;
    
    /**
     * Key used by getInstance to look up the registered logger in LogService.
     */
    public static final String LOGGER_NAME = "package";
    
    //All the possible Entities that can be a part of the recorded events
    public static final String ENTITY_TARGET = "TARGET";
    public static final String ENTITY_PACKAGE = "PACKAGE";
    
    //All the possible Actions that can be a part of the recorded events
    public static final String ACTION_GET = "GET";
    public static final String ACTION_UPDATE = "UPDATE";
    public static final String ACTION_DELETE = "DELETE";
    public static final String ACTION_CREATE = "CREATE";
        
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
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // An Error needs no throws clause, so this can run inside the PARAMS static
            // initializer; failure prevents the class from loading.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /*****************************************
     * Exception Logging Methods
     ******************************************/
    
     // log the failure to get targets
    public void logGetTargetsFailed(String packageName, String message, Exception exception) {
        // The level check comes before the record is built, so the array and any name
        // concatenation are skipped when this level is off.
        if (!isLogging(LEVEL_EXCEPTION)) return;
        // Array positions must match PARAMS; the actor slot holds the current actor.
        LogRecord record = new LogRecord(this, LEVEL_EXCEPTION, 
            new Object[]{getCurrentActor(), PTMLogger.ACTION_GET, PTMLogger.ENTITY_TARGET, packageName, message, exception});
        processRecord(record);
    }

    // log the failure to get a target
    public void logGetTargetFailed(String packageName, String targetName, String message, Exception exception) {
        if (!isLogging(LEVEL_EXCEPTION)) return;
        LogRecord record = new LogRecord(this, LEVEL_EXCEPTION, 
            new Object[]{getCurrentActor(), PTMLogger.ACTION_GET, PTMLogger.ENTITY_TARGET, packageName+"."+targetName, message, exception});
        processRecord(record);
    }

    
    //log the failure to update the target
    public void logUpdateTargetFailed(String packageName, String targetName, String message, Exception exception) {
        if (!isLogging(LEVEL_EXCEPTION)) return;
        LogRecord record = new LogRecord(this, LEVEL_EXCEPTION, 
            new Object[]{getCurrentActor(), PTMLogger.ACTION_UPDATE, PTMLogger.ENTITY_TARGET, packageName+"."+targetName, message, exception});
        processRecord(record);
    }

    //log the failure to delete the target
    public void logDeleteTargetFailed(String packageName, String targetName, String message, Exception exception) {
        if (!isLogging(LEVEL_EXCEPTION)) return;
        LogRecord record = new LogRecord(this, LEVEL_EXCEPTION, 
            new Object[]{getCurrentActor(), PTMLogger.ACTION_DELETE, PTMLogger.ENTITY_TARGET, packageName+"."+targetName, message, exception});
        processRecord(record);
    }

    //log the failure to create the target
    public void logCreateTargetFailed(String packageName, String targetName, String message, Exception exception) {
        if (!isLogging(LEVEL_EXCEPTION)) return;
        LogRecord record = new LogRecord(this, LEVEL_EXCEPTION, 
            new Object[]{getCurrentActor(), PTMLogger.ACTION_CREATE, PTMLogger.ENTITY_TARGET, packageName+"."+targetName, message, exception});
        processRecord(record);
    }

    
    // log the failure to get a package
    public void logGetPackageFailed(String packageName, String message, Exception exception) {
        if (!isLogging(LEVEL_EXCEPTION)) return;
        LogRecord record = new LogRecord(this, LEVEL_EXCEPTION, 
            new Object[]{getCurrentActor(), PTMLogger.ACTION_GET, PTMLogger.ENTITY_PACKAGE, packageName, message, exception});
        processRecord(record);
    }

    
    //log the failure to update the package
    public void logUpdatePackageFailed(String packageName, String message, Exception exception) {
        if (!isLogging(LEVEL_EXCEPTION)) return;
        LogRecord record = new LogRecord(this, LEVEL_EXCEPTION, 
            new Object[]{getCurrentActor(), PTMLogger.ACTION_UPDATE, PTMLogger.ENTITY_PACKAGE, packageName, message, exception});
        processRecord(record);
        
    }

    //log the failure to delete the package
    public void logDeletePackageFailed(String packageName, String message, Exception exception) {
        if (!isLogging(LEVEL_EXCEPTION)) return;
        LogRecord record = new LogRecord(this, LEVEL_EXCEPTION, 
            new Object[]{getCurrentActor(), PTMLogger.ACTION_DELETE, PTMLogger.ENTITY_PACKAGE, packageName, message, exception});
        processRecord(record);
    }

    //log the failure to create the package
    public void logCreatePackageFailed(String packageName, String message, Exception exception) {
        if (!isLogging(LEVEL_EXCEPTION)) return;
        LogRecord record = new LogRecord(this, LEVEL_EXCEPTION, 
            new Object[]{getCurrentActor(), PTMLogger.ACTION_CREATE, PTMLogger.ENTITY_PACKAGE, packageName, message, exception});
        processRecord(record);
    }
    

    /*****************************************
     * TARGETS Debug Logging Methods
     ******************************************/
    
     // log the event upon getting targets
    public void logGetTargets(String packageID) {
        if (!isLogging(LEVEL_GET)) return;
        // Success events use the level of their action (get, update, create/delete) rather than
        // LEVEL_EXCEPTION, and leave the message and exception slots null.
        LogRecord record = new LogRecord(this, LEVEL_GET, 
            new Object[]{getCurrentActor(), PTMLogger.ACTION_GET, PTMLogger.ENTITY_TARGET, packageID, null, null});
        processRecord(record);
    }

    // log the event upon getting a target
    public void logGetTarget(String packageID, String targetName) {
        if (!isLogging(LEVEL_GET)) return;
        LogRecord record = new LogRecord(this, LEVEL_GET, 
            new Object[]{getCurrentActor(), PTMLogger.ACTION_GET, PTMLogger.ENTITY_TARGET, packageID+"."+targetName, null, null});
        processRecord(record);
    }

    
    //log the event upon updating the target
    public void logUpdateTarget(String packageID, String targetName) {
        if (!isLogging(LEVEL_UPDATE)) return;
        LogRecord record = new LogRecord(this, LEVEL_UPDATE, 
            new Object[]{getCurrentActor(), PTMLogger.ACTION_UPDATE, PTMLogger.ENTITY_TARGET, packageID+"."+targetName, null, null});
        processRecord(record);
    }

    //log the event upon deleting the target
    public void logDeleteTarget(String packageID, String targetName) {
        if (!isLogging(LEVEL_CREATEDELETE)) return;
        LogRecord record = new LogRecord(this, LEVEL_CREATEDELETE, 
            new Object[]{getCurrentActor(), PTMLogger.ACTION_DELETE, PTMLogger.ENTITY_TARGET, packageID+"."+targetName, null, null});
        processRecord(record);
    }

    //log the event upon creating the target
    public void logCreateTarget(String packageID, String targetName) {
        if (!isLogging(LEVEL_CREATEDELETE)) return;
        LogRecord record = new LogRecord(this, LEVEL_CREATEDELETE, 
            new Object[]{getCurrentActor(), PTMLogger.ACTION_CREATE, PTMLogger.ENTITY_TARGET, packageID+"."+targetName, null, null});
        processRecord(record);
    }

    
    /*****************************************
     * PACKAGE Debug Logging Methods
     ******************************************/
    
     // log the event upon getting packages
    public void logGetPackages() {
        if (!isLogging(LEVEL_GET)) return;
        LogRecord record = new LogRecord(this, LEVEL_GET, 
            new Object[]{getCurrentActor(), PTMLogger.ACTION_GET, PTMLogger.ENTITY_PACKAGE, "all", null, null});
        processRecord(record);
    }

    // log the event upon getting a package
    public void logGetPackage(String packageID) {
        if (!isLogging(LEVEL_GET)) return;
        LogRecord record = new LogRecord(this, LEVEL_GET, 
            new Object[]{getCurrentActor(), PTMLogger.ACTION_GET, PTMLogger.ENTITY_PACKAGE, packageID, null, null});
        processRecord(record);
    }

    
    //log the event upon updating the package
    public void logUpdatePackage(String packageID) {
        if (!isLogging(LEVEL_UPDATE)) return;
        LogRecord record = new LogRecord(this, LEVEL_UPDATE, 
            new Object[]{getCurrentActor(), PTMLogger.ACTION_UPDATE, PTMLogger.ENTITY_PACKAGE, packageID, null, null});
        processRecord(record);
    }

    //log the event upon deleting the package
    public void logDeletePackage(String packageID) {
        if (!isLogging(LEVEL_CREATEDELETE)) return;
        LogRecord record = new LogRecord(this, LEVEL_CREATEDELETE, 
            new Object[]{getCurrentActor(), PTMLogger.ACTION_DELETE, PTMLogger.ENTITY_PACKAGE, packageID, null, null});
        processRecord(record);
    }

    //log the event upon creating the package
    public void logCreatePackage(String packageID) {
        if (!isLogging(LEVEL_CREATEDELETE)) return;
        LogRecord record = new LogRecord(this, LEVEL_CREATEDELETE, 
            new Object[]{getCurrentActor(), PTMLogger.ACTION_CREATE, PTMLogger.ENTITY_PACKAGE, packageID, null, null});
        processRecord(record);
    }
    

    /**
     * Only the BaseLogger settings are saved; this class keeps no configuration of its own.
     */
    public void saveConfig(IConfigNode finalNode) {
        saveBaseLoggerConfig(finalNode);
    }

    public void loadConfig(IConfigNode finalNode) {
        loadBaseLoggerConfig(finalNode);
    }
           
   
   /**
    * Returns the logger registered under LOGGER_NAME, or a fresh instance when LogService has
    * none.
    */
   public static PTMLogger getInstance() {
        
        Logger logger = LogService.getInstance().getLogger(LOGGER_NAME);
        if (logger == null)
        {
            logger = new PTMLogger();
        }
        // The cast assumes whatever is registered under "package" is a PTMLogger; any other Logger
        // type there causes a ClassCastException.
        return (PTMLogger) logger;
        
    }


    /**
     * @return current user
     */
    private Actor getCurrentActor() {
        // getCurrentCall() is called again for the actor; the result is null when there is no
        // current call.
        if(ExecutivePackageToolkit.getCurrentCall() != null)
            return ExecutivePackageToolkit.getCurrentCall().getActor();
        return null;
    }

    /**
     * Hands the six-slot parameter layout to BaseLogger; every record array built here must follow
     * it.
     */
    public PTMLogger() {
        super(PARAMS);
    }
    
}
