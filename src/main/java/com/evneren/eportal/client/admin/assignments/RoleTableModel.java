package com.evneren.eportal.client.admin.assignments;

import com.evneren.eportal.user.Role;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * This wraps a <code>List</code> for use in a 
 * <code>JTable</code>.
 */
class RoleTableModel extends AbstractTableModel
{
	private List list;
	
	private static final Class[] 	COLUMN_CLASSES = new Class[] { String.class, Object.class };
	private static final String[]	COLUMN_NAMES = new String[] {"Name", "Full Path" };
    
    /**
     * This returns the value given the row and column index.  Index 0
	 * is the name of the role, and indices -1 and 1 are the entire
	 * role.  All other indices return <code>null</code>.
     * 
     * @param rowIndex The row index.
     * @param columnIndex The column index.
     * @return The name of the role at column 0, the entire role at
     * 		columns -1 and 1, or <code>null</code> for all other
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
		
		if(rowData instanceof Role)
		{
			Role role = (Role)rowData;
			
			switch(columnIndex)
			{
				// Columns -1 and 1 both return the Role itself. Only column 0 is reduced to the
				// name.
				case -1:
					return rowData;
	
				case 0:
					return role.getName();
					
				case 1:
					return role;
					
				default:
					return null;
			}
		}
		
		// Rows that are not Roles show null in every column.
		return null;
    }

	public Class getColumnClass(int columnIndex)
	{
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

    public RoleTableModel()
    {
    }
}
