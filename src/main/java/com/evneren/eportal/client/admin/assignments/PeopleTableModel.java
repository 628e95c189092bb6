package com.evneren.eportal.client.admin.assignments;

import com.evneren.eportal.user.Domain;
import com.evneren.eportal.user.User;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * This wraps a <code>List</code> for use in a 
 * <code>JTable</code>.
 */
class PeopleTableModel extends AbstractTableModel
{
	/**
	 * Rows mix Domain and User objects. Any other type shows as null in every column.
	 */
	private List /*Domain and User objects*/ list;
	
	private static final Class[] 	COLUMN_CLASSES = new Class[] { String.class, Object.class };
	private static final String[]	COLUMN_NAMES = new String[] {"Domain", "User" };
    
    /**
     * This returns the value given the row and column index.  Index -1
	 * is the entire object, index 0 is the domain name, and index 1 is
	 * the user for <code>User</code> rows.  All other indices return
	 * <code>null</code>.
     * 
     * @param rowIndex The row index.
     * @param columnIndex The column index.
     * @return The domain name at column 0, the user at column 1, the
     * 		entire object at column -1, or <code>null</code> for all other
     * 		column values.
     */
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // With no list, or a row out of range, this returns null instead of throwing.
        if((list == null) || (rowIndex < 0) || (rowIndex >= list.size()))
        {
            return null;
        }
        
		Object rowData = list.get(rowIndex);
		
		
		if(rowData instanceof Domain)
		{
			switch(columnIndex)
			{
				// -1 is not a JTable column. It lets callers fetch the whole row object.
				case -1:
					return rowData;
	
				case 0:
					return ((Domain)rowData).getName();
					
				// Domain rows have no user, so column 1 is null for them.
				default:
					return null;
			}
			
		}
		else if(rowData instanceof User)
		{
			switch(columnIndex)
			{
				case -1:
					return rowData;
	
				case 0:
					// For a user row, column 0 shows the name of the user's own domain.
					return ((User)rowData).getDomain().getName();
					
				case 1:
					return (User)rowData;
					
				default:
					return null;
			}
		}
		
		
		return null;
    }

	public Class getColumnClass(int columnIndex)
	{
		// Indexes outside the two columns fall back to the AbstractTableModel defaults.
		return (columnIndex < 0 || columnIndex >= COLUMN_CLASSES.length) ? super.getColumnClass(columnIndex) :
																		   COLUMN_CLASSES[columnIndex] != null ? COLUMN_CLASSES[columnIndex] :
																		   										 super.getColumnClass(columnIndex);
	}
    
    public String getColumnName(int columnIndex)
    {
        return (columnIndex < 0 || columnIndex >= COLUMN_NAMES.length) ? super.getColumnName(columnIndex) :
        																 COLUMN_NAMES[columnIndex] != null ? COLUMN_NAMES[columnIndex] :
        																 									 super.getColumnName(columnIndex);        
    }
    
    
    public int getColumnCount()
    {
        return COLUMN_NAMES.length;
    }
    
    public int getRowCount()
    {
        return list == null ? 0 : list.size();
    }
    
    /**
     * This sets the list and fires a structure and data update
     * if a list existed before calling this.
     * 
     * @param list the new list to wrap.
     */
    public void setList(List list)
    {
        // A null list counts as zero rows, so no delete event fires for it.
        if(getRowCount() > 0)
        {
            fireTableRowsDeleted(0, -1);
        }
        
        // The list is kept by reference. Later changes to it are not announced to the table.
        this.list = list;
        
        fireTableDataChanged();
    }

    public PeopleTableModel()
    {
    }
}
