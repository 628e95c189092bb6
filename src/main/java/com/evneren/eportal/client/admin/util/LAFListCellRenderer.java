package com.evneren.eportal.client.admin.util;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a look and feel reference (an SDSPath) by its path of names, with the full path as the
 * tool tip.
 */
public class LAFListCellRenderer extends DefaultListCellRenderer
{
    public Component getListCellRendererComponent(JList list, Object value, int index,
        boolean isSelected, boolean cellHasFocus)
    {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        String text = (value == null) ? "" : value.toString();
        setText(text);
        setToolTipText(text);
        return this;
    }
}
