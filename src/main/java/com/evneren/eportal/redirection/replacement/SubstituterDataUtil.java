/*
 * Reads, appends, replaces and removes named values in a SubstituterData, logging each step at
 * DebugError.STATUS when CRSDebug will log that level. append builds the combined value and hands
 * it to replace, which calls remove before addValue. One append therefore runs through all three
 * methods and writes their log lines. The class holds no state.
 */
package com.evneren.eportal.redirection.replacement;

import com.evneren.eportal.redirection.replacement.variable.SubstituterData;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;

public class SubstituterDataUtil
{
	public String get(SubstituterData data, String key)
	{
		// When level STATUS logging is on, the value is read a second time just for the log line.
		debug(data, key);
		
		return data.getValue(key);
	}
	
	public void append(SubstituterData data, String key, String value)
	{
		// A key with no value yet counts as empty: appending "b" to a missing key stores "b", and
		// appending "b" to "a" stores "ab".
		String newValue = data.getValue(key);
		
		if( newValue == null )
		{
			newValue = "";
		}
		
		newValue = new StringBuffer(newValue)
			.append(value)
			.toString();
		
		if(CRSDebug.getDebug().willLog(DebugError.STATUS))
		{
			StringBuffer debugLine = new StringBuffer("Append value: ");
			debugLine.append(key);
			debugLine.append(" = ");
			debugLine.append(newValue);
			// The log shows the combined value first and then the appended part, e.g. "x = ab &
			// b".
			debugLine.append(" & ");
			debugLine.append(value);
			
			CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "replace", debugLine.toString());
		}

		replace(data, key, newValue);
	}
	
	public void replace(SubstituterData data, String key, String value)
	{
		// The old value is removed before the new one is added, and each step writes its own log
		// line.
		remove(data, key);
		
		if(CRSDebug.getDebug().willLog(DebugError.STATUS))
		{
			StringBuffer debugLine = new StringBuffer("Adding value: ");
			debugLine.append(key);
			debugLine.append(" = ");
			debugLine.append(value);
			CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "replace", debugLine.toString());
		}

		data.addValue(key, value);		
	}
	
	public void remove(SubstituterData data, String key)
	{
		if(CRSDebug.getDebug().willLog(DebugError.STATUS))
		{
			StringBuffer debugLine = new StringBuffer("Removing value: ");
			debugLine.append(key);
			CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "remove", debugLine.toString());
		}
		
		data.removeValue(key);
	}
	
	/**
    * @param data the data holding the value
    * @param key the key of the value being retrieved
    */
   private void debug(SubstituterData data, String key)
   {
      // Only when STATUS is logged does this extra getValue read happen.
      if(CRSDebug.getDebug().willLog(DebugError.STATUS))
      {
         StringBuffer debugLine = new StringBuffer("Retrieving value: ");
         debugLine.append(key);
         debugLine.append(" = ");
         debugLine.append(data.getValue(key));
         CRSDebug.getDebug().logMessage(DebugError.STATUS, getClass().getName(), "replace", debugLine.toString());
      }
   }
}
