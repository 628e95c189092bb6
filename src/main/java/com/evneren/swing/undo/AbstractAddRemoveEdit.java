package com.evneren.swing.undo;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public abstract class AbstractAddRemoveEdit
extends AbstractUndoableEdit {
	private boolean removing;
	private boolean canApply = true;
	private String  name;

	public String toString() {
		return super.toString()+
			" name: "+name+" isRemoving: "+removing;
	}

	/**
	 * Performs the removal.
	 */
	protected abstract void doRemove();

	/**
	 * Performs the addition.
	 */
	protected abstract void doAdd();

	/**
	 * Performs remove or add, as indicated by ctor.
	 * Used only once. Should not be invoked directly.
	*/
	public void apply() throws CannotRedoException {
		/* Only applied once.
		 */
		if( !canApply ) throw new CannotRedoException();
		// Cleared before the operation runs, so a second apply throws even if the first doRemove
		// or doAdd failed partway.
		canApply = false;

		if( removing ) doRemove();
		else doAdd();
	}

	/**
	 * Remove or Append.
	 */
	public String getPresentationName() { return name; }

	public void redo() throws CannotRedoException {
		super.redo();
		// Once undone or redone, the edit can no longer be applied.
		canApply = false;

		if( removing ) doRemove();
		else doAdd();
	}

	/**
	 * remove or insert.
	 */
	public void undo() throws CannotUndoException {
		super.undo();
		canApply = false;

		// Undo runs the opposite operation: a removing edit is undone by adding back.
		if( removing ) doAdd();
		else doRemove();
	}

	public void die() {
		super.die();

		canApply = false;
		// After die, getPresentationName returns null.
		name = null;
	}

	protected AbstractAddRemoveEdit( String name, boolean removing ) {
		this.removing = removing;
		this.name = name;
	}
}
