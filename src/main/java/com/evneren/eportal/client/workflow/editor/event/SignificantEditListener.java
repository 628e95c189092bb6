package com.evneren.eportal.client.workflow.editor.event;

import java.util.EventListener;

/**
 * A Listener that listens for various operations to be performed that
 * change the status of a <code>SignificantEdit</code>.
 *
 */
public interface SignificantEditListener extends EventListener {
  /**
   * Called when a <code>SignificantEdit</code> is redone.
   * @param se The <code>SignificantEditEvent</code> representing this
   * notification.
   */
  public void editRedone(SignificantEditEvent se);

  /**
   * Called when a <code>SignificantEdit</code> is undone.
   * @param se The <code>SignificantEditEvent</code> representing this
   * notification.
   */
  public void editUndone(SignificantEditEvent se);

  /**
   * Called when a <code>SignificantEdit</code> is added.
   * @param se The <code>SignificantEditEvent</code> representing this
   * notification.
   */
  public void editAdded(SignificantEditEvent se);
}
