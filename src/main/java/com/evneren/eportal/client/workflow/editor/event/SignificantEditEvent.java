package com.evneren.eportal.client.workflow.editor.event;

import com.evneren.eportal.client.workflow.editor.SignificantEdit;

import java.util.EventObject;

/**
 * An event that carries a <code>SignificantEdit</code> to
 * <code>SignificantEditListener</code>s.
 *
 */
public class SignificantEditEvent extends EventObject {
  /**
   * The <code>SignificantEdit</code> associated with this
   * <code>SignificantEditEvent</code>.
   */
  private SignificantEdit edit;

  /**
   * Returns the <code>SignificantEdit</code> associated with
   * this <code>SignificantEditEvent</code>.
   * @return The <code>SignificantEdit</code> associated with
   * this <code>SignificantEditEvent</code>.
   */
  public SignificantEdit getEdit() {
    return edit;
  }

  /**
   * Creates a new <code>SignificantEditEvent</code> with the
   * given source and edit.
   * @param source The originating object.
   * @param edit The <code>SignificantEdit</code> associated with this
   * <code>SignificantEditEvent</code>.
   */
  public SignificantEditEvent(Object source, SignificantEdit edit) {
    // EventObject rejects a null source with IllegalArgumentException, so no event exists without
    // a source.
    super(source);

    // The edit is not checked, so getEdit may return null.
    this.edit = edit;
  }
}
