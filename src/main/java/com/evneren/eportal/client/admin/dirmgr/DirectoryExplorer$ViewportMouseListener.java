/*
 * Marks the table as active on any mouse release in the table's parent container, and opens the
 * shared context menu there when the release is a popup trigger.
 */
package com.evneren.eportal.client.admin.dirmgr;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

class DirectoryExplorer$ViewportMouseListener extends MouseAdapter
{
  public void mouseReleased(MouseEvent e)
  {
    directoryExplorer.setTreeSelected(false);
    if (!e.isPopupTrigger())
    {
      return;
    } else
    {
      JPopupMenu popup = directoryExplorer.getPopupMenu();
      popup.show(e.getComponent(), e.getX(), e.getY());
      return;
    }
  }

  private final DirectoryExplorer directoryExplorer;

  DirectoryExplorer$ViewportMouseListener(DirectoryExplorer explorer)
  {
    directoryExplorer = explorer;
  }
}
