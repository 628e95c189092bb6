/*
 * Toolbar action that moves the explorer's tree selection up one level; the tree's selection
 * listener in DirectoryExplorer then reloads the table with the parent's contents.
 */
package com.evneren.eportal.client.admin.dirmgr;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.tree.TreePath;

/**
 * Select the parent of the currently selected tree node
 */
class DirectoryExplorer$DirUpAction extends AbstractAction
{
  public void actionPerformed(ActionEvent e)
  {
	//
		TreePath path = directoryExplorer.getTree().getSelectionPath();
		// Nothing is selected, or the selection is the root, which has no parent path, so there is
		// no level to go up to.
		if (path == null || path.getParentPath() == null)
			return;
    //
		directoryExplorer.getTree().setSelectionPath(path.getParentPath());
  }

  public DirectoryExplorer$DirUpAction(DirectoryExplorer explorer, String name, Icon icon)
  {
    super(name, icon);
    directoryExplorer = explorer;
  }

  public DirectoryExplorer$DirUpAction(DirectoryExplorer explorer, String name)
  {
    super(name);
    directoryExplorer = explorer;
  }

  public DirectoryExplorer$DirUpAction(DirectoryExplorer explorer)
  {
    directoryExplorer = explorer;
  }

  private final DirectoryExplorer directoryExplorer;
}
