package com.evneren.eportal.client.admin.util;

import com.evneren.eportal.client.admin.IconCache;
import com.evneren.eportal.user.Role;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class RoleTreeCellRenderer extends DefaultTreeCellRenderer {


  /* (non-Javadoc)
   * @see javax.swing.tree.DefaultTreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int, boolean)
   */
  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, 
                                                boolean expanded, boolean leaf, int row, boolean hasFocus) {

    // let the parent do all the work
    Component comp = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

    // show the role's name as the node text
    if (value instanceof DefaultMutableTreeNode) {
      // get the user object and find out what it is
      Object obj = ((DefaultMutableTreeNode)value).getUserObject();

      // Nodes whose user object is not a Role keep the text the superclass already set.
      if (obj instanceof Role) {
        Role role = (Role)obj;
        this.setText(role.getName());
      }
    }
    // comp is this renderer, so the setText above applies to what is returned.
    return comp; 
  }
  
  public RoleTreeCellRenderer() {
  	super();
  	
  	// All three icon states use the same image, so open, closed and leaf Role nodes look alike.
  	Icon roleIcon = IconCache.getIcon("roles.gif");
  	this.setClosedIcon(roleIcon);
  	this.setOpenIcon(roleIcon);
  	this.setLeafIcon(roleIcon);
  }
  
}
