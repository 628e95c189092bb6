/*
 * Ends the current edit of a role-or-domain cell when a mouse button is released over its button,
 * so the table commits the editor's stored value.
 */
package com.evneren.eportal.client.admin.dirmgr;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RoleEditorMouseListener
    extends MouseAdapter
{
    private final SecurityControlTable$RoleAndDomainCellEditor cellEditor;

    public void mouseReleased( MouseEvent e )
    {
        cellEditor.fireEditingStopped();
    }

    RoleEditorMouseListener( SecurityControlTable$RoleAndDomainCellEditor p_cellEditor )
    {
        this.cellEditor = p_cellEditor;
    }
}
