/*
 * Swing panel that edits the ordered security controls of the directory node given to setNode. For
 * an item it shows a tab pane with one table; for a folder it shows two tabs, the first for the
 * folder's own controls and the second for controls applied to its contents. Each kind of pane and
 * its tables is built on first use and then reused for later nodes of the same kind.
 * getCurrentSecurityControlsTable picks the table of the selected tab, and the toolbar, row-move
 * and selection methods work on that table. applyEdits reads the models and sends both lists to
 * the directory service from the admin manager, so setNode must come before any of these calls.
 */
package com.evneren.eportal.client.admin.dirmgr;

import com.evneren.eportal.activation.csg3CatchImpl;
import com.evneren.eportal.client.admin.IAdminManager;
import com.evneren.eportal.client.admin.IconCache;
import com.evneren.eportal.client.admin.dirmgr.actions.SecurityControlActionComponent;
import com.evneren.eportal.client.admin.dirmgr.actions.SecurityControlAddAction;
import com.evneren.eportal.client.admin.dirmgr.actions.SecurityControlDeleteAction;
import com.evneren.eportal.directory.SDSFolder;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.client.ISDSContextNode;
import com.evneren.eportal.logger.PortalDebugger;
import com.evneren.swing.ToolBarButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;

public class SecurityControlUI extends JPanel
{

	/**
	 * Supplies the directory service used by applyEdits and is passed to every table created here.
	 */
	IAdminManager m_adminManager;
	/**
	 * Node whose controls are shown; assigned by setNode and read by applyEdits for its absolute
	 * location.
	 */
	ISDSContextNode m_targetNode;
	
	/**
	 * Pane currently displayed: the item pane, the folder pane, or null when the node is neither;
	 * tab index 1 means the contents table.
	 */
	JTabbedPane m_binSelector;
	/**
	 * Built by createItemPanel for the first item node, then reused for every later item.
	 */
	JTabbedPane m_itemPanel;
	/**
	 * Built by createFolderPanel for the first folder node, then reused for every later folder.
	 */
	JTabbedPane m_folderPanel;
	
	// The active table.
	SecurityControlTable m_localSecurityTable;

	/**
	 * Table in the only tab of the item pane; created together with m_itemPanel.
	 */
	SecurityControlTable m_itemSecurityTable;
	/**
	 * Second folder tab; loaded with setData(node, false) so it holds the controls the folder
	 * applies to its contents.
	 */
	SecurityControlTable m_containedSecurityTable;
	/**
	 * First folder tab; loaded with setData(node, true) for the folder's own controls.
	 */
	SecurityControlTable m_folderSecurityTable;
	
	
	///////////////////////////////////////////////////////////////////////////////////////////
	private String truncateWithSuffix(String original, int desiredLen, String suffix)
	{
		// Example: original "permissions", desiredLen 4 and suffix "..." raise the limit to 3 + 3
		// = 6, so the result is "permis..."; a null original or one no longer than the limit comes
		// back unchanged.
		try {
			String shortened = original;
			
			try 
			{
				int minimumLen = 0;
				if (suffix!=null)
					minimumLen = 3 + suffix.length();
				if (desiredLen < minimumLen)
					desiredLen = minimumLen;
				
				if (original==null || original.length() <= desiredLen)
					return shortened;
				
				// The suffix is added after desiredLen characters, so the result is longer than
				// desiredLen by the suffix length.
				shortened = original.substring(0, desiredLen) + suffix;
			}
			catch (Exception ex)
			{
				// Truncate didn't work out, so just return the whole string.
				shortened = original;
			}
			
			return shortened;
		} catch (csg3CatchImpl _ex) {
			throw _ex;
		}
	}





	///////////////////////////////////////////////////////////////////////////////////////////
	/*
	 * Cancels any cell editing in progress in the current table.
	 */
	public void cancelCellEditing()
	{
		try {
			// Only an edit in the table of the selected tab is cancelled; an editor open in the
			// other folder tab is left alone.
			if (!getCurrentSecurityControlsTable().isEditing())
				return;  // Nothing to cancel.
			getCurrentSecurityControlsTable().editingCanceled(new ChangeEvent(getCurrentSecurityControlsTable())); //forces the change event so the cell goes back to the original value
		} catch (csg3CatchImpl _ex) {
			throw _ex;
		}
	}
	
	
	///////////////////////////////////////////////////////////////////////////////////////////
	/*
	 * Moves the table row down one.  This action reorders how the security controls are evaluated.
	 */
	final void moveRowDown()
	{
		try {
			// discard any pending cell edit
			cancelCellEditing();
	
			int selectedRow = getCurrentSecurityControlsTable().getSelectedRow();
			// No selection and the bottom row are checked; the tables allow a single selected row.
			if (selectedRow < 0 || selectedRow == getCurrentSecurityControlsTable().getRowCount() - 1)
				return;  // already at the bottom.
	
			// The model swaps the two entries to change evaluation order, then the selection
			// follows the moved control; example: with 5 rows, row 2 swaps with row 3 and row 3
			// becomes selected.
			getCurrentSecurityControlsModel().swap(selectedRow, selectedRow + 1);
			getCurrentSecurityControlsTable().setRowSelectionInterval(selectedRow +1, selectedRow + 1);
		} catch (csg3CatchImpl _ex) {
			throw _ex;
		}
	}
	
	
	///////////////////////////////////////////////////////////////////////////////////////////
	/*
	 * Moves the table row up one.  This action reorders how the security controls are evaluated.
	 */
	final void moveRowUp()
	{
		try {
			// discard any pending cell edit
			cancelCellEditing();
	
			// Both no selection (-1) and the first row stop here; example: selected row 3 swaps
			// with row 2 and row 2 becomes selected.
			int selectedRow = getCurrentSecurityControlsTable().getSelectedRow();
			if (selectedRow <= 0)
				return; // If the user presses the up button when the first row is selected, do nothing.
			getCurrentSecurityControlsModel().swap(selectedRow, selectedRow - 1);
	
			getCurrentSecurityControlsTable().setRowSelectionInterval(selectedRow - 1, selectedRow - 1);
		} catch (csg3CatchImpl _ex) {
			throw _ex;
		}
	}
	
	
	///////////////////////////////////////////////////////////////////////////////////////////
	private void clearTableSelection()
	{
		try {
			// The edit is cancelled before clearing so that no half-typed value stays in the
			// editor of the now unselected row.
			cancelCellEditing();
			getCurrentSecurityControlsTable().clearSelection();
		} catch (csg3CatchImpl _ex) {
			throw _ex;
		}
	}
	
	
	
	///////////////////////////////////////////////////////////////////////////////////////////
	public void setNode(ISDSContextNode node)
	{
		try {
			// The node is stored before rebuilding, and removeAll drops the previous pane so only
			// one pane is ever shown.
			m_targetNode = node;
		
			removeAll();
			// Folder is tested first, so a node reporting both folder and item gets the folder
			// layout.
			if (!m_targetNode.isFolder())
			{
				if (!m_targetNode.isItem())
				{
					// With no pane shown, the table accessors have no tab to read, so they need a
					// folder or item node to have been set.
					m_binSelector = null;
					add(new JLabel("Selected node is neither an Item nor a Folder"), BorderLayout.CENTER);
				}
				else
				{
					// Setup the edit panel for a document item.
					if (m_itemPanel==null)
						m_itemPanel = createItemPanel(m_targetNode);
					
					m_binSelector = m_itemPanel;
					
					m_localSecurityTable = m_itemSecurityTable;
					// The same table object is reloaded on every call because the pane is reused;
					// true loads the node's own controls.
					m_localSecurityTable.setData(m_targetNode, true);
					
					add(m_binSelector, BorderLayout.CENTER);
				}
			}
			else
			{
				// Setup the edit panel for a folder.
				if (m_folderPanel==null)
					m_folderPanel = createFolderPanel(m_targetNode);
				
				m_binSelector = m_folderPanel;
		
				m_localSecurityTable = m_folderSecurityTable;
				m_localSecurityTable.setData(m_targetNode, true);
				
				m_containedSecurityTable.setData(m_targetNode, false);
				
				add(m_binSelector, BorderLayout.CENTER);
				
				// If the folder has controls for its contents but none of its own,
				// pre-select the contents tab.
				try 
				{
					// Example: a folder with two contents controls and none of its own opens on
					// tab 1; if the cast or lookup fails, the reused pane keeps whatever tab was
					// selected before.
					SDSFolder folderNode = (SDSFolder)m_targetNode.getSpecializedNode();
					if (folderNode.getSecurityControlsForContainedNodes().size() > 0 && m_targetNode.getSecurityControlsCount()==0)
						m_binSelector.setSelectedIndex(1);
				}
				catch (Exception ex)
				{
					// Couldn't set the default security tab.  Since that's not fatal, just continue.
				}
			}
		} catch (csg3CatchImpl _ex) {
			throw _ex;
		}
	}

	

	///////////////////////////////////////////////////////////////////////////////////////////
	public ISecurityControlTableModel getAffectsContainedSecurityControlsModel()
	{
		try {
			ISecurityControlTableModel model = null;
			// Identity with the folder table marks a folder node, so for items this stays null and
			// applyEdits sends no contents list.
			if (m_localSecurityTable == m_folderSecurityTable)
				model = m_containedSecurityTable.getSecurityControlModel();
			return model;
		} catch (csg3CatchImpl _ex) {
			throw _ex;
		}
	}

	
	///////////////////////////////////////////////////////////////////////////////////////////
	public ISecurityControlTableModel getAffectsSelfSecurityControlsModel()
	{
		// Always the own-controls table, whichever tab is selected.
		return m_localSecurityTable.getSecurityControlModel();
	}




	///////////////////////////////////////////////////////////////////////////////////////////
	/*
	 * Return the current edit table: the contents table when the second tab
	 * is selected, otherwise the local table.
	 */
	public SecurityControlTable getCurrentSecurityControlsTable()
	{
		try {
			SecurityControlTable table = m_localSecurityTable;
			// The item pane has a single tab, so for items this always yields the local table.
			if (m_binSelector.getSelectedIndex()==1)
				table = m_containedSecurityTable;
			return table;
		} catch (csg3CatchImpl _ex) {
			throw _ex;
		}
	}

	
	///////////////////////////////////////////////////////////////////////////////////////////
	public ISecurityControlTableModel getCurrentSecurityControlsModel()
	{
		return getCurrentSecurityControlsTable().getSecurityControlModel();
	}





	///////////////////////////////////////////////////////////////////////////////////////////
	/*
	 * Return the currently selected table rows as a collection of security controls
	 */
	public Collection getTableSelections()
	{
		try {
			Collection rows = new java.util.ArrayList();
			int selectedRows[] = getCurrentSecurityControlsTable().getSelectedRows();
			for (int i = 0; i < selectedRows.length; i++)
			{
				// Column -1 is passed to get the row's whole security control rather than one
				// cell; with single selection the collection holds at most one element.
				rows.add(getCurrentSecurityControlsTable().getValueAt(selectedRows[i], -1));
			}
			return rows;
		} catch (csg3CatchImpl _ex) {
			throw _ex;
		}
	}
	
	
	///////////////////////////////////////////////////////////////////////////////////////////
	/*
	 * Called when the edits are canceled.
	 */
	public void cancelEdits(JComponent parentDialog)
	{
		// Remove the selection in the table.
		clearTableSelection();
		// Model contents are not reverted here; only the open editor and the selection are
		// cleared.
		return;
	}
	
	
	///////////////////////////////////////////////////////////////////////////////////////////
	/*
	 * Called when the edits are applied; sends the security controls to the directory service.
	 */
	public void applyEdits(JComponent parentDialog)
	{
		// The table selection is cleared after the directory call whether or not it succeeded.
		try {
			
			// Each list stays null when its model is absent; for an item the contents list is
			// therefore sent as null.
			List listOfSecurityControls = null;
			ISecurityControlTableModel selfSecurityControls = getAffectsSelfSecurityControlsModel();
			if (selfSecurityControls!=null)
				listOfSecurityControls = selfSecurityControls.getData();

			List listOfContainedSecurityControls = null;
			ISecurityControlTableModel containedSecurityControls = getAffectsContainedSecurityControlsModel();
			if (containedSecurityControls!=null)
				listOfContainedSecurityControls = containedSecurityControls.getData();
			
			SDSPath absoluteLocation = m_targetNode.getAbsoluteLocation();
			try
			{
				PortalDebugger.logDebug("AdminUI", this.getClass().toString(), 
					"setSecurityControls", "", "About to set security controls.");
				// Both lists go to the node's absolute location in one call; any exception from
				// the service lookup or the call is shown as a generic error dialog and not
				// rethrown.
				m_adminManager.getDirectoryService().setSecurityControls(absoluteLocation, listOfSecurityControls, listOfContainedSecurityControls);
				PortalDebugger.logDebug("AdminUI", this.getClass().toString(), 
					"setSecurityControls", "", "Client: security controls set.");
			}
			catch (Exception ex)
			{
				// Tell the user that the edit was not successful.
				JOptionPane.showMessageDialog(parentDialog, 
					"Security Controls cannot be set.  Operation denied.", "Error", JOptionPane.ERROR_MESSAGE);
			}
		} catch (csg3CatchImpl _ex) {
			throw _ex;
		}

		// Remove the selection in the table.
		clearTableSelection();
		return;
	}
	
	
	
	private JToolBar createToolBar()
	{
		try {
			// One adapter wrapping this panel is shared by the add and delete actions of this
			// toolbar.
			SecurityControlActionComponent adapter = new SecurityControlActionComponent(this);
			JToolBar toolBar = new JToolBar();
			toolBar.setBorder(BorderFactory.createCompoundBorder(toolBar.getBorder(), BorderFactory.createEmptyBorder(1, 1, 1, 1)));
	
			Action action;
			action = new SecurityControlAddAction(adapter, "Create a new Security Control", IconCache.getIcon("permission-add.gif"));
			ToolBarButton add = new ToolBarButton(action);
	
			action = new SecurityControlDeleteAction(adapter, "Delete the selected Security Control", IconCache.getIcon("permission-delete.gif"));
			ToolBarButton remove = new ToolBarButton(action);
	
			ToolBarButton moveUp = new ToolBarButton(IconCache.getIcon("arrow-up.gif"));
			
			// The move buttons act on the current tab's table; each tab has its own toolbar and
			// only the visible one can be clicked, so the target is the table under the toolbar.
			moveUp.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{ moveRowUp(); }
			});
			moveUp.setToolTipText("Increase the evaluation order");
	
			ToolBarButton moveDown = new ToolBarButton(IconCache.getIcon("arrow-down.gif"));
			moveDown.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{ moveRowDown(); }
			});
			moveDown.setToolTipText("Decrease the evaluation order");
	
	
			toolBar.add(add);
			toolBar.add(remove);
			// Two separators in a row widen the gap between the edit buttons and the move buttons.
			toolBar.addSeparator();
	
			toolBar.addSeparator();
			toolBar.add(moveUp);
			toolBar.add(moveDown);
	
			return toolBar;
		} catch (csg3CatchImpl _ex) {
			throw _ex;
		}
	}




	///////////////////////////////////////////////////////////////////////////////////////////
	private JPanel createTablePanel(SecurityControlTable table)
	{
		try {
			JPanel panel = new JPanel();
			panel.setLayout(new BorderLayout());
			panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			
			JToolBar toolBar = createToolBar();
			toolBar.setBorder(BorderFactory.createEtchedBorder());
			
			// moveRowUp and moveRowDown read only getSelectedRow, so the table is kept to one
			// selected row.
			table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	
			JScrollPane tableScroller = new JScrollPane(table);
			tableScroller.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createEmptyBorder(5,0, 5, 5), tableScroller.getBorder()));
			
			panel.add(toolBar, BorderLayout.NORTH);	
			panel.add(tableScroller, BorderLayout.CENTER);
	
			return panel;
		} catch (csg3CatchImpl _ex) {
			throw _ex;
		}
	}

	

	///////////////////////////////////////////////////////////////////////////////////////////
	private JTabbedPane createItemPanel(ISDSContextNode item)
	{
		try {
			JTabbedPane tabbedPane = new JTabbedPane();
			
			// Assigns the item table field as a side effect; setNode reads that field right after
			// this returns.
			m_itemSecurityTable = new SecurityControlTable(m_adminManager);
			tabbedPane.addTab("Security for this item", createTablePanel(m_itemSecurityTable));
			
			return tabbedPane;
		} catch (csg3CatchImpl _ex) {
			throw _ex;
		}
	}

	
	///////////////////////////////////////////////////////////////////////////////////////////
	private JTabbedPane createFolderPanel(ISDSContextNode folder)
	{
		try {
			JTabbedPane tabbedPane = new JTabbedPane();
			
			// Both folder tables are assigned here for setNode to read; the tab order fixes the
			// contents table at index 1, which getCurrentSecurityControlsTable and setNode depend
			// on.
			m_folderSecurityTable = new SecurityControlTable(m_adminManager);
			tabbedPane.addTab("Security for this folder", createTablePanel(m_folderSecurityTable));

			m_containedSecurityTable = new SecurityControlTable(m_adminManager);
			tabbedPane.addTab("Security for contents", createTablePanel(m_containedSecurityTable));

			return tabbedPane;
		} catch (csg3CatchImpl _ex) {
			throw _ex;
		}
	}

	

	///////////////////////////////////////////////////////////////////////////////////////////
	public SecurityControlUI(IAdminManager manager)
	{
		// No pane is built here; the content appears only once setNode is called.
		m_adminManager = manager;

		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(675, 330));
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	}
	
}
