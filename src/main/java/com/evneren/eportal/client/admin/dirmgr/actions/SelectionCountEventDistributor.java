/*
 * Sends selection-count changes to a list of SelectionCountListener objects. Each fire method
 * builds one SelectionCountEvent with this distributor as its source and calls the matching
 * callback on every listener in the order they were added. The caller works out from its own count
 * of selected items which of the three methods to fire.
 */
package com.evneren.eportal.client.admin.dirmgr.actions;

import java.util.ArrayList;
import java.util.Iterator;

public class SelectionCountEventDistributor {
  ArrayList m_listeners = new ArrayList();

  public void fireOneItemSelected() {
    SelectionCountEvent sce = new SelectionCountEvent(this);
    for (Iterator it = m_listeners.iterator(); it.hasNext(); ) {
      SelectionCountListener scl = (SelectionCountListener) it.next();
      scl.oneItemSelected(sce);
    }
  }

  public void fireMultiItemsSelected() {
    SelectionCountEvent sce = new SelectionCountEvent(this);
    for (Iterator it = m_listeners.iterator(); it.hasNext(); ) {
      SelectionCountListener scl = (SelectionCountListener) it.next();
      scl.multiItemsSelected(sce);
    }

  }

  public void fireNoItemsSelected() {
    SelectionCountEvent sce = new SelectionCountEvent(this);
    for (Iterator it = m_listeners.iterator(); it.hasNext(); ) {
      SelectionCountListener scl = (SelectionCountListener) it.next();
      scl.noItemsSelected(sce);
    }

  }

  public void removeSelectionCountListener(SelectionCountListener scl) {
    m_listeners.remove(scl);
  }

  /**
   * Duplicates are kept, so a listener added twice is called twice for each fire.
   */
  public void addSelectionCountListener(SelectionCountListener scl) {
    m_listeners.add(scl);
  }
}
