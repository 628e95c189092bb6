/*
 * An EventObject that carries only its source; SelectionCountEventDistributor passes itself as
 * that source.
 */
package com.evneren.eportal.client.admin.dirmgr.actions;

import java.util.EventObject;

public class SelectionCountEvent extends EventObject {

  public SelectionCountEvent(Object source) {
    super(source);
  }

}
