/*
 * Opens the shared context menu over the tree on popup triggers and marks the tree as the active
 * component, so actions count the tree's selection.
 */
package com.evneren.eportal.client.admin.dirmgr;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Shows the popup menu for the tree
 */
class DirectoryExplorer$TreeMouseListener extends MouseAdapter
{
  /**
   * Popup triggers are checked on both press and release because platforms differ on which of the
   * two reports the trigger.
   */
  public void mousePressed(MouseEvent e)
  {
    if (e.isPopupTrigger())
      showPopup(e);
  }

  public void mouseReleased(MouseEvent e)
  {
    if (e.isPopupTrigger())
      showPopup(e);
  }

  private void showPopup(MouseEvent e)
  {
    JTree tree = (JTree) e.getSource();
    TreePath path = tree.getPathForLocation(e.getX(), e.getY());
    // Clicking empty tree space still makes the tree active but shows no menu.
    if (path == null)
    {
      directoryExplorer.setTreeSelected(true);
      return;
    }
    if (!tree.isPathSelected(path))
      tree.setSelectionPath(path);
    directoryExplorer.setTreeSelected(true);
    JPopupMenu popup = directoryExplorer.getPopupMenu();
    popup.show(tree, e.getX(), e.getY());
  }

  private final DirectoryExplorer directoryExplorer;

  DirectoryExplorer$TreeMouseListener(DirectoryExplorer explorer)
  {
    directoryExplorer = explorer;
  }
}
