/*
 * Handles "sessionVar:" commands that read, write or delete named values kept in a VariableData
 * stored as a portal session attribute. getValue(String, ...) drops the prefix, splits the rest on
 * commas and expects the tokens in a fixed order: mode=, then name=, then value= for set or
 * default= for get. It loads the stored VariableData through getSessionVariableData, changes it
 * through putPair or removeKey, and writes it back with storeSessionVariableData under a key built
 * from the component. Only the get mode returns text; set, remove and an unrecognised mode return
 * null.
 */
package com.evneren.eportal.redirection.replacement.variable;

import com.evneren.eportal.redirection.replacement.Substituter;
import com.evneren.eportal.redirection.replacement.stream.Buffer;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;
import com.evneren.eportal.session.SessionContext;

import java.util.StringTokenizer;

public class SessionVariableSubstituter implements Substituter {
  
  /**
   * Both canDo overloads test for this text case-sensitively, and getValue strips it by length, so
   * a command must begin with exactly these characters.
   */
  private final static String PREFIX = "sessionVar:";
  private final static String NAME_HEADER = "name=";
  private final static String VALUE_HEADER = "value=";

  
  private static final String MODE_HEADER = "mode=";
  private final static String DEFAULT_HEADER = "default=";

  private static final String ARGUMENT_SEPARATOR = ",";
  
  
  public SessionVariableSubstituter() {
  }
  public Substituter getInstance() {
    return this;
  }
  /**
   * Not Implemented 
   *
   * @param stringbuffer
   * @param parameterData
   * @return StringBuffer
   * @throws CRSException
   */

  public StringBuffer getValue(StringBuffer stringbuffer,
      SubstituterData parameterData) throws CRSException {
    throw new UnsupportedOperationException(
    "Method getValue() not yet implemented.");
  }
  /**
  *
  * Gets, sets or removes a session variable according to the command's mode.
  * 
  * @param command
  * @param parameterData
  * @return String
  * @throws CRSException
  */

  public String getValue(String command, SubstituterData parameterData) throws CRSException {
    if (CRSDebug.getDebug().willLog(DebugError.STATUS))
      CRSDebug.getDebug().logMessage(DebugError.STATUS , this.getClass().getName() , "getValue" , "  Entering getValue for SessionVariableSubstituter.");
    String returnVal = null;
    String mode = null;
	  // Because tokens are split on commas, a name, value or default cannot contain a comma;
	  // "sessionVar:mode=set,name=color,value=blue" gives the tokens mode=set, name=color and
	  // value=blue. Each nextToken below throws NoSuchElementException if the command has fewer
	  // tokens than its mode needs.
	  StringTokenizer tokenizer = new StringTokenizer(command.substring(PREFIX.length()), ARGUMENT_SEPARATOR);
    // check for mode and assign value
    String id = tokenizer.nextToken();
    if (id.startsWith(MODE_HEADER))
    {
      mode = id.substring(MODE_HEADER.length(), id.length());
    }
    else
    {
      // Without a mode= label, mode stays null and none of the branches below matches, so null is
      // returned; the session store is still read and the name token is still consumed.
      if (CRSDebug.getDebug().willLog(DebugError.MAJOR))
        CRSDebug.getDebug().logMessage(DebugError.MAJOR , this.getClass().getName() , "getValue" , "  The first token on the command line was not mode!");
    }
    if (CRSDebug.getDebug().willLog(DebugError.STATUS))
      CRSDebug.getDebug().logMessage(DebugError.STATUS , this.getClass().getName() , "getValue" , "  Mode for getValue =" + mode + ".");
    
    // The store is read before the mode is handled and is null until a set has created it for this
    // component's key.
    VariableData varData = this.getSessionVariableData(parameterData);
    
    // get Name and assign value
    id = tokenizer.nextToken();
    String name = null;
    if (id.startsWith(NAME_HEADER)){
      name = id.substring(NAME_HEADER.length(), id.length());
    }
    else
    {
      if (CRSDebug.getDebug().willLog(DebugError.MAJOR))
        CRSDebug.getDebug().logMessage(DebugError.MAJOR , this.getClass().getName() , "getValue" , "  The second token on the command line was not Name!");
    }
    
    // get value and assign to return
    if ("get".equalsIgnoreCase(mode)) {
      returnVal = this.lookupValue(name, varData);
      // The default= token is read only when the variable is missing. For
      // "sessionVar:mode=get,name=color,default=red", a stored color of blue yields blue and the
      // third token is never read; with no stored color the result is red.
      if (returnVal == null){
        String defaultVal = null;
        id = tokenizer.nextToken();
        if (id.startsWith(DEFAULT_HEADER)){
          defaultVal = id.substring(DEFAULT_HEADER.length(), id.length());
        }
        else
        {
          if (CRSDebug.getDebug().willLog(DebugError.MAJOR))
            CRSDebug.getDebug().logMessage(DebugError.MAJOR , this.getClass().getName() , "getValue" , "  The third token on the command line was not Default!");
        }
        // If the third token lacks the default= label, defaultVal is still null here, so the
        // result is null.
        returnVal = defaultVal;  
      }
      if (CRSDebug.getDebug().willLog(DebugError.STATUS))
        CRSDebug.getDebug().logMessage(DebugError.STATUS , this.getClass().getName() , "getValue" , "  value for getValue =" + returnVal + ".");
    }
    // Set the name and value
    else if ("set".equalsIgnoreCase(mode)) {
      // get value
      String value = null;
      id = tokenizer.nextToken();
      if (id.startsWith(VALUE_HEADER)){
        value = id.substring(VALUE_HEADER.length(), id.length());
      }
      else
      {
        if (CRSDebug.getDebug().willLog(DebugError.MAJOR))
          CRSDebug.getDebug().logMessage(DebugError.MAJOR , this.getClass().getName() , "getValue" , "  The third token on the command line was not Value!");
      }
      // add key and value to varData
      varData = this.putPair(name, value, varData);
      // store data in session
      this.storeSessionVariableData(parameterData, varData);
      if (CRSDebug.getDebug().willLog(DebugError.STATUS))
        CRSDebug.getDebug().logMessage(DebugError.STATUS , this.getClass().getName() , "getValue" , "  key =" + name + " with value =" + value + " added to the datastore.");
    }
    // remove value
    else if ("remove".equalsIgnoreCase(mode)) {
      // Removing from a null store does nothing, and that null store is then written back as the
      // attribute value.
      this.removeKey(name, varData);
      if (CRSDebug.getDebug().willLog(DebugError.STATUS))
        CRSDebug.getDebug().logMessage(DebugError.STATUS , this.getClass().getName() , "getValue" , "  key =" + name + " removed from the datastore.");
      this.storeSessionVariableData(parameterData, varData);
    }
    return returnVal;
  }
  private VariableData putPair(String key, String value, VariableData varData){
    if (varData == null){
      varData = new VariableData();
    }
    varData.addPair(key, value);
    return varData;
  }
  private void removeKey(String key, VariableData varData){
    if (varData == null)
      return;
    varData.remove(key);
  }
  private String lookupValue(String key, VariableData varData){
    
    String retVal = null;
    if (varData != null){
      retVal = varData.getValue(key);
    }
    if (CRSDebug.getDebug().willLog(DebugError.STATUS))
      CRSDebug.getDebug().logMessage(DebugError.STATUS , this.getClass().getName() , "getValue" , "  Key =" + key + " Value =" + retVal);
    return retVal;    
  }
  
  /******************************************************************************
   * 
   *  Method to return the session context from the substitution context
   * @param parameterData the substitution data
   * @return The SessionContext 
   */
  private SessionContext getSessionContext(SubstituterData parameterData)
  {

    // The session comes from the substitution context under the key "enportalsession"; the cast
    // throws ClassCastException if that value has another type.
    return (SessionContext) parameterData.getContext().getValue("enportalsession");

  }

  private String getStoreKey(SubstituterData parameterData)
  {
    // The store is kept per component: a component value of mail gives "mail_VarStore", and a
    // missing component gives "null_VarStore" because StringBuffer appends null as that text.
    return new StringBuffer().append(parameterData.getValue("ENPORTAL_COMPONENT")).append("_VarStore").toString();
  }
  /******************************************************************************
   * 
   *  method to lookup user's vars from session
   * @param parameterData the substitution data
   * @return Stored Vars from session
   */

  private VariableData getSessionVariableData(SubstituterData parameterData)
  {
    VariableData temp = null;
    temp = (VariableData) this.getSessionContext(parameterData).getAttribute(this.getStoreKey(parameterData));
    return temp;
  }

  private void storeSessionVariableData(SubstituterData parameterData, VariableData data){
    this.getSessionContext(parameterData).setAttribute(this.getStoreKey(parameterData), data);
  }
  
  public String getPrefix(){
    return PREFIX;
  }
  public boolean canDo(StringBuffer input) {
    return Buffer.startsWith_sb(input,PREFIX);
  }
  public boolean canDo(String input) {
    return input.startsWith(PREFIX);
  }
}
