/*
 * Extends Swing's UndoManager so that undoing, redoing or adding an edit also notifies registered
 * SignificantEditListener objects, but only when that edit is a SignificantEdit. Each public
 * operation first lets UndoManager do its work and then calls the matching fire method. Each fire
 * method walks the shared EventListenerList and hands every listener a SignificantEditEvent that
 * carries this manager and the edit.
 */
package com.evneren.eportal.client.workflow.editor;

import com.evneren.eportal.client.workflow.editor.event.SignificantEditEvent;
import com.evneren.eportal.client.workflow.editor.event.SignificantEditListener;

import javax.swing.event.EventListenerList;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

public class SignificantUndoManager
  extends UndoManager
{
  /**
   * Stores class/listener pairs for SignificantEditListener and is read by all three fire methods.
   */
  protected EventListenerList listenerList = new EventListenerList();

  protected void fireEditRedone(SignificantEdit edit)
  {
    Object[] tmpListeners = this.listenerList.getListenerList();
    SignificantEditEvent evt = null;
    // The array alternates class and listener, so stepping by two from the end visits every pair
    // and notifies the most recently added listener first. The event is created only once, on the
    // first match, and shared by all listeners.
    for (int i = tmpListeners.length - 2; i >= 0; i -= 2) {
      if (tmpListeners[i] == SignificantEditListener.class)
      {
        if (evt == null) {
          evt = new SignificantEditEvent(this, edit);
        }
        ((SignificantEditListener)tmpListeners[(i + 1)]).editRedone(
          evt);
      }
    }
  }
  
  protected void fireEditUndone(SignificantEdit edit)
  {
    Object[] tmpListeners = this.listenerList.getListenerList();
    SignificantEditEvent evt = null;
    for (int i = tmpListeners.length - 2; i >= 0; i -= 2) {
      if (tmpListeners[i] == SignificantEditListener.class)
      {
        if (evt == null) {
          evt = new SignificantEditEvent(this, edit);
        }
        ((SignificantEditListener)tmpListeners[(i + 1)]).editUndone(
          evt);
      }
    }
  }
  
  protected void fireEditAdded(SignificantEdit edit)
  {
    Object[] tmpListeners = this.listenerList.getListenerList();
    SignificantEditEvent evt = null;
    for (int i = tmpListeners.length - 2; i >= 0; i -= 2) {
      if (tmpListeners[i] == SignificantEditListener.class)
      {
        if (evt == null) {
          evt = new SignificantEditEvent(this, edit);
        }
        ((SignificantEditListener)tmpListeners[(i + 1)]).editAdded(
          evt);
      }
    }
  }
  
  public synchronized void redo()
    throws CannotUndoException
  {
    UndoableEdit editToRedo = null;
    // The edit must be read before super.redo() moves the manager's position. When the manager is
    // no longer in progress, after end(), redo acts on the whole compound edit and no event is
    // fired.
    if (isInProgress()) {
      editToRedo = editToBeRedone();
    }
    super.redo();
    if ((editToRedo instanceof SignificantEdit)) {
      fireEditRedone((SignificantEdit)editToRedo);
    }
  }
  
  public synchronized void undo()
    throws CannotUndoException
  {
    UndoableEdit editToUndo = null;
    if (isInProgress()) {
      editToUndo = editToBeUndone();
    }
    super.undo();
    if ((editToUndo instanceof SignificantEdit)) {
      fireEditUndone((SignificantEdit)editToUndo);
    }
  }
  
  public boolean addEdit(UndoableEdit anEdit)
  {
    // Listeners are notified only after the edit has been offered to UndoManager, and this happens
    // for every SignificantEdit passed in.
    boolean inserted = super.addEdit(anEdit);
    if ((anEdit instanceof SignificantEdit)) {
      fireEditAdded((SignificantEdit)anEdit);
    }
    return inserted;
  }
  
  public void removeSignificantEditListener(SignificantEditListener l)
  {
    this.listenerList.remove(SignificantEditListener.class, l);
  }
  
  public void addSignificantEditListener(SignificantEditListener l)
  {
    this.listenerList.add(SignificantEditListener.class, l);
  }
}
