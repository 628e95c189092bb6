package com.evneren.eportal.client.workflow;

import static com.evneren.swing.SwingDriver.call;
import static com.evneren.swing.SwingDriver.find;
import static com.evneren.swing.SwingDriver.findAll;
import static com.evneren.swing.SwingDriver.later;
import static com.evneren.swing.SwingDriver.onEdt;
import static com.evneren.swing.SwingDriver.waitFor;
import static com.evneren.swing.SwingDriver.waitForWindow;
import static com.evneren.swing.SwingDriver.waitUntil;

import com.evneren.eportal.client.workflow.editor.function.procedure.Link;
import com.evneren.eportal.client.workflow.editor.function.procedure.ProcedureModel;
import com.evneren.eportal.client.workflow.editor.function.procedure.Step;
import com.evneren.swing.JGraph;
import com.evneren.swing.graph.GraphModel;
import com.evneren.swing.graph.Vertex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Drives the workflow builder the way its user does, in the JVM it runs in: menus, tool bar
 * buttons, popup menus and mouse gestures on the graph, and the dialogs they open. Everything
 * runs on the event thread through SwingDriver.
 */
public class BuilderDriver
{
	public final JFrame m_frame;

	public BuilderDriver(JFrame frame)
	{
		m_frame = frame;
	}

	/**
	 * Starts the builder as its main does and waits for its frame.
	 */
	public static BuilderDriver start(String... args) throws Exception
	{
		WFApplicationManager.main(args);
		return new BuilderDriver((JFrame) waitForWindow(w -> w instanceof WFApplicationFrame));
	}

	/**
	 * Clicks the item of a menu of the menu bar, without waiting (it may open a modal dialog).
	 */
	public void menu(String menu, String item) throws Exception
	{
		JMenuItem mi = find(m_frame, JMenuItem.class, i -> item.equals(i.getText()));
		later(() -> mi.doClick());
	}

	/**
	 * Clicks the item of the menu whose text starts so (Undo and Redo name their edit).
	 */
	public void menuStartingWith(String menu, String item) throws Exception
	{
		JMenuItem mi = find(m_frame, JMenuItem.class, i -> i.getText() != null && i.getText().startsWith(item));
		later(() -> mi.doClick());
		onEdt(() -> {});
	}

	/**
	 * Answers the Edit Properties dialog: the title, and for a task its description,
	 * instructions and additional information (null leaves a field as it is).
	 */
	public static void properties(String title, String description, String instructions, String info) throws Exception
	{
		properties(title, null, description, instructions, info);
	}

	/**
	 * As above, with the HTML description; the instructions are typed and made bold with the
	 * HTML editor's Bold button.
	 */
	public static void properties(String title, String htmlDescription, String description, String instructions, String info) throws Exception
	{
		JOptionPane pane = waitFor(JOptionPane.class, p -> p.getMessage() instanceof javax.swing.JTabbedPane);
		onEdt(() -> {
			javax.swing.JTabbedPane tabs = (javax.swing.JTabbedPane) pane.getMessage();
			if (title != null)
				findAll(tabs, javax.swing.JTextField.class, f -> f.getColumns() == 30).get(0).setText(title);
			if (description != null)
				findAll(tabs, javax.swing.JTextArea.class, f -> true).get(0).setText(description);
			if (htmlDescription != null)
				html(tabs, "HTML Description", htmlDescription);
			if (info != null)
				html(tabs, "Additional Information", info);
		});
		if (instructions != null)
		{
			javax.swing.JTabbedPane tabs = (javax.swing.JTabbedPane) pane.getMessage();
			javax.swing.JEditorPane editor = call(() -> {
				tabs.setSelectedIndex(tabs.indexOfTab("Instructions"));
				return html(tabs, "Instructions", instructions);
			});
			waitUntil(() -> {
				if (!editor.isFocusOwner())
					editor.requestFocusInWindow();
				return editor.isFocusOwner();
			});
			onEdt(() -> {
				editor.selectAll();
				Component c = tabs.getComponentAt(tabs.indexOfTab("Instructions"));
				findAll((Container) c, AbstractButton.class, x -> x.getAction() != null
					&& "font-bold".equals(x.getAction().getValue(Action.NAME))).get(0).doClick();
			});
		}
		onEdt(() -> pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION)));
	}

	/**
	 * Types the text into the HTML editor of the tab.
	 */
	private static javax.swing.JEditorPane html(javax.swing.JTabbedPane tabs, String tab, String text)
	{
		Component c = tabs.getComponentAt(tabs.indexOfTab(tab));
		javax.swing.JEditorPane editor = findAll((Container) c, javax.swing.JEditorPane.class, e -> true).get(0);
		editor.setText("");
		try
		{
			editor.getDocument().insertString(0, text, null);
		}
		catch (javax.swing.text.BadLocationException e)
		{
			throw new AssertionError(e);
		}
		return editor;
	}

	/**
	 * Clicks the showing button of the action with that name (tool bars show only the icon),
	 * without waiting.
	 */
	public void button(String actionName) throws Exception
	{
		AbstractButton b = waitFor(AbstractButton.class, x -> x.getAction() != null
			&& actionName.equals(x.getAction().getValue(Action.NAME)));
		later(() -> b.doClick());
	}

	/**
	 * Clicks the showing button whose action is of the given class, without waiting.
	 */
	public void buttonOf(String actionClass) throws Exception
	{
		AbstractButton b = waitFor(AbstractButton.class, x -> x.getAction() != null
			&& actionClass.equals(x.getAction().getClass().getSimpleName()));
		later(() -> b.doClick());
		onEdt(() -> {});
	}

	/**
	 * Clicks the button and waits until its action has run.
	 */
	public void press(String actionName) throws Exception
	{
		button(actionName);
		onEdt(() -> {});
	}

	public JGraph graph() throws Exception
	{
		return waitFor(JGraph.class);
	}

	public ProcedureModel procedure() throws Exception
	{
		return (ProcedureModel) currentModel();
	}

	/**
	 * The model of the entry shown, read through the stack the combo box shows.
	 */
	public Object currentModel() throws Exception
	{
		return call(() -> {
			javax.swing.JComboBox combo = find(m_frame, javax.swing.JComboBox.class,
				c -> c.getModel() instanceof javax.swing.DefaultComboBoxModel && c.getRenderer() != null
					&& c.getRenderer().getClass().getSimpleName().equals("StackRenderer"));
			Object entry = combo.getSelectedItem();
			return entry == null ? null : ((com.evneren.eportal.client.workflow.editor.StackEntry) entry).getModel();
		});
	}

	public List<String> stackNames() throws Exception
	{
		return call(() -> {
			javax.swing.JComboBox combo = find(m_frame, javax.swing.JComboBox.class,
				c -> c.getRenderer() != null && c.getRenderer().getClass().getSimpleName().equals("StackRenderer"));
			List<String> names = new ArrayList<>();
			for (int i = 0; i < combo.getItemCount(); i++)
				names.add(((com.evneren.eportal.client.workflow.editor.StackEntry) combo.getItemAt(i)).getName());
			return names;
		});
	}

	/**
	 * Shows the entry of that name, as choosing it in the combo box does.
	 */
	public void select(String name) throws Exception
	{
		javax.swing.JComboBox combo = find(m_frame, javax.swing.JComboBox.class,
			c -> c.getRenderer() != null && c.getRenderer().getClass().getSimpleName().equals("StackRenderer"));
		onEdt(() -> {
			for (int i = 0; i < combo.getItemCount(); i++)
				if (name.equals(((com.evneren.eportal.client.workflow.editor.StackEntry) combo.getItemAt(i)).getName()))
					combo.setSelectedIndex(i);
		});
	}

	public Step step(String name) throws Exception
	{
		return call(() -> {
			for (Iterator i = graph().getGraphModel().getVertices().iterator(); i.hasNext(); )
			{
				Step s = (Step) i.next();
				if (name.equals(s.getName()))
					return s;
			}
			throw new AssertionError("no step " + name);
		});
	}

	public Link link(String from, String to) throws Exception
	{
		return call(() -> {
			for (Iterator i = graph().getGraphModel().getEdges().iterator(); i.hasNext(); )
			{
				Link l = (Link) i.next();
				if (from.equals(((Step) l.getHead()).getName()) && to.equals(((Step) l.getTail()).getName()))
					return l;
			}
			throw new AssertionError("no link " + from + "->" + to);
		});
	}

	public Rectangle bounds(Vertex v) throws Exception
	{
		return call(() -> graph().getVertexBounds(v, new Rectangle()));
	}

	public Point center(Vertex v) throws Exception
	{
		Rectangle r = bounds(v);
		return new Point(r.x + r.width / 2, r.y + r.height / 2);
	}

	/**
	 * The graph as text: steps in name order with their places, links, the start step.
	 */
	public String describeGraph() throws Exception
	{
		return call(() -> {
			JGraph g = graph();
			GraphModel m = g.getGraphModel();
			List<String> steps = new ArrayList<>();
			for (Iterator i = m.getVertices().iterator(); i.hasNext(); )
			{
				Step s = (Step) i.next();
				Rectangle r = g.getVertexBounds(s, new Rectangle());
				steps.add(s.getName() + "@" + r.x + "," + r.y);
			}
			Collections.sort(steps);
			List<String> links = new ArrayList<>();
			for (Iterator i = m.getEdges().iterator(); i.hasNext(); )
			{
				Link l = (Link) i.next();
				links.add(((Step) l.getHead()).getName() + "->" + ((Step) l.getTail()).getName());
			}
			Collections.sort(links);
			Step root = (Step) m.getRoot();
			return "steps=" + steps + " links=" + links + " start=" + (root == null ? null : root.getName());
		});
	}

	/**
	 * A point of the graph where the element under the mouse and the object within it are the
	 * ones asked for (a link, a link's control point, a send or receive box).
	 */
	public Point pointOf(com.evneren.swing.graph.GraphElement element, Class<?> part) throws Exception
	{
		return call(() -> {
			JGraph g = graph();
			for (int y = 0; y < g.getHeight(); y += 2)
				for (int x = 0; x < g.getWidth(); x += 2)
				{
					if (element.equals(g.getGraphElementAt(x, y)))
					{
						Object o = g.getObjectAt(element, x, y);
						if (part == null ? !(o instanceof com.evneren.eportal.client.workflow.editor.function.Send
							|| o instanceof com.evneren.eportal.client.workflow.editor.function.Receive
							|| o instanceof com.evneren.swing.graph.EdgeControlPoint) : part.isInstance(o))
							return new Point(x, y);
					}
				}
			throw new AssertionError("no " + (part == null ? "point" : part.getSimpleName()) + " of " + element);
		});
	}

	/**
	 * Drags the node of the tree (the path of the names shown) onto the graph with the real
	 * mouse, as drag and drop needs.
	 */
	public void dragFromTree(JTree tree, Point to, String... names) throws Exception
	{
		Point from = call(() -> {
			TreeModel m = tree.getModel();
			Object node = m.getRoot();
			TreePath tp = new TreePath(node);
			for (String n : names)
			{
				Object next = null;
				for (int i = 0; i < m.getChildCount(node); i++)
					if (n.equals(label(tree, m.getChild(node, i))))
						next = m.getChild(node, i);
				if (next == null)
					throw new AssertionError("no " + n);
				tree.expandPath(tp);
				node = next;
				tp = tp.pathByAddingChild(node);
			}
			tree.scrollPathToVisible(tp);
			Rectangle r = tree.getPathBounds(tp);
			return new Point(r.x + r.width / 2, r.y + r.height / 2);
		});
		dragOnto(tree, from, to);
	}

	/**
	 * Drags from a point of a component onto a point of the graph with the real mouse.
	 */
	public void dragOnto(Component source, Point from, Point to) throws Exception
	{
		Point start = call(() -> {
			Point p = source.getLocationOnScreen();
			return new Point(p.x + from.x, p.y + from.y);
		});
		Point target = call(() -> {
			Point p = graph().getLocationOnScreen();
			return new Point(p.x + to.x, p.y + to.y);
		});
		Robot robot = new Robot();
		robot.setAutoDelay(20);
		robot.mouseMove(start.x, start.y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		for (int i = 1; i <= 30; i++)
			robot.mouseMove(start.x + (target.x - start.x) * i / 30, start.y + (target.y - start.y) * i / 30);
		robot.delay(300);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.delay(300);
		onEdt(() -> {});
	}

	/**
	 * The middle of a cell of a table.
	 */
	public static Point cell(JTable table, int row, int column) throws Exception
	{
		return call(() -> {
			Rectangle r = table.getCellRect(row, column, true);
			return new Point(r.x + r.width / 2, r.y + r.height / 2);
		});
	}

	public void mouse(int id, Point p, int button, boolean popup, int clicks) throws Exception
	{
		JGraph g = graph();
		int mods = button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
		if (id == MouseEvent.MOUSE_RELEASED)
			mods = 0;
		int m = mods;
		onEdt(() -> g.dispatchEvent(new MouseEvent(g, id, System.currentTimeMillis(), m, p.x, p.y, clicks, popup, button)));
	}

	/**
	 * A left button drag on the graph from one point to another.
	 */
	public void drag(Point from, Point to) throws Exception
	{
		mouse(MouseEvent.MOUSE_PRESSED, from, MouseEvent.BUTTON1, false, 1);
		int steps = 5;
		for (int i = 1; i <= steps; i++)
		{
			Point p = new Point(from.x + (to.x - from.x) * i / steps, from.y + (to.y - from.y) * i / steps);
			mouse(MouseEvent.MOUSE_DRAGGED, p, MouseEvent.BUTTON1, false, 1);
		}
		mouse(MouseEvent.MOUSE_RELEASED, to, MouseEvent.BUTTON1, false, 1);
	}

	public void click(Point p) throws Exception
	{
		mouse(MouseEvent.MOUSE_PRESSED, p, MouseEvent.BUTTON1, false, 1);
		mouse(MouseEvent.MOUSE_RELEASED, p, MouseEvent.BUTTON1, false, 1);
	}

	/**
	 * Draws a link from the step's link handle (the middle of its bottom edge) to the other
	 * step.
	 */
	public void drawLink(String from, String to) throws Exception
	{
		Rectangle r = bounds(step(from));
		drag(new Point(r.x + r.width / 2, r.y + r.height - 2), center(step(to)));
	}

	/**
	 * Opens the graph's popup menu at the point and clicks its item, without waiting.
	 */
	public void popup(Point p, String item) throws Exception
	{
		mouse(MouseEvent.MOUSE_PRESSED, p, MouseEvent.BUTTON3, true, 1);
		JPopupMenu menu = waitFor(JPopupMenu.class);
		JMenuItem mi = find(menu, JMenuItem.class, i -> item.equals(i.getText()));
		if (!call(() -> mi.isEnabled()))
			throw new AssertionError(item + " is disabled");
		later(() -> {
			mi.doClick();
			menu.setVisible(false);
		});
	}

	/**
	 * Waits for a modal dialog of the given title.
	 */
	public static JDialog dialog(String title) throws Exception
	{
		return (JDialog) waitForWindow(w -> w instanceof Dialog && title.equals(((Dialog) w).getTitle()));
	}

	/**
	 * Answers a tree chooser (Open, Save As, channel Select): selects the path of the names
	 * shown, types the name when there is a name field, and clicks the accept button.
	 */
	public static void choose(String title, String accept, String name, String... path) throws Exception
	{
		JDialog d = dialog(title);
		JTree tree = find(d, JTree.class, t -> true);
		onEdt(() -> {
			TreeModel m = tree.getModel();
			Object node = m.getRoot();
			TreePath tp = new TreePath(node);
			for (String p : path)
			{
				Object next = null;
				for (int i = 0; i < m.getChildCount(node); i++)
				{
					Object child = m.getChild(node, i);
					if (p.equals(child.toString()) || p.equals(label(tree, child)))
						next = child;
				}
				if (next == null)
					throw new AssertionError("no " + p + " under " + node);
				node = next;
				tp = tp.pathByAddingChild(node);
				tree.expandPath(tp.getParentPath());
			}
			tree.setSelectionPath(tp);
		});
		if (name != null)
		{
			javax.swing.JTextField field = find(d, javax.swing.JTextField.class, f -> true);
			onEdt(() -> field.setText(name));
		}
		AbstractButton b = find(d, AbstractButton.class, x -> accept.equals(x.getText()));
		later(() -> b.doClick());
	}

	private static String label(JTree tree, Object node)
	{
		Component c = tree.getCellRenderer().getTreeCellRendererComponent(tree, node, false, false, false, 0, false);
		return c instanceof javax.swing.JLabel ? ((javax.swing.JLabel) c).getText() : null;
	}

	/**
	 * Edits a cell of a table through its cell editor, as a double click and typing do.
	 */
	public static void editCell(JTable table, int row, int column, Object value) throws Exception
	{
		onEdt(() -> {
			if (!table.editCellAt(row, column))
				throw new AssertionError("cell " + row + "," + column + " is not editable");
			Component c = table.getEditorComponent();
			if (c instanceof javax.swing.JTextField)
				((javax.swing.JTextField) c).setText((String) value);
			else if (c instanceof javax.swing.JComboBox)
				((javax.swing.JComboBox) c).setSelectedItem(value);
			else if (c instanceof javax.swing.JCheckBox)
				((javax.swing.JCheckBox) c).setSelected(((Boolean) value).booleanValue());
			// a combo box editor stops editing itself on a choice
			if (table.isEditing())
				table.getCellEditor().stopCellEditing();
		});
	}

	/**
	 * The screen as it is, saved as dir/name.png.
	 */
	public static void screenshot(String name) throws Exception
	{
		String dir = System.getProperty("shots");
		if (dir == null)
			return;
		new File(dir).mkdirs();
		Thread.sleep(300);
		onEdt(() -> {});
		Rectangle r = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
		ImageIO.write(new Robot().createScreenCapture(r), "png", new File(dir, name + ".png"));
	}

	public static void until(java.util.concurrent.Callable<Boolean> c) throws Exception
	{
		waitUntil(c);
	}

	public static List<Window> windows() throws Exception
	{
		return call(() -> {
			List<Window> l = new ArrayList<>();
			for (Window w : Window.getWindows())
				if (w.isShowing())
					l.add(w);
			return l;
		});
	}
}
