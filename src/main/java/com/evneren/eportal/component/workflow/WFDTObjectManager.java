/*
 * Stores function definitions in a map under integer ids that it generates itself, and looks them
 * up again by id.
 */
package com.evneren.eportal.component.workflow;

import java.util.HashMap;
import java.util.Map;

public class WFDTObjectManager implements IWFDTObjectManager {
	// All indexes from 1 up
  int m_nextOid = 1;
  Map m_dtObjects = new HashMap();

  /**
   * @see com.evneren.eportal.component.workflow.IWFDTObjectManager#getObject(Integer)
   */
  public IWFDTFunction getObject(Integer oid) {
    // Returns null when nothing was stored under the id.
    return (IWFDTFunction) m_dtObjects.get(oid);
  }

  /**
   * 
   * Generates an oid.
   * 
   *  @see com.evneren.eportal.component.workflow.IWFDTObjectManager#addObject(IWFDTFunction)
   */
  public Integer addObject(IWFDTFunction functionObject) {
    int n = m_nextOid;
    Integer oid = new Integer(n);
    // Probes upward from the saved counter until it reaches an id not yet in the map, so an
    // existing entry is never overwritten; the counter is then saved as the starting point for the
    // next call.
    while (m_dtObjects.containsKey(oid)) {
      oid = new Integer(n++);
    }
    m_nextOid = n++;
    m_dtObjects.put(oid, functionObject);
    return oid;
  }

}
