/*
 * Keeps the table in step with the directory tree model by testing each event against the folder
 * the table is showing, so that only relevant events reload the table. Changes and insertions
 * count only when the event's parent path is that folder. Removals also count when one of the
 * folder's ancestors, or the folder itself, is among the removed children, and then the tree
 * selection moves to the event path so that the selection listener repopulates the table.
 * Structure changes count when the changed node is a direct child of the shown folder.
 */
package com.evneren.eportal.client.admin.dirmgr;

import com.evneren.eportal.logger.PortalDebugger;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

class DirectoryExplorer$TreeModelHandler implements TreeModelListener
{
  public void treeNodesChanged(TreeModelEvent event)
  {
    if (!isAffectingEvent(event, false))
    {
      return;
    } else
    {
      PortalDebugger.logInfo("AdminUI.DirectoryServices", getClass().toString(), "nodesChanged", "", "Tree has received nodeschanged event");
      refreshTableData();
      return;
    }
  }

  public void treeNodesInserted(TreeModelEvent event)
  {
    if (!isAffectingEvent(event, false))
    {
      return;
    } else
    {
      PortalDebugger.logInfo("AdminUI.DirectoryServices", getClass().toString(), "nodesAdded", "", "Tree has received nodesAdded event");
      refreshTableData();
      return;
    }
  }

  public void treeNodesRemoved(TreeModelEvent event)
  {
    if (!isAffectingEvent(event, true))
    {
      return;
    } else
    {
      PortalDebugger.logInfo("AdminUI.DirectoryServices", getClass().toString(), "nodesDeleted", "", "Tree has received nodesdeleted event");
      // Selecting the event's path, the parent of the removed nodes, makes the tree selection
      // listener show that parent in the table; clearing first makes sure a change event fires
      // even if that path was already selected.
      directoryExplorer.getTree().clearSelection();
      directoryExplorer.getTree().setSelectionPath(event.getTreePath());
      return;
    }
  }

  public void treeStructureChanged(TreeModelEvent event)
  {
    TreePath path = event.getTreePath();
    SDSContextNodeWrapper tableNode = getParentNode2();
    if (path == null || tableNode == null)
      return;
    if (path.getParentPath() == null || !tableNode.equals(path.getParentPath().getLastPathComponent()))
    {
      return;
    } else
    {
      PortalDebugger.logInfo("AdminUI.DirectoryServices", getClass().toString(), "structureChanged", "", "Tree has received treeStructureChanged event");
      refreshTableData();
      return;
    }
  }

  /**
   *  Reload the table from its current parent node
   */
  private void refreshTableData()
  {
    directoryExplorer.setTableData(DirectoryExplorer.getTableModel(directoryExplorer).getParentNode());
  }

  private SDSContextNodeWrapper getParentNode2()
  {
    return DirectoryExplorer.getTableModel(directoryExplorer).getParentNode();
  }

  /**
   *  Determine whether this event would affect the tables model
   */
  private boolean isAffectingEvent(TreeModelEvent event, boolean checkDescendants)
  {
    TreePath path = event.getTreePath();
    SDSContextNodeWrapper tableNode = getParentNode2();
    // No event path, or no folder shown yet, means the table can't be affected.
    if (path == null || tableNode == null)
      return false;
    boolean match = tableNode.equals(path.getLastPathComponent());
    // Example: the table shows c under /a/b and the event path is /a with removed children [b].
    // The walk goes from c to b, which is not /a, then from b to a, which equals the event path,
    // and b is among the children, so match becomes true.
    if (checkDescendants && !match)
    {
      Object children[] = event.getChildren();
      if (children != null)
      {
        SDSContextNodeWrapper prevNode = tableNode;
        tableNode = (SDSContextNodeWrapper) tableNode.getParent();
        while (tableNode != null) 
        {
          if (tableNode.equals(path.getLastPathComponent()))
          {
            PortalDebugger.logInfo("AdminUI.DirectoryServices", getClass().toString(), "isAffectingEvent", "", "Affects an ascendant");
            for (int i = children.length - 1; i >= 0; i--)
              if (prevNode.equals(children[i]))
              {
                match = true;
                break;
              }

          }
          if (match)
            break;
          prevNode = tableNode;
          tableNode = (SDSContextNodeWrapper) tableNode.getParent();
        }
      }
    }
    PortalDebugger.logInfo("AdminUI.DirectoryServices", getClass().toString(), "isAffectingEvent", "", match ? "Table - this event affects me" : "Table - this event does NOT affect me");
    return match;
  }

  DirectoryExplorer$TreeModelHandler(DirectoryExplorer explorer)
  {
    directoryExplorer = explorer;
  }

  private final DirectoryExplorer directoryExplorer;
}
