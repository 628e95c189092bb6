/*
 * Assigns the users and domains selected in the tree by passing every selected path to the owning
 * PeoplePanel's m_owned whenever the action fires. PeoplePanel enables it only while the
 * assignable tree is shown and something is selected.
 */
package com.evneren.eportal.client.admin.assignments;

import com.evneren.eportal.client.admin.IconCache;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTree;

/**
 * The action used for assigning <code>User</code>s and 
 * <code>Domain</code>s to an entity.
 */
class PeoplePanelAssignAction extends AbstractAction 
{
	private JTree m_assignTree;

	private final PeoplePanel peoplePanel;
	
	public void actionPerformed(ActionEvent e)
	{
		peoplePanel.m_owned.addEntries(m_assignTree.getSelectionPaths());
	}
	
	public PeoplePanelAssignAction(PeoplePanel peoplePanel, JTree assignTree)
	{
		super("Assign User/Domain", IconCache.getIcon("domain-assign.gif"));

		this.peoplePanel = peoplePanel;
		
		if(assignTree == null)
		{
			throw new IllegalArgumentException("JTree may not be null");
		}
		
		m_assignTree = assignTree;
	}

}
