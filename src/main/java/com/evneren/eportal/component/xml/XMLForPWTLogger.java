/*
 * Static wrappers that pass the fixed module name to the matching PortalDebugger overloads, so
 * callers supply only class and method names. The class is abstract and all of its methods are
 * static.
 */
package com.evneren.eportal.component.xml;

import com.evneren.eportal.logger.PortalDebugger;

/*
 * Logging helpers that tag every entry with the PWT.XML module.
 */
public abstract class XMLForPWTLogger extends PortalDebugger{
    private final static String MODULE = "PWT.XML";

    /**
     * Each wrapper forwards to the superclass overload that takes the module as its first
     * argument; the two logException overloads differ only in taking a message or an exception.
     */
    public static void logException(String className, String methodName, String error) {
        logException(MODULE, className, methodName,error);
    }

    public static void logException(String className, String methodName, Exception ex) {
        logException(MODULE, className, methodName, ex);
    }

    public static void logWarning(String className, String methodName, String warning) {
        logWarning(MODULE, className, methodName, warning);
    }

    /**
     * Builds a message such as "Created 3 of type Portlet." and logs it with the action "Create"
     * through this class's logInfo, which adds the module.
     */
    public static void logLoadedNumberOfComponents(String className, String methodName, int number, String type){
        String item=new StringBuffer().append("Created ").append(number).append(" of type ").append(type).append(".").toString();
        logInfo(className, methodName,"Create",item);
    }

    public static void logInfo(String className, String methodName, String action, String item){
        logInfo(MODULE, className, methodName, action, item);
    }

    public static void logServiceLookup(String className, String methodName, String item){
        logServiceLookup(MODULE, className, methodName, item);
    }

    public static void logMethodExit(String className, String methodName){
        logMethodExit(MODULE,className, methodName);
    }

    public static void logMethodEntry(String className, String methodName){
        logMethodEntry(MODULE, className, methodName);
    }

    public static void logUnSyncObject(String className, String methodName, String objDescription){
        logUnSyncObject(MODULE, className, methodName, objDescription);
    }

    public static void logSyncObject(String className, String methodName, String objDescription){
        logSyncObject(MODULE, className, methodName, objDescription);
    }

    /**
     * Uses a fixed log case of 8; the overload below lets a caller choose a different case.
     */
    public static void logDebug(String className, String methodName, String purpose, String objDescription){
        logDebug(8L, MODULE, className, methodName, purpose, objDescription);
    }

    public static void logDebug(long logCase, String className, String methodName, String purpose, String objDescription){
        logDebug(logCase, MODULE, className, methodName, purpose, objDescription);
    }
}
