/*
 * Wraps another SelectionModel so that every selection change becomes an undoable edit. Queries
 * and selection-listener registration pass straight to the wrapped model. Each mutating method
 * creates a SelectionEdit on the wrapped model before the change, calls end() after it, and then
 * notifies the UndoableEditListeners held in this class's own EventListenerList.
 */
package com.evneren.eportal.client.workflow.editor.function.procedure;

import com.evneren.eportal.activation.csg3CatchImpl;
import com.evneren.eportal.client.workflow.editor.function.procedure.actions.SelectionEdit;
import com.evneren.swing.DefaultSelectionModel;
import com.evneren.swing.SelectionModel;
import com.evneren.swing.event.SelectionModelListener;

import javax.swing.event.EventListenerList;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoableEdit;

public class UndoableSelectionModel implements SelectionModel {


	/**
	 * Cached Class of UndoableEditListener, used as the type key in listenerList.
	 */
	static Class class$javax$swing$event$UndoableEditListener;
	private EventListenerList listenerList;
	private SelectionModel selectionModel;

	/**
	 * Looks up a class by name. A missing class becomes NoClassDefFoundError.
	 */
	static Class class$(String className) {
		try {
			try {
				return Class.forName(className);
			}
			catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		catch(csg3CatchImpl catchClause) {
			throw catchClause;
		}
	}


	/**
	 * Selection listeners live only on the wrapped model; this class keeps no separate list of
	 * them.
	 */
	public void removeSelectionModelListener(SelectionModelListener listener) {
			try {
					this.selectionModel.removeSelectionModelListener(listener);
			}
			catch(csg3CatchImpl catchClause) {
					throw catchClause;
			}
	}


	public void addSelectionModelListener(SelectionModelListener listener) {
			try {
					this.selectionModel.addSelectionModelListener(listener);
			}
			catch(csg3CatchImpl catchClause) {
					throw catchClause;
			}
	}


	public boolean isSelectionEmpty() {
			return selectionModel.isSelectionEmpty();
	}


	public boolean isObjectSelected(Object o) {
			try {
					return selectionModel.isObjectSelected(o);
			}
			catch(csg3CatchImpl catchClause) {
					throw catchClause;
			}
	}


	public int getSelectionCount() {
			return selectionModel.getSelectionCount();
	}


	public Object[] getSelectedObjects() {
			return selectionModel.getSelectedObjects();
	}


	/**
	 * The edit is created before the change and ended after it, so it brackets exactly one call on
	 * the wrapped model. If the change throws, the exception propagates and no edit is fired.
	 */
	public void setSelectedObjects(Object[] objects) {
		SelectionEdit edit;
		try {
				edit = new SelectionEdit(selectionModel);
				selectionModel.setSelectedObjects( objects );
				edit.end();
		}
		catch(csg3CatchImpl catchClause) {
				throw catchClause;
		}
		fireUndoableEdit(edit);
	}


	public void setSelectedObject(Object o) {
			SelectionEdit edit;
			try {
					edit = new SelectionEdit(selectionModel);
					selectionModel.setSelectedObject( o );
					edit.end();
			}
			catch(csg3CatchImpl catchClause) {
					throw catchClause;
			}
			fireUndoableEdit(edit);
	}


	public void removeSelectedObjects(Object[] objects) {
		SelectionEdit edit;
		try {
				edit = new SelectionEdit(selectionModel);
				selectionModel.removeSelectedObjects( objects );
				edit.end();
		}
		catch(csg3CatchImpl catchClause) {
				throw catchClause;
		}
		fireUndoableEdit(edit);
	}


	public void removeSelectedObject(Object o) {
			SelectionEdit edit;
			try {
					edit = new SelectionEdit(selectionModel);
					selectionModel.removeSelectedObject( o );
					edit.end();
			}
			catch(csg3CatchImpl catchClause) {
					throw catchClause;
			}
			fireUndoableEdit(edit);
	}


	/**
	 * Fires an edit even when the selection is already empty; nothing here checks for a real
	 * change.
	 */
	public void clearSelection() {
			SelectionEdit edit;
			try {
					edit = new SelectionEdit(selectionModel);
					selectionModel.clearSelection();
					edit.end();
			}
			catch(csg3CatchImpl catchClause) {
					throw catchClause;
			}
			fireUndoableEdit(edit);
	}


	public void addSelectedObjects(Object[] objects) {
			SelectionEdit edit;
			try {
					edit = new SelectionEdit(selectionModel);
					selectionModel.addSelectedObjects(objects);
					edit.end();
			}
			catch(csg3CatchImpl catchClause) {
					throw catchClause;
			}
			fireUndoableEdit(edit);
	}


	public void addSelectedObject(Object o) {
			SelectionEdit edit;
			try {
					edit = new SelectionEdit(selectionModel);
					selectionModel.addSelectedObject(o);
					edit.end();
			}
			catch(csg3CatchImpl catchClause) {
					throw catchClause;
			}
			fireUndoableEdit(edit);
	}


	/**
	 * The listener array stores (type, listener) pairs, walked backwards two at a time, so the
	 * most recently added listener hears first. With two listeners the length is 4 and i visits 2
	 * then 0. One event is created lazily and shared; with no listeners, none is created.
	 */
	protected void fireUndoableEdit(UndoableEdit edit) {
		try {
				Object[] listeners = listenerList.getListenerList();
				UndoableEditEvent uee = null;
				
				for (int i = listeners.length - 2; i >= 0; i -= 2) {
						Object listener = listeners[i];
						
						// Identity match on the class key, so pairs registered under other
						// listener types are skipped.
						if (((listener == ((class$javax$swing$event$UndoableEditListener == null) ? (class$javax$swing$event$UndoableEditListener = class$("javax.swing.event.UndoableEditListener")) : class$javax$swing$event$UndoableEditListener)))) {
							if (uee == null) {
								uee = new UndoableEditEvent(this, edit);
							}
							((UndoableEditListener) listeners[i+1]).undoableEditHappened(uee);
						}
							
				}
		}
		catch(csg3CatchImpl catchClause) {
				throw catchClause;
		}
	}


	/**
	 * Removes the listener from this class's own undo-listener list, keyed by
	 * UndoableEditListener.
	 */
	public void removeUndoableEditListener(UndoableEditListener l) {
	        try {
		        EventListenerList liList = listenerList;
			Class clazz = ( class$javax$swing$event$UndoableEditListener == null ) ? ( class$javax$swing$event$UndoableEditListener = class$("javax.swing.event.UndoableEditListener") ) : class$javax$swing$event$UndoableEditListener;
			liList.remove( clazz, l);
	    }
	    catch(csg3CatchImpl catchClause) {
		throw catchClause;
	    }
	}


	/**
	 * Registers under the UndoableEditListener key, which is the key fireUndoableEdit matches on.
	 */
	public void addUndoableEditListener(UndoableEditListener l)
	{
		try {	
			EventListenerList liList = listenerList;
		        Class clazz = ( class$javax$swing$event$UndoableEditListener == null ) ? ( class$javax$swing$event$UndoableEditListener = class$("javax.swing.event.UndoableEditListener") ) : class$javax$swing$event$UndoableEditListener;
                        liList.add( clazz, l);       
		}
        	catch(csg3CatchImpl catchClause) {
            		throw catchClause;
		}  
	}




	public UndoableSelectionModel(SelectionModel model) {
			super();
			// A null model is rejected, so every delegating method can call selectionModel without
			// a null check.
			if (model == null)
	    			throw new IllegalArgumentException("SelectionModel can not be " +
							    "null");
	
			selectionModel = model;
			listenerList = new EventListenerList();
	}


	public UndoableSelectionModel() {
			// Wraps a new DefaultSelectionModel.
			this(new DefaultSelectionModel());
	}




}
