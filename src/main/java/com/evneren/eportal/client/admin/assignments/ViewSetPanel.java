package com.evneren.eportal.client.admin.assignments;

import com.evneren.eportal.client.admin.IconCache;
import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.RoleNotFoundException;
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
 * based renderer used to assign views from the content tree to
 * the view set of the <code>Role</code>, <code>Domain</code> or
 * <code>User</code> selected.
 */
public class ViewSetPanel extends AbstractAssigner
{
	private Action m_assignAction;

	private String m_description;

	private static final String ROLE_PREFIX = "Role ";
	private static final String DOMAIN_PREFIX = "Domain ";
	private static final String USER_PREFIX = "User ";
	private static final String ASSIGNMENT_LABEL = "Assigned Views";
	private static final String ASSIGNABLE_LABEL = "Assignable Views";
	private static final String DISPLAY_DESCRIPTION = "Assigned Views";
	private static final String DISPLAY_ICON = "view.gif";
	private static final String DISPLAY_NAME = "Views";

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

		m_assignAction = new ViewSetPanelAssignAction(this, m_tree);
		actions[0] = m_assignAction;

		m_tree.addTreeSelectionListener(new AssignerActionHandler());

		return actions;
	}

	/**
	 * Assign is enabled only while the assignable tree is shown and at least one node is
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
	 * This creates the <code>ViewSetAssignments</code> object to
	 * be owned by this object.
	 */
	protected Assignment createAssignment(UserService userService, UserCustomization userCustomization)
	{
		return new ViewSetAssignments(userService, userCustomization);
	}

	/**
	 * The assignment is given the admin view set of the role, domain or user selected; any other
	 * reference, or a role the customization does not know, gives none.
	 */
	protected void setReference(Object reference)
	{
		Object viewSet = null;
		m_description = null;
		try
		{
			if(reference instanceof Role)
			{
				viewSet = m_userCustomization.getAdminViewSet((Role)reference);
				m_description = ROLE_PREFIX + ((Role)reference).getName();
			}
			else if(reference instanceof Domain)
			{
				viewSet = m_userCustomization.getAdminViewSet((Domain)reference);
				m_description = DOMAIN_PREFIX + ((Domain)reference).getName();
			}
			else if(reference instanceof User)
			{
				viewSet = m_userCustomization.getAdminViewSet((User)reference);
				m_description = USER_PREFIX + ((User)reference).getID();
			}
		}
		catch(RoleNotFoundException e)
		{
			viewSet = null;
		}

		super.setReference(viewSet);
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
	 * @param userService The user service.
	 * @param userCustomization The user customization holding the view sets.
	 * @param model The model of the content tree views are assigned from.
	 * @param cellRenderer The renderer of the content tree.
	 */
	public ViewSetPanel(UserService userService,
				  UserCustomization userCustomization,
				  TreeModel model,
				  TreeCellRenderer cellRenderer)
	{
		super(userService, userCustomization, model, cellRenderer);
	}
}
