/*
 * Adapts a ListModel into a ComboBoxModel: size and elements are read from the wrapped model,
 * while the selected item is kept here. Registered as a listener on the wrapped model, it re-fires
 * each add, remove and change event with itself as source. Combo box views therefore only listen
 * to this model.
 */
package com.evneren.swing;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Delegates all ListModel interface methods to a delegate ListModel
 * but retains its own notion of selection and acts as a proxy for events
 * fired from the delegate.
 */
public class DelegateComboBoxModel extends AbstractListModel
    implements ListDataListener, ComboBoxModel {


  private Object selectedObject;
  private ListModel delegate;


  public void contentsChanged(ListDataEvent listDataEvent) {
    int index0 = listDataEvent.getIndex0();
    int index1 = listDataEvent.getIndex1();
    this.fireContentsChanged(this, index0, index1);
  }


  public void intervalRemoved(ListDataEvent listDataEvent) {
    int index0 = listDataEvent.getIndex0();
    int index1 = listDataEvent.getIndex1();
    this.fireIntervalRemoved(this, index0, index1);
  }


  public void intervalAdded(ListDataEvent listDataEvent) {
    int index0 = listDataEvent.getIndex0();
    int index1 = listDataEvent.getIndex1();
    this.fireIntervalAdded(this, index0, index1);
  }


  public Object getSelectedItem() {
    return this.selectedObject;
  }


  public void setSelectedItem(Object object) {
    // Fires only when the selection really changes by equals, so setting "a" over "a" or null over
    // null sends nothing. The -1,-1 range marks a selection change rather than changed elements.
    if(this.selectedObject != null && !this.selectedObject.equals(object) || this.selectedObject == null && object != null) {
      this.selectedObject = object;
      this.fireContentsChanged(this, -1, -1);
    }
  }


  public Object getElementAt(int n) {
    if(this.delegate == null) {
      // With no delegate the size is 0, so every index is out of range.
      throw new ArrayIndexOutOfBoundsException(n);
    }
    return this.delegate.getElementAt(n);
  }


  public int getSize() {
    if(this.delegate == null) {
      return 0;
    }
    return this.delegate.getSize();
  }


  public void setModel(ListModel listModel) {
    // Detaching first stops the old model's events from reaching this one. The selected item is
    // kept across the swap.
    if(this.delegate != null) {
      this.delegate.removeListDataListener(this);
    }
    this.delegate = listModel;
    if(this.delegate == null) {
      return;
    }
    this.delegate.addListDataListener(this);
  }


  public DelegateComboBoxModel(ListModel listModel) {
    this();
    this.setModel(listModel);

    // Preselects the first element. The no-argument constructor leaves the selection null.
    if(this.getSize() > 0) {
      this.selectedObject = this.getElementAt(0);
    }
  }

  public DelegateComboBoxModel() {
  }
}
