/*
 * Draws a people tree with a domain icon for each non-leaf node, open or closed, and a user icon
 * for each leaf. A node whose user object is a User is labelled with that user's ID.
 */
package com.evneren.eportal.client.admin.util;

import com.evneren.eportal.client.admin.IconCache;
import com.evneren.eportal.user.User;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class PeopleTreeCellRenderer extends DefaultTreeCellRenderer
{
	public PeopleTreeCellRenderer()
	{
		super();
		// The icons follow the leaf flag the tree passes in, not the node's object, so a domain
		// node reported as a leaf gets the user icon.
		Icon domainIcon = IconCache.getIcon("domain.gif");
		setClosedIcon(domainIcon);
		setOpenIcon(domainIcon);
		setLeafIcon(IconCache.getIcon("user.gif"));
	}
	
	public Component getTreeCellRendererComponent(	JTree tree,
													Object value,
													boolean sel,
													boolean expanded,
													boolean leaf,
													int row,
													boolean hasFocus)
	{
		super.getTreeCellRendererComponent(tree, value, sel, expanded,
											leaf, row, hasFocus);
		// Nodes of other kinds, and nodes holding anything but a User, keep the text the default
		// renderer set above.
		if( value instanceof DefaultMutableTreeNode )
		{
			Object obj = ((DefaultMutableTreeNode)value).getUserObject();
			if(obj instanceof User)
				setText( ((User) obj).getID() );
		}
		return this;
	}
}
