/*
 * Presents a list of directory paths as a four-column Swing table: a label, a requirement state,
 * view-set membership and the path itself. The last three values are worked out for each cell by
 * asking the current AdminViewSet. setModel installs the view set and the row list together and
 * appends the view set's removed views, so the table reads from that one list. The getters cope
 * with a null list or view set by reporting no rows, or UNSET and FALSE.
 */
package com.evneren.eportal.client.admin.assignments;

import com.evneren.eportal.client.admin.util.Troolean;
import com.evneren.eportal.customization.AdminViewSet;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSReferencable;

import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class ViewSetTableModel extends AbstractTableModel {
    static Class sdsPathClass;
    static Class booleanClass;
    static Class trooleanClass;
    static Class stringClass;

    static Class classForName(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
    
    /**
     * Uses the node-reference name when the last component is SDSReferencable, otherwise its
     * toString; a null path gives null.
     */
    static private String PathLabel(SDSPath p) {
	if (p == null)
	    return null;
	Object o = p.getLastPathComponent();
	if (o instanceof SDSReferencable)
	    return ((SDSReferencable)o).getNodeReference().getName();
	return o.toString();
    }

    // get required needed for the view in the viewset (if it's in the viewset)

    private Troolean Requirement(SDSPath path) {
	// Owner requirement is checked first, so a path required both by its owner and by a parent
	// shows SET, not IMPLIED.
	if ((viewset != null) && viewset.isRequiredByOwner(path)) {
	    return Troolean.SET;
	}
	if ((viewset != null) && viewset.isRequiredByParent(path)) {
	    return Troolean.IMPLIED;
	}
	return Troolean.UNSET;
    }

    private Boolean InViewSet(SDSPath path) {
	if ((viewset != null) && viewset.isInViewSet(path))
	    return Boolean.TRUE;
	else
	    return Boolean.FALSE;
    }

    /**
     * The cached Class fields are still null when this array is built, so each entry is loaded by
     * name. The order must match COLUMN_NAMES and the case numbers in getValueAt.
     */
    private static final Class[] COLUMN_CLASSES = new Class[] {
	(stringClass == null ? stringClass = ViewSetTableModel.classForName("java.lang.String") : stringClass),
	(trooleanClass == null ? trooleanClass = ViewSetTableModel.classForName("com.evneren.eportal.client.admin.util.Troolean") : trooleanClass),
	(booleanClass == null ? booleanClass = ViewSetTableModel.classForName("java.lang.Boolean") : booleanClass),
	(sdsPathClass == null ? sdsPathClass = ViewSetTableModel.classForName("com.evneren.eportal.directory.SDSPath") : sdsPathClass)
                                            };

    private static final String[] COLUMN_NAMES = {
	"Name",
	"Required", 
	"Removed",
	"Full Path"
    }; 
    
    private List list;
    private List removedList;
    private AdminViewSet viewset;

    public Object getValueAt(int row, int col) {
	Object o = getRow(row);
	// Rows that are out of range, or that hold anything but an SDSPath, show null in every column.
	if (!(o instanceof SDSPath))
	    return null;
	SDSPath p = (SDSPath)o;
	switch (col) {
	case 0:
	    return PathLabel(p);
	case 1:
	    return Requirement(p);
	case 2:
	    return InViewSet(p);
	case 3:
	    return p;
	default:
	    return null;
	}
    }

    public Class getColumnClass(int col) {
	if (col < 0 || col >= COLUMN_CLASSES.length) {
	    return super.getColumnClass(col);
	}
	Class c = COLUMN_CLASSES[col];
	if (c == null)
	    c = super.getColumnClass(col);
	return c;
    }

    public String getColumnName(int col) {
	if (col < 0 || col >= COLUMN_NAMES.length) {
	    return super.getColumnName(col);
	}
	String name = COLUMN_NAMES[col];
	if (name == null)
	    name = super.getColumnName(col);
	return name;
    }

    public int getColumnCount() {
	return COLUMN_NAMES.length;
    }
    public int getRowCount() {
	if (list == null)
	    return 0;
	return list.size();
    }
    
    public Object getRow(int row) {
	if (list == null || row < 0 || row >= list.size())
	    return null;
	return list.get(row);
    }

    public void setModel(AdminViewSet viewset, List list) {
	if (getRowCount() > 0)
	    fireTableRowsDeleted(0, -1);
	this.viewset = viewset;
	this.list = list;
	// With a null viewset this call throws, and the outer catch swallows it, leaving the list
	// exactly as passed.
	try {
	    Iterator iter = (viewset.getViewsRemoved()).iterator();
	    while (iter.hasNext()) {
		SDSPath p;
		Object o = iter.next();
		// Removed views may be paths or absolute-path strings; a string that fails to parse is
		// skipped.
		if (o instanceof SDSPath)
		    p = (SDSPath)o;
		else
		    try{
			p = SDSPath.createFromAbsoluteString((String)o);
		    } catch(Exception ex) {
			continue;
		    }
		try {
		    // Removed views still required by a parent are left out. The others are appended to
		    // the caller's list, which is the same list this model reads its rows from.
		    if (!(viewset.isRequiredByParent(p)))
			list.add(p); 
		} catch(Exception ex) {
		    continue;
		}
	    }
	} catch (Exception ex) { } // if this doesn't work we simply won't have any removed views to add to the list

	// Fired after the list has been extended, so listeners see the final row count.
	fireTableDataChanged();
    }
    
}
