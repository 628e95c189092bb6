/*
 * Presents authentication types as a two-level tree and lets an administrator assign the selected
 * ones to a role, domain or user. The constructor builds the tree from the login proxy service's
 * authenticator map, hands it with a default renderer to AbstractAssigner, then gives the same
 * service to the owned AuthenticationAssignments. The single assign action copies the tree's
 * selected paths into that assignment list. updateActions enables it only while the assigner is
 * shown and the lead selection is a leaf. stateChanged tracks whether this panel's tab is selected
 * and replays one deferred event when it becomes visible.
 */
package com.evneren.eportal.client.admin.assignments;

import com.evneren.eportal.client.admin.IconCache;
import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.loginproxy.LPSAuthenticationService;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserService;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class AuthenticationPanel extends AbstractAssigner
{
	private Action assignAction;
	private String description;


	/**
	 * Sets m_assignerState to 1 whenever a tab other than m_panel is selected and to 0 when
	 * m_panel is selected; a stored event is run once on that switch and cleared so it is not
	 * replayed on the next tab change.
	 */
	public void stateChanged(ChangeEvent event)
	{
		Component comp = (Component) event.getSource();
		if (comp instanceof JTabbedPane)
		{
			Component selectedComp = ((JTabbedPane) comp).getSelectedComponent();

			if (!(selectedComp instanceof JPanel) || selectedComp != m_panel)
				m_assignerState = 1;
			else
			{
				m_assignerState = 0;
				if (m_storedEvent != null)
				{
					m_storedEvent.executeEvent();
					m_storedEvent = null;
				}
			}
		}
	}

	/**
	 * Copies every selected tree path into m_owned when triggered; the tree is fixed at
	 * construction and must be non-null.
	 */
	private class AssignAction extends AbstractAction
	{
		private JTree tree;

		public void actionPerformed(ActionEvent e)
		{
			// getSelectionPaths covers all selected rows, not only the lead path that
			// updateActions tests.
			m_owned.addEntries(tree.getSelectionPaths());
		}

		public AssignAction(JTree tree)
		{
			super
			(
				"Assign Authentication...",
				IconCache.getIcon("authentication-add.gif")
			);
			if (tree == null)
				throw new IllegalArgumentException("JTree may not be null");
			this.tree = tree;
		}
	}

	/**
	 * Builds the one-element action array and hooks a selection listener so that enablement is
	 * recomputed as the tree selection changes.
	 */
	protected Action[] createActions()
	{
		Action actions[] = new Action[1];
		int iidx = 0;

		assignAction = new AssignAction(m_tree);
		actions[iidx++] = assignAction;

		// Register a selection listener on the tree to keep the actions up to date.
		m_tree.addTreeSelectionListener(new AbstractAssigner.AssignerActionHandler());

		return actions;
	}

	protected Assignment createAssignment(UserService service, UserCustomization customization)
	{
		return createAssignment(service);
	}

	/**
	 * Leaves the assign action enabled only when the show/hide action is not hidden, something is
	 * selected, and the lead path ends in a leaf node.
	 */
	protected void updateActions()
	{
		super.updateActions();
		boolean enabled = !m_showHideAction.isHidden();
		if (enabled && m_tree.getSelectionCount() > 0)
		{
			TreePath path = m_tree.getSelectionPath();
			Object element = path.getLastPathComponent();
			// Authenticator nodes have no children, so they pass; a resource-type node with
			// authenticators fails, but one whose collection was empty is also a leaf and passes.
			enabled = element instanceof TreeNode && ((TreeNode) element).isLeaf();
		}
		else
			enabled = false;
		assignAction.setEnabled(enabled);
	}

	protected String getAssignmentLabel()
	{
		return ASSIGNMENT_LABEL;
	}

	protected String getAssignableLabel()
	{
		return ASSIGNABLE_LABEL;
	}

	protected Assignment createAssignment(UserService service)
	{
		return new AuthenticationAssignments();
	}

	/**
	 * The description is set before the superclass call, so a getReferenceDescription call made
	 * during it already sees the new value; for example a Role named Admin gives "Role Admin", and
	 * an unknown type gives null.
	 */
	protected void setReference(Object reference)
	{
		if (reference instanceof Role)
			description = ROLE_PREFIX + ((Role) reference).getName();
		else if (reference instanceof Domain)
			description = DOMAIN_PREFIX + ((Domain) reference).getName();
		else if (reference instanceof User)
			description = USER_PREFIX + ((User) reference).getID();
		else
			description = null;
		super.setReference(reference);
	}

	protected String getReferenceDescription()
	{
		return description;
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

	public AuthenticationPanel(LPSAuthenticationService service, UserService userService, UserCustomization customization)
	{
		// Tree model and renderer must exist before the superclass is built, which is why they
		// come from static helpers.
		super(userService, customization, createTreeModel(service), createCellRenderer());
		if (service == null)
			throw new IllegalArgumentException("Authentication Service may not be null");
		((AuthenticationAssignments) m_owned).setService(service);
	}

// PRIVATE

	private static TreeCellRenderer createCellRenderer()
	{
		return new DefaultTreeCellRenderer();
	}

	/**
	 * Each map key becomes a child of an unlabeled root, and each string in its collection becomes
	 * a leaf under it that may not take children; keys must be Strings and values Collections of
	 * Strings, or a ClassCastException follows.
	 */
	private static TreeModel createTreeModel(LPSAuthenticationService service)
	{
		Map typeMap = service.getAuthenticatorsByResource();
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		Iterator itr = typeMap.keySet().iterator();
		while (itr.hasNext())
		{
			String resourceType = (String) itr.next();
			DefaultMutableTreeNode type = new DefaultMutableTreeNode(resourceType);
			root.add(type);
			Iterator authenticators = ((Collection)typeMap.get(resourceType)).iterator();
			while (authenticators.hasNext())
			{
				String authenticatorType = (String) authenticators.next();
				DefaultMutableTreeNode autenticatorNode = new DefaultMutableTreeNode(authenticatorType, false);
				type.add(autenticatorNode);
			}
		}
		return new DefaultTreeModel(root);
	}

	private static final String ROLE_PREFIX = "Role ";
	private static final String DOMAIN_PREFIX = "Domain ";
	private static final String USER_PREFIX = "User ";

	private static final String ASSIGNMENT_LABEL =  "Assigned Authentications";
	private static final String ASSIGNABLE_LABEL = "Assignable Authentication Types";
	private static final String DISPLAY_DESCRIPTION = "Assigned Authentications";
	private static final String DISPLAY_ICON = "authentication.gif";
	private static final String DISPLAY_NAME = "Authentication";


}
