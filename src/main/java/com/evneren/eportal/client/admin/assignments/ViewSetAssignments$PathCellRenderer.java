/*
 * Renders SDSPath cells as their names path string, and null cells as empty text, with the shared
 * font rules.
 */
package com.evneren.eportal.client.admin.assignments;

import com.evneren.eportal.directory.SDSPath;

class ViewSetAssignments$PathCellRenderer extends ViewSetAssignments$FontCellRenderer {
    public ViewSetAssignments$PathCellRenderer(ViewSetAssignments v) {
        super(v);
    }
    protected void setValue(Object value) {
        setText(value == null ? "" : ((SDSPath) value).toNamesPathString());
    }
}
