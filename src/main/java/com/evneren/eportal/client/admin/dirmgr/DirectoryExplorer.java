/*
 * Directory explorer pane that pairs a folder tree with a table of the selected folder's contents,
 * plus a toolbar and a context menu of directory actions. Selecting a tree node calls
 * setTableData, which loads the table model and sets the table header. The mouse listeners call
 * setTreeSelected to mark the tree or the table as the active component, and that choice decides
 * whose selection count goes out through the SelectionCountEventDistributor to the actions. The
 * actions work through one DirActionComponent and share one EditBuffer with the cell renderers.
 * Both constructors store the admin manager before initialize, because the action component is
 * built from it.
 */
package com.evneren.eportal.client.admin.dirmgr;

import com.evneren.eportal.client.admin.ExplorerComponent;
import com.evneren.eportal.client.admin.IAdminManager;
import com.evneren.eportal.client.admin.IconCache;
import com.evneren.eportal.client.admin.dirmgr.actions.DirActionComponent;
import com.evneren.eportal.client.admin.dirmgr.actions.DirCopyAction;
import com.evneren.eportal.client.admin.dirmgr.actions.DirCutAction;
import com.evneren.eportal.client.admin.dirmgr.actions.DirDeleteAction;
import com.evneren.eportal.client.admin.dirmgr.actions.DirPasteAction;
import com.evneren.eportal.client.admin.dirmgr.actions.DirRenameAction;
import com.evneren.eportal.client.admin.dirmgr.actions.EditBuffer;
import com.evneren.eportal.client.admin.dirmgr.actions.NewFolderAction;
import com.evneren.eportal.client.admin.dirmgr.actions.SecurityControlsShowAction;
import com.evneren.eportal.client.admin.dirmgr.actions.SelectionCountEventDistributor;
import com.evneren.eportal.client.admin.dirmgr.actions.SelectionCountListener;
import com.evneren.eportal.client.admin.dirmgr.actions.ShareAction;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.client.ISDSContextNode;
import com.evneren.swing.JPopupMenuBugWorkaround;
import com.evneren.swing.LatchBarPanel;
import com.evneren.swing.tree.filter.DefaultFilteredTreeModel;
import com.evneren.swing.tree.filter.FolderComparator;
import com.evneren.swing.tree.filter.TreeFilter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.border.BevelBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class DirectoryExplorer extends ExplorerComponent
{
	/**
	 * Model behind the table, kept apart from the JTable's own model; setTableData and the helper
	 * listener classes read its parent node to know which folder is shown.
	 */
	private SDSContextNodeTableModel m_sdsTableModel;
	/**
	 * Fans selection counts out to every toolbar and popup action that is a
	 * SelectionCountListener.
	 */
	protected SelectionCountEventDistributor m_selectionCountDist = new SelectionCountEventDistributor();
	//
	//	Set up exposed state for setting tree or table as the 'selected' component
	//
		protected boolean m_treeSelected;
	
	private IAdminManager	m_adminMgr;
	private DirActionComponent m_actionComp;
	private JPopupMenu m_popupMenu;
	/**
	 * Cut/copy buffer shared by the actions and both renderers.
	 */
	private EditBuffer	m_buffer;
	private static final String DOTS = "...";
	private static final String DEFAULT_STRING = "Contents of 'root'";
	private static final String APPEND_STRING = "'";
	private static final String PREPEND_STRING = "Contents of '";
	
	/**
	 * The edit buffer and action component must exist before initComponents, which hands them to
	 * the renderers and actions.
	 */
	private void initialize(SDSContextNodeTableModel sdsTableModel)
	{
		m_sdsTableModel = sdsTableModel;
		m_buffer = new EditBuffer();
		m_actionComp = new DirActionComponent(this, m_buffer, m_adminMgr);
		initComponents();
	}
	
	private void initComponents ()
	{
		//
		//	set the custom cell renderers
		//
			JTree tree = getTree();
			tree.setCellRenderer(new SDSContextNodeTreeRenderer(m_buffer));
			JTable table = getTable();
			table.setDefaultRenderer(SDSContextNodeWrapper.class, new SDSContextNodeNameRenderer(m_buffer));
		createPopupMenu();
		createToolbar(getToolbar());
	  getTree().addMouseListener(new DirectoryExplorer$TreeMouseListener(this));
		getTable().addMouseListener(new DirectoryExplorer$TableMouseListener(this));
		// Assumes the table already has a parent container; with none, getParent returns null and
		// this line throws.
		getTable().getParent().addMouseListener(new DirectoryExplorer$ViewportMouseListener(this));
		//
		//	Set the filter
		//
			TreeModel model = getTreeModel();
			// The handler listens on the unfiltered model, which the filtered wrapper set next
			// replaces as the tree's model, so it receives the source model's events.
			model.addTreeModelListener(new DirectoryExplorer$TreeModelHandler(this));
		  setTreeModel(new DefaultFilteredTreeModel(
									model,
									new TreeFilter(null, new FolderComparator(), 0)));
		//
		//	Show the contents of the newly selected tree node in the table
		//
			getTree().addTreeSelectionListener(new TreeSelectionListener() 
			{
				public void valueChanged(TreeSelectionEvent e) 
				{
					// Null when the selection is cleared, as TreeModelHandler does before
					// reselecting, so the table keeps its data.
					TreePath nodePath = e.getNewLeadSelectionPath();
					if(nodePath==null)
						return;
					SDSContextNodeWrapper curSelectedNode = (SDSContextNodeWrapper) nodePath.getLastPathComponent();
					setTableData(curSelectedNode);
				}
			});
		//
		//
		//
			final BevelBorder border = new BevelBorder(BevelBorder.LOWERED);
		setBorderForHeaderOfTree (border);
		setBorderForHeaderOfTable(border);
	}

  private Action[] actions = null;

  private Action[] getActions ()
  {
    if (actions == null)
    {
	    int j = 0;
	    // Seven slots: the null at index 2 becomes a toolbar separator, and index 1, the
	    // up-one-level action, is the button createToolbar treats specially.
	    actions = new Action[7];
			actions[j++] = new NewFolderAction(	m_actionComp, "New Folder", IconCache.getIcon("folder-add.gif"));
			actions[j++] = new DirectoryExplorer$DirUpAction(this, "UpOneLevel", IconCache.getIcon("uplevel.gif"));
			actions[j++] = null;
			actions[j++] = new DirCutAction(		m_actionComp,	"Cut",		IconCache.getIcon("cut.gif"));
			actions[j++] = new DirCopyAction(		m_actionComp,	"Copy",		IconCache.getIcon("Copy_22.gif"));
			// Kept in a local so it can also be registered as a buffer listener.
			DirPasteAction toolbarPasteAction = new DirPasteAction(		m_actionComp,	"Paste",	IconCache.getIcon("paste.gif"));
			actions[j++] = toolbarPasteAction;
			m_buffer.addBufferListener(toolbarPasteAction);
			actions[j++] = new DirDeleteAction(		m_actionComp,"Delete",	IconCache.getIcon("delete-22.gif"));
	    //
			for (int k=j-1; k>=0; k--)
				if (actions[k] instanceof SelectionCountListener)
					m_selectionCountDist.addSelectionCountListener((SelectionCountListener)actions[k]);
    }
	  return actions;
  }

  public void createPopupMenu()
  {
		Icon transIcon = IconCache.getIcon("trans-placeholder.gif");
		// These action instances are separate from the toolbar's, so each one registers with the
		// distributor on its own.
		m_popupMenu = new JPopupMenuBugWorkaround();

		Action csAction = new SecurityControlsShowAction(	m_actionComp,	"Security Controls...",IconCache.getIcon("permission.gif"));
		//
		Action cutAction = new DirCutAction(		m_actionComp,	"Cut",		IconCache.getIcon("cut.gif"));
		Action copyAction = new DirCopyAction(		m_actionComp,	"Copy",		IconCache.getIcon("Copy_22.gif"));
		Action shareAction = new ShareAction(     m_actionComp,   "Share",  IconCache.getIcon("share-22.gif"));
		DirPasteAction pasteAction = new DirPasteAction(		m_actionComp,	"Paste",	IconCache.getIcon("paste.gif"));
		Action deleteAction = new DirDeleteAction(m_actionComp,"Delete",  IconCache.getIcon("delete-22.gif"));
		Action folderAction = new NewFolderAction(	m_actionComp, "New Folder",		IconCache.getIcon("folder-add.gif"));
		Action renameAction = new DirRenameAction(m_actionComp, "Rename",  transIcon);
		//
		List list = new ArrayList();
		//
		list.add(csAction);
    list.add(null);
		list.add(cutAction);
		list.add(copyAction);
		list.add(shareAction);
    list.add(null);
		list.add(pasteAction);
    list.add(null);
		list.add(deleteAction);
    list.add(null);
		list.add(folderAction);
		list.add(renameAction);
		//
		Iterator iter = list.iterator();
		while (iter.hasNext())
		{
			Action a = (Action) iter.next();
			if (a == null)
				m_popupMenu.addSeparator();
			else
			{
				m_popupMenu.add(a);
				if (a instanceof SelectionCountListener)
					m_selectionCountDist.addSelectionCountListener((SelectionCountListener)a);
			}
		}
		// Only the paste actions are registered on the edit buffer, so only they are told of buffer
		// changes.
		m_buffer.addBufferListener(pasteAction);

  }

  public JPopupMenu getPopupMenu ()
  {
    // Lazily builds the menu if a listener asks before initComponents has run createPopupMenu.
    if (m_popupMenu == null)
      createPopupMenu();
    return m_popupMenu;
  }

  public JToolBar createToolbar(JToolBar tb)
  {
		tb.setFloatable(false);
		LatchBarPanel latchBarPanel = new LatchBarPanel(tb);
		// The latch bar wrapping the toolbar is placed at the top of this component.
		add(latchBarPanel, BorderLayout.NORTH);
    Action actions[] = getActions();
    for (int i = 0; i < actions.length; i++)
    {
      if (actions[i] == null)
        tb.addSeparator();
      else
      {
				JButton b = tb.add(actions[i]);
				b.setAlignmentX(Component.CENTER_ALIGNMENT);

				// Buttons with an icon show no text
				if (b.getIcon() != null)
					b.setText(null);

				// Tooltip from the short description, else the action name
				String desc = (String) actions[i].getValue(Action.SHORT_DESCRIPTION);
				if (desc == null)
					desc = (String) actions[i].getValue(Action.NAME);

				b.setToolTipText(desc);
				// Index 1 is the up-one-level button; it is forced unselected when the table, not
				// the tree, is active at creation time.
				if (i == 1 && isTreeSelected() == false)
					b.setSelected(false);
      }
    }

		return tb;
  }
  
	
	//
	//	Selection Events
	//
		public void fireSelectionCountEvent(int count)
		{
			// Maps the count to one of three events: 0 means none, 1 means one item, and above 1
			// means several; a negative count fires nothing.
			if (count == 0)
				m_selectionCountDist.fireNoItemsSelected();
			else
				if (count == 1)
					m_selectionCountDist.fireOneItemSelected();
				else
					if (count > 1)
						m_selectionCountDist.fireMultiItemsSelected();
		}

			/**
			 * Get the currently selected nodes (multiple selection+).
			 * @return	An array of ISDSContextNode objects.
			 */
			public ISDSContextNode[] getSelectedTableNodesAsArray()
			{
				// Column 0 holds the wrapper for each row; entries follow getSelectedRows order,
				// and an empty selection gives an empty array.
				JTable table = getTable();
				int[] rows = table.getSelectedRows();
				ISDSContextNode[] nodes = new ISDSContextNode[rows.length];
				//
				SDSContextNodeWrapper curNode;
				for (int i = 0; i < rows.length; i++)
				{
					curNode = (SDSContextNodeWrapper)(table.getValueAt(rows[i], 0));
					nodes[i] = curNode.getContextNode();
				}
				//
				return nodes;
			}

			/**
			 * Get the Nodes of all selected items in the Table
			 * @return	A Collection of ISDSContextNode objects.
			 */
			public Collection getSelectedTableNodes()
			{
				// Same as the array form but collected in a list, in the same row order.
				JTable table = getTable();
				int[] rows = table.getSelectedRows();
				ArrayList nodes = new ArrayList();
				//
				SDSContextNodeWrapper curNode;
				for (int i = 0; i < rows.length; i++)
				{
					curNode = (SDSContextNodeWrapper)(table.getValueAt(rows[i], 0));
					nodes.add(curNode.getContextNode());
				}
				//
				return nodes;
			}

	/**
	 * Get the currently selected node (a single selection only).
	 * @return	An ISDSContextNode object.
	 */
	public ISDSContextNode getTreeSelectedNode()
	{
		JTree tree = getTree();
		//
		TreePath selectedPath = tree.getSelectionPath();
		if (selectedPath != null)
		{
			Object lastPathElement = selectedPath.getLastPathComponent();
			if (lastPathElement instanceof SDSContextNodeWrapper)
				return (((SDSContextNodeWrapper) lastPathElement).getContextNode());
		}
		//
		return null;
	}

	public void setTreeSelected(boolean selectedState) 
	{
		int itemCount;
		
		// The count comes from the component being made active, so actions see either the tree's
		// selection count or the table's selected rows.
		if (selectedState)
			itemCount = getTree().getSelectionCount();
		else
			itemCount = getTable().getSelectedRowCount();
		//
		m_treeSelected = selectedState;
		//
		fireSelectionCountEvent(itemCount);
	}
	
	public boolean isTreeSelected() 
	{
		return m_treeSelected;
	}
    //
    public ISDSContextNode getParentNodeOfTableData()
    {
    	// Assumes the table model already holds a parent node, set by an earlier setTableData.
    	return getTableModel(this).getParentNode().getContextNode();
    }
    //
    public void setTableData(SDSContextNodeWrapper curSelectedNode)
    {
    	if (curSelectedNode == null)
    		return;
    	// With no table model, only the header is updated.
    	if(m_sdsTableModel!=null)
    		m_sdsTableModel.setData(curSelectedNode);
			//
			SDSPath path = curSelectedNode.getContextNode().getLocationByNames();
			//
			if(path == null)
				setHeaderOfTable(DEFAULT_STRING);
			else
			{
				String pathStr = path.toString();
				//
				//	Handle displaying very long names
				//
					int len = pathStr.length();
					int maxChars = 35;
					if (len > maxChars)
					{
						// Keeps the last 36 characters, since the start index is len-1-35; for
						// example, a 50-character path keeps characters 14 to 49. That tail is
						// shorter than the full path, so the prefix test fails and '...' is
						// prepended, giving a 39-character name.
						pathStr = pathStr.substring(len-1-maxChars);
						if (!pathStr.startsWith(path.toString()))
							pathStr = DOTS + pathStr;
					}
				setHeaderOfTable(PREPEND_STRING + pathStr + APPEND_STRING);
			}
    }
	
	/**
	 * Package-level accessor so the helper listener classes can reach the private table model.
	 */
	static SDSContextNodeTableModel getTableModel(DirectoryExplorer dirExplorer)
		{ return dirExplorer.m_sdsTableModel; }

	/**
	 * Takes ready-made tree and table components.
	 */
	public DirectoryExplorer(JTree tree, JTable table, String headerOfTree, String headerOfTable,
												SDSContextNodeTableModel tModel,
												IAdminManager	adminMgr )
	{
		super(tree, table, headerOfTree, headerOfTable);
		m_adminMgr = adminMgr;
    initialize(tModel);
	}
	
	/**
	 * Same setup from tree and table models instead of components.
	 */
	public DirectoryExplorer(
						TreeModel treeModel,
						TableModel tableModel,
						String headerOfTree,
						String headerOfTable,
						SDSContextNodeTableModel sdsTableModel,
						IAdminManager	adminMgr)
	{
		super(treeModel, tableModel, headerOfTree, headerOfTable);
		m_adminMgr = adminMgr;
		initialize(sdsTableModel);
	}
}
