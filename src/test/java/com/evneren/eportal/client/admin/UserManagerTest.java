/*
 * Drives the console's users tab against the shared server. The class setup adds domain "Acme"
 * with user "bob", plus a view and a look and feel. Each test opens a fresh console, works the
 * people tree and the option panes its actions open, then checks the tree or the user and
 * customization services. fields waits for a pane and returns its text fields in order, and the
 * tests index into that list. Tree updates that follow a dialog are polled with waitUntil.
 */
package com.evneren.eportal.client.admin;

import static com.evneren.eportal.client.admin.AdminConsole.act;
import static com.evneren.eportal.client.admin.AdminConsole.answer;
import static com.evneren.eportal.client.admin.AdminConsole.assignments;
import static com.evneren.eportal.client.admin.AdminConsole.has;
import static com.evneren.eportal.client.admin.AdminConsole.input;
import static com.evneren.eportal.client.admin.AdminConsole.path;
import static com.evneren.eportal.client.admin.AdminConsole.rows;
import static com.evneren.eportal.client.admin.AdminConsole.select;
import static com.evneren.eportal.client.admin.AdminConsole.showAssignables;
import static com.evneren.eportal.client.admin.AdminConsole.tab;
import static com.evneren.swing.SwingDriver.call;
import static com.evneren.swing.SwingDriver.find;
import static com.evneren.swing.SwingDriver.findAll;
import static com.evneren.swing.SwingDriver.onEdt;
import static com.evneren.swing.SwingDriver.waitFor;
import static com.evneren.swing.SwingDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.evneren.eportal.client.admin.dirmgr.SDSContextNodeWrapperTreeModel;
import com.evneren.eportal.customization.UserCustomization;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.User;
import com.evneren.eportal.user.UserService;
import com.evneren.eportal.user.client.PeopleTreeModel;
import com.evneren.eportal.user.client.RoleTreeModel;

import java.awt.Container;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job 3, Manage Users: domains and users are added, modified and deleted from the people tree,
 * with the domain's options (login page, session limit) and the user's lock; the assignment tabs
 * of the user selected assign roles and views.
 */
public class UserManagerTest extends ConsoleTest
{
	@BeforeClass
	public static void addContent() throws Exception
	{
		SessionContext admin = AdminConsole.administrator(c_server);
		// "Acme" and "bob" are shared by the refusal and assignment tests, which select them by
		// name.
		Domain acme = admin.getUserService().createDomain("Acme");
		admin.getUserService().createUser(acme, "bob", "bobpw");
		addViewAndLookAndFeel();
	}

	private Container usersTab() throws Exception
	{
		// Opens a new console into m_console on each call, replacing the one a test has closed.
		m_console = AdminConsole.open(c_server, "AdminManagerApplet", "adminUITabMask", "2");
		return tab(m_console.loginAsAdministrator(), "Manage Users");
	}

	private static JTree peopleTree(Container users) throws Exception
	{
		// Picks the people tree by its model, since assignment panels add other trees to the tab.
		return find(users, JTree.class, t -> t.getModel() instanceof PeopleTreeModel);
	}

	/**
	 * The text fields of the option pane that shows up (domain, user, passwords, ... in order).
	 */
	private static List<JTextField> fields() throws Exception
	{
		// Blocks until an option pane appears, then collects its text fields on the event thread
		// through call.
		JOptionPane pane = waitFor(JOptionPane.class);
		return call(() -> findAll(pane, JTextField.class, f -> true));
	}

	@Test
	public void domainsAndUsersAreAddedModifiedAndDeletedAndSeenAgainAfterReopening() throws Exception
	{
		Container users = usersTab();
		JTree tree = peopleTree(users);
		select(tree, path(tree, "Domains"));
		act(users, "Add Domain");
		input("Corp");
		select(tree, path(tree, "Domains", "Corp"));
		act(users, "Add User");
		List<JTextField> user = fields();
		onEdt(() -> {
			// Index 0 is left alone; 1 takes the user name, and 2 and 3 take the password and its
			// confirmation, which must match.
			user.get(1).setText("alice");
			user.get(2).setText("alicepw");
			user.get(3).setText("alicepw");
		});
		answer(JOptionPane.OK_OPTION);
		select(tree, path(tree, "Domains", "Corp", "alice"));

		act(users, "Modify User");
		JOptionPane modify = waitFor(JOptionPane.class);
		onEdt(() -> {
			// the last box is the lock's (the first, when changing a user, the password's)
			List<JCheckBox> boxes = findAll(modify, JCheckBox.class, b -> b.isShowing());
			boxes.get(boxes.size() - 1).doClick();
			List<JTextField> f = findAll(modify, JTextField.class, x -> x.isShowing());
			// With the lock box clicked, the last showing field takes the lock message, read back
			// later as "on leave".
			f.get(f.size() - 1).setText("on leave");
		});
		answer(JOptionPane.OK_OPTION);

		select(tree, path(tree, "Domains", "Corp"));
		act(users, "Modify Domain");
		List<JTextField> domain = fields();
		onEdt(() -> {
			// Field 0 takes the domain's login page and field 1 its session limit, read back later
			// as "corp.jsp" and Integer 5.
			domain.get(0).setText("corp.jsp");
			domain.get(1).setText("5");
		});
		answer(JOptionPane.OK_OPTION);
		// Closing before reading the services means the reopened tab must load everything from the
		// server.
		m_console.close();

		SessionContext admin = AdminConsole.administrator(c_server);
		UserService service = admin.getUserService();
		UserCustomization customization = admin.getUserCustomizationService();
		Domain corp = service.getDomain("Corp");
		User alice = service.getUser(corp, "alice");
		assertEquals(Boolean.TRUE, customization.isUserLocked(alice));
		assertEquals("on leave", customization.getLockMessage(alice));
		assertEquals("corp.jsp", customization.getLoginPageName(corp, Boolean.FALSE));
		assertEquals(Integer.valueOf(5), customization.getAllocatedSessions(corp));

		users = usersTab();
		// A tree from the reopened console, assigned once so the waits below can capture it.
		JTree again = peopleTree(users);
		select(again, path(again, "Domains", "Corp", "alice"));
		// The user is deleted first, then the domain it was in.
		act(users, "Delete User");
		answer(JOptionPane.YES_OPTION);
		// The tree changes after the dialog closes, so the check polls.
		waitUntil(() -> !has(again, "Domains", "Corp", "alice"));
		select(again, path(again, "Domains", "Corp"));
		act(users, "Delete Domain");
		answer(JOptionPane.YES_OPTION);
		waitUntil(() -> !has(again, "Domains", "Corp"));
	}

	/**
	 * A user whose passwords differ is not made; the dialog says why and stays open.
	 */
	@Test
	public void differingPasswordsAreRefused() throws Exception
	{
		Container users = usersTab();
		JTree tree = peopleTree(users);
		select(tree, path(tree, "Domains", "Acme"));
		act(users, "Add User");
		List<JTextField> user = fields();
		onEdt(() -> {
			user.get(1).setText("carol");
			user.get(2).setText("one");
			user.get(3).setText("two");
		});
		// This OK submits the mismatched passwords.
		answer(JOptionPane.OK_OPTION);
		// The refusal comes as a second pane; answering it returns its message, which is compared
		// here.
		assertEquals("Passwords do not match.  Please try again.", answer(JOptionPane.OK_OPTION));
		// Cancel then closes the add-user dialog, which stayed open after the refusal.
		answer(JOptionPane.CANCEL_OPTION);
		assertFalse(has(tree, "Domains", "Acme", "carol"));
		SessionContext admin = AdminConsole.administrator(c_server);
		// The service must lack "carol" as well as the tree: getUser gives null for her.
		assertNull(admin.getUserService().getUser(admin.getUserService().getDomain("Acme"), "carol"));
	}

	@Test
	public void theUsersAssignmentTabsAssignRolesAndViews() throws Exception
	{
		Container users = usersTab();
		JTree tree = peopleTree(users);
		select(tree, path(tree, "Domains", "Acme", "bob"));

		Container roles = assignments(users, tree, "Roles");
		showAssignables(roles);
		JTree roleTree = find(roles, JTree.class, t -> t.getModel() instanceof RoleTreeModel);
		// "guest" is not created by this class; it is expected among the roles already on the
		// server.
		select(roleTree, path(roleTree, "Roles", "guest"));
		act(roles, "Assign Role");
		// A single row: the role's name and its path "/guest".
		waitUntil(() -> rows(roles).equals("[[guest, /guest]]"));

		Container views = assignments(users, tree, "Views");
		showAssignables(views);
		// Only the showing content tree is taken, since other tabs may hold trees with the same
		// model.
		JTree content = find(views, JTree.class, t -> t.isShowing() && t.getModel() instanceof SDSContextNodeWrapperTreeModel);
		TreePath news = path(content, "", "views", "news");
		// Expands views so that news is a visible row before it is selected.
		onEdt(() -> content.expandPath(news.getParentPath()));
		select(content, news);
		act(views, "Assign View");
		waitUntil(() -> rows(views).startsWith("[[news, "));
	}
}
