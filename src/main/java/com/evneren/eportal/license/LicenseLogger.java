/*
 * Forwards license-module logging to PortalDebugger's static methods, adding the fixed module name
 * "License" to each call so callers pass only the method name, message key and text. The class is
 * abstract and its members are static, so it is used through the class name rather than through
 * instances.
 */
package com.evneren.eportal.license;

import com.evneren.eportal.logger.PortalDebugger;

public abstract class LicenseLogger extends PortalDebugger {
  /**
   * Module tag passed as the first argument of each forwarded call.
   */
  private static final String MODULE = "License";

  public static void logException(String methodName, String msgKey, String textString) {
    PortalDebugger.logException(MODULE, methodName, msgKey, textString);
  }
  /**
   * Overload that passes the exception object itself on instead of a text message.
   */
  public static void logException(String methodName, String msgKey, Exception e) {
    PortalDebugger.logException(MODULE, methodName, msgKey, e);
  }
  public static void logWarning(String methodName, String msgKey, String textString) {
    PortalDebugger.logWarning(MODULE, methodName, msgKey, textString);
  }
  public static void logInfo(String methodName, String msgKey, String textString, String additionalInfoString) {
    PortalDebugger.logInfo(MODULE, methodName, msgKey, textString, additionalInfoString);
  }
  public static void logServiceLookup(String methodName, String msgKey, String serviceName) {
    PortalDebugger.logServiceLookup(MODULE, methodName, msgKey, serviceName);
  }
  public static void logMethodExit(String methodName, String msgKey) {
    PortalDebugger.logMethodExit(MODULE, methodName, msgKey);
  }
  public static void logMethodEntry(String methodName, String msgKey) {
    PortalDebugger.logMethodEntry(MODULE, methodName, msgKey);
  }
  public static void logUnSyncObject(String methodName, String msgKey, String objectName) {
    PortalDebugger.logUnSyncObject(MODULE, methodName, msgKey, objectName);
  }
  public static void logSyncObject(String methodName, String msgKey, String objectName) {
    PortalDebugger.logSyncObject(MODULE, methodName, msgKey, objectName);
  }
  /**
   * Passes a fixed level of 8 as the level argument; the overload below lets the caller choose it.
   */
  public static void logDebug(String methodName, String msgKey, String textString, String additionalInfoString) {
    PortalDebugger.logDebug(8L, MODULE, methodName, msgKey, textString, additionalInfoString);
  }
  /**
   * Same forwarding as above, but the caller's level is passed through unchanged.
   */
  public static void logDebug(long lodLevel, String methodName, String msgKey, String textString, String additionalInfoString) {
    PortalDebugger.logDebug(lodLevel, MODULE, methodName, msgKey, textString, additionalInfoString);
  }
}
