package com.evneren.eportal.logger.directory;

import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSSecurityException;
import com.evneren.eportal.executive.ExecutivePackageToolkit;
import com.evneren.eportal.session.AuthenticationToken;
import com.evneren.eportal.user.Actor;
import com.evneren.util.config.IConfigNode;
import com.evneren.util.logger.BaseLogger;
import com.evneren.util.logger.LogParam;

/**
 * Directory audit logger. Every record has the four PARAMS fields, so each call passes a
 * four-element array in the order {user, path, action, message}, with null for any field an
 * operation has no value for. Each operation has an AuthenticationToken overload and an Actor
 * overload that write the same record apart from the user object.
 */
public class SDSLogger extends BaseLogger {

  /**
   * These caches start null and are filled while PARAMS is built during class initialization. Keep
   * the PARAMS entries in the order Actor, Path, Action, Message, because every log call below
   * fills its array by position and a reorder would mislabel all records.
   */
  static Class stringClass;
  /**
   * Actor and Path are typed Object because user may be an Actor or an AuthenticationToken, and
   * Path may be an SDSPath or the current call's message.
   */
  static Class objectClass;

  /** get java.lang.Class of a named class - transform ClassNotFound to NoClassDefFound */
  static Class loadNamedClass(String sClassName) {
    // Field initializers cannot throw checked exceptions, so ClassNotFoundException is rethrown as
    // the unchecked NoClassDefFoundError.
    try {
      return Class.forName(sClassName);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /** logged fields: Actor, Path, Action, Message */
  private static final LogParam[] PARAMS = {
    new LogParam("Actor", objectClass == null ? objectClass = loadNamedClass("java.lang.Object") : objectClass),
    new LogParam("Path", objectClass == null ? objectClass = loadNamedClass("java.lang.Object") : objectClass),
    new LogParam("Action", stringClass == null ? stringClass = loadNamedClass("java.lang.String") : stringClass),
    new LogParam("Message", stringClass == null ? stringClass = loadNamedClass("java.lang.String") : stringClass),
  };

  /**
   * Supplies the Path field for the exception methods that get no SDSPath. The result may be null,
   * and callers treat null differently.
   */
  private Object getCallMessage() {

    return ExecutivePackageToolkit.getCurrentCall().getMessage("T");
  }

  /*

    SDSLogger supports three "main level" log groups

    SDSLogger.LEVEL_MODIFY
    SDSLogger.LEVEL_EXCEPTION
    SDSLogger.LEVEL_GET

    Each convenience method accepts "user" as either an Actor object or an AuthenticationToken session.

    logUnknownDMItem    (SDSLogger.LEVEL_EXCEPTION)
    logUnknownReference (SDSLogger.LEVEL_EXCEPTION)
    logSecurityException(SDSLogger.LEVEL_EXCEPTION)

    logGet              (SDSLogger.LEVEL_GET)

    logShare            (SDSLogger.LEVEL_MODIFY)
    logSetSecurity      (SDSLogger.LEVEL_MODIFY)
    logSetName          (SDSLogger.LEVEL_MODIFY)
    logSet              (SDSLogger.LEVEL_MODIFY)
    logDelete           (SDSLogger.LEVEL_MODIFY)
    logCreateFolder     (SDSLogger.LEVEL_MODIFY)
    logCreateItem       (SDSLogger.LEVEL_MODIFY)
    logCopy             (SDSLogger.LEVEL_MODIFY)

  */

  /*** "SDS" Log Levels ***/
  public static final long LEVEL_GET = 4L;           //get operations (item access)
  /**
   * The three levels are distinct single bits: GET 4, EXCEPTION 2, MODIFY 1. Any new level should
   * take an unused bit.
   */
  public static final long LEVEL_EXCEPTION = 2L;     //unknown items, unknown references and security exceptions
  public static final long LEVEL_MODIFY = 1L;        //changes

  /*** FOLDER & ITEM "Message" Value Constants ***/
  public static final String MESSAGE_FOLDER    = "FOLDER";
  /**
   * logCreateFolder always writes MESSAGE_FOLDER in the Message field, while logCreateItem writes
   * the caller's message instead.
   */
  public static final String MESSAGE_ITEM_NODE = "ITEM";

  /*** "Action" Value Constants ***/
  public static final String ACTION_SET_NAME      = "SET NAME";
  /**
   * The stored value is "SECURITY", not "SET SECURITY", so compare Action fields against these
   * constants rather than literal text.
   */
  public static final String ACTION_SET_SECURITY  = "SECURITY";
  public static final String ACTION_GET           = "GET";
  public static final String ACTION_SET           = "SET";
  public static final String ACTION_DELETE        = "DELETE";
  public static final String ACTION_SHARE         = "SHARE";
  public static final String ACTION_COPY          = "COPY";
  /**
   * Folder and item creation share this Action value; only the Message field tells them apart.
   */
  public static final String ACTION_CREATE        = "CREATE";


  //////// Exception Logging functions


  /** logUnknownDMItem: write an exception-level record for an unknown datamgr item   <BR>
    * @param user the <EM>AuthenticationToken</EM> that tried to access an unknown item
    * @param path an <EM>SDSPath</EM> of the folder or item being sought
    * @param message a short description of the error, logged as the "Action" field
    * @see #logUnknownReference(AuthenticationToken,UnknownReferenceException,String)
    * @see #logUnknownReference(Actor,UnknownReferenceException,String)
    * @see #logUnknownDMItem(Actor,SDSPath,String)
    * @see #logSecurityException(AuthenticationToken,SDSSecurityException,String)
    * @see #logSecurityException(Actor,SDSSecurityException,String)
    */
  public void logUnknownDMItem(AuthenticationToken user, SDSPath path, String message) {
    // Unlike the modify methods, the Action field carries free caller text here rather than an
    // ACTION_ constant, and Message is always null.
    super.log(LEVEL_EXCEPTION, new Object[] {user, path, message, null});
  }

  /** logUnknownDMItem: write an exception-level record for an unknown datamgr item   <BR>
    * @param user the <EM>Actor</EM> that tried to access an unknown item
    * @param path an <EM>SDSPath</EM> of the folder or item being sought
    * @param message a short description of the error, logged as the "Action" field
    * @see #logUnknownReference(AuthenticationToken,UnknownReferenceException,String)
    * @see #logUnknownReference(Actor,UnknownReferenceException,String)
    * @see #logUnknownDMItem(AuthenticationToken,SDSPath,String)
    * @see #logSecurityException(AuthenticationToken,SDSSecurityException,String)
    * @see #logSecurityException(Actor,SDSSecurityException,String)
    */
  public void logUnknownDMItem(Actor user, SDSPath path, String message) {
    // Keep this in step with the AuthenticationToken overload above; the two must write identical
    // field layouts.
    super.log(LEVEL_EXCEPTION, new Object[] {user, path, message, null});
  }

  /** logUnknownReference: write an exception-level record for an "UnknownReferenceException"  <BR>
    * the current call's "T" message is logged as the "Path" field <BR>
    * @param user the <EM>AuthenticationToken</EM> that tried to access an unknown reference
    * @param exception the <EM>Exception</EM> object, its message is logged as the "Message" field
    * @param description a short description of the error
    * @see #logUnknownReference(Actor,UnknownReferenceException,String)
    * @see #logUnknownDMItem(AuthenticationToken,SDSPath,String)
    * @see #logUnknownDMItem(Actor,SDSPath,String)
    * @see #logSecurityException(AuthenticationToken,SDSSecurityException,String)
    * @see #logSecurityException(Actor,SDSSecurityException,String)
    */
  public void logUnknownReference(AuthenticationToken user, UnknownReferenceException exception, String description) {
    // Path is logged even when the call message is null, unlike logSecurityException. A null
    // exception throws NullPointerException before anything is logged.
    super.log(LEVEL_EXCEPTION, new Object[] {user, getCallMessage(), description, exception.getMessage()});
  }

  /** logUnknownReference: write an exception-level record for an "UnknownReferenceException"  <BR>
    * the current call's "T" message is logged as the "Path" field <BR>
    * @param user the <EM>Actor</EM> that tried to access an unknown reference
    * @param exception the <EM>Exception</EM> object, its message is logged as the "Message" field
    * @param description a short description of the error
    * @see #logUnknownReference(AuthenticationToken,UnknownReferenceException,String)
    * @see #logUnknownDMItem(AuthenticationToken,SDSPath,String)
    * @see #logUnknownDMItem(Actor,SDSPath,String)
    * @see #logSecurityException(AuthenticationToken,SDSSecurityException,String)
    * @see #logSecurityException(Actor,SDSSecurityException,String)
    */
  public void logUnknownReference(Actor user, UnknownReferenceException exception, String description) {
    // Same layout as the AuthenticationToken overload, including logging a null Path.
    super.log(LEVEL_EXCEPTION, new Object[] {user, getCallMessage(), description, exception.getMessage()});
  }

  /** logSecurityException: write an exception-level record for an "SDSSecurityException"  <BR>
    * the current call's "T" message is logged as the "Path" field; nothing is logged when it is null <BR>
    * @param user  the <EM>AuthenticationToken</EM> whose access failed
    * @param exception the <EM>Exception</EM> object, its message is logged as the "Message" field
    * @param description a short description of the error
    * @see #logSecurityException(Actor,SDSSecurityException,String)
    * @see #logUnknownReference(AuthenticationToken,UnknownReferenceException,String)
    * @see #logUnknownReference(Actor,UnknownReferenceException,String)
    * @see #logUnknownDMItem(AuthenticationToken,SDSPath,String)
    * @see #logUnknownDMItem(Actor,SDSPath,String)
    */
  public void logSecurityException(AuthenticationToken user, SDSSecurityException exception, String description) {
    Object ce = getCallMessage( );
    // This is the only method that drops a record; the unknown-reference methods log a null Path
    // instead.
    if (ce == null) return;

    // The null check runs first, so a null exception throws only when a call message exists.
    super.log(LEVEL_EXCEPTION, new Object[] {user, ce, description, exception.getMessage()});
  }

  /** logSecurityException: write an exception-level record for an "SDSSecurityException"  <BR>
    * the current call's "T" message is logged as the "Path" field; nothing is logged when it is null <BR>
    * @param user  the <EM>Actor</EM> whose access failed
    * @param exception the <EM>Exception</EM> object, its message is logged as the "Message" field
    * @param description a short description of the error
    * @see #logSecurityException(AuthenticationToken,SDSSecurityException,String)
    * @see #logUnknownReference(AuthenticationToken,UnknownReferenceException,String)
    * @see #logUnknownReference(Actor,UnknownReferenceException,String)
    * @see #logUnknownDMItem(AuthenticationToken,SDSPath,String)
    * @see #logUnknownDMItem(Actor,SDSPath,String)
    */
  public void logSecurityException(Actor user, SDSSecurityException exception, String description) {
    Object ce = getCallMessage( );
    if (ce == null) return;

    super.log(LEVEL_EXCEPTION, new Object[] {user, ce, description, exception.getMessage()});
  }


  //////// Modification Logging functions


  /** logShare: write record indicating a share   <BR>
    * @param user  the <EM>AuthenticationToken</EM> performing the share
    * @param anchorPath the <EM>SDSPath</EM> logged as the "Path" field
    * @param targetPath the <EM>SDSPath</EM> whose names path is logged as the "Message" field <BR>
    * These are SDSLogger "Action" constants and may be used for comparison:
    * @see #ACTION_SHARE
    * @see #logShare(Actor,SDSPath,SDSPath)
    * @see #logSetSecurity(AuthenticationToken,SDSPath)
    * @see #logSetSecurity(Actor,SDSPath)
    */
  public void logShare(AuthenticationToken user, SDSPath anchorPath, SDSPath targetPath) {
     // targetPath is converted to its names path before logging, so a null targetPath throws
     // NullPointerException. anchorPath is passed unchanged as the Path field.
     super.log(LEVEL_MODIFY, new Object[] {user, anchorPath, ACTION_SHARE, targetPath.toNamesPathString()});
  }

  /** logShare: write record indicating a share   <BR>
    * @param user  the <EM>Actor</EM> performing the share
    * @param anchorPath the <EM>SDSPath</EM> logged as the "Path" field
    * @param targetPath the <EM>SDSPath</EM> whose names path is logged as the "Message" field <BR>
    * These are SDSLogger "Action" constants and may be used for comparison:
    * @see #ACTION_SHARE
    * @see #logShare(AuthenticationToken,SDSPath,SDSPath)
    * @see #logSetSecurity(AuthenticationToken,SDSPath)
    * @see #logSetSecurity(Actor,SDSPath)
    */
  public void logShare(Actor user, SDSPath anchorPath, SDSPath targetPath) {
    // Same layout as the AuthenticationToken overload: the anchor is in Path and the target's
    // names path is in Message.
    super.log(LEVEL_MODIFY, new Object[] {user, anchorPath, ACTION_SHARE, targetPath.toNamesPathString()});
  }

  /** logSetSecurity: write record indicating a change of security on a folder or component   <BR>
    * @param user the <EM>AuthenticationToken</EM> changing security
    * @param path the <EM>SDSPath</EM> of the folder or component being changed <BR>
    * These are SDSLogger "Action" constants and may be used for comparison:
    * @see #ACTION_SET_SECURITY
    * @see #logSetSecurity(Actor,SDSPath)
    * @see #logSetName(AuthenticationToken,SDSPath,String)
    */
  public void logSetSecurity(AuthenticationToken user, SDSPath path) {
     // The record has no Message; the new security settings themselves are not recorded.
     super.log(LEVEL_MODIFY, new Object[] {user, path, ACTION_SET_SECURITY, null});
  }

  /** logSetSecurity: write record indicating a change of security on a folder or component   <BR>
    * @param user the <EM>Actor</EM> changing security
    * @param path the <EM>SDSPath</EM> of the folder or component being changed <BR>
    * These are SDSLogger "Action" constants and may be used for comparison:
    * @see #ACTION_SET_SECURITY
    * @see #logSetSecurity(AuthenticationToken,SDSPath)
    * @see #logSetName(Actor,SDSPath,String)
    */
  public void logSetSecurity(Actor user, SDSPath path) {
    super.log(LEVEL_MODIFY, new Object[] {user, path, ACTION_SET_SECURITY, null});
  }

  /** logSetName: write record indicating the setting of a name<BR>
    * @param user the <EM>AuthenticationToken</EM> doing the rename
    * @param path the <EM>SDSPath</EM> of the folder or component being changed <BR>
    * @param message logged as the "Message" field
    * These are SDSLogger "Action" constants and may be used for comparison:
    * @see #ACTION_SET_NAME
    * @see #logSetName(Actor,SDSPath,String)
    * @see #logSet(AuthenticationToken,SDSPath,String)
    */
  public void logSetName(AuthenticationToken user, SDSPath path, String message) {
    // The Message value is whatever the caller passes and may be null.
    super.log(LEVEL_MODIFY, new Object[] {user, path, ACTION_SET_NAME, message});
  }

  /** logSetName: write record indicating the setting of a name<BR>
    * @param user the <EM>Actor</EM> doing the rename
    * @param path the <EM>SDSPath</EM> of the folder or component being changed <BR>
    * @param message logged as the "Message" field
    * These are SDSLogger "Action" constants and may be used for comparison:
    * @see #ACTION_SET_NAME
    * @see #logSetName(AuthenticationToken,SDSPath,String)
    * @see #logSet(Actor,SDSPath,String)
    */
  public void logSetName(Actor user, SDSPath path, String message) {
    super.log(LEVEL_MODIFY, new Object[] {user, path, ACTION_SET_NAME, message});
  }

  /** logSet: write record indicating a set operation<BR>
    * @param user the <EM>AuthenticationToken</EM> doing the change
    * @param path the <EM>SDSPath</EM> of the folder or component being changed <BR>
    * @param message logged as the "Message" field
    * These are SDSLogger "Action" constants and may be used for comparison:
    * @see #ACTION_SET
    * @see #logSet(Actor,SDSPath,String)
    * @see #logSetName(AuthenticationToken,SDSPath,String)
    */
  public void logSet(AuthenticationToken user, SDSPath path, String message) {
    super.log(LEVEL_MODIFY, new Object[] {user, path, ACTION_SET, message});
  }

  /** logSet: write record indicating a set operation<BR>
    * @param user the <EM>Actor</EM> doing the change
    * @param path the <EM>SDSPath</EM> of the folder or component being changed <BR>
    * @param message logged as the "Message" field
    * These are SDSLogger "Action" constants and may be used for comparison:
    * @see #ACTION_SET
    * @see #logSet(AuthenticationToken,SDSPath,String)
    * @see #logSetName(Actor,SDSPath,String)
    */
  public void logSet(Actor user, SDSPath path, String message) {
    super.log(LEVEL_MODIFY, new Object[] {user, path, ACTION_SET, message});
  }

  //////// General Logging functions


  /** logGet: write record indicating a get operation<BR>
    * @param user the <EM>AuthenticationToken</EM> doing the get
    * @param path the <EM>SDSPath</EM> of the folder or component being read <BR>
    * @param message logged as the "Message" field
    * These are SDSLogger "Action" constants and may be used for comparison:
    * @see #ACTION_GET 
    * @see #logGet(Actor,SDSPath,String)
    * @see #logSet(AuthenticationToken,SDSPath,String)
    * @see #logShare(AuthenticationToken,SDSPath,SDSPath)
    * @see #logSetSecurity(AuthenticationToken,SDSPath)
    * @see #logSetName(AuthenticationToken,SDSPath,String)
    * @see #logDelete(AuthenticationToken,SDSPath)
    * @see #logCreateFolder(AuthenticationToken,SDSPath)
    * @see #logCreateItem(AuthenticationToken,SDSPath,String)
    * @see #logCopy(AuthenticationToken,SDSPath,SDSPath)
    */
  public void logGet(AuthenticationToken user, SDSPath path, String message) {
    // These records use LEVEL_GET, not LEVEL_MODIFY, so they are enabled and filtered separately
    // from changes.
    super.log(LEVEL_GET, new Object[] {user, path, ACTION_GET, message});
  }

  /** logGet: write record indicating a get operation<BR>
    * @param user the <EM>Actor</EM> doing the get
    * @param path the <EM>SDSPath</EM> of the folder or component being read <BR>
    * @param message logged as the "Message" field
    * These are SDSLogger "Action" constants and may be used for comparison:
    * @see #ACTION_GET
    * @see #logGet(AuthenticationToken,SDSPath,String)
    * @see #logSet(Actor,SDSPath,String)
    * @see #logShare(Actor,SDSPath,SDSPath)
    * @see #logSetSecurity(Actor,SDSPath)
    * @see #logSetName(Actor,SDSPath,String)
    * @see #logDelete(Actor,SDSPath)
    * @see #logCreateFolder(Actor,SDSPath)
    * @see #logCreateItem(Actor,SDSPath,String)
    * @see #logCopy(Actor,SDSPath,SDSPath)
    */
  public void logGet(Actor user, SDSPath path, String message) {
    // Same level and layout as the AuthenticationToken overload.
    super.log(LEVEL_GET, new Object[] {user, path, ACTION_GET, message});
  }

  /** logDelete: write record indicating a delete<BR>
    * @param user the <EM>AuthenticationToken</EM> doing the delete
    * @param path the <EM>SDSPath</EM> of the folder or component being deleted <BR>
    * These are SDSLogger "Action" constants and may be used for comparison:
    * @see #ACTION_DELETE
    * @see #logDelete(Actor,SDSPath)
    * @see #logSetSecurity(AuthenticationToken,SDSPath)
    * @see #logSetName(AuthenticationToken,SDSPath,String)
    * @see #logCreateFolder(AuthenticationToken,SDSPath)
    * @see #logCreateItem(AuthenticationToken,SDSPath,String)
    * @see #logCopy(AuthenticationToken,SDSPath,SDSPath)
    */
  public void logDelete(AuthenticationToken user, SDSPath path) {
    // Message is always null for deletes.
    super.log(LEVEL_MODIFY, new Object[] {user, path, ACTION_DELETE, null});
  }

  /** logDelete: write record indicating a delete<BR>
    * @param user the <EM>Actor</EM> doing the delete
    * @param path the <EM>SDSPath</EM> of the folder or component being deleted <BR>
    * These are SDSLogger "Action" constants and may be used for comparison:
    * @see #ACTION_DELETE
    * @see #logDelete(AuthenticationToken,SDSPath)
    * @see #logSetSecurity(Actor,SDSPath)
    * @see #logSetName(Actor,SDSPath,String)
    * @see #logCreateFolder(Actor,SDSPath)
    * @see #logCreateItem(Actor,SDSPath,String)
    * @see #logCopy(Actor,SDSPath,SDSPath)
    */
  public void logDelete(Actor user, SDSPath path) {
    super.log(LEVEL_MODIFY, new Object[] {user, path, ACTION_DELETE, null});
  }

  /** logCreateFolder: write record indicating the creation of a folder<BR>
    * @param user the <EM>AuthenticationToken</EM> creating the folder
    * @param path the <EM>SDSPath</EM> of the folder being created <BR>
    * These are SDSLogger "Action" constants and may be used for comparison:
    * @see #ACTION_CREATE
    * @see #logCreateFolder(Actor,SDSPath)
    * @see #logSetSecurity(AuthenticationToken,SDSPath)
    * @see #logSetName(AuthenticationToken,SDSPath,String)
    * @see #logDelete(AuthenticationToken,SDSPath)
    * @see #logCreateItem(AuthenticationToken,SDSPath,String)
    * @see #logCopy(AuthenticationToken,SDSPath,SDSPath)
    */
  public void logCreateFolder(AuthenticationToken user, SDSPath path) {
    // The Message value is fixed, so callers cannot add detail to folder creation records.
    super.log(LEVEL_MODIFY, new Object[] {user, path, ACTION_CREATE, MESSAGE_FOLDER});
  }

  /** logCreateFolder: write record indicating the creation of a folder<BR>
    * @param user the <EM>Actor</EM> creating the folder
    * @param path the <EM>SDSPath</EM> of the folder being created <BR>
    * These are SDSLogger "Action" constants and may be used for comparison:
    * @see #ACTION_CREATE
    * @see #logCreateFolder(AuthenticationToken,SDSPath)
    * @see #logSetSecurity(Actor,SDSPath)
    * @see #logSetName(Actor,SDSPath,String)
    * @see #logDelete(Actor,SDSPath)
    * @see #logCreateItem(Actor,SDSPath,String)
    * @see #logCopy(Actor,SDSPath,SDSPath)
    */
  public void logCreateFolder(Actor user, SDSPath path) {
    super.log(LEVEL_MODIFY, new Object[] {user, path, ACTION_CREATE, MESSAGE_FOLDER});
  }

  /** logCreateItem: write record indicating the creation of an item<BR>
    * @param user the <EM>AuthenticationToken</EM> creating the item
    * @param path the <EM>SDSPath</EM> of the item being created <BR>
    * @param message logged as the "Message" field
    * These are SDSLogger "Action" constants and may be used for comparison:
    * @see #ACTION_CREATE
    * @see #logCreateItem(Actor,SDSPath,String)
    * @see #logSetSecurity(AuthenticationToken,SDSPath)
    * @see #logSetName(AuthenticationToken,SDSPath,String)
    * @see #logDelete(AuthenticationToken,SDSPath)
    * @see #logCreateFolder(AuthenticationToken,SDSPath)
    * @see #logCopy(AuthenticationToken,SDSPath,SDSPath)
    */
  public void logCreateItem(AuthenticationToken user, SDSPath path, String message) {
    super.log(LEVEL_MODIFY, new Object[] {user, path, ACTION_CREATE, message});
  }

  /** logCreateItem: write record indicating the creation of an item<BR>
    * @param user the <EM>Actor</EM> creating the item
    * @param path the <EM>SDSPath</EM> of the item being created <BR>
    * @param message logged as the "Message" field
    * These are SDSLogger "Action" constants and may be used for comparison:
    * @see #ACTION_CREATE
    * @see #logCreateItem(AuthenticationToken,SDSPath,String)
    * @see #logSetSecurity(Actor,SDSPath)
    * @see #logSetName(Actor,SDSPath,String)
    * @see #logDelete(Actor,SDSPath)
    * @see #logCreateFolder(Actor,SDSPath)
    * @see #logCopy(Actor,SDSPath,SDSPath)
    */
  public void logCreateItem(Actor user, SDSPath path, String message) {
    super.log(LEVEL_MODIFY, new Object[] {user, path, ACTION_CREATE, message});
  }

  /** logCopy: write record indicating a copy<BR>
    * @param user the <EM>AuthenticationToken</EM> doing the copy
    * @param from_path the "source" <EM>SDSPath</EM>, its names path is logged as the "Message" field<BR>
    * @param to_path the <EM>SDSPath</EM> of the destination, logged as the "Path" field<BR>
    * These are SDSLogger "Action" constants and may be used for comparison:
    * @see #ACTION_COPY 
    * @see #logCopy(Actor,SDSPath,SDSPath)
    * @see #logSetSecurity(AuthenticationToken,SDSPath)
    * @see #logSetName(AuthenticationToken,SDSPath,String)
    * @see #logDelete(AuthenticationToken,SDSPath)
    * @see #logCreateFolder(AuthenticationToken,SDSPath)
    * @see #logCreateItem(AuthenticationToken,SDSPath,String)
    */
  public void logCopy(AuthenticationToken user, SDSPath from_path, SDSPath to_path) {
    // The arguments run source then destination, but the record puts the destination in Path and
    // the source's names path in Message. A null from_path throws NullPointerException.
    super.log(LEVEL_MODIFY, new Object[] {user, to_path, ACTION_COPY, from_path.toNamesPathString()});
  }

  /** logCopy: write record indicating a copy<BR>
    * @param user the <EM>Actor</EM> doing the copy
    * @param from_path the "source" <EM>SDSPath</EM>, its names path is logged as the "Message" field<BR>
    * @param to_path the <EM>SDSPath</EM> of the destination, logged as the "Path" field<BR>
    * These are SDSLogger "Action" constants and may be used for comparison:
    * @see #ACTION_COPY 
    * @see #logCopy(AuthenticationToken,SDSPath,SDSPath)
    * @see #logSetSecurity(Actor,SDSPath)
    * @see #logSetName(Actor,SDSPath,String)
    * @see #logDelete(Actor,SDSPath)
    * @see #logCreateFolder(Actor,SDSPath)
    * @see #logCreateItem(Actor,SDSPath,String)
    */
  public void logCopy(Actor user, SDSPath from_path, SDSPath to_path) {
    // Same field placement as the AuthenticationToken overload; swapping the two paths here would
    // invert the recorded direction.
    super.log(LEVEL_MODIFY, new Object[] {user, to_path, ACTION_COPY, from_path.toNamesPathString()});
  }


   /*** CONFIG Interface Support ***/

  /** saveConfig: write current base logger configuration
    * @param config an <EM>IConfigNode</EM> configuration node
    * @see #loadConfig(IConfigNode)
    */
  public void saveConfig(IConfigNode config) { saveBaseLoggerConfig(config); }

  /** loadConfig: read base logger configuration
    * @param config an <EM>IConfigNode</EM> configuration node
    * @see #saveConfig(IConfigNode)
    */
  public void loadConfig(IConfigNode config) { loadBaseLoggerConfig(config); }

   /*** CONSTRUCTOR(S) ***/

  public SDSLogger() { super(PARAMS); }

}
