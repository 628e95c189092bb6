package com.evneren.eportal.component.workflow;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * 
 * An implementation of IWFRTDataDictionary manages values of all the variables
 * of a process.
 */
public class WFRTDataDictionary implements IWFRTDataDictionary {
  /**
   * Null when built with the no-argument constructor; getVariableNames then lists only the names
   * set here.
   */
  IWFDTDataDictionary m_dtDataDictionary;
  Map m_map = new HashMap();

  /**
  * @see Object#toString()
  */
  @Override
  public String toString() {
    return m_map.toString();
  }

  /**
   * @see com.evneren.eportal.component.workflow.IWFRTDataDictionary#getVariableNames()
   */
  public Iterator getVariableNames() {
    // The union of names set here and names declared in the definition dictionary. The HashSet
    // lists an overlapping name once, in no fixed order, and iterates over a copy rather than the
    // live key set.
    HashSet set = new HashSet(m_map.keySet());
    if (m_dtDataDictionary != null) {
      // add ones from the DefinitionDataDictionary
      Iterator iterator = m_dtDataDictionary.getVariableNames().iterator();
      while (iterator.hasNext()) {
        set.add(iterator.next());
      }
    }
    return set.iterator();
  }

  /**
  * Return the value stored under the given name, or null.
  */
  public Object getData(String name) {
    // Returns null both for a name never set and for one set to null.
    return m_map.get(name);
  }

  /**
  * Store the supplied value in the internal map.
  */
  public void setData(String name, Object value) {
    m_map.put(name, value);
  }

  /**
  * Construct the data dictionary, setting the definition dictionary to the supplied
  * dictionary.
  */
  public WFRTDataDictionary(IWFDTDataDictionary dictionary) {
    this();
    m_dtDataDictionary = dictionary;
  }

  /**
  * Provide trivial constructor to instantiate a data dictionary with no definition.
  */
  public WFRTDataDictionary() {
    super();
  }

}
