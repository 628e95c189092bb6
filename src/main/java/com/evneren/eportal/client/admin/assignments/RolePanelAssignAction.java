/*
 * Assigns the roles selected in the tree by passing every selected path to the owning RolePanel's
 * m_owned whenever the action fires.
 */
package com.evneren.eportal.client.admin.assignments;

import com.evneren.eportal.client.admin.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTree;

/**
 * The action used for assigning <code>Role</code>s.
 */
class RolePanelAssignAction extends AbstractAction 
{
	private JTree m_actionTree;
	
	private boolean nodeSelected;

	private final RolePanel rolePanel;
	
	public void actionPerformed(ActionEvent e)
	{
		rolePanel.m_owned.addEntries(m_actionTree.getSelectionPaths());
	}
	
	public RolePanelAssignAction(RolePanel rolePanel, JTree actionTree)
	{
		super("Assign Role", IconCache.getIcon("roles-assign.gif"));
		
		this.rolePanel = rolePanel;
		
		// The check follows super because that call must come first, so a null tree is rejected at
		// construction rather than when the action fires.
		if(actionTree == null)
		{
			throw new IllegalArgumentException("JTree may not be null");
		}
		
		m_actionTree = actionTree;
	}
}
