package com.evneren.eportal.component.workflow;

import com.evneren.eportal.logger.PortalDebugger;

/**
 * This class is used to log messages for the Workflow module
 */

public abstract class WorkflowDebugger extends PortalDebugger{

    /**
     * This is passed as the first argument to every inherited PortalDebugger overload, so all
     * workflow messages carry the same module tag.
     */
    private static final String MODULE = "Workflow";

    /**
     * logException records an exception in the system log file.  It's used for internal module errors
     *
     * @param   class name
     * @param   method name
     * @param   message
     */
    public static void logException(String className, String methodName, String message) {
        // The overload with the module name first belongs to PortalDebugger. The extra leading
        // argument keeps this from calling itself.
        logException(MODULE, className, methodName, message);
    }


    /**
     * logException records an exception in the system log file.  It's used for internal module errors
     *
     * @param   class name
     * @param   method name
     * @param   exception
     */
    public static void logException(String className, String methodName, Exception excptn) {
        // The exception object is forwarded whole, not turned into a message string.
        logException(MODULE, className, methodName, excptn);
    }

    /**
     * logWarning are used to report non fatal error conditions that are expected and can be recovered from.
     *
     * @param   class name
     * @param   method name
     * @param   warning
     */
    public static void logWarning(String className, String methodName, String warning) {
        logWarning(MODULE, className, methodName, warning);
    }

    /**
     * logInfo is used to report status of an event that is done mechanically
     *
     * @param   class name
     * @param   method name
     * @param   message
     * @param   infoString
     */
    public static void logInfo (String className, String methodName,
                                String message, String infoString) {
        logInfo(MODULE, className, methodName, message, infoString);
    }

    /**
     * logServiceLookup is used when a Portal Service is being located
     *
     * @param   class name
     * @param   method name
     * @param   service name
     */
    public static void logServiceLookup(String className, String methodName,
                                        String serviceName) {
        // The name recorded is the service being looked up, not the class doing the lookup.
        logServiceLookup(MODULE, className, methodName,serviceName);
    }

    /**
     * logMethodExit is used to mark the exit from a method
     *
     * @param   class name
     * @param   method name
     */
    public static void logMethodExit(String className, String methodName){
        logMethodExit(MODULE, className, methodName);
    }

    /**
     * logMethodEntry is used to mark entry from a method.
     *
     * @param   class name
     * @param   method name(name of the method)
     */
    public static void logMethodEntry(String className, String methodName){
        logMethodEntry(MODULE, className, methodName);
    }

    /**
     * logUnSyncObject is used for debugging.  This logs data about an object
     * that has been unsynchronized
     *
     * @param   class name
     * @param   method name
     * @param   data to be unsynchronized
     */
    public static void logUnSyncObject(String className, String methodName, String data) {
        logUnSyncObject(MODULE, className, methodName, data);
    }

    /**
     * logSyncObject is used for debugging.  This logs data about an object
     * that has been synchronized
     *
     * @param   class name
     * @param   method name
     * @param   data to be synchronized
     */
    public static void logSyncObject(String className, String methodName, String data) {
        logSyncObject(MODULE, className, methodName, data);
    }

    public static void logDebug ( String className, String methodName,
                                  String message,String data)
    {
        // With no level given, messages are logged at level 8.
        logDebug(8L,MODULE,className,methodName,message,data);
    }

    public static void logDebug ( long debuglevel, String className, String methodName,
                                  String message,String data)
    {
        	// The caller's level is passed through unchanged, with the module tag added ahead of
        	// the class name.
        	logDebug(debuglevel,MODULE,className,methodName,message,data);
    }
}
