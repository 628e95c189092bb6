/*
 * Renders name cells with the shared font rules and a view icon next to the text; empty cells get
 * no icon.
 */
package com.evneren.eportal.client.admin.assignments;

import com.evneren.eportal.client.admin.IconCache;

import javax.swing.Icon;

class ViewSetAssignments$NameCellRenderer extends ViewSetAssignments$FontCellRenderer {
    private Icon icon;
    public ViewSetAssignments$NameCellRenderer(ViewSetAssignments v) {
        super(v);
        icon = IconCache.getIcon("view.gif");
    }
    protected void setValue(Object value) {
        super.setValue(value);
        setIcon(value == null ? null : icon);
    }
}
