/*
 * Static logging facade that forwards every call to PortalDebugger with a fixed module tag, so all
 * entries from this component layer carry the same label. Exception, warning, info and debug calls
 * pass straight through. The create, delete and overwrite helpers build a readable message and
 * route it through logInfo, with an action title of "Create", "Delete" or "Overwrite".
 */
package com.evneren.eportal.component.impl;

import com.evneren.eportal.component.ComponentReference;
import com.evneren.eportal.component.PWTLayout;
import com.evneren.eportal.logger.PortalDebugger;

/**
 * Provides a Tracer for debugging purposes.
 */
public abstract class PWTLogger extends PortalDebugger {
  /**
   * Module tag passed as the first argument of every PortalDebugger call made here.
   */
  private static final String MODULE = "PWT";

  public static void logException(String location, String action, String message) {
    PortalDebugger.logException(MODULE, location, action, message);
  }

  public static void logException(String location, String action, Exception e) {
    PortalDebugger.logException(MODULE, location, action, e);
  }

  public static void logWarning(String location, String action, String message) {
    PortalDebugger.logWarning(MODULE, location, action, message);
  }

  /**
   * The action argument is used twice: once as the logged action and once inside the message text,
   * before the class name.
   */
  public static void logDeleteField(String location, String action, String cname) {
    logInfo(location, action, "Delete", "Deleting Field: " + action + " from the class: " + cname + ".");
  }

  public static void logDeleteClass(String location, String action, String cname) {
    logInfo(location, action, "Delete", "Deleted Component Class with ocmClassName = " + cname + ".");
  }

  public static void logCreateClass(String location, String action, String cname) {
    logInfo(location, action, "Create", "Created Component Class with ocmClassName = " + cname + ".");
  }

  public static void logDeleteLayout(String location, String action, String refID) {
    logInfo(location, action, "Delete", "Deleted Layout with layoutReference = " + refID + ".");
  }

  /**
   * The layout is cast to PWTLayoutImpl, so any other PWTLayout implementation throws
   * ClassCastException here. The reported name is read from its transient data object.
   */
  public static void logCreateLayout(String location, String action, PWTLayout layout) {
    logInfo(
        location,
        action,
        "Create",
        "Created Layout with layoutReference = " + ((PWTLayoutImpl) layout).getTransientDataObject().getObjectName() + ".");
  }

  public static void logDeleteLAF(String location, String action, String refID) {
    logInfo(location, action, "Delete", "Deleted LAF with refID = " + refID + ".");
  }

  public static void logOverwriteLAF(String location, String action, String refID) {
    logInfo(location, action, "Overwrite", "Overwriting LAF with refID = " + refID + ".");
  }

  public static void logCreateLAF(String location, String action, String refID) {
    logInfo(location, action, "Create", "Created LAF with refID = " + refID + ".");
  }

  /**
   * The reference must be non-null. Its refID is read when the message is built.
   */
  public static void logDeleteComponent(String location, String action, ComponentReference reference) {
    logInfo(location, action, "Delete", "Deleted Component with refID = " + reference.getRefID() + ".");
  }

  public static void logOverwriteComponent(String location, String action, ComponentReference reference) {
    logInfo(location, action, "Overwrite", "Overwriting Component with refID = " + reference.getRefID() + ".");
  }

  public static void logCreateComponent(String location, String action, ComponentReference reference) {
    logInfo(location, action, "Create", "Created Component with refID = " + reference.getRefID() + ".");
  }

  public static void logInfo(String location, String action, String actionTitle, String message) {
    PortalDebugger.logInfo(MODULE, location, action, actionTitle, message);
  }

  /**
   * Uses a fixed trace value of 8. Call the overload below to pass a different trace value.
   */
  public static void logDebug(String location, String action, String actionTitle, String message) {
    PortalDebugger.logDebug(8L, MODULE, location, action, actionTitle, message);
  }

  public static void logDebug(
      long trace,
      String location,
      String action,
      String actionTitle,
      String message) {
    PortalDebugger.logDebug(trace, MODULE, location, action, actionTitle, message);
  }
}
