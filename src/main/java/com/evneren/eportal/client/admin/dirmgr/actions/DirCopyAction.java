/*
 * Keeps the inherited copy action's enabled state in step with selection-count notifications:
 * disabled when nothing is selected, enabled for one or for several selected items.
 */
package com.evneren.eportal.client.admin.dirmgr.actions;

import com.evneren.eportal.client.admin.actions.CopyAction;
import com.evneren.eportal.client.admin.actions.IActionComponent;

import javax.swing.Icon;

/**
 * The Copy menu item and toolbar button for the 
 * directory services display.
 *
 */
public class DirCopyAction extends CopyAction implements SelectionCountListener, ReadActionType 
{

	/**
	 * An empty selection leaves nothing to copy, so the action stays off until a later
	 * notification turns it back on.
	 */
	public void noItemsSelected (SelectionCountEvent evt) {
		setEnabled (false); 
	} 

	public void multiItemsSelected (SelectionCountEvent evt) {
		setEnabled (true); 
	} 

	public void oneItemSelected (SelectionCountEvent evt) {
		setEnabled (true); 
	} 


	public DirCopyAction(IActionComponent component, String name, Icon icon) {
		super(component, name, icon);
	}
	
	public DirCopyAction(IActionComponent component, String name) {
		super(component, name);
	}	
	
	public DirCopyAction(IActionComponent component) {
		super(component);
	}	
	
	
	
}
