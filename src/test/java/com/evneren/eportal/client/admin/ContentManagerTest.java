/*
 * Works the directory explorer of the DirectoryManagerApplet through its toolbar actions, popup
 * menu and dialogs, and also the security-control editor it opens for a folder. openContent logs
 * in and keeps the explorer's tree and table. open clicks a folder in the tree so the table lists
 * it, and contents waits for the table to show the expected rows. Actions that raise dialogs are
 * fired without waiting, and the dialogs are then answered. The deny test reads the stored control
 * back through an administrator session on the server.
 */
package com.evneren.eportal.client.admin;

import static com.evneren.eportal.client.admin.AdminConsole.act;
import static com.evneren.eportal.client.admin.AdminConsole.answer;
import static com.evneren.eportal.client.admin.AdminConsole.clickPath;
import static com.evneren.eportal.client.admin.AdminConsole.clickRow;
import static com.evneren.eportal.client.admin.AdminConsole.input;
import static com.evneren.eportal.client.admin.AdminConsole.pane;
import static com.evneren.eportal.client.admin.AdminConsole.path;
import static com.evneren.eportal.client.admin.AdminConsole.rows;
import static com.evneren.eportal.client.admin.AdminConsole.select;
import static com.evneren.swing.SwingDriver.call;
import static com.evneren.swing.SwingDriver.find;
import static com.evneren.swing.SwingDriver.later;
import static com.evneren.swing.SwingDriver.onEdt;
import static com.evneren.swing.SwingDriver.waitFor;
import static com.evneren.swing.SwingDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evneren.eportal.client.admin.dirmgr.DirectoryExplorer;
import com.evneren.eportal.client.admin.dirmgr.SecurityControlActionsTableModel;
import com.evneren.eportal.client.admin.dirmgr.SecurityControlTable;
import com.evneren.eportal.client.admin.dirmgr.SecurityControlUI;
import com.evneren.eportal.client.admin.dirmgr.TreeSelectionPanel;
import com.evneren.eportal.client.admin.util.Troolean;
import com.evneren.eportal.directory.SDSSecurityControl;
import com.evneren.eportal.directory.SDSAction;

import java.awt.Container;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTree;

import org.junit.Test;

/**
 * Job 4, Manage Content: the directory explorer makes, copies, renames, moves, shares and deletes
 * folders, goes up a level, and its security-control editor grants and denies actions per role
 * and domain or user.
 */
public class ContentManagerTest extends ConsoleTest
{
	/**
	 * All four are set by openContent, which each test calls first.
	 */
	private Container m_content;
	private DirectoryExplorer m_explorer;
	private JTree m_tree;
	private JTable m_table;

	private void openContent() throws Exception
	{
		// No page parameters; once a role is chosen the test waits for the explorer itself rather
		// than for tabs.
		m_console = AdminConsole.open(c_server, "DirectoryManagerApplet");
		m_console.login("administrator", "administrator", "System");
		m_console.chooseRole();
		m_explorer = waitFor(DirectoryExplorer.class);
		// The frame serves as root, so act looks the toolbar actions up across the whole window.
		m_content = m_console.root();
		m_tree = call(() -> m_explorer.getTree());
		m_table = call(() -> m_explorer.getTable());
	}

	/**
	 * Runs the explorer's popup menu item of that name.
	 */
	private void popup(String name) throws Exception
	{
		// The items are searched in the explorer's menu object itself rather than under the frame.
		JPopupMenu menu = call(() -> m_explorer.getPopupMenu());
		AbstractButton item = find(menu, AbstractButton.class, x -> x.getAction() != null
			&& name.equals(x.getAction().getValue(Action.NAME)));
		later(() -> item.doClick());
	}

	/**
	 * Shows the folder's contents in the table.
	 */
	private void open(String... names) throws Exception
	{
		// walk skips the first name and starts at the tree's root, so open("") opens the root
		// folder.
		clickPath(m_tree, path(m_tree, names));
	}

	private void contents(String rows) throws Exception
	{
		try
		{
			// rows finds the showing table under m_table's parent and lists each row's cell texts.
			// For example, "[[archive, ], [docs, ]]" is two rows, each a name and an empty second
			// cell.
			waitUntil(() -> rows(m_table.getParent()).equals(rows));
		}
		catch (AssertionError e)
		{
			// If the wait ends in an AssertionError, comparing once more reports the expected and
			// the actual rows side by side.
			assertEquals(rows, rows(m_table.getParent()));
		}
	}

	@Test
	public void foldersAreMadeCopiedRenamedMovedSharedAndDeleted() throws Exception
	{
		openContent();
		open("");
		act(m_content, "New Folder");
		input("work");
		open("", "work");
		act(m_content, "New Folder");
		input("docs");
		act(m_content, "New Folder");
		input("archive");
		// Rows come sorted by name: archive is listed before docs although docs was made first.
		contents("[[archive, ], [docs, ]]");

		clickRow(m_table, "docs");
		act(m_content, "Copy");
		open("", "work", "archive");
		act(m_content, "Paste");
		// archive now holds a copy, while docs stays in work.
		contents("[[docs, ]]");

		open("", "work");
		clickRow(m_table, "docs");
		popup("Rename");
		input("papers");
		// The rename leaves papers where docs was.
		contents("[[archive, ], [papers, ]]");
		clickRow(m_table, "papers");
		act(m_content, "Cut");
		open("", "work", "archive");
		act(m_content, "Paste");
		// Cut and paste move papers out of work, and archive holds it beside the docs copied
		// earlier.
		contents("[[docs, ], [papers, ]]");

		clickRow(m_table, "docs");
		popup("Share");
		// Share is taken from the popup on archive's docs. UpOneLevel returns to work, which shows
		// only archive now that papers has moved.
		act(m_content, "UpOneLevel");
		contents("[[archive, ]]");
		act(m_content, "Paste");
		// A paste after Share asks before sharing, and yes puts docs into work as well.
		assertEquals("Share 'docs' to this location?", answer(JOptionPane.YES_OPTION));
		contents("[[archive, ], [docs, ]]");

		clickRow(m_table, "docs");
		act(m_content, "Delete");
		answer(JOptionPane.YES_OPTION);
		// Deleting docs from work leaves archive's docs and papers in place, as the next check
		// shows.
		contents("[[archive, ]]");
		open("", "work", "archive");
		contents("[[docs, ], [papers, ]]");
	}

	/**
	 * A folder is not pasted into a folder below itself.
	 */
	@Test
	public void aFolderIsNotPastedIntoItsOwnSubfolder() throws Exception
	{
		openContent();
		open("");
		act(m_content, "New Folder");
		input("outer");
		open("", "outer");
		act(m_content, "New Folder");
		input("inner");
		open("");
		clickRow(m_table, "outer");
		act(m_content, "Copy");
		open("", "outer", "inner");
		act(m_content, "Paste");
		// The paste is refused with this message; after OK, inner is still empty.
		assertEquals("Operation cancelled.  Destination folder is a subfolder of the source.", answer(JOptionPane.OK_OPTION));
		contents("[]");
	}

	/**
	 * Chooses the tree's node in the selection dialog the editor of the cell opens.
	 */
	private static void choose(SecurityControlTable table, int column, String... names) throws Exception
	{
		// Row 0 is the control newSecurityControl added. The cell's editor is a button that opens
		// a modal tree dialog, so it is clicked without waiting.
		onEdt(() -> table.editCellAt(0, column));
		later(() -> ((AbstractButton) table.getEditorComponent()).doClick());
		JOptionPane chooser = pane(p -> p.getMessage() instanceof TreeSelectionPanel);
		// The dialog's message is the selection panel, and its tree is matched by names the same
		// way path matches them.
		JTree tree = find((Container) chooser.getMessage(), JTree.class, x -> true);
		select(tree, path(tree, names));
		answer(JOptionPane.OK_OPTION);
	}

	/**
	 * Opens the security editor of a new folder and adds one control to it.
	 */
	private SecurityControlUI newSecurityControl(String folder) throws Exception
	{
		openContent();
		open("");
		act(m_content, "New Folder");
		input(folder);
		clickRow(m_table, folder);
		// The editor's dialog stays open, so each caller must answer it: OK stores the controls
		// and CANCEL drops them.
		popup("Security Controls...");
		JOptionPane dialog = pane(p -> p.getMessage() instanceof SecurityControlUI);
		SecurityControlUI editor = (SecurityControlUI) dialog.getMessage();
		AbstractButton add = find(editor, AbstractButton.class, x -> "Create a new Security Control".equals(x.getToolTipText()) && x.isShowing());
		// This button opens no dialog, so onEdt can wait for it; the click gives the table its row
		// 0.
		onEdt(() -> add.doClick());
		return editor;
	}

	/**
	 * The order buttons of the security editor leave the controls alone when no row is selected.
	 */
	@Test
	public void theSecurityEditorsOrderButtonsNeedASelectedRow() throws Exception
	{
		SecurityControlUI editor = newSecurityControl("ordered");
		SecurityControlTable table = find(editor, SecurityControlTable.class, JTable::isShowing);
		// Both order buttons are pressed with no row selected, and the selection must still be -1
		// afterwards.
		onEdt(() -> table.clearSelection());
		for (String order : new String[] {"Increase the evaluation order", "Decrease the evaluation order"})
		{
			AbstractButton button = find(editor, AbstractButton.class, x -> order.equals(x.getToolTipText()) && x.isShowing());
			onEdt(() -> button.doClick());
		}
		assertEquals(-1, (int) call(() -> table.getSelectedRow()));
		// Cancelling leaves the folder without the control that was added.
		answer(JOptionPane.CANCEL_OPTION);
	}

	@Test
	public void theSecurityEditorDeniesAnActionToARoleInADomain() throws Exception
	{
		SecurityControlUI editor = newSecurityControl("secret");
		SecurityControlTable table = find(editor, SecurityControlTable.class, JTable::isShowing);
		// Column 2 takes role guest from the Roles tree, and column 3 takes domain System from the
		// Domains tree.
		choose(table, 2, "Roles", "guest");
		choose(table, 3, "Domains", "System");
		onEdt(() -> table.editCellAt(0, 1));
		onEdt(() -> ((JComboBox<?>) table.getEditorComponent()).setSelectedItem("Deny"));
		// Found by its header name, so the check does not depend on where the action columns sit.
		int column = call(() -> table.getColumnModel().getColumnIndex("Delete"));
		onEdt(() -> table.editCellAt(0, column));
		onEdt(() -> ((AbstractButton) table.getEditorComponent()).doClick());
		// Clicking the Delete cell's button sets that action to SET for the control.
		assertTrue(call(() -> table.getValueAt(0, column) == Troolean.SET));
		// OK stores the control on the folder /secret.
		answer(JOptionPane.OK_OPTION);

		// administrator resets this JVM's registry and opens a new session, so it comes after all
		// console work in this test.
		List<?> controls = AdminConsole.administrator(c_server).getDirectoryService().getNode("/secret").getSecurityControls();
		assertEquals(1, controls.size());
		SDSSecurityControl control = (SDSSecurityControl) controls.get(0);
		// The expected expression joins the role and domain chosen in the editor.
		assertEquals("/guest/*:System?*", control.getActorExpression());
		assertTrue(control.isADenyControl());
		SDSAction delete = call(() -> ((SecurityControlActionsTableModel) table.getModel()).getColumnAction(column));
		// The control's action bits equal the bit of the Delete column, the one cell set above.
		assertEquals(delete.getActionBit(), control.getActionBits());
	}
}
