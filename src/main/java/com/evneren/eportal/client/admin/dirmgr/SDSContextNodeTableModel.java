/*
 * Table model listing the children of one directory node, one row per child, with column 0 the
 * child wrapper and column 1 its type string. Rows are a snapshot copied from the parent's
 * children enumeration, first in the constructor and again in setData. setData then notifies the
 * registered listeners directly through fireTableChanged, so children added to the node later
 * appear only after another setData call. Column names come entirely from the collection given to
 * the constructor.
 */
package com.evneren.eportal.client.admin.dirmgr;

import com.evneren.eportal.logger.PortalDebugger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class SDSContextNodeTableModel
    implements TableModel {

    /**
     * A plain list, so a listener added twice is notified twice, and removeTableModelListener
     * drops one occurrence.
     */
    Collection m_tableModelListeners;
    /**
     * Records the constructor's parent; setData changes m_parent but never this field.
     */
    SDSContextNodeWrapper m_origNode;
    SDSContextNodeWrapper m_parent;
    List m_columnNames;
    List m_data;
    private static final String EMPTY_STRING = "";

    static Class objectClass = Object.class;
    static Class wrapperClass = SDSContextNodeWrapper.class;
    static Class stringClass = String.class;

    protected void fireTableChanged(TableModelEvent evt) {
        PortalDebugger.logInfo("AdminUI.DirectoryServices", 
                               this.getClass().toString(), "fireTableChanged", "",
                               "Notifying table listeners that table has " +
                               "changed");
        // Listeners are called in the order they were added, on the calling thread.
        Iterator iter = m_tableModelListeners.iterator();
        while (iter.hasNext()) {
            TableModelListener lst = (TableModelListener)iter.next();
            lst.tableChanged(evt);
        }
    }

    public void setData(SDSContextNodeWrapper parent) {
        if (parent != null)
            m_parent = parent;
        else
            throw new IllegalArgumentException("Table Model parent node may not "+
                                               "be null");
        
        m_data.clear();
        Enumeration kids = parent.children(); 
        while (kids.hasMoreElements()) {
            m_data.add(kids.nextElement());
        }
        // An event carrying only its source marks every row as changed, so listeners reload the
        // whole table.
        TableModelEvent evt = new TableModelEvent(this);
        fireTableChanged(evt);
    }

    public SDSContextNodeWrapper getParentNode() {
        return m_parent;
    }

    public void removeTableModelListener(TableModelListener lst) {
        m_tableModelListeners.remove(lst);
    }
    public void addTableModelListener(TableModelListener lst) {
        m_tableModelListeners.add(lst);
    }

    public void setValueAt(Object obj, int row, int col) {
        // Inserts obj before the given row, shifting later rows down. The column is ignored and no
        // event is fired, and obj must be an SDSContextNodeWrapper for getValueAt to read it back.
        m_data.add(row, obj);
    }
    public Object getValueAt(int row, int column) {
        // Each row must hold an SDSContextNodeWrapper; a row index out of range throws
        // IndexOutOfBoundsException from the list.
        SDSContextNodeWrapper wrp = (SDSContextNodeWrapper)m_data.get(row);
        Object tmp = wrp;
        switch(column) {
            case 0:
                tmp = (Object)wrp;
                break;
            case 1:
                tmp = wrp.getType();
                // A null type, which the name renderer draws as a folder, becomes an empty string,
                // so column 1 always holds a String for the Collator.
                if (tmp == null)
                    tmp = EMPTY_STRING;
                break;
                default:
                break;
        }
        return tmp;
    }

    public boolean isCellEditable(int row, int col) {
        return false;
    }

    public Class getColumnClass(int column) {
        Class tmp = objectClass;
        switch (column) {
            case 0:
                // The static fields are set from class literals, so the lookup by name runs only
                // if one of them has been reset to null.
                tmp = 
                    (wrapperClass == null ? classForName("com.evneren.eportal.client.admin.dirmgr.SDSContextNodeWrapper") : wrapperClass);
                break;
            case 1:
                tmp = 
                    (stringClass == null ? classForName("java.lang.String") : stringClass);
                break;
            default:
                break;
        }
        return tmp;
    }

    static Class classForName(String className)
        
    {
        
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            
            throw (NoClassDefFoundError) new NoClassDefFoundError(e
                                                                  .getMessage()).fillInStackTrace();
            
        }
        
    } 
    
    public String getColumnName(int column) {
        // The index must lie within the names list, or the list throws.
        return (String)m_columnNames.get(column);
    }

    public int getColumnCount() {
        // A null names collection gives zero columns, even though getValueAt handles two.
        return m_columnNames.size();
    }
    public int getRowCount() {
        return m_data.size();
    }

    public SDSContextNodeTableModel(SDSContextNodeWrapper parent, 
                                    Collection colNames) {
        if (parent != null)
            m_parent = parent;
        else
            throw new IllegalArgumentException("Table Model parent node may not "+
                                               "be null");
        m_origNode = parent;
        m_data = new ArrayList();
        Enumeration kids = parent.children(); 
        while (kids.hasMoreElements()) {
            m_data.add(kids.nextElement());
        }

        if (colNames == null) {
            m_columnNames = new ArrayList();
        }
        else if (colNames instanceof List) {
            // A List is kept by reference, so later changes to it alter the columns; any other
            // collection is copied.
            m_columnNames = (List)colNames;
        }
        else {
            m_columnNames = new ArrayList(colNames);
        }
        
        m_tableModelListeners = new ArrayList();
    }
}
