/*
 * Keeps the current selection in a HashSet and, after each change, sends a SelectionModelEvent to
 * every registered SelectionModelListener. The event lists every object now selected, flags which
 * of them were just added, and carries the removed objects. Every mutator changes the set before
 * notifying, so listeners see the new state. Replacing the selection goes through clearSelection,
 * so listeners get a removal event followed by an addition event. Element order in events follows
 * the HashSet and is not stable.
 */
package com.evneren.swing;

import com.evneren.swing.event.SelectionModelEvent;
import com.evneren.swing.event.SelectionModelListener;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.event.EventListenerList;

/**
 * A selection model that holds a set of selected objects and notifies
 * its listeners whenever the selection changes.
 */
public class DefaultSelectionModel implements SelectionModel
{

  /**
   * Shared zero-length result returned whenever nothing is selected, so no new array is made.
   */
  protected static final Object[] EMPTY_ARRAY = new Object[0];
  private EventListenerList listenerList = new EventListenerList();
  private Set selectedObjects = new HashSet();

  protected void fireValueChanged(SelectionModelEvent selectionModelEvent) {
    Object[] listeners = this.listenerList.getListenerList();
    if(listeners == null) {
      return;
    }
    // The listener list holds (class, listener) pairs.
    for(int i = 0; i < listeners.length; i += 2) {
      // Only entries registered under SelectionModelListener.class are dispatched; other listener
      // types in the list are skipped.
      if(listeners[i].equals(SelectionModelListener.class)) {
        ((SelectionModelListener)listeners[i + 1]).valueChanged(selectionModelEvent);
      }
    }
  }


  /**
   * The added flags line up with the snapshot of selected objects. For selection {a,b,c} and
   * elements2add {b}, added is [false,true,false] in the set's iteration order. The nested scan
   * costs selected times added comparisons.
   */
  protected void notifyValueChanged(Object[] elements2add, Object[] elements2remove) {
    boolean[] added = new boolean[this.selectedObjects.size()];
    Arrays.fill(added, false);
    Object[] selected = this.getSelectedObjects();
    // Removals pass null here, so every flag stays false.
    if(elements2add != null) {
      // Mark which of the selected objects were just added.
      for(int i = 0; i < selected.length; ++i) {
        boolean found = false;
        for(int j = 0; !found && j < elements2add.length; ++j) {
          if(!elements2add[j].equals(selected[i])) {
            continue;
          }
          added[i] = true;
          found = true;
        }
      }
    }
    this.fireValueChanged(new SelectionModelEvent(this, selected, added, elements2remove));
  }


  public void removeSelectionModelListener(SelectionModelListener selectionModelListener) {
    if(selectionModelListener == null) {
      return;
    }
    this.listenerList.remove(SelectionModelListener.class, selectionModelListener);
  }


  public void addSelectionModelListener(SelectionModelListener selectionModelListener) {
    if(selectionModelListener == null) {
      return;
    }
    this.listenerList.add(SelectionModelListener.class, selectionModelListener);
  }


  public void removeSelectedObjects(Object[] array) {
    if(array == null) {
      return;
    }
    // The whole given array is reported as removed, including objects that were not selected.
    this.selectedObjects.removeAll(Arrays.asList(array));
    this.notifyValueChanged(null, array);
  }


  public void removeSelectedObject(Object object) {
    if(object == null) {
      return;
    }
    this.selectedObjects.remove(object);
    Object[] removed = new Object[]{object};
    this.notifyValueChanged(null, removed);
  }


  public void clearSelection() {
    // The snapshot is taken before clearing so listeners learn what was dropped. An event fires
    // even when the selection was already empty.
    Object[] removed = this.getSelectedObjects();
    this.selectedObjects.clear();
    this.notifyValueChanged(null, removed);
  }


  public boolean isSelectionEmpty() {
    return this.selectedObjects.size() <= 0;
  }


  public boolean isObjectSelected(Object object) {
    return this.selectedObjects.contains(object);
  }


  public int getSelectionCount() {
    return this.selectedObjects.size();
  }


  public void setSelectedObjects(Object[] array) {
    // Listeners receive the removal event from clearSelection and then a second event for the new
    // objects.
    this.clearSelection();
    if(array != null) {
      this.selectedObjects.addAll(Arrays.asList(array));
    }
    this.notifyValueChanged(array, null);
  }


  public void setSelectedObject(Object object) {
    this.clearSelection();
    if(object != null) {
      this.selectedObjects.add(object);
    }
    // With a null argument the selection stays empty, yet an event still fires with a single null
    // as the added element.
    Object[] added = new Object[]{object};
    this.notifyValueChanged(added, null);
  }


  public void addSelectedObjects(Object[] array) {
    if(array == null) {
      return;
    }
    this.selectedObjects.addAll(Arrays.asList(array));
    this.notifyValueChanged(array, null);
  }


  public void addSelectedObject(Object object) {
    if(object == null) {
      return;
    }
    this.selectedObjects.add(object);
    Object[] added = new Object[]{object};
    this.notifyValueChanged(added, null);
  }


  public Object[] getSelectedObjects() {
    if(this.selectedObjects.size() == 0) {
      return EMPTY_ARRAY;
    }
    // Each call returns a fresh array, so callers can change it without touching the set.
    return this.selectedObjects.toArray(new Object[this.selectedObjects.size()]);
  }
}
