/*
 * Drives the console's role tab end to end against the shared server. A class-level setup adds the
 * role "crew" and a view and look and feel. Each test opens a fresh console on the tab, acts
 * through its tree, buttons and dialogs, then checks the tree or the server's services. Checks
 * that follow background work poll with waitUntil instead of asserting once. The LDAP tests
 * register repositories and role mappings through the user service before opening the console, and
 * roleInfo builds those mappings.
 */
package com.evneren.eportal.client.admin;

import static com.evneren.eportal.client.admin.AdminConsole.act;
import static com.evneren.eportal.client.admin.AdminConsole.answer;
import static com.evneren.eportal.client.admin.AdminConsole.assignments;
import static com.evneren.eportal.client.admin.AdminConsole.enabled;
import static com.evneren.eportal.client.admin.AdminConsole.has;
import static com.evneren.eportal.client.admin.AdminConsole.input;
import static com.evneren.eportal.client.admin.AdminConsole.path;
import static com.evneren.eportal.client.admin.AdminConsole.press;
import static com.evneren.eportal.client.admin.AdminConsole.rows;
import static com.evneren.eportal.client.admin.AdminConsole.select;
import static com.evneren.eportal.client.admin.AdminConsole.showAssignables;
import static com.evneren.eportal.client.admin.AdminConsole.tab;
import static com.evneren.swing.SwingDriver.find;
import static com.evneren.swing.SwingDriver.findAll;
import static com.evneren.swing.SwingDriver.onEdt;
import static com.evneren.swing.SwingDriver.waitFor;
import static com.evneren.swing.SwingDriver.waitUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evneren.eportal.client.admin.dirmgr.SDSContextNodeWrapperTreeModel;
import com.evneren.eportal.datamgr.UnknownReferenceException;
import com.evneren.eportal.directory.DirectoryService;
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
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 2, Manage Roles: roles are added, renamed and deleted from the role tree; the assignment
 * tabs assign people, views, home contents, a look and feel and an authentication to the role
 * selected; roles from LDAP are read-only.
 */
public class RoleManagerTest extends ConsoleTest
{
	@BeforeClass
	public static void addContent() throws Exception
	{
		// Runs once before any test; the assignment and read-only tests select "crew" by name, so
		// it must exist before any console loads its tree.
		SessionContext admin = AdminConsole.administrator(c_server);
		// The cast picks which createRole overload takes the null parent; the tests then find the
		// role directly under "Roles".
		admin.getUserService().createRole((Role) null, "crew");
		addViewAndLookAndFeel();
	}

	private Container rolesTab() throws Exception
	{
		// Each call opens a new console and stores it in the inherited m_console, so a test that
		// reopens the tab replaces the console it closed.
		m_console = AdminConsole.open(c_server, "AdminManagerApplet", "adminUITabMask", "1");
		return tab(m_console.loginAsAdministrator(), "Manage Roles");
	}

	private static JTree roleTree(Container roles) throws Exception
	{
		// A tab can hold several trees once assignment panels show, so the role tree is picked by
		// its model type and not by position.
		return find(roles, JTree.class, t -> t.getModel() instanceof RoleTreeModel);
	}

	@Test
	public void aRoleIsAddedRenamedAndDeletedAndSeenAgainAfterReopening() throws Exception
	{
		Container roles = rolesTab();
		JTree tree = roleTree(roles);
		select(tree, path(tree, "Roles"));
		// "Roles" is selected first, and the typed name is then looked for as its child.
		act(roles, "Add Role");
		input("staff");
		select(tree, path(tree, "Roles", "staff"));
		act(roles, "Rename Role");
		input("team");
		// The returned path is not kept; the call only locates the renamed node before the old
		// name is checked absent.
		path(tree, "Roles", "team");
		assertFalse(has(tree, "Roles", "staff"));
		// Closing first means the reopened tab below must load the renamed role from the server.
		m_console.close();
		// the role's home folder takes the new name, and goes with the role
		DirectoryService directory = AdminConsole.administrator(c_server).getDirectoryService();
		// Server work may lag the dialog, so this polls until the folder exists under the new name
		// and is gone under the old one.
		waitUntil(() -> hasHomeFolder(directory, "team") && !hasHomeFolder(directory, "staff"));

		roles = rolesTab();
		// The earlier tree belongs to the closed console, so the reopened tab's tree is used; it
		// is assigned once so the lambda below can capture it.
		JTree again = roleTree(roles);
		select(again, path(again, "Roles", "team"));
		act(roles, "Delete Role");
		answer(JOptionPane.YES_OPTION);
		waitUntil(() -> !has(again, "Roles", "team"));
		// Deleting the role must also remove its folder, so "/home/roles/team" stops resolving.
		waitUntil(() -> !hasHomeFolder(directory, "team"));
	}

	/**
	 * Builds the path from the name, e.g. "team" gives "/home/roles/team"; a missing node makes
	 * getNode throw UnknownReferenceException, which maps to false, and a node that exists but is
	 * not a folder also yields false.
	 */
	private static boolean hasHomeFolder(DirectoryService directory, String role) throws Exception
	{
		try
		{
			return directory.getNode("/home/roles/" + role).isFolder();
		}
		catch (UnknownReferenceException e)
		{
			return false;
		}
	}

	@Test
	public void theAssignmentTabsAssignPeopleViewsAndHomeContents() throws Exception
	{
		Container roles = rolesTab();
		JTree tree = roleTree(roles);
		select(tree, path(tree, "Roles", "crew"));

		// Opens the Users assignment tab of the selected role; showAssignables then brings up the
		// tree of people that can be assigned.
		Container people = assignments(roles, tree, "Users");
		showAssignables(people);
		JTree domains = find(people, JTree.class, t -> t.getModel() instanceof PeopleTreeModel);
		select(domains, path(domains, "Domains", "System"));
		act(people, "Assign User/Domain");
		// The table as text: one row for the System domain with an empty second column.
		waitUntil(() -> rows(people).equals("[[System, ]]"));

		Container views = assignments(roles, tree, "Views");
		showAssignables(views);
		// Views and Home Contents both use content trees of this model, so only the one showing is
		// taken.
		JTree content = find(views, JTree.class, t -> t.isShowing() && t.getModel() instanceof SDSContextNodeWrapperTreeModel);
		TreePath news = path(content, "", "views", "news");
		// Expanding the parent of views/news makes news a visible row before it is selected.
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
		// The paste target is the other tree showing on this tab: any showing tree except the
		// source.
		JTree to = find(home, JTree.class, t -> t.isShowing() && t != from);
		select(to, path(to, "crew"));
		act(home, "Paste");
		// Finding crew/news in the target tree shows that the pasted copy arrived.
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
		// The first entry is chosen; after Assign, the read-only field must show its reference.
		onEdt(() -> list.setSelectedIndex(0));
		press(looks, "Assign");
		// The non-editable field shows the role's current look and feel, so it is polled and not
		// read once.
		JTextField current = find(looks, JTextField.class, f -> !f.isEditable());
		waitUntil(() -> "system/LAFs/plain".equals(current.getText()));

		Container auth = assignments(roles, tree, "Authentication");
		showAssignables(auth);
		JTree types = find(auth, JTree.class, JTree::isShowing);
		onEdt(() -> {
			// Row 0 is expanded so that its first child becomes row 1, which is then selected.
			types.expandRow(0);
			types.setSelectionRow(1);
		});
		act(auth, "Assign Authentication...");
		JOptionPane editor = waitFor(JOptionPane.class);
		onEdt(() -> {
			// The editor's fields are filled in order; the host typed last is what the expected
			// row ends its prefix with.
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
		// Two top-level roles are mapped to repositories that differ only in admin access:
		// "synced" to one that grants it, "locked" to one that does not.
		SessionContext admin = AdminConsole.administrator(c_server);
		UserService users = admin.getUserService();
		users.createRole((Role) null, "synced");
		users.createRole((Role) null, "locked");
		LDAPRepository open = new LDAPRepository();
		open.setName("open");
		open.setAdminAccess(true);
		users.setLDAPRepository(open);
		LDAPRepository closed = new LDAPRepository();
		closed.setName("closed");
		closed.setAdminAccess(false);
		users.setLDAPRepository(closed);
		// Each mapping names its repository, so these names must match the setName values above.
		users.setLDAPRoleInfo(roleInfo("open", "/synced"));
		users.setLDAPRoleInfo(roleInfo("closed", "/locked"));

		Container roles = rolesTab();
		JTree tree = roleTree(roles);
		select(tree, path(tree, "Roles", "crew"));
		// "crew" has no LDAP mapping, so all three buttons are enabled; this is the baseline for
		// the two mapped roles.
		assertTrue(enabled(roles, "Add Role") && enabled(roles, "Rename Role") && enabled(roles, "Delete Role"));
		select(tree, path(tree, "Roles", "synced"));
		assertFalse(enabled(roles, "Add Role") || enabled(roles, "Rename Role"));
		assertTrue(enabled(roles, "Delete Role"));
		select(tree, path(tree, "Roles", "locked"));
		assertFalse(enabled(roles, "Add Role") || enabled(roles, "Rename Role") || enabled(roles, "Delete Role"));
	}

	/**
	 * The console's user service is handed the role tree's roles; it removes the LDAP role
	 * adapter of the role one stands for.
	 */
	@Test
	public void anLDAPRoleAdapterIsRemovedThroughTheConsolesUserService() throws Exception
	{
		SessionContext admin = AdminConsole.administrator(c_server);
		Role adapted = admin.getUserService().createRole((Role) null, "adapted");
		admin.getUserService().setLDAPRoleInfo(roleInfo("open", "/adapted"));
		// Builds the console's manager in process from the administrator's token, without going
		// through the UI.
		IAdminManager manager = AdminManager.getInstance(admin.getToken(), this);
		try
		{
			// The role tree model gives its client-side object for the server role, and the
			// console's user service is handed that object.
			manager.getUserService().removeLDAPRoleInfo(((RoleTreeModel) manager.getRoleModel()).getRoleClient(adapted));
			assertNull(admin.getUserService().getLDAPRoleInfo(adapted));
		}
		finally
		{
			// Cleaning up in finally releases the manager even when the assertion fails.
			manager.cleanUp();
		}
	}

	/**
	 * Maps the role at the given path (e.g. "/synced") to the named repository; the base, object
	 * class, group-id attribute and member attribute are the same for every mapping.
	 */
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
