/*
 * Static logging helpers that put the module name "SDS" in front of each call and forward it to
 * the matching PortalDebugger method. The item helpers build a fixed message and go through this
 * class's four-argument logInfo, which adds the module in turn.
 */
package com.evneren.eportal.directory.impl;

import com.evneren.eportal.logger.PortalDebugger;

/**
 * Class for keeping all SDS debug types in one place.
 * 
 * 
 */
public abstract class SDSDebugger extends PortalDebugger {
    /**
     * This module tag goes into every forwarded log call made by this class.
     */
    private static final String MODULE = "SDS";

    public static void logException(String className, String methodName, String message) {
        logException(MODULE, className, methodName, message);
    }

    public static void logException(String className, String methodName, Exception exception) {
        logException(MODULE, className, methodName, exception);
    }

    public static void logWarning(String className, String methodName, String message) {
        logWarning(MODULE, className, methodName, message);
    }

    /**
     * For example, name "docs" is logged under category "Delete" as "Item with name = docs was
     * deleted.".
     */
    public static void logDeleteItem(String className, String methodName, String name) {
        logInfo(className, methodName, "Delete", "Item with name = " + name + " was deleted.");
    }

    /**
     * Same pattern as logDeleteItem, with category "Create" and the word "created".
     */
    public static void logCreateItem(String className, String methodName, String name) {
        logInfo(className, methodName, "Create", "Item with name = " + name + " was created.");
    }

    public static void logGetItem(String className, String methodName, String name) {
        logInfo(className, methodName, "Get", "Item with name = " + name + " was retrieved.");
    }

    /**
     * Static calls within this class bind to this overload, which adds MODULE before passing on to
     * PortalDebugger.
     */
    public static void logInfo(String className, String methodName, String category, String message) {
        logInfo(MODULE, className, methodName, category, message);
    }

    public static void logServiceLookup(String className, String methodName, String message) {
        logServiceLookup(MODULE, className, methodName, message);
    }

    public static void logMethodExit(String className, String methodName) {
        logMethodExit(MODULE, className, methodName);
    }

    public static void logMethodEntry(String className, String methodName) {
        logMethodEntry(MODULE, className, methodName);
    }

    public static void logUnSyncObject(String className, String methodName, String message) {
        logUnSyncObject(MODULE, className, methodName, message);

    }

    public static void logSyncObject(String className, String methodName, String message) {
        logSyncObject(MODULE, className, methodName, message);
    }

    /**
     * With no code given, it uses the fixed debug code 8L.
     */
    public static void logDebug(String className, String methodName, String category, String message) {
        logDebug(8L, MODULE, className, methodName, category, message);
    }

    /**
     * This overload passes the caller's debug code through unchanged, with the module added.
     */
    public static void logDebug(long debugCode, String className, String methodName, String category, String message) {
        logDebug(debugCode, MODULE, className, methodName, category, message);
    }
}
