/*
 * An event whose source UndoAction reads as the AbstractAction behind an undo change.
 */
package com.evneren.eportal.client.admin.actions;

import java.util.EventObject;

public class UndoItemsEvent extends EventObject {

	public UndoItemsEvent(Object obj) {
		super(obj);
	}
}
