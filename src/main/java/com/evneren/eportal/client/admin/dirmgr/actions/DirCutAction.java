/*
 * Drives the inherited cut action's enabled flag from selection-count notifications, so cut is
 * available whenever at least one item is selected and unavailable otherwise.
 */
package com.evneren.eportal.client.admin.dirmgr.actions;

import com.evneren.eportal.client.admin.actions.CutAction;
import com.evneren.eportal.client.admin.actions.IActionComponent;

import javax.swing.Icon;

/**
 * The Cut menu item and toolbar button for the 
 * directory services display. 
 *
 */
public class DirCutAction extends CutAction implements SelectionCountListener, WriteActionType 
{

	public void noItemsSelected (SelectionCountEvent evt) {
		setEnabled (false); 
	} 

	/**
	 * A multiple selection enables cut just as a single item does.
	 */
	public void multiItemsSelected (SelectionCountEvent evt) {
		setEnabled (true); 
	} 

	public void oneItemSelected (SelectionCountEvent evt) {
		setEnabled (true); 
	} 
	
	
	
	public DirCutAction(IActionComponent component, String name, Icon icon) {
		super(component, name, icon);
	}
	
	public DirCutAction(IActionComponent component, String name) {
		super(component, name);
	}	
	
	public DirCutAction(IActionComponent component) {
		super(component);
	}	
	
	
	
}
