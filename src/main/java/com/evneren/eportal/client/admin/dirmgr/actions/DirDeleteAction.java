/*
 * Switches the inherited delete action on and off from selection-count notifications: any
 * non-empty selection, whether one item or many, enables it, and an empty one disables it.
 */
package com.evneren.eportal.client.admin.dirmgr.actions;

import com.evneren.eportal.client.admin.actions.DeleteAction;
import com.evneren.eportal.client.admin.actions.IActionComponent;

import javax.swing.Icon;

/**
 * The Delete menu item and toolbar button for the 
 * directory services display. 
 *
 */
public class DirDeleteAction extends DeleteAction implements SelectionCountListener, WriteActionType 
{

	public void noItemsSelected (SelectionCountEvent evt) {
		setEnabled (false); 
	} 

	public void multiItemsSelected (SelectionCountEvent evt) {
		setEnabled (true); 
	} 

	public void oneItemSelected (SelectionCountEvent evt) {
		setEnabled (true); 
	} 

	
	
	/**
	 * Constructors forward to the base delete action and set no enabled state of their own; the
	 * listener methods above change it afterwards.
	 */
	public DirDeleteAction(IActionComponent component, String name, Icon icon) {
		super(component, name, icon);
	}
	
	public DirDeleteAction(IActionComponent component, String name) {
		super(component, name);
	}	
	
	public DirDeleteAction(IActionComponent component) {
		super(component);
	}	
	
	
	
}
