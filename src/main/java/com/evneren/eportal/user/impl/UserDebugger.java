/*
 * Provides static logging helpers for the user package. Each helper calls the matching inherited
 * PortalDebugger method and passes the module name "User" as the first argument, or directly after
 * the level for logDebug. logCreateUser and logDeleteUser go through logInfo, using sourceClass as
 * the namespace, a fixed spot and a message built from user.toString(), so a null user throws a
 * NullPointerException.
 */
package com.evneren.eportal.user.impl;

import com.evneren.eportal.logger.PortalDebugger;
import com.evneren.eportal.user.User;

public abstract class UserDebugger extends PortalDebugger
{
  /**
   * Module label passed to every PortalDebugger call made from this class.
   */
  private static final String MODULE = "User";

  public static void logException(String namespace, String method, String s)
  {
    logException(MODULE, namespace, method, s);
  }
  
  public static void logException(String namespace, String method, Exception e)
  {
    logException(MODULE, namespace, method, e);
  }

  public static void logWarning(String namespace, String method, String warning)
  {
    logWarning(MODULE, namespace, method, warning);
  }

  /**
   * Sends the fixed spot "Delete" and the user's string form, which for UserImpl is the
   * "domain?userID" reference.
   */
  public static void logDeleteUser(String sourceClass, String method, User user)
  {
    logInfo(sourceClass, method, "Delete", "Delteted User " + user.toString() + ".");
  }

  public static void logCreateUser(String sourceClass, String method, User user)
  {
    logInfo(sourceClass, method, "Create", "Created User " + user.toString() + ".");
  }

  public static void logInfo(String namespace, String method, String spot, String info)
  {
    logInfo(MODULE, namespace, method, spot, info);
  }

  public static void logServiceLookup(String sourceClass, String method, String server)
  {
    logServiceLookup(MODULE, sourceClass, method, server);
  }

  public static void logMethodExit(String namespace, String method)
  {
    logMethodExit(MODULE, namespace, method);
  }

  public static void logMethodEntry(String namespace, String method)
  {
    logMethodEntry(MODULE, namespace, method);
  }

  public static void logUnSyncObject(String namespace, String method, String s)
  {
    logUnSyncObject(MODULE, namespace, method, s);
  }

  public static void logSyncObject(String namespace, String method, String s)
  {
    logSyncObject(MODULE, namespace, method, s);
  }

  /**
   * When no level is given, the call uses level 8.
   */
  public static void logDebug(String namespace, String method, String spot, String info)
  {
    logDebug(8L, MODULE, namespace, method, spot, info);
  }

  public static void logDebug(long level, String namespace, String method, String spot, String info)
  {
    logDebug(level, MODULE, namespace, method, spot, info);
  }
}
