/*
 * Handles a click on the domain-or-user cell editor's button by showing a people tree in a modal
 * OK/Cancel dialog. On OK it stores the actor expression for the chosen path in that editor. The
 * chooser panel is created on first use and kept on the owning table, so its tree and selection
 * persist between clicks.
 */
package com.evneren.eportal.client.admin.dirmgr;

import com.evneren.eportal.client.admin.util.PeopleTreeCellRenderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class UserActionListener
    implements ActionListener
{

	private final SecurityControlTable table;
	private final SecurityControlTable$RoleAndDomainCellEditor userEditor;

    public void actionPerformed( ActionEvent e )
    {
        // The same renderer is passed in both of the last two argument positions. It is a label
        // that also listens for tree selection changes to show its preview.
        if ( SecurityControlTable.getPeopleSelectionPanel(this.table) == null ) 
        {
            SecurityControlTable$PeopleSelectionRenderer renderer = new SecurityControlTable$PeopleSelectionRenderer(this.table);
            SecurityControlTable.setPeopleSelectionPanel(this.table, new TreeSelectionPanel( SecurityControlTable.getTreeModelSource(this.table).getUserModel(), new PeopleTreeCellRenderer(), true, renderer, renderer ) );
        }
        // Cancel or closing the dialog keeps the previous value. Only OK replaces it with the
        // expression for the selected path.
        if ( JOptionPane.showConfirmDialog(this.table, SecurityControlTable.getPeopleSelectionPanel(this.table), "Select Domain or User", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE ) != JOptionPane.OK_OPTION )
            return;
        // The owning table builds the expression from the selected path, the same way the preview
        // label does for non-root paths.
        userEditor.currentValue = SecurityControlTable.actorExpressionForPath(this.table, SecurityControlTable.getPeopleSelectionPanel(this.table).getSelectionPath() );
    }

    UserActionListener( SecurityControlTable p_table, SecurityControlTable$RoleAndDomainCellEditor p_userEditor )
    {
        this.table = p_table;
        this.userEditor = p_userEditor;
    }
}
