package com.evneren.eportal.client.admin;

import static com.evneren.eportal.client.admin.AdminConsole.act;
import static com.evneren.eportal.client.admin.AdminConsole.answer;
import static com.evneren.eportal.client.admin.AdminConsole.enabled;
import static com.evneren.eportal.client.admin.AdminConsole.has;
import static com.evneren.eportal.client.admin.AdminConsole.input;
import static com.evneren.eportal.client.admin.AdminConsole.path;
import static com.evneren.eportal.client.admin.AdminConsole.rows;
import static com.evneren.eportal.client.admin.AdminConsole.select;
import static com.evneren.eportal.client.admin.AdminConsole.showAssignables;
import static com.evneren.eportal.client.admin.AdminConsole.tab;
import static com.evneren.swing.SwingDriver.button;
import static com.evneren.swing.SwingDriver.call;
import static com.evneren.swing.SwingDriver.find;
import static com.evneren.swing.SwingDriver.findAll;
import static com.evneren.swing.SwingDriver.onEdt;
import static com.evneren.swing.SwingDriver.waitFor;
import static com.evneren.swing.SwingDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evneren.eportal.PortalServer;
import com.evneren.eportal.client.admin.dirmgr.SDSContextNodeWrapperTreeModel;
import com.evneren.eportal.component.PWTComponentManager;
import com.evneren.eportal.component.PWTLookAndFeel;
import com.evneren.eportal.component.PWTPackageToolkit;
import com.evneren.eportal.component.PWTView;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.UserService;
import com.evneren.eportal.user.client.PeopleTreeModel;
import com.evneren.eportal.user.client.RoleTreeModel;
import com.evneren.eportal.user.ldap.LDAPRepository;
import com.evneren.eportal.user.ldap.LDAPRoleInfo;

import java.awt.Container;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 2, Manage Roles: roles are added, renamed and deleted from the role tree; the assignment
 * tabs assign people, views, home contents, a look and feel and an authentication to the role
 * selected; roles from LDAP are read-only.
 */
public class RoleManagerTest
{
	private static PortalServer c_server;
	private AdminConsole m_console;

	@BeforeClass
	public static void startServer() throws Exception
	{
		c_server = new PortalServer();
		c_server.start();
		SessionContext admin = AdminConsole.administrator(c_server);
		admin.getUserService().createRole((Role) null, "crew");
		PWTComponentManager cm = admin.getComponentService();
		PWTView view = (PWTView) cm.newComponent("/views/news", "system.PWTView");
		view.setTitle("News");
		cm.createComponent(view, Boolean.FALSE);
		PWTLookAndFeel laf = PWTPackageToolkit.makePWTLookAndFeel("/system/LAFs/plain");
		laf.setTitle("Plain");
		cm.createLookAndFeel(laf, Boolean.FALSE);
	}

	@AfterClass
	public static void stopServer() throws Exception
	{
		AdminConsole.reset();
		c_server.kill();
	}

	@After
	public void closeConsole() throws Exception
	{
		if (m_console != null)
			m_console.close();
	}

	private Container rolesTab() throws Exception
	{
		m_console = AdminConsole.open(c_server, "AdminManagerApplet", "adminUITabMask", "1");
		return tab(m_console.loginAsAdministrator(), "Manage Roles");
	}

	private static JTree roleTree(Container roles) throws Exception
	{
		return find(roles, JTree.class, t -> t.getModel() instanceof RoleTreeModel);
	}

	@Test
	public void aRoleIsAddedRenamedAndDeletedAndSeenAgainAfterReopening() throws Exception
	{
		Container roles = rolesTab();
		JTree tree = roleTree(roles);
		select(tree, path(tree, "Roles"));
		act(roles, "Add Role");
		input("staff");
		select(tree, path(tree, "Roles", "staff"));
		act(roles, "Rename Role");
		input("team");
		path(tree, "Roles", "team");
		assertFalse(has(tree, "Roles", "staff"));
		m_console.close();

		roles = rolesTab();
		JTree again = roleTree(roles);
		select(again, path(again, "Roles", "team"));
		act(roles, "Delete Role");
		answer(JOptionPane.YES_OPTION);
		waitUntil(() -> !has(again, "Roles", "team"));
	}

	/**
	 * Selects the tab of the role's assignment panels and the role again (an assignment panel
	 * that was not shown takes up the selection when it is).
	 */
	private static Container assignments(Container roles, JTree tree, String title) throws Exception
	{
		JTabbedPane tabs = find(roles, JTabbedPane.class, t -> t.indexOfTab("Users") >= 0);
		Container panel = tab(tabs, title);
		TreePath role = call(() -> tree.getSelectionPath());
		onEdt(() -> {
			tree.clearSelection();
			tree.setSelectionPath(role);
		});
		return panel;
	}

	@Test
	public void theAssignmentTabsAssignPeopleViewsAndHomeContents() throws Exception
	{
		Container roles = rolesTab();
		JTree tree = roleTree(roles);
		select(tree, path(tree, "Roles", "crew"));

		Container people = assignments(roles, tree, "Users");
		showAssignables(people);
		JTree domains = find(people, JTree.class, t -> t.getModel() instanceof PeopleTreeModel);
		select(domains, path(domains, "Domains", "System"));
		act(people, "Assign User/Domain");
		waitUntil(() -> rows(people).equals("[[System, ]]"));

		Container views = assignments(roles, tree, "Views");
		showAssignables(views);
		JTree content = find(views, JTree.class, t -> t.isShowing() && t.getModel() instanceof SDSContextNodeWrapperTreeModel);
		TreePath news = path(content, "", "views", "news");
		onEdt(() -> content.expandPath(news.getParentPath()));
		select(content, news);
		act(views, "Assign View");
		waitUntil(() -> rows(views).startsWith("[[news, "));

		Container home = assignments(roles, tree, "Home Contents");
		showAssignables(home);
		JTree from = find(home, JTree.class, t -> t.isShowing() && t.getModel() instanceof SDSContextNodeWrapperTreeModel);
		TreePath source = path(from, "", "views", "news");
		onEdt(() -> from.expandPath(source.getParentPath()));
		select(from, source);
		act(home, "Copy Content");
		JTree to = find(home, JTree.class, t -> t.isShowing() && t != from);
		select(to, path(to, "crew"));
		act(home, "Paste");
		path(to, "crew", "news");
	}

	@Test
	public void theAssignmentTabsAssignALookAndFeelAndAnAuthentication() throws Exception
	{
		Container roles = rolesTab();
		JTree tree = roleTree(roles);
		select(tree, path(tree, "Roles", "crew"));

		Container looks = assignments(roles, tree, "Look and Feel");
		JList<?> list = find(looks, JList.class, l -> true);
		onEdt(() -> list.setSelectedIndex(0));
		onEdt(() -> {
			try
			{
				button(looks, "Assign").doClick();
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		});
		JTextField current = find(looks, JTextField.class, f -> !f.isEditable());
		waitUntil(() -> "system/LAFs/plain".equals(current.getText()));

		Container auth = assignments(roles, tree, "Authentication");
		showAssignables(auth);
		JTree types = find(auth, JTree.class, JTree::isShowing);
		onEdt(() -> {
			types.expandRow(0);
			types.setSelectionRow(1);
		});
		act(auth, "Assign Authentication...");
		JOptionPane editor = waitFor(JOptionPane.class);
		onEdt(() -> {
			java.util.List<JTextField> fields = findAll(editor, JTextField.class, f -> true);
			fields.get(0).setText("bob");
			fields.get(1).setText("secret");
			fields.get(2).setText("intranet.example");
		});
		answer(JOptionPane.OK_OPTION);
		waitUntil(() -> rows(auth).startsWith("[[URL, basic, intranet.example"));
	}

	/**
	 * A role an LDAP repository provides cannot get sub-roles or a new name; when the repository
	 * gives no admin access it cannot be deleted either.
	 */
	@Test
	public void ldapRolesAreReadOnly() throws Exception
	{
		SessionContext admin = AdminConsole.administrator(c_server);
		UserService users = admin.getUserService();
		Role synced = users.createRole((Role) null, "synced");
		Role locked = users.createRole((Role) null, "locked");
		LDAPRepository open = new LDAPRepository();
		open.setName("open");
		open.setAdminAccess(true);
		users.setLDAPRepository(open);
		LDAPRepository closed = new LDAPRepository();
		closed.setName("closed");
		closed.setAdminAccess(false);
		users.setLDAPRepository(closed);
		users.setLDAPRoleInfo(roleInfo("open", "/synced"));
		users.setLDAPRoleInfo(roleInfo("closed", "/locked"));

		Container roles = rolesTab();
		JTree tree = roleTree(roles);
		select(tree, path(tree, "Roles", "crew"));
		assertTrue(enabled(roles, "Add Role") && enabled(roles, "Rename Role") && enabled(roles, "Delete Role"));
		select(tree, path(tree, "Roles", "synced"));
		assertFalse(enabled(roles, "Add Role") || enabled(roles, "Rename Role"));
		assertTrue(enabled(roles, "Delete Role"));
		select(tree, path(tree, "Roles", "locked"));
		assertFalse(enabled(roles, "Add Role") || enabled(roles, "Rename Role") || enabled(roles, "Delete Role"));
	}

	private static LDAPRoleInfo roleInfo(String repository, String role)
	{
		LDAPRoleInfo info = new LDAPRoleInfo();
		info.setRepositoryName(repository);
		info.setRootRole(role);
		info.setBase("ou=groups,dc=example,dc=com");
		info.setObjectClass("groupOfNames");
		info.setGroupIDAttribute("cn");
		info.setMemberAttribute("member");
		return info;
	}
}
