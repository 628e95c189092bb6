/*
 * Mouse listener that ends the role-and-domain cell editor's edit on mouse release, a second route
 * to commit besides the editor's button action listener.
 */
package com.evneren.eportal.client.admin.dirmgr;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SecurityControlTable$RoleAndDomainCellEditor$2 extends MouseAdapter {
    /**
     * The editor whose edit is ended; set once by the constructor and used on each release.
     */
    final SecurityControlTable$RoleAndDomainCellEditor editor;

    /**
     * A mouse release also ends the edit, committing currentValue.
     */
    public void mouseReleased(MouseEvent mouseEvent) {
                editor.fireEditingStopped();
    }
    SecurityControlTable$RoleAndDomainCellEditor$2(SecurityControlTable$RoleAndDomainCellEditor roleAndDomainCellEditor) {
        editor = roleAndDomainCellEditor;
    }
}
