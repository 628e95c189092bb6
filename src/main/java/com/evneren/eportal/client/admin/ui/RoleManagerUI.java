/*
 * Builds a split panel with a role tree on the left, a toolbar above it, and five tabbed
 * assignment panels on the right that follow the tree's selection and model changes. The
 * constructor checks the admin manager and calls buildUI, which creates the tree and its
 * RoleActionComponent before getActions is first called, because the add, delete and rename
 * actions are built around that component. Tree selection changes, including those caused by
 * right-clicking a row, go through updateActionStates. That method enables or disables the actions
 * depending on whether the selected role or any of its ancestors has LDAP role info, and whether
 * that LDAP repository lacks admin access. The toolbar and the popup menu share one lazily built
 * action array, so enabling or disabling an action changes both.
 */
package com.evneren.eportal.client.admin.ui;

import com.evneren.eportal.client.UIProperties;
import com.evneren.eportal.client.admin.ApplicationInterface;
import com.evneren.eportal.client.admin.IAdminManager;
import com.evneren.eportal.client.admin.IconCache;
import com.evneren.eportal.client.admin.actions.AddAction;
import com.evneren.eportal.client.admin.actions.DeleteAction;
import com.evneren.eportal.client.admin.actions.IActionComponent;
import com.evneren.eportal.client.admin.actions.RenameAction;
import com.evneren.eportal.client.admin.assignments.AuthenticationPanel;
import com.evneren.eportal.client.admin.assignments.HomeDirectoryPanel;
import com.evneren.eportal.client.admin.assignments.LAFList;
import com.evneren.eportal.client.admin.assignments.PeoplePanel;
import com.evneren.eportal.client.admin.assignments.ViewSetPanel;
import com.evneren.eportal.client.admin.dirmgr.SDSContextNodeTreeRenderer;
import com.evneren.eportal.client.admin.dirmgr.actions.EditBuffer;
import com.evneren.eportal.client.admin.usermgr.actions.RoleActionComponent;
import com.evneren.eportal.client.admin.util.PeopleTreeCellRenderer;
import com.evneren.eportal.client.admin.util.RoleTreeCellRenderer;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.ldap.LDAPRepository;
import com.evneren.eportal.user.ldap.LDAPRoleInfo;
import com.evneren.swing.JPopupMenuBugWorkaround;
import com.evneren.swing.LatchBarPanel;
import com.evneren.swing.dnd.TabbedPane;
import com.evneren.swing.tree.TreeUtilities;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

//Used to define the "Manage Roles" ApplicationInterface panel in the
//ePortal Administrator Application.

public class RoleManagerUI extends JPanel implements ApplicationInterface {
	private Action m_removeRoleAction;
	private Action m_renameRoleAction;
	private Action m_addRoleAction;
	private LatchBarPanel m_toolbar;
	/**
	 * Filled once by getActions and shared by the toolbar and the popup, so one setEnabled call
	 * updates both the button and the menu item.
	 */
	private Action[] m_actions;
	/**
	 * Assigned in createContentPane before the MouseHandler and toolbar are built, since
	 * getActions passes it to every action it creates.
	 */
	private IActionComponent m_roleActionComponent;
	private IAdminManager m_adminManager;
	private final static String PANEL_NAME = "Manage Roles";

	//LDAPRole aware code
	private boolean hasLDAPRoleInfo(Role role) {
		// Walks from the role up through getParent until some role has LDAP role info or the
		// parent chain runs out. For example, a child of an LDAP-mapped role returns true. An
		// exception from the user service ends the walk and returns what was found so far, which
		// is false if no match had been seen.
		boolean found = false;

		try {
			Role currentRole = role;

			while (currentRole != null && !found) {
				if (m_adminManager.getUserService().getLDAPRoleInfo(currentRole) != null) {
					found = true;
				}

				currentRole = currentRole.getParent();
			}
		} catch (Exception e) {
		}

		return found;
	}

	//LDAPRole aware code
	private boolean isRepositoryReadOnly(Role role) {
		// Same upward walk, but an LDAP role only stops it when its repository lacks admin access.
		// A role whose repository is missing, or grants admin access, lets the walk continue to
		// the parent. Exceptions end the walk with the result found so far.
		boolean found = false;

		try {
			Role currentRole = role;

			while (currentRole != null && !found) {
				LDAPRoleInfo ldapRoleInfo = m_adminManager.getUserService().getLDAPRoleInfo(currentRole);

				if (ldapRoleInfo != null) {
					// The repository is looked up by the name recorded in the role info, so role
					// info naming an unknown repository counts as not read-only.
					LDAPRepository ldapRepository = m_adminManager.getUserService().getLDAPRepository(ldapRoleInfo.getRepositoryName());

					if (ldapRepository != null) {
						found = !ldapRepository.hasAdminAccess();
					}
				}

				currentRole = currentRole.getParent();
			}
		}

		//No LDAP stuff defined, continue
		catch (Exception e) {
		}

		return found;
	}

	/**
	 * Recomputes add/delete/rename enablement for the current selection. It relies on getActions having
	 * already created the actions, which createContentPane ensures through the toolbar and mouse
	 * handler.
	 */
	private void updateActionStates(final JTree tree) {
		if (tree == null) {
			//Ignore if tree doesn't exist
			return;
		}

		if (tree.getSelectionCount() != 1) {
			//Don't allow anything when multiple or no roles are selected
			m_addRoleAction.setEnabled(false);
			m_removeRoleAction.setEnabled(false);
			m_renameRoleAction.setEnabled(false);
			return;
		}

		// The selected node's user object need not be a Role. In that case add stays enabled,
		// while delete and rename end up disabled at the bottom of the method.
		Object rn = TreeUtilities.extractUserObject(tree.getSelectionPath());
		m_addRoleAction.setEnabled(true);
		// Only a role that is not from LDAP can be renamed.
		m_renameRoleAction.setEnabled(false);

		// The order of the checks matters. A role under a read-only repository also has LDAP info,
		// so testing hasLDAPRoleInfo first would wrongly enable delete for it. The outcomes are:
		// read-only gives nothing enabled; LDAP but writable gives delete only; a role with no
		// LDAP ancestry gives delete and rename.
		if (rn instanceof Role) {
			//LDAPRole aware code
			if (isRepositoryReadOnly((Role) rn)) {
				//Disable roles node in LDAP context
				m_addRoleAction.setEnabled(false);
				// Rename is left off from the earlier default, so all three actions end disabled.
				m_removeRoleAction.setEnabled(false);
				return;
			}

			//LDAPRole aware code
			if (hasLDAPRoleInfo((Role) rn)) {
				//Disable roles node in LDAP context
				m_addRoleAction.setEnabled(false);
				m_removeRoleAction.setEnabled(true);
				return;
			} else {
				m_removeRoleAction.setEnabled(true);
				m_renameRoleAction.setEnabled(true);
				return;
			}
		}

		m_removeRoleAction.setEnabled(false);
	}

	private Action[] getActions() {
		// The counter fills the array in add, delete, rename order, which is the order of both the
		// toolbar buttons and the popup items. Null slots become separators in both places.
		if (m_actions == null) {
			int i = 0;
			m_actions = new Action[3];

			m_addRoleAction = new AddAction(m_roleActionComponent, "Add Role", IconCache.getIcon("roles-add.gif"));
			m_actions[i++] = m_addRoleAction;

			m_removeRoleAction = new DeleteAction(m_roleActionComponent, "Delete Role", IconCache.getIcon("roles-delete.gif"));
			m_actions[i++] = m_removeRoleAction;

			m_renameRoleAction = new RenameAction(m_roleActionComponent, "Rename Role");
			m_actions[i++] = m_renameRoleAction;
		}

		return m_actions;
	}

	protected JComponent getToolBar() {
		if (m_toolbar == null) {
			m_toolbar = new LatchBarPanel();

			// The cast requires the latch bar's content pane to be a JToolBar.
			JToolBar toolbar = (JToolBar) m_toolbar.getContentPane();
			Action[] actions = getActions();

			for (int i = 0; i < actions.length; i++) {
				if (actions[i] == null) {
					toolbar.addSeparator();
				} else {
					AbstractButton btn = toolbar.add(actions[i]);

					btn.setAlignmentX(AbstractButton.CENTER_ALIGNMENT);

					// Buttons that got an icon from their action show only the icon, so the
					// tooltip set below is the only place their text appears.
					if (btn.getIcon() != null) {
						btn.setText(null);
					}

					// The tooltip falls back to the action's name when no short description is
					// set.
					String description = (String) actions[i].getValue(Action.SHORT_DESCRIPTION);

					if (description == null) {
						description = (String) actions[i].getValue(Action.NAME);
					}

					btn.setToolTipText(description);
				}
			}
		}

		return m_toolbar;
	}

	private JComponent createTabbedPanel(JTree tree) {
		// Each of the five panels is registered as a tree model listener, a tree selection
		// listener and a tab change listener. This lets it track the selected role, see edits to
		// the role model, and respond when its tab is shown.
		JTabbedPane tabbedPanel = new TabbedPane();

		/** **** People Panel ****** **/
		PeopleTreeCellRenderer peopleRenderer = new PeopleTreeCellRenderer();
		// One context renderer is shared by the ViewSet and Home Directory panels.
		SDSContextNodeTreeRenderer contextRenderer = new SDSContextNodeTreeRenderer(new EditBuffer());

		PeoplePanel pp = new PeoplePanel(m_adminManager.getUserService(), m_adminManager.getUserCustomization(), m_adminManager.getUserModel(), peopleRenderer, m_adminManager);

		tree.getModel().addTreeModelListener(pp);
		tree.addTreeSelectionListener(pp);
		tabbedPanel.addChangeListener(pp);
		tabbedPanel.addTab(pp.getDisplayName(), pp.getDisplayIcon(), pp.getComponent(), pp.getDisplayDescription());

		/** **** ViewSet Panel ****** **/
		ViewSetPanel vs = new ViewSetPanel(m_adminManager.getUserService(), m_adminManager.getUserCustomization(), m_adminManager.getContentModel(), contextRenderer);

		tree.getModel().addTreeModelListener(vs);
		tree.addTreeSelectionListener(vs);
		tabbedPanel.addChangeListener(vs);
		tabbedPanel.addTab(vs.getDisplayName(), vs.getDisplayIcon(), vs.getComponent(), vs.getDisplayDescription());

		/** **** Home Directory Panel ****** **/
		HomeDirectoryPanel hd = new HomeDirectoryPanel(m_adminManager.getUserService(), m_adminManager.getUserCustomization(), m_adminManager.getContentModel(), contextRenderer, m_adminManager);

		tree.getModel().addTreeModelListener(hd);
		tree.addTreeSelectionListener(hd);
		tabbedPanel.addChangeListener(hd);
		tabbedPanel.addTab(hd.getDisplayName(), hd.getDisplayIcon(), hd.getComponent(), hd.getDisplayDescription());

		/** **** LAF List ****** **/
		LAFList laf = new LAFList(m_adminManager.getUserService(), m_adminManager.getUserCustomization(), m_adminManager.getContentModel(), m_adminManager.getAuthenticationToken());

		tree.getModel().addTreeModelListener(laf);
		tree.addTreeSelectionListener(laf);
		tabbedPanel.addChangeListener(laf);
		// Unlike the other tabs, this one takes a fixed title, icon and tooltip instead of asking
		// the panel for them.
		tabbedPanel.addTab("Look and Feel", IconCache.getIcon("properties.gif"), laf.getComponent(), "Look and Feel Assignments");
		tabbedPanel.addChangeListener(laf);

		/** **** Authentication Panel ****** **/
		AuthenticationPanel ap = new AuthenticationPanel(m_adminManager.getAuthenticationService(), m_adminManager.getUserService(), m_adminManager.getUserCustomization());

		tree.getModel().addTreeModelListener(ap);
		tree.addTreeSelectionListener(ap);
		tabbedPanel.addChangeListener(ap);
		tabbedPanel.addTab(ap.getDisplayName(), ap.getDisplayIcon(), ap.getComponent(), ap.getDisplayDescription());

		return tabbedPanel;
	}

	private JComponent createContentPane() {
		RoleTreeCellRenderer rcr = new RoleTreeCellRenderer();
		JTree tree = TreeUtilities.createTree(m_adminManager.getRoleModel(), rcr, true);

		// This must run before the MouseHandler on the line below, because that handler's
		// constructor calls getActions, which passes this component to each action.
		m_roleActionComponent = new RoleActionComponent(m_adminManager, tree);

		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.addTreeSelectionListener(new SelectionHandler(this));
		tree.addMouseListener(new MouseHandler(this));

		JPanel leftPanel = new JPanel(new BorderLayout());
		JScrollPane scroller = new JScrollPane(tree);

		scroller.setColumnHeaderView(new JLabel("Roles", SwingConstants.CENTER));
		leftPanel.add(scroller, BorderLayout.CENTER);
		leftPanel.add(getToolBar(), BorderLayout.NORTH);

		JComponent rightPanel = createTabbedPanel(tree);

		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, rightPanel);

		// The listener removes itself on the first resize, so the divider is placed at 30% only
		// once. It waits for a resize because a proportional location needs the pane to have a
		// real width, and removing itself leaves any later dragging by the user alone.
		splitPane.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent ce) {
				JSplitPane pane = (JSplitPane) ce.getComponent();

				pane.removeComponentListener(this);
				pane.setDividerLocation(0.3);
			}
		});

		// No row is selected yet, so this first call disables all three actions.
		updateActionStates(tree);

		return splitPane;
	}

	private void buildUI() {
		setLayout(new java.awt.BorderLayout());

		// Called before createContentPane, so the defaults are already set when its components are
		// built.
		UIProperties.setUIDefaults();

		JComponent mainPanel = createContentPane();

		add(mainPanel, BorderLayout.CENTER);
	}

	/**
	 * There is nothing to release here, and isExitOkay always allows leaving the panel.
	 */
	public void exit() {
	}

	public boolean isExitOkay() {
		return true;
	}

	public Icon getDisplayIcon() {
		return IconCache.getIcon("roles.gif");
	}

	public String getDisplayName() {
		return PANEL_NAME;
	}

	public RoleManagerUI(IAdminManager adminManager) {
		// Both checks run before buildUI because building the panels and evaluating action states
		// both call getUserService.
		if (adminManager == null) {
			throw new IllegalArgumentException("AdminManager may not be null");
		}

		if (adminManager.getUserService() == null) {
			throw new IllegalArgumentException("UserService may not be null");
		}

		m_adminManager = adminManager;

		buildUI();
	}

	static class MouseHandler extends MouseAdapter {
		private final RoleManagerUI ui;
		private JPopupMenu m_popup;

		/**
		 * Right-clicking an unselected row selects it first. The selection listener then updates
		 * the action states before the menu appears, so the menu matches the clicked role.
		 * Clicking empty space shows no menu.
		 */
		private void showPopup(MouseEvent me) {
			JTree tree = (JTree) me.getSource();
			TreePath tp = tree.getPathForLocation(me.getX(), me.getY());

			if (tp == null) {
				//Clicked on nothing, don't popup
				return;
			}

			if (!tree.isPathSelected(tp)) {
				tree.setSelectionPath(tp);
			}

			m_popup.show(tree, me.getX(), me.getY());
		}

		/**
		 * Both press and release are checked because platforms differ in which of the two events
		 * is the popup trigger.
		 */
		public void mouseReleased(MouseEvent me) {
			if (!me.isPopupTrigger()) {
				return;
			}

			showPopup(me);
		}

		public void mousePressed(MouseEvent me) {
			if (!me.isPopupTrigger()) {
				return;
			}

			showPopup(me);
		}

		public MouseHandler(RoleManagerUI _ui) {
			ui = _ui;

			// The menu items are the shared action objects, so their enabled state follows
			// updateActionStates.
			m_popup = new JPopupMenuBugWorkaround();

			Action[] actions = ui.getActions();

			for (int i = 0; i < actions.length; i++) {
				if (actions[i] == null) {
					m_popup.addSeparator();
				} else {
					m_popup.add(actions[i]);
				}
			}
		}
	}

	static class SelectionHandler implements TreeSelectionListener {
		private final RoleManagerUI ui;

		public void valueChanged(TreeSelectionEvent tse) {
			// The source tree is passed along so the action states are recomputed from that tree's
			// current selection.
			ui.updateActionStates((JTree) tse.getSource());
		}

		private SelectionHandler(RoleManagerUI _ui) {
			ui = _ui;
		}
	}
}
