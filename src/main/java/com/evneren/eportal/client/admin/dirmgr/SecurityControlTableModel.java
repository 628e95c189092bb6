/*
 * Keeps a list of security controls as table rows and notifies its own listener list of changes
 * through TableModelEvents. Rows live in m_data, and column names, classes and editability live in
 * m_columns, which the constructor builds once. setData, addRow, removeRow and swap change m_data
 * and then fire an event. setValueAt changes the control in place and fires nothing.
 */
package com.evneren.eportal.client.admin.dirmgr;

import com.evneren.eportal.directory.SDSSecurityControl;
import com.evneren.eportal.directory.event.SDSNodesEventAdapter;
import com.evneren.eportal.user.ActorExpression;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Rows of security controls, in evaluation order, with the columns every control has: its place
 * in the order, grant or deny, the role part and the domain/user part of its actor expression.
 * Column -1 gives the control itself. SecurityControlActionsTableModel adds one column per action.
 */
public class SecurityControlTableModel extends SDSNodesEventAdapter implements TableModel
{
    /**
     * setValueAt compares with equals, so the type editor must hand back exactly these strings;
     * any other value leaves the control unchanged.
     */
    public static final String GRANT = "Grant";
    public static final String DENY = "Deny";

    /**
     * These numbers are both the column indexes used by getValueAt and setValueAt and the
     * positions in m_columns, so they must match the array's order.
     */
    static final int ORDER_COLUMN = 0;
    static final int TYPE_COLUMN = 1;
    static final int ROLE_COLUMN = 2;
    static final int PEOPLE_COLUMN = 3;

    /**
     * Holds SDSSecurityControl objects; getSecurityControlAtRow casts each one.
     */
    private List m_data = new ArrayList();
    private EventListenerList m_listeners = new EventListenerList();
    private ColumnData[] m_columns;

    public List getData()
    {
        // The live list is returned, so changes made through it fire no event.
        return m_data;
    }

    /**
     * Shows the given controls (a copy of the list); the table rebuilds its columns.
     */
    public void setData(List securityControls)
    {
        m_data = new ArrayList();
        if (securityControls != null)
            m_data.addAll(securityControls);
        // A HEADER_ROW event tells the table that the structure may have changed, so it rereads
        // the columns and every row.
        fireTableChanged(new TableModelEvent(this, TableModelEvent.HEADER_ROW));
    }

    public void addRow(SDSSecurityControl securityControl)
    {
        m_data.add(securityControl);
        // The control is appended, so it takes the last index; a list of 3 grows to 4 and the
        // event names row 3.
        int row = m_data.size() - 1;
        fireTableChanged(new TableModelEvent(this, row, row, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
    }

    public void addRows(Collection securityControls)
    {
        // Each item fires its own insert event.
        for (Iterator i = securityControls.iterator(); i.hasNext();)
            addRow((SDSSecurityControl) i.next());
    }

    public void removeRow(SDSSecurityControl securityControl)
    {
        // indexOf matches with equals, so only the first equal control is removed; an unknown
        // control fires nothing.
        int row = m_data.indexOf(securityControl);
        if (row < 0)
            return;
        m_data.remove(row);
        fireTableChanged(new TableModelEvent(this, row, row, TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE));
    }

    public void removeRows(Collection securityControls)
    {
        for (Iterator i = securityControls.iterator(); i.hasNext();)
            removeRow((SDSSecurityControl) i.next());
    }

    /**
     * Returns false, changing nothing, when either row is out of range.
     */
    public boolean swap(int row1, int row2)
    {
        if (row1 < 0 || row2 < 0 || row1 >= m_data.size() || row2 >= m_data.size())
            return false;
        Collections.swap(m_data, row1, row2);
        // The event covers every row between the two, so swap(4, 1) refreshes rows 1 through 4.
        fireTableChanged(new TableModelEvent(this, Math.min(row1, row2), Math.max(row1, row2)));
        return true;
    }

    public SDSSecurityControl getSecurityControlAtRow(int row)
    {
        // A row out of range throws IndexOutOfBoundsException from the list.
        return (SDSSecurityControl) m_data.get(row);
    }

    public Object getValueAt(int row, int column)
    {
        SDSSecurityControl control = getSecurityControlAtRow(row);
        switch (column)
        {
            case ORDER_COLUMN:
                // The number comes from the row position and is not stored, so after swap(0, 2)
                // the control now in row 0 shows 1.
                return new Integer(row + 1);
            case TYPE_COLUMN:
                return control.isAGrantControl() ? GRANT : DENY;
            case ROLE_COLUMN:
            case PEOPLE_COLUMN:
                // Both columns return the whole expression; their renderers and editors use its
                // role or domain/user part.
                return control.getActorExpressionObject();
            default:
                // Column -1, or any other column number, gives the control itself.
                return control;
        }
    }

    /**
     * The role column takes the role of the given expression and keeps the control's domain and
     * user; the people column does the reverse. Changing grant to deny (or back) clears the
     * control's actions. The caller fires the row change (fireRowChanged).
     */
    public void setValueAt(Object value, int row, int column)
    {
        SDSSecurityControl control = getSecurityControlAtRow(row);
        ActorExpression current = control.getActorExpressionObject();
        if (column == TYPE_COLUMN)
        {
            if (GRANT.equals(value) && !control.isAGrantControl())
                control.setAsGrantControl();
            else if (DENY.equals(value) && !control.isADenyControl())
                control.setAsDenyControl();
        }
        else if (column == ROLE_COLUMN && value instanceof ActorExpression)
        {
            ActorExpression ex = (ActorExpression) value;
            // A new expression is built each time rather than changing the current one.
            control.setActorExpression(new ActorExpression(ex.getRole(), ex.affectsSubRoles(), current.getDomain(), current.getUser()));
        }
        else if (column == PEOPLE_COLUMN && value instanceof ActorExpression)
        {
            ActorExpression ex = (ActorExpression) value;
            control.setActorExpression(new ActorExpression(current.getRole(), current.affectsSubRoles(), ex.getDomain(), ex.getUser()));
        }
    }

    public Class getColumnClass(int column)
    {
        return m_columns[column].getClassType();
    }

    public String getColumnName(int column)
    {
        return m_columns[column].getName();
    }

    public int getColumnCount()
    {
        return m_columns.length;
    }

    public int getRowCount()
    {
        return m_data.size();
    }

    public boolean isCellEditable(int row, int column)
    {
        // Editability depends only on the column, never on the row.
        return m_columns[column].getIsEditable();
    }

    public void addTableModelListener(TableModelListener l)
    {
        m_listeners.add(TableModelListener.class, l);
    }

    public void removeTableModelListener(TableModelListener l)
    {
        m_listeners.remove(TableModelListener.class, l);
    }

    public void fireRowChanged(TableModelEvent e)
    {
        fireTableChanged(e);
    }

    protected void fireTableChanged(TableModelEvent e)
    {
        Object[] listeners = m_listeners.getListenerList();
        // The listener list stores class and listener in pairs, so stepping by two from the end
        // calls each listener once, newest first.
        for (int i = listeners.length - 2; i >= 0; i -= 2)
            ((TableModelListener) listeners[i + 1]).tableChanged(e);
    }

    public SecurityControlTableModel()
    {
        super(null);
        // getColumnName, getColumnClass and isCellEditable index this array by column number, so
        // the entries must stay in the order of the column constants.
        m_columns = new ColumnData[] {
            new ColumnData(this, ORDER_COLUMN, "#", Integer.class, false),
            new ColumnData(this, TYPE_COLUMN, "Access", String.class, true),
            new ColumnData(this, ROLE_COLUMN, "Role", ActorExpression.class, true),
            new ColumnData(this, PEOPLE_COLUMN, "Domain / User", ActorExpression.class, true)
        };
    }
}
