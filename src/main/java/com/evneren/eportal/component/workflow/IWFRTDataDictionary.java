package com.evneren.eportal.component.workflow;

import java.util.Iterator;

/**
 * 
 * Runtime data dictionary for specific variables
 */
public interface IWFRTDataDictionary {
	/**
	 * DebugUtility casts each name from this Iterator to String, so names are expected to be
	 * Strings.
	 */
	public Iterator getVariableNames();
	public Object getData(String name);
	public void setData(String name, Object d);
}
