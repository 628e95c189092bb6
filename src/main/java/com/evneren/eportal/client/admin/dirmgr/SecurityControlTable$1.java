/*
 * Handles the role-picking action of a role-and-domain cell editor. It shows a role tree panel in
 * an OK/Cancel dialog and, on OK, stores an actor expression built from the chosen role as the
 * editor's current value. The panel is created on the first use and then kept on the owning table.
 */
package com.evneren.eportal.client.admin.dirmgr;

import com.evneren.eportal.client.admin.util.RoleTreeCellRenderer;
import com.evneren.eportal.user.ActorExpression;
import com.evneren.eportal.user.Role;
import com.evneren.swing.tree.TreeUtilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class SecurityControlTable$1 implements ActionListener {
    final SecurityControlTable ownerTable;
    final SecurityControlTable$RoleAndDomainCellEditor roleEditor;

    public void actionPerformed(ActionEvent actionEvent)
    {
        // The panel is built only when the table has none yet, so every later click reuses the
        // same panel object instead of rebuilding the role tree.
        if( ownerTable.m_roleTreeSelectionPanel == null )
        {
            SecurityControlTable$RoleSelectionRenderer roleRenderer = new SecurityControlTable$RoleSelectionRenderer( ownerTable );        
                    
            // One renderer instance is passed for both of the last two arguments, and it is built
            // with the owning table.
            ownerTable.m_roleTreeSelectionPanel = new TreeSelectionPanel( 
                    ownerTable.m_adminMgr.getRoleModel(), 
                    new RoleTreeCellRenderer( ),
                    true, roleRenderer, roleRenderer );
        }
        
        int result = JOptionPane.showConfirmDialog( 
            ownerTable, ownerTable.m_roleTreeSelectionPanel, "Select Role", JOptionPane.OK_CANCEL_OPTION,
            JOptionPane.PLAIN_MESSAGE );
        
        // Cancel, or closing the dialog, returns early and leaves the editor's current value
        // unchanged.
        if( result != JOptionPane.OK_OPTION )
        {
            return;
        }
                
        Object selectedUserObject = 
            TreeUtilities.extractUserObject( ownerTable.m_roleTreeSelectionPanel.getSelectionPath() );
                
        // Any user object that is not a Role, null included, leaves this null, so the expression
        // is then built with a null role.
        Role selectedRole = null;
        if( selectedUserObject instanceof Role )
        { 
            selectedRole = (Role)selectedUserObject;
        }

        // The result goes straight into the editor's field, and this listener fires no
        // editing-stopped event itself.
        roleEditor.currentValue = new ActorExpression( selectedRole, true, null, null );
    }
    SecurityControlTable$1(SecurityControlTable securityControlTable, SecurityControlTable$RoleAndDomainCellEditor roleAndDomainCellEditor) {
        ownerTable = securityControlTable;
        roleEditor = roleAndDomainCellEditor;
    }
}
