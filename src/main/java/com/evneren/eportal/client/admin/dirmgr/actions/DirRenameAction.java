/*
 * Enables the inherited rename action only when selection-count notifications report exactly one
 * selected item, and disables it for an empty or multiple selection.
 */
package com.evneren.eportal.client.admin.dirmgr.actions;

import com.evneren.eportal.client.admin.actions.IActionComponent;
import com.evneren.eportal.client.admin.actions.RenameAction;

import javax.swing.Icon;

/**
 * The Rename menu item and toolbar button for the 
 * directory services display. 
 *
 */
public class DirRenameAction extends RenameAction implements SelectionCountListener, WriteActionType 
{
	public void noItemsSelected (SelectionCountEvent evt) {
		setEnabled (false); 
	} 

	/**
	 * Unlike the copy, cut and delete actions, rename is offered for a single item only, so a
	 * multiple selection disables it.
	 */
	public void multiItemsSelected (SelectionCountEvent evt) {
		setEnabled (false); 
	} 

	public void oneItemSelected (SelectionCountEvent evt) {
		setEnabled (true); 
	} 


	
	public DirRenameAction(IActionComponent component, String name, Icon icon) {
		super(component, name, icon);
	}
	
	public DirRenameAction(IActionComponent component, String name) {
		super(component, name);
	}	
	
	public DirRenameAction(IActionComponent component) {
		super(component);
	}	
	
	
	
}
