/*
 * Defines callbacks for the three selection states, with none, one, or several items selected.
 */
package com.evneren.eportal.client.admin.dirmgr.actions;

import java.util.EventListener;

public interface SelectionCountListener extends EventListener {
  public void noItemsSelected(SelectionCountEvent sce);
  public void multiItemsSelected(SelectionCountEvent sce);
  public void oneItemSelected(SelectionCountEvent sce);
}
