/*
 * Callbacks registered through IUndoManager; UndoAction responds only to itemPushed.
 */
package com.evneren.eportal.client.admin.actions;

import java.util.EventListener;

public interface UndoItemsListener extends EventListener {
	public abstract void itemPushed(UndoItemsEvent event);

	public abstract void itemPopped(UndoItemsEvent event);
}
