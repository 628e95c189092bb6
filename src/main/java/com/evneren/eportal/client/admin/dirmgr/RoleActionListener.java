/*
 * Handles a click on the role cell editor's button by showing a role tree in a modal OK/Cancel
 * dialog. On OK it wraps the chosen role in an actor expression and stores it as that editor's
 * current value. The chooser panel is built on the first click and kept on the owning table, so
 * later clicks reuse it along with its last selection.
 */
package com.evneren.eportal.client.admin.dirmgr;

import com.evneren.eportal.client.admin.util.RoleTreeCellRenderer;
import com.evneren.eportal.user.ActorExpression;
import com.evneren.eportal.user.Role;
import com.evneren.swing.tree.TreeUtilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class RoleActionListener
    implements ActionListener
{
    private final SecurityControlTable table;
    private final SecurityControlTable$RoleAndDomainCellEditor roleEditor;

    public void actionPerformed( ActionEvent e )
    {
        // The panel is created once per table. The same renderer instance is passed in both of the
        // last two argument positions: it is a label that also implements TreeSelectionListener.
        if ( SecurityControlTable.getRoleSelectionPanel(this.table) == null )
        {
            SecurityControlTable$RoleSelectionRenderer renderer = new SecurityControlTable$RoleSelectionRenderer( this.table );
            SecurityControlTable.setRoleSelectionPanel(this.table, new TreeSelectionPanel( SecurityControlTable.getTreeModelSource(this.table).getRoleModel(),
                new RoleTreeCellRenderer(), true, renderer, renderer ) );
        }
        // Any answer other than OK returns early, leaving the editor value unchanged.
        if ( JOptionPane.showConfirmDialog(this.table, SecurityControlTable.getRoleSelectionPanel(this.table), "Select Role", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE ) != JOptionPane.OK_OPTION )
            return;
        Object o = TreeUtilities.extractUserObject( SecurityControlTable.getRoleSelectionPanel(this.table).getSelectionPath() );
        // When the selected node's user object is not a Role, role stays null, and the expression
        // is still built and stored with that null role.
        Role role = null;
        if ( o instanceof Role )         
            role = (Role)o;
        // Only the editor's stored value is set here. The table reads it through
        // getCellEditorValue when editing stops.
        roleEditor.currentValue = new ActorExpression( role, true, null, null );
    }

    RoleActionListener( SecurityControlTable p_table, SecurityControlTable$RoleAndDomainCellEditor p_roleEditor )
    {
        this.table = p_table;
        this.roleEditor = p_roleEditor;
    }
}
