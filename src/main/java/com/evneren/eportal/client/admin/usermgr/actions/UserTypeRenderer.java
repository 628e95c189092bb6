/*
 * Renders each list entry, an Integer user type, as the display text UserTypeManager gives for it,
 * while keeping the default renderer's colors, borders and selection look.
 */
package com.evneren.eportal.client.admin.usermgr.actions;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class UserTypeRenderer extends DefaultListCellRenderer {
    private final UserOptionPanel panel;

    public Component getListCellRendererComponent(JList list, Object value,
        int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected,
            cellHasFocus);
        // Replaces the text set by the default renderer; the cast means every value in the list
        // must be an Integer.
        setText(UserTypeManager.getDisplayText((Integer) value));
        return this;
    }

    UserTypeRenderer(UserOptionPanel panel) {
        this.panel = panel;
    }
}
