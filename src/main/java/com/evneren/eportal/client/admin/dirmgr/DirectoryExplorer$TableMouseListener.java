/*
 * Mouse handling for the explorer's table: any click marks the table as the active component, a
 * double click on a folder row navigates the tree to it, and popup triggers open the shared
 * context menu.
 */
package com.evneren.eportal.client.admin.dirmgr;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.tree.TreePath;

/**
 * MouseListener for the table.
 *	Shows the popup menu and, on a double click on a folder,
 *	selects and expands that folder in the tree so that
 *	'getTreeSelectedNode' on the DirectoryExplorer returns it.
 */
class DirectoryExplorer$TableMouseListener extends MouseAdapter
{
  public void mouseClicked(MouseEvent me)
  {
   		// Runs on every click, single ones included, so the actions are re-counted against the
   		// table's selected rows.
   		directoryExplorer.setTreeSelected(false);
	//
	    if (me.getClickCount() != 2)
	    	return;
		JTable table = (JTable) me.getSource();
		// Uses the table's selected row, not the row under the pointer.
		int rowNumber = table.getSelectedRow();
		if (rowNumber == -1)
			return;
	    //
			SDSContextNodeWrapper node = (SDSContextNodeWrapper) table.getValueAt(rowNumber, 0);
			if (node.isLeaf())
				return;
	    
			// Selecting the folder's path fires the tree selection listener, which reloads the
			// table with that folder's contents.
			TreePath tp = new TreePath(node.getPath());
			directoryExplorer.getTree().setSelectionPath(tp);
			directoryExplorer.getTree().expandPath(tp);
  }

  private void showPopup(MouseEvent e)
	{
		//
		final JTable table = (JTable) e.getSource();
		int row = table.rowAtPoint(e.getPoint());
		// Right-clicking an unselected row replaces the selection with that row, while a row
		// already selected keeps the current multi-row selection; rowAtPoint gives -1 below the
		// last row, which leaves the selection empty.
		if (!table.isRowSelected(row))
		{
			table.clearSelection();
			if (row >= 0 && row <= table.getRowCount() - 1)
				table.setRowSelectionInterval(row, row);
		}
	//
		directoryExplorer.setTreeSelected(false);
		JPopupMenu popup = directoryExplorer.getPopupMenu();
		popup.show(table, e.getX(), e.getY());
	}

  public void mousePressed (MouseEvent e)
  {
    if (e.isPopupTrigger())
      showPopup(e);
  }

  public void mouseReleased(MouseEvent me)
  {
    if (me.isPopupTrigger())
      showPopup(me);
  }

  DirectoryExplorer$TableMouseListener(DirectoryExplorer explorer)
  {
    directoryExplorer = explorer;
  }

  private final DirectoryExplorer directoryExplorer;
}
