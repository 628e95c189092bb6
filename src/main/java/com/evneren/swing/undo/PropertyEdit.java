/*
 * Base undo edit that keeps a property name with its two values; subclasses read the values
 * through the protected getters to undo or redo, and the name serves as the presentation name.
 */
package com.evneren.swing.undo;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * An undoable edit of a named property, holding its values before and after the change.
 */
public abstract class PropertyEdit
extends AbstractUndoableEdit {
	private String property;
	private Object preState;
	private Object postState;

	public String toString() {
		return super.toString()+
			" name: "+property+
			" preState: "+preState+
			" postState: "+postState;
	}

	protected Object getPostState() { return postState; }
	protected Object getPreState() { return preState; }
	public String getPresentationName() { return property; }

	public void die() {
		super.die();

		// After die, the presentation name and both getters return null.
		property = null;
		preState = null;
		postState = null;
	}

	protected PropertyEdit( String property, Object preState, Object postState ) {
		this.property = property;
		this.preState = preState;
		this.postState = postState;
	}
}
