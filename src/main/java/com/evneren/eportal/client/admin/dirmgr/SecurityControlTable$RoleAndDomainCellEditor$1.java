/*
 * Calls the role-and-domain cell editor's editing-stopped notification on every action event, so
 * its listeners learn that editing has ended.
 */
package com.evneren.eportal.client.admin.dirmgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecurityControlTable$RoleAndDomainCellEditor$1 implements ActionListener {
    final SecurityControlTable$RoleAndDomainCellEditor editor;

    public void actionPerformed(ActionEvent actionEvent) { 
                editor.fireEditingStopped();
    }
    SecurityControlTable$RoleAndDomainCellEditor$1(SecurityControlTable$RoleAndDomainCellEditor roleAndDomainCellEditor) {
        editor = roleAndDomainCellEditor;
    }
}
