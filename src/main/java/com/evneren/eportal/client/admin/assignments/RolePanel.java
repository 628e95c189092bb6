package com.evneren.eportal.client.admin.assignments;

import com.evneren.eportal.client.admin.IAdminManager;
import com.evneren.eportal.client.admin.IconCache;
import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserService;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;

/**
 * This class implements the <code>JPanel</code>-based table-
 * based renderer used to assign <code>Role</code>s to the
 * <code>Domain</code> or <code>User</code> selected.
 */
public class RolePanel extends AbstractAssigner
{
	private Action m_assignAction;

	private String m_description;

	private static final String DOMAIN_PREFIX = "Domain ";
	private static final String USER_PREFIX = "User ";
	private static final String ASSIGNMENT_LABEL = "Assigned Roles";
	private static final String ASSIGNABLE_LABEL = "Assignable Roles";
	private static final String DISPLAY_DESCRIPTION = "Assigned Roles";
	private static final String DISPLAY_ICON = "roles.gif";
	private static final String DISPLAY_NAME = "Roles";

	/**
	 * Called when the <code>JTabbedPane</code> changes the selected tab.
	 *
	 * @param evt	The event specifying the selection of one of these items.
	 */
	public void stateChanged(ChangeEvent evt)
	{
		Component source = (Component)evt.getSource();

		if(source instanceof JTabbedPane == false)
		{
			return;
		}

		Component selectedComponent = ((JTabbedPane)source).getSelectedComponent();

		// 0 marks this panel as the selected tab and 1 marks it as not selected. An event stored
		// while the tab was not shown runs once when it is selected again.
		if(selectedComponent instanceof JPanel && selectedComponent == m_panel)
		{
			m_assignerState = 0;

			if(m_storedEvent != null)
			{
				m_storedEvent.executeEvent();
				m_storedEvent = null;
			}
		}
		else
		{
			m_assignerState = 1;
		}
	}

	/**
	 * The assign action is the only tree action.
	 */
	protected Action[] createActions()
	{
		Action[] actions = new Action[1];

		m_assignAction = new RolePanelAssignAction(this, m_tree);
		actions[0] = m_assignAction;

		m_tree.addTreeSelectionListener(new AssignerActionHandler());

		return actions;
	}

	/**
	 * Assign is enabled only while the assignable tree is shown and at least one role is
	 * selected.
	 */
	protected void updateActions()
	{
		super.updateActions();

		boolean enabled = !m_showHideAction.isHidden() && (m_tree.getSelectionCount() > 0);

		m_assignAction.setEnabled(enabled);
	}

	protected String getAssignmentLabel()
	{
		return ASSIGNMENT_LABEL;
	}

	protected String getAssignableLabel()
	{
		return ASSIGNABLE_LABEL;
	}

	/**
	 * This creates the <code>RoleAssignments</code> object to
	 * be owned by this object.
	 */
	protected Assignment createAssignment(UserService userService, UserCustomization userCustomization)
	{
		return new RoleAssignments(userService, userCustomization, m_adminMgr);
	}

	/**
	 * Domains are described by name, users by ID; any other reference leaves no description.
	 */
	protected void setReference(Object reference)
	{
		if(reference instanceof Domain)
		{
			m_description = DOMAIN_PREFIX + ((Domain)reference).getName();
		}
		else if(reference instanceof User)
		{
			m_description = USER_PREFIX + ((User)reference).getID();
		}
		else
		{
			m_description = null;
		}

		super.setReference(reference);
	}

	protected String getReferenceDescription()
	{
		return m_description;
	}

	public String getDisplayDescription()
	{
		return DISPLAY_DESCRIPTION;
	}

	public Icon getDisplayIcon()
	{
		return IconCache.getIcon(DISPLAY_ICON);
	}

	public String getDisplayName()
	{
		return DISPLAY_NAME;
	}

	/**
	 * @param userService The user service which lists the roles.
	 * @param userCustomization The user customization.
	 * @param model The model of the role tree roles are assigned from.
	 * @param cellRenderer The renderer of the role tree.
	 * @param adminMgr The administration manager.
	 */
	public RolePanel(UserService userService,
				  UserCustomization userCustomization,
				  TreeModel model,
				  TreeCellRenderer cellRenderer,
				  IAdminManager adminMgr)
	{
		super(userService, userCustomization, model, cellRenderer, adminMgr);
	}
}
