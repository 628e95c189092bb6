package com.evneren.eportal.client.admin;

import static com.evneren.swing.SwingDriver.button;
import static com.evneren.swing.SwingDriver.call;
import static com.evneren.swing.SwingDriver.find;
import static com.evneren.swing.SwingDriver.findAll;
import static com.evneren.swing.SwingDriver.later;
import static com.evneren.swing.SwingDriver.onEdt;
import static com.evneren.swing.SwingDriver.waitFor;
import static com.evneren.swing.SwingDriver.waitUntil;

import com.evneren.eportal.PortalServer;
import com.evneren.eportal.client.admin.ui.applet.AppletHost;
import com.evneren.eportal.config.Config;
import com.evneren.eportal.executive.ServiceRegistry;
import com.evneren.eportal.executive.impl.BaseServiceAdapter;
import com.evneren.eportal.executive.impl.Location;
import com.evneren.eportal.session.SessionContext;
import com.evneren.eportal.session.SessionService;
import com.evneren.eportal.user.dm.UserServiceConstants;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The admin console as a user meets it, in this JVM: the applet host showing an admin applet of
 * a portal server's home (the server runs behind its licence check), driven through its own
 * panels, buttons and dialogs.
 */
public class AdminConsole
{
	public final AppletHost m_host;
	private final Window m_frame;

	/**
	 * Opens the named applet with the page parameters given (name, value, ...). The JVM is made a
	 * plain client of the server again first, so the console reaches it over RMI.
	 */
	public static AdminConsole open(PortalServer server, String applet, String... parameters) throws Exception
	{
		return open(server, server.m_home.toURI().toURL(), applet, parameters);
	}

	/**
	 * Opens the applet as the page at the URL shows it.
	 */
	public static AdminConsole open(PortalServer server, URL page, String applet, String... parameters) throws Exception
	{
		client(server);
		Map<String, String> values = new HashMap<String, String>();
		for (int i = 0; i + 1 < parameters.length; i += 2)
			values.put(parameters[i], parameters[i + 1]);
		return new AdminConsole(new AppletHost(applet, page, values));
	}

	/**
	 * Makes this JVM a new client of the server.
	 */
	private static void client(PortalServer server) throws Exception
	{
		System.setProperty("portal.home", server.m_home.getPath());
		Config.getConfig(server.m_home.getPath());
		reset();
	}

	/**
	 * A session of the shipped administrator on the server, made outside any console (for
	 * setting up what the console is to show, and for looking at what it did).
	 */
	public static SessionContext administrator(PortalServer server) throws Exception
	{
		client(server);
		SessionService sessions = ServiceRegistry.getSessionService();
		SessionContext login = sessions.createSession("administrator", "System", "administrator");
		return sessions.createSession(login.getToken(), UserServiceConstants.getAdminActor().getRole());
	}

	/**
	 * Forgets this JVM's registry of services (with the event service the adapters keep) and
	 * the applet's page, as a new JVM would have.
	 */
	public static void reset() throws Exception
	{
		Field registry = ServiceRegistry.class.getDeclaredField("c_defaultRegistry");
		registry.setAccessible(true);
		registry.set(null, null);
		Field events = BaseServiceAdapter.class.getDeclaredField("c_eventService");
		events.setAccessible(true);
		events.set(null, null);
		Field base = Location.class.getDeclaredField("c_documentBase");
		base.setAccessible(true);
		base.set(null, null);
	}

	private AdminConsole(AppletHost host)
	{
		m_host = host;
		m_frame = SwingUtilities.getWindowAncestor(applet());
	}

	/**
	 * The page's applet, as the host lists it to applets (a reload makes a new one), or null.
	 */
	public Applet applet()
	{
		Enumeration applets = m_host.getApplets();
		return applets.hasMoreElements() ? (Applet) applets.nextElement() : null;
	}

	public Container root()
	{
		return m_frame;
	}

	/**
	 * Fills the login card and presses Log In.
	 */
	public void login(String user, String password, String domain) throws Exception
	{
		JPasswordField pw = waitFor(JPasswordField.class);
		onEdt(() -> {
			JTextField[] fields = findAll(root(), JTextField.class, f -> !(f instanceof JPasswordField)).toArray(new JTextField[0]);
			fields[0].setText(user);
			pw.setText(password);
			fields[1].setText(domain);
		});
		onEdt(() -> clickIn(root(), "Log In"));
	}

	/**
	 * The status line of the login card.
	 */
	public String loginStatus() throws Exception
	{
		return call(() -> {
			JLabel last = null;
			for (JLabel l : findAll(root(), JLabel.class, l -> l.isShowing()))
				last = l;
			return last.getText();
		});
	}

	/**
	 * Logs in as the shipped administrator and takes the first role offered; returns the tabs.
	 */
	public JTabbedPane loginAsAdministrator() throws Exception
	{
		login("administrator", "administrator", "System");
		return loginAsAdministratorRole();
	}

	/**
	 * Takes the role the role card offers first; returns the tabs.
	 */
	public JTabbedPane loginAsAdministratorRole() throws Exception
	{
		chooseRole();
		return tabs();
	}

	/**
	 * Takes the role the role card offers first.
	 */
	public void chooseRole() throws Exception
	{
		waitFor(AbstractButton.class, b -> "OK".equals(b.getText()));
		onEdt(() -> clickIn(root(), "OK"));
	}

	public JTabbedPane tabs() throws Exception
	{
		return waitFor(JTabbedPane.class, t -> t.getParent() instanceof JComponent && t.getTabCount() > 0 && t.getTitleAt(0).startsWith("Manage"));
	}

	/**
	 * Selects the tab of that title in the pane and returns the tab's component.
	 */
	public static Container tab(JTabbedPane pane, String title) throws Exception
	{
		return call(() -> {
			int index = pane.indexOfTab(title);
			if (index < 0)
				throw new AssertionError("no tab " + title);
			pane.setSelectedIndex(index);
			return (Container) pane.getComponentAt(index);
		});
	}

	/**
	 * Runs the action of the button (or menu item) whose action is named so, without waiting, for
	 * actions that open dialogs.
	 */
	public static void act(Container root, String actionName) throws Exception
	{
		AbstractButton b = find(root, AbstractButton.class, x -> x.getAction() != null
			&& actionName.equals(x.getAction().getValue(Action.NAME)));
		later(() -> b.doClick());
	}

	public static boolean enabled(Container root, String actionName) throws Exception
	{
		return call(() -> find(root, AbstractButton.class, x -> x.getAction() != null
			&& actionName.equals(x.getAction().getValue(Action.NAME))).getAction().isEnabled());
	}

	private static void clickIn(Container root, String text)
	{
		try
		{
			button(root, text).doClick();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * The option pane of the newest dialog that matches (a dialog opened from another dialog is
	 * answered before it), waiting for it to show.
	 */
	public static JOptionPane pane(Predicate<JOptionPane> test) throws Exception
	{
		JOptionPane[] found = new JOptionPane[1];
		waitUntil(() -> {
			found[0] = null;
			for (Window w : Window.getWindows())
			{
				if (w.isShowing())
				{
					for (JOptionPane p : findAll(w, JOptionPane.class, p -> p.isShowing() && test.test(p)))
						found[0] = p;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/**
	 * Answers the input dialog that shows up with the text; returns its message.
	 */
	public static Object input(String text) throws Exception
	{
		JOptionPane pane = pane(p -> p.getWantsInput());
		Object message = call(() -> {
			pane.setInputValue(text);
			pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
			return pane.getMessage();
		});
		waitUntil(() -> !pane.isShowing());
		return message;
	}

	/**
	 * Answers the message, confirm or option dialog that shows up; returns its message.
	 */
	public static Object answer(int value) throws Exception
	{
		JOptionPane pane = pane(p -> !p.getWantsInput());
		Object message = call(() -> {
			Object[] options = pane.getOptions();
			pane.setValue(options != null ? options[value] : Integer.valueOf(value));
			return pane.getMessage();
		});
		waitUntil(() -> !pane.isShowing());
		return message;
	}

	/**
	 * The path of the tree to the node whose text is the last of the names (each name is the
	 * text of a node one level down, the root's included), waiting for it to appear.
	 */
	public static TreePath path(JTree tree, String... names) throws Exception
	{
		TreePath[] found = new TreePath[1];
		waitUntil(() -> (found[0] = walk(tree, names)) != null);
		return found[0];
	}

	public static boolean has(JTree tree, String... names) throws Exception
	{
		return call(() -> walk(tree, names) != null);
	}

	/**
	 * The path to the node of the names, or null while there is none.
	 */
	private static TreePath walk(JTree tree, String... names)
	{
		TreeModel model = tree.getModel();
		Object node = model.getRoot();
		TreePath p = new TreePath(node);
		for (int i = 1; i < names.length; i++)
		{
			Object next = null;
			for (int c = 0; c < model.getChildCount(node) && next == null; c++)
			{
				Object child = model.getChild(node, c);
				if (names[i].equals(text(child)))
					next = child;
			}
			if (next == null)
				return null;
			node = next;
			p = p.pathByAddingChild(node);
		}
		return p;
	}

	private static String text(Object node)
	{
		Object o = (node instanceof DefaultMutableTreeNode) ? ((DefaultMutableTreeNode) node).getUserObject() : node;
		if (o instanceof com.evneren.eportal.user.Role)
			return ((com.evneren.eportal.user.Role) o).getName();
		if (o instanceof com.evneren.eportal.user.Domain)
			return ((com.evneren.eportal.user.Domain) o).getName();
		if (o instanceof com.evneren.eportal.user.User)
			return ((com.evneren.eportal.user.User) o).getID();
		return String.valueOf(o);
	}

	/**
	 * Selects the assignment tab of that title beside the tree and the tree's selection again (an
	 * assignment panel that was not shown takes up the selection when it is).
	 */
	public static Container assignments(Container root, JTree tree, String title) throws Exception
	{
		JTabbedPane tabs = find(root, JTabbedPane.class, t -> t.indexOfTab(title) >= 0);
		Container panel = tab(tabs, title);
		TreePath selected = call(() -> tree.getSelectionPath());
		onEdt(() -> {
			tree.clearSelection();
			tree.setSelectionPath(selected);
		});
		return panel;
	}

	/**
	 * Presses the button with that text.
	 */
	public static void press(Container root, String text) throws Exception
	{
		onEdt(() -> clickIn(root, text));
	}

	/**
	 * Shows the assignable tree of an assignment panel (it starts hidden).
	 */
	public static void showAssignables(Container panel) throws Exception
	{
		AbstractButton b = find(panel, AbstractButton.class, x -> "Show Assignables".equals(x.getToolTipText()) && x.isShowing());
		onEdt(() -> b.doClick());
	}

	/**
	 * The text of the rows of the showing table under the root, as the table shows them.
	 */
	public static String rows(Container root) throws Exception
	{
		return call(() -> {
			JTable table = findAll(root, JTable.class, JTable::isShowing).get(0);
			List<List<String>> rows = new ArrayList<List<String>>();
			for (int r = 0; r < table.getRowCount(); r++)
			{
				List<String> row = new ArrayList<String>();
				for (int c = 0; c < table.getColumnCount(); c++)
				{
					Component cell = table.prepareRenderer(table.getCellRenderer(r, c), r, c);
					row.add(cell instanceof JLabel ? ((JLabel) cell).getText().trim() : String.valueOf(table.getValueAt(r, c)));
				}
				rows.add(row);
			}
			return rows.toString();
		});
	}

	/**
	 * Clicks (presses and releases) the mouse on the rectangle's middle, count times in a row.
	 */
	public static void click(Component c, Rectangle r, int count) throws Exception
	{
		onEdt(() -> {
			int x = r.x + r.width / 2;
			int y = r.y + r.height / 2;
			long when = System.currentTimeMillis();
			for (int i = 1; i <= count; i++)
			{
				c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, when, InputEvent.BUTTON1_DOWN_MASK, x, y, i, false, MouseEvent.BUTTON1));
				c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, when, 0, x, y, i, false, MouseEvent.BUTTON1));
				c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, when, 0, x, y, i, false, MouseEvent.BUTTON1));
			}
		});
	}

	/**
	 * Clicks the row of the table whose first cell shows the text.
	 */
	public static void clickRow(JTable table, String text) throws Exception
	{
		waitUntil(() -> rowOf(table, text) >= 0);
		click(table, call(() -> table.getCellRect(rowOf(table, text), 0, true)), 1);
	}

	private static int rowOf(JTable table, String text)
	{
		for (int r = 0; r < table.getRowCount(); r++)
		{
			Component cell = table.prepareRenderer(table.getCellRenderer(r, 0), r, 0);
			if (cell instanceof JLabel && text.equals(((JLabel) cell).getText().trim()))
				return r;
		}
		return -1;
	}

	public static void clickPath(JTree tree, TreePath path) throws Exception
	{
		onEdt(() -> tree.scrollPathToVisible(path));
		click(tree, call(() -> tree.getPathBounds(path)), 1);
	}

	public static void select(JTree tree, TreePath path) throws Exception
	{
		onEdt(() -> {
			tree.setSelectionPath(path);
			tree.requestFocusInWindow();
		});
	}

	/**
	 * Closes the page: the applet is stopped and destroyed.
	 */
	public void close() throws Exception
	{
		onEdt(() -> m_host.close());
	}
}
