/*
 * Preview label in the role chooser that shows the role expression for the selected tree node. On
 * each selection change it wraps a Role node in an actor expression to get the text. The root path
 * shows the table's shared root role expression.
 */
package com.evneren.eportal.client.admin.dirmgr;

import com.evneren.eportal.client.admin.IconCache;
import com.evneren.eportal.user.ActorExpression;
import com.evneren.eportal.user.Role;
import com.evneren.swing.tree.TreeUtilities;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

class SecurityControlTable$RoleSelectionRenderer
    extends JLabel
    implements TreeSelectionListener
{
    private final SecurityControlTable ownerTable;

    public void valueChanged( TreeSelectionEvent evt )
    {
        TreePath pathNode = evt.getPath();
        if( ! TreeUtilities.isRootPath( pathNode ) )
        {
            Object o = TreeUtilities.extractUserObject( pathNode );
            // A non-root node that holds no Role leaves the previous text in place.
            if( o instanceof Role )
            {
                Role role = (Role)o;
                ActorExpression ex = new ActorExpression( role, true, null, null );
                setText( ex.getRoleExpression() );
            } 
        }
        else
        {
            setText( SecurityControlTable.getRootRoleExpression().getRoleExpression() );
        } 
    }

    /**
     * The label keeps the role icon and padding for every selection; only its text changes.
     */
    public SecurityControlTable$RoleSelectionRenderer( SecurityControlTable table )
    {
        this.ownerTable = table;
        setIcon( IconCache.getIcon( "roles.gif" ) );
        setBorder( BorderFactory.createEmptyBorder( 4, 4, 4, 4 ) );
    }
}
