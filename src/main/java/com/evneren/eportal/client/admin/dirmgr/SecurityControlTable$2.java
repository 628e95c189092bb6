/*
 * Handles the user-or-domain picking action of a cell editor. It shows a people tree panel in an
 * OK/Cancel dialog and, on OK, turns the selected tree path into an actor expression for the
 * editor. The panel is created on the first use and then cached on the owning table.
 */
package com.evneren.eportal.client.admin.dirmgr;

import com.evneren.eportal.client.admin.util.PeopleTreeCellRenderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class SecurityControlTable$2 implements ActionListener {
    final SecurityControlTable ownerTable;
    final SecurityControlTable$RoleAndDomainCellEditor userEditor;

    public void actionPerformed(ActionEvent actionEvent)
    {
        // The panel is built only on the first call and then shared by every later call through
        // the table's field.
        if( ownerTable.m_peopleTreeSelectionPanel == null )
        {
            SecurityControlTable$PeopleSelectionRenderer peopleRenderer = new SecurityControlTable$PeopleSelectionRenderer( ownerTable );
                    
            ownerTable.m_peopleTreeSelectionPanel = new TreeSelectionPanel( 
                    ownerTable.m_adminMgr.getUserModel( ), 
                    new PeopleTreeCellRenderer( ),
                    true, peopleRenderer, peopleRenderer );
        }
        
        int result = JOptionPane.showConfirmDialog( 
            ownerTable, ownerTable.m_peopleTreeSelectionPanel, 
            "Select Domain or User", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE );
        
        // If the user does not press OK, the editor keeps its previous value.
        if( result != JOptionPane.OK_OPTION )
        {
            return;
        }
        
        // The table's static helper converts the selected path into an expression, and it receives
        // the table as its first argument.
        userEditor.currentValue = SecurityControlTable.actorExpressionForPath( 
                    ownerTable, ownerTable.m_peopleTreeSelectionPanel.getSelectionPath() );
    }
    SecurityControlTable$2(SecurityControlTable securityControlTable, SecurityControlTable$RoleAndDomainCellEditor roleAndDomainCellEditor) {
        ownerTable = securityControlTable;
        userEditor = roleAndDomainCellEditor;
    }
}
