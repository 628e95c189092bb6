/*
 * Assigns the views selected in the tree by passing every selected path to the owning
 * ViewSetPanel's m_owned whenever the action fires.
 */
package com.evneren.eportal.client.admin.assignments;

import com.evneren.eportal.client.admin.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTree;

/**
 * The action used for assigning views.
 */
class ViewSetPanelAssignAction extends AbstractAction 
{
	private JTree tree;
	
	private boolean nodeSelected;

	private final ViewSetPanel viewSetPanel;
	
	public void actionPerformed(ActionEvent e)
	{
		viewSetPanel.m_owned.addEntries(tree.getSelectionPaths());
	}
	
	public ViewSetPanelAssignAction(ViewSetPanel viewSetPanel, JTree tree)
	{
		super("Assign View", IconCache.getIcon("view-assign.gif"));
		
		this.viewSetPanel = viewSetPanel;
		
		// Rejecting a null tree here lets actionPerformed read its selection without a check; the
		// test follows super because that call must come first.
		if(tree == null)
		{
			throw new IllegalArgumentException("JTree may not be null");
		}
		
		this.tree = tree;
	}
}
