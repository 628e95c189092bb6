package com.evneren.eportal.client.admin.util;

import com.evneren.eportal.client.admin.IconCache;
import com.evneren.eportal.user.User;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class UserTableRenderer extends DefaultTableCellRenderer {

    /**
     * Renders the cell using only the <code>User</code>'s ID value.
     */
    public final static int USER_ID_ONLY   = 0;

    /**
     * Renders the cell using the <code>User</code>'s <code>toString()</code>
     * value.
     */
    public final static int DOMAIN_AND_USER = 1;
    /**
     * Render state
     */
    private int m_state = USER_ID_ONLY;


    /**
     * The icon is static, so each constructor call reloads it for all instances.
     */
    private static Icon userIcon;

    /**
     * Constructs a renderer using the given render state.
     */
    public UserTableRenderer( int state ) {
        super();
        m_state = state;

        userIcon = IconCache.getIcon("user.gif");
    }


    /**
     * Renders a <code>User</code> cell with the user icon and the table's
     * colors for the selection state.
     * @param  table             JTable containing the data to be rendered.
     * @param  value             Object to be rendered.
     * @param  isSelected        True if the cell has been selected.
     * @param  hasFocus          True if the cell has focus.
     * @param  row               Table row (zero-indexed).
     * @param  column            Table column (zero-indexed).
     * @return                   Renderering <code>Component</code> with specified data.
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus,
                                                   int row, int column)
    {
        // value must be a non-null User. Any other type throws ClassCastException here, and null
        // fails at the getID or toString call.
        User u = (User)value;

        // set the font of the table
        this.setFont(table.getFont());

        // Any state other than USER_ID_ONLY renders with toString, as DOMAIN_AND_USER does.
        if (m_state == USER_ID_ONLY)
            this.setText(u.getID());
        else
            this.setText(u.toString());

        this.setIcon(userIcon);

        // The same component draws every cell, so both colour pairs are set on each call.
        // Otherwise a selected cell's colours would carry into the cells drawn after it.
        if (!isSelected) {
            this.setForeground(table.getForeground());
            this.setBackground(table.getBackground());
        }
        else {
            this.setForeground(table.getSelectionForeground());
            this.setBackground(table.getSelectionBackground());
        }

        // the component is this DefaultTableCellRenderer
        return this;
    }

    public UserTableRenderer() {
        this(USER_ID_ONLY);
    }


}// end of class
