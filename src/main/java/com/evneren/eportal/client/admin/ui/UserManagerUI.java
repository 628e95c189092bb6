/*
 * Builds the user administration panel: a single-selection tree of domains and users from the
 * admin manager's user model, and a tabbed pane of assignment panels beside it in a split pane. A
 * toolbar and a right-click popup share one set of add, modify and delete actions. Each selection
 * change runs updateActionStates, which enables actions according to whether the chosen domain, or
 * a user's parent domain, is read-only, LDAP-backed or local. The action components must exist
 * before getActions is first called, so createMainPanel creates them before the popup handler and
 * the toolbar.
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
import com.evneren.eportal.client.admin.assignments.RolePanel;
import com.evneren.eportal.client.admin.assignments.ViewSetPanel;
import com.evneren.eportal.client.admin.dirmgr.SDSContextNodeTreeRenderer;
import com.evneren.eportal.client.admin.dirmgr.actions.EditBuffer;
import com.evneren.eportal.client.admin.usermgr.actions.DomainActionComponent;
import com.evneren.eportal.client.admin.usermgr.actions.UserActionComponent;
import com.evneren.eportal.client.admin.util.PeopleTreeCellRenderer;
import com.evneren.eportal.client.admin.util.RoleTreeCellRenderer;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.ldap.LDAPDomainInfo;
import com.evneren.eportal.user.ldap.LDAPRepository;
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

public class UserManagerUI extends JPanel implements ApplicationInterface {

	/**
	 * Recomputes which actions are enabled on every tree selection change, including selections
	 * made by the popup handler.
	 */
	private class SelectionHandler implements TreeSelectionListener {
		public void valueChanged(TreeSelectionEvent ev) {
			JTree t = (JTree) ev.getSource();
			updateActionStates(t);
		}
	}

	private class MouseHandler extends MouseAdapter {
		/**
		 * Built once from the shared actions, so popup items enable and disable together with the
		 * toolbar buttons.
		 */
		private JPopupMenu m_popup;

		public MouseHandler() {
			super();
			m_popup = new JPopupMenuBugWorkaround();
			Action[] actions = getActions();
			for (Action action : actions) {
				// A null slot in the action array marks where a separator goes.
				if (action == null)
					m_popup.addSeparator();
				else
					m_popup.add(action);
			}
		}

		private void showPopup(MouseEvent ev) {
			JTree t = (JTree) ev.getSource();
			TreePath path = t.getPathForLocation(ev.getX(), ev.getY());
			// Clicks on empty tree space show no menu.
			if (path == null)
				return;
			// Right-clicking an unselected node first selects it. That fires the selection
			// listener, so the action states match the node the menu opens on. An already selected
			// node keeps its selection.
			if (!t.isPathSelected(path))
				t.setSelectionPath(path);
			m_popup.show(t, ev.getX(), ev.getY());
		}

		/**
		 * Some platforms signal the popup trigger on press and others on release, so both events
		 * are checked.
		 */
		@Override
		public void mouseReleased(MouseEvent ev) {
			if (!ev.isPopupTrigger())
				return;
			showPopup(ev);
		}

		@Override
		public void mousePressed(MouseEvent ev) {
			if (!ev.isPopupTrigger())
				return;
			showPopup(ev);
		}
	}

	private Action m_modifyDomainAction;

	private Action m_removeDomainAction;

	private Action m_addDomainAction;

	private Action m_modifyUserAction;

	private Action m_removeUserAction;

	private Action m_addUserAction;

	private LatchBarPanel m_toolbar;

	/**
	 * Filled lazily by getActions with seven slots: user actions at 0 to 2, a null separator at 3
	 * and domain actions at 4 to 6.
	 */
	private Action[] m_actions;

	/**
	 * Set in createMainPanel and bound to the tree; the actions capture whatever these fields hold
	 * on the first getActions call.
	 */
	private IActionComponent m_userActionComponent;

	private IActionComponent m_domainActionComponent;

	private IAdminManager m_adminManager;

	/**
	 * True whenever the user service has LDAP info for the domain, whether or not its repository
	 * grants admin access.
	 */
	private boolean hasLdapInfo(Domain d) {
		return (d != null && m_adminManager.getUserService()
				.getLDAPDomainInfo(d) != null);
	}

	/**
	 * Returns true only when the domain has LDAP info and its named repository exists without
	 * admin access. A null domain, a domain without LDAP info or an unknown repository all count
	 * as writable.
	 */
	private boolean isLdapReadOnly(Domain d) {
		boolean readOnly = false;

		if (d != null) {
			LDAPDomainInfo ldapInfo = m_adminManager.getUserService()
					.getLDAPDomainInfo(d);

			if (ldapInfo != null) {
				LDAPRepository repository = m_adminManager.getUserService()
						.getLDAPRepository(ldapInfo.getRepositoryName());

				if (repository != null) {
					readOnly = (repository.hasAdminAccess() == false);
				}
			}
		}

		return readOnly;
	}

	private void updateActionStates(JTree tree) {
		if (tree == null)
			return;
		// Zero selections is the initial state. Because selection mode is single, the count is
		// otherwise 1. With nothing selected, only the two add actions stay enabled.
		if (tree.getSelectionCount() != 1) {
			m_addUserAction.setEnabled(true);
			m_removeUserAction.setEnabled(false);
			m_modifyUserAction.setEnabled(false);

			m_addDomainAction.setEnabled(true);
			m_modifyDomainAction.setEnabled(false);
			m_removeDomainAction.setEnabled(false);
			return;
		}

		TreePath selectionPath = tree.getSelectionPath();
		Object selected = TreeUtilities.extractUserObject(selectionPath);
		// A selected domain never enables Modify User or Delete User. A read-only domain also
		// keeps Delete Domain off. An LDAP domain with admin access blocks Add User, and a local
		// domain allows it.
		if (selected instanceof Domain) {
			if (m_adminManager.getUserService().isReadOnlyDomain(
					((Domain) selected))
					|| isLdapReadOnly(((Domain) selected))) {

				m_addUserAction.setEnabled(false);
				m_removeUserAction.setEnabled(false);
				m_modifyUserAction.setEnabled(false);

				m_addDomainAction.setEnabled(true);
				m_modifyDomainAction.setEnabled(true);
				m_removeDomainAction.setEnabled(false);
			} else if (hasLdapInfo(((Domain) selected))) {
				m_addUserAction.setEnabled(false);
				m_removeUserAction.setEnabled(false);
				m_modifyUserAction.setEnabled(false);

				m_addDomainAction.setEnabled(true);
				m_modifyDomainAction.setEnabled(true);
				m_removeDomainAction.setEnabled(true);
			} else {
				m_addUserAction.setEnabled(true);
				m_removeUserAction.setEnabled(false);
				m_modifyUserAction.setEnabled(false);

				m_addDomainAction.setEnabled(true);
				m_modifyDomainAction.setEnabled(true);
				m_removeDomainAction.setEnabled(true);
			}
			return;
		}

		// Any non-domain selection is taken as a user whose parent node holds its domain, so users
		// must sit directly under their domain node.
		Domain domain = ((Domain) TreeUtilities
				.extractUserObject(selectionPath.getParentPath()));
		// Users in read-only or LDAP-backed domains can be modified but not added or deleted; only
		// local-domain users get all three user actions. Domain modify and delete stay off while a
		// user is selected.
		if (m_adminManager.getUserService().isReadOnlyDomain(domain)
				|| isLdapReadOnly(domain)) {
			m_addUserAction.setEnabled(false);
			m_removeUserAction.setEnabled(false);
			m_modifyUserAction.setEnabled(true);

			m_addDomainAction.setEnabled(true);
			m_modifyDomainAction.setEnabled(false);
			m_removeDomainAction.setEnabled(false);
			return;
		} else if (hasLdapInfo(domain)) {
			m_addUserAction.setEnabled(false);
			m_removeUserAction.setEnabled(false);
			m_modifyUserAction.setEnabled(true);

			m_addDomainAction.setEnabled(true);
			m_modifyDomainAction.setEnabled(false);
			m_removeDomainAction.setEnabled(false);
			return;
		} else {
			m_addUserAction.setEnabled(true);
			m_removeUserAction.setEnabled(true);
			m_modifyUserAction.setEnabled(true);

			m_addDomainAction.setEnabled(true);
			m_modifyDomainAction.setEnabled(false);
			m_removeDomainAction.setEnabled(false);
		}
	}

	/**
	 * Creates the six actions on the first call and caches them, so the popup handler and the
	 * toolbar share the same instances. Both action components must already be set.
	 */
	final Action[] getActions() {
		if (m_actions == null) {
			int i = 0;
			m_actions = new Action[7];
			m_addUserAction = new AddAction(m_userActionComponent, "Add User",
					IconCache.getIcon("user-add.gif"));
			m_actions[i++] = m_addUserAction;
			m_modifyUserAction = new RenameAction(m_userActionComponent,
					"Modify User", IconCache.getIcon("user-change.gif"));
			m_actions[i++] = m_modifyUserAction;
			m_removeUserAction = new DeleteAction(m_userActionComponent,
					"Delete User", IconCache.getIcon("user-delete.gif"));
			m_actions[i++] = m_removeUserAction;

			m_actions[i++] = null;

			m_addDomainAction = new AddAction(m_domainActionComponent,
					"Add Domain", IconCache.getIcon("domain-add.gif"));
			m_actions[i++] = m_addDomainAction;
			m_modifyDomainAction = new RenameAction(m_domainActionComponent,
					"Modify Domain", IconCache.getIcon("domain-change.gif"));
			m_actions[i++] = m_modifyDomainAction;
			m_removeDomainAction = new DeleteAction(m_domainActionComponent,
					"Delete Domain", IconCache.getIcon("domain-delete.gif"));
			m_actions[i++] = m_removeDomainAction;
		}
		return m_actions;
	}

	protected JComponent getToolbar() {
		if (m_toolbar == null) {
			m_toolbar = new LatchBarPanel();
			// The latch bar's content pane is used as a JToolBar.
			JToolBar tb = (JToolBar) m_toolbar.getContentPane();
			Action[] actions = getActions();

			for (int i = 0; i < actions.length; i++) {
				if (actions[i] == null)
					tb.addSeparator();
				else {
					AbstractButton btn = tb.add(actions[i]);
					// 0.5 centres each button horizontally.
					btn.setAlignmentX(0.5f);
					// A button with an icon shows only the icon. Its tooltip is the action's short
					// description, or its name when none is set. For example, Add User with
					// user-add.gif shows just the icon and the tip "Add User".
					if (btn.getIcon() != null)
						btn.setText(null);

					String caption = (String) (actions[i])
							.getValue("ShortDescription");
					if (caption == null)
						caption = (String) (actions[i]).getValue("Name");
					btn.setToolTipText(caption);
				}
			}
		}
		return m_toolbar;
	}

	/**
	 * Each assignment panel listens to the tree model for structure changes, to the tree selection
	 * to follow the chosen domain or user, and to the tabbed pane for tab switches. The two
	 * content panels share one renderer instance.
	 */
	private JComponent createAssignmentPane(JTree tree) {
		JTabbedPane assignmentPane = new TabbedPane();
		RoleTreeCellRenderer roleTreeRenderer = new RoleTreeCellRenderer();
		SDSContextNodeTreeRenderer sdsTreeRenderer = new SDSContextNodeTreeRenderer(
				new EditBuffer());
		RolePanel rp = new RolePanel(m_adminManager.getUserService(),
				m_adminManager.getUserCustomization(),
				m_adminManager.getRoleModel(), roleTreeRenderer, m_adminManager);
		tree.getModel().addTreeModelListener(rp);
		tree.addTreeSelectionListener(rp);
		assignmentPane.addChangeListener(rp);
		assignmentPane
				.addTab(rp.getDisplayName(), rp.getDisplayIcon(), rp
						.getComponent(), rp.getDisplayDescription());

		ViewSetPanel vsp = new ViewSetPanel(m_adminManager.getUserService(),
				m_adminManager.getUserCustomization(), m_adminManager
						.getContentModel(), sdsTreeRenderer);
		tree.getModel().addTreeModelListener(vsp);
		tree.addTreeSelectionListener(vsp);
		assignmentPane.addChangeListener(vsp);
		assignmentPane.addTab(vsp.getDisplayName(), vsp.getDisplayIcon(), vsp
				.getComponent(), vsp.getDisplayDescription());

		HomeDirectoryPanel hdp = new HomeDirectoryPanel(m_adminManager
				.getUserService(), m_adminManager.getUserCustomization(),
				m_adminManager.getContentModel(), sdsTreeRenderer,
				m_adminManager);
		tree.getModel().addTreeModelListener(hdp);
		tree.addTreeSelectionListener(hdp);
		assignmentPane.addChangeListener(hdp);
		assignmentPane.addTab(hdp.getDisplayName(), hdp.getDisplayIcon(), hdp
				.getComponent(), hdp.getDisplayDescription());

		LAFList lfp = new LAFList(m_adminManager.getUserService(),
				m_adminManager.getUserCustomization(), m_adminManager
						.getContentModel(), m_adminManager
						.getAuthenticationToken());
		tree.getModel().addTreeModelListener(lfp);
		tree.addTreeSelectionListener(lfp);
		assignmentPane.addChangeListener(lfp);
		// The look-and-feel tab takes its caption, icon and tooltip from fixed values rather than
		// from the panel.
		assignmentPane.addTab("Look and Feel", IconCache
				.getIcon("properties.gif"), lfp.getComponent(), "Look and Feel Assignments");
		assignmentPane.addChangeListener(lfp);

		AuthenticationPanel ap = new AuthenticationPanel(m_adminManager
				.getAuthenticationService(),
				m_adminManager.getUserService(), m_adminManager.getUserCustomization()); 
		tree.getModel().addTreeModelListener(ap);
		tree.addTreeSelectionListener(ap);
		assignmentPane.addChangeListener(ap);
		assignmentPane.addTab(ap.getDisplayName(), ap.getDisplayIcon(), ap
				.getComponent(), ap.getDisplayDescription());

		return assignmentPane;
	}

	private JComponent createMainPanel() {
		JTree tree = TreeUtilities.createTree(m_adminManager.getUserModel(),
				new PeopleTreeCellRenderer());

		// These must exist before the MouseHandler and getToolbar calls below, because both call
		// getActions, which binds each action to these components.
		m_domainActionComponent = new DomainActionComponent(m_adminManager,
				tree);
		m_userActionComponent = new UserActionComponent(m_adminManager, tree);

		// Single selection limits updateActionStates to its zero-or-one cases.
		tree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.addTreeSelectionListener(new SelectionHandler());
		tree.addMouseListener(new MouseHandler());

		JPanel main = new JPanel(new BorderLayout());
		JScrollPane jsp = new JScrollPane(tree);
		JLabel columnTitle = new JLabel("Domains and Users", SwingConstants.CENTER);
		jsp.setColumnHeaderView(columnTitle);
		main.add(jsp, BorderLayout.CENTER);
		main.add(getToolbar(), BorderLayout.NORTH);

		JComponent assignments = createAssignmentPane(tree);

		JSplitPane mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
				main, assignments);
		// A proportional divider location needs a realized size, so it is applied on the first
		// resize. The listener then removes itself, which leaves later user drags untouched. A
		// value of 0.3 gives the tree 30 percent of the width.
		mainSplitPane.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				JSplitPane component = (JSplitPane) e.getComponent();
				component.removeComponentListener(this);
				component.setDividerLocation(0.3);
			}
		});

		// Sets the states for the empty initial selection, in which only the add actions are
		// enabled.
		updateActionStates(tree);
		return mainSplitPane;
	}

	private void buildLayout() {
		setLayout(new BorderLayout());
		// UI defaults are applied before the components below are created, so they pick them up.
		UIProperties.setUIDefaults();

		JComponent view = createMainPanel();

		add(view, BorderLayout.CENTER);
	}

	/**
	 * Nothing is released on exit, and exit is always allowed.
	 */
	public void exit() {
	}

	public boolean isExitOkay() {
		return true;
	}

	public Icon getDisplayIcon() {
		return IconCache.getIcon("domain.gif");
	}

	private static final String PANEL_NAME = "Manage Users";

	public String getDisplayName() {
		return PANEL_NAME;
	}

	/**
	 * Rejects a null admin manager, and also one without a user service, because the action-state
	 * logic queries the user service on every selection.
	 */
	public UserManagerUI(IAdminManager adminManager) {
		if (adminManager == null) {
			throw new IllegalArgumentException("AdminManager may not be null");
		}

		if (adminManager.getUserService() == null) {
			throw new IllegalArgumentException("UserService may not be null");
		}

		m_adminManager = adminManager;
		buildLayout();
	}
}
