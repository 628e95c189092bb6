/*
 * Ties the inherited paste action to buffer notifications rather than to the selection: it becomes
 * enabled once an item is added to the buffer and disabled when the buffer is cleared.
 */
package com.evneren.eportal.client.admin.dirmgr.actions;

import com.evneren.eportal.client.admin.actions.IActionComponent;
import com.evneren.eportal.client.admin.actions.PasteAction;

import javax.swing.Icon;

/**
 * The Paste menu item and toolbar button for the 
 * directory services display
 */
public class DirPasteAction extends PasteAction implements BufferListener, WriteActionType
{
	public void itemAdded(BufferEvent evt) {
		setEnabled(true); 
	} 
	
	/**
	 * An emptied buffer leaves nothing to paste.
	 */
	public void bufferCleared(BufferEvent evt) {
		setEnabled (false); 
	} 


	
	
	
	public DirPasteAction(IActionComponent component, String name, Icon icon) {
		super(component, name, icon);
	}
	
	public DirPasteAction(IActionComponent component, String name) {
		super(component, name);
	}	
	
	public DirPasteAction(IActionComponent component) {
		super(component);
	}	
	
	
	
}
