/*
 * Shows an SDSContextNodeTableModel in a JTableFilled through a sortable wrapper model, and sends
 * header clicks and header rendering through that wrapper. The constructor must call setModel
 * before addListenerToTableHeader, because the header hookup reads the sorted model that setModel
 * creates.
 */
package com.evneren.eportal.client.admin.dirmgr;

import com.evneren.swing.JTableFilled;
import com.evneren.swing.table.DefaultSortedTableModel;

import java.text.Collator;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;

// Wraps an SDSContextNodeTableModel in a DefaultSortedTableModel and shows it
// in a JTable.
public class SDSContextNodeTable 
    implements TableModelListener {

    private JTable m_table;
    private DefaultSortedTableModel m_sortedTableModel;

    public void tableChanged(TableModelEvent e) {
        int type = e.getType();
        // A delete event clears the selection so no row index stays selected; other event types
        // are only printed.
        if (type == TableModelEvent.DELETE) {
            System.out.println("Type is delete!");
            m_table.clearSelection();
            return;
        }
        System.out.println("TABLE CHANGED EVT---" + e.getType());
    }
    public void addListenerToTableHeader() {
        m_table.setColumnSelectionAllowed(false);

        JTableHeader head = m_table.getTableHeader();
        head.addMouseListener(m_sortedTableModel.getTableHeaderListener());
        head.setDefaultRenderer(m_sortedTableModel.getTableHeaderRenderer());
    }

    public void setModel(SDSContextNodeTableModel tableModel) {
        // Only the first call creates the sorted wrapper and sets its comparators. Later calls
        // hand the new model to the existing wrapper without touching the comparators here.
        if (m_sortedTableModel == null) {
            m_sortedTableModel = 
                new DefaultSortedTableModel(tableModel);
            m_table.setModel(m_sortedTableModel);

            // Column 0 holds node wrappers and uses their comparator; column 1 holds type strings
            // compared by a locale Collator.
            m_sortedTableModel.setComparator(0,new SDSContextNodeWrapperComparator());
            m_sortedTableModel.setComparator(1,Collator.getInstance());

            m_sortedTableModel.setSortColumn(1,true);
            m_sortedTableModel.setSortColumn(0,true);
            return;
        }
        m_sortedTableModel.setModel(tableModel);
    }

    public JTable getTable() {
        return m_table;
    }

    public SDSContextNodeTable(SDSContextNodeTableModel tableModel) {
        m_table = new JTableFilled();
        setModel(tableModel);
        addListenerToTableHeader();
    }
}
