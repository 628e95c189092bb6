/*
 * Ends the current edit of a role-or-domain cell whenever its button fires an action, so the table
 * commits the editor's stored value.
 */
package com.evneren.eportal.client.admin.dirmgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RoleEditorActionListener
    implements ActionListener
{
    private final SecurityControlTable$RoleAndDomainCellEditor cellEditor;

    public void actionPerformed( ActionEvent e )
    {
        cellEditor.fireEditingStopped();
    }

    RoleEditorActionListener( SecurityControlTable$RoleAndDomainCellEditor p_cellEditor )
    {
        this.cellEditor = p_cellEditor;
    }
}
