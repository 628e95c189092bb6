/*
 * Serves a list of LPSAuthentication objects to a JTable as three string columns: a resource kind
 * derived from the resource's class, the authentication type, and the resource itself. setModel
 * replaces the whole list from a Set and fires a full data change. Rows that are out of range or
 * not LPSAuthentication read as null, and column -1 returns the row object itself.
 */
package com.evneren.eportal.client.admin.assignments;

import com.evneren.eportal.loginproxy.LPSAuthentication;
import com.evneren.eportal.loginproxy.ResourceValidForChannel;
import com.evneren.eportal.loginproxy.ResourceValidForChannelTarget;
import com.evneren.eportal.loginproxy.ResourceValidForURL;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

/**
 * This class manages the data in the JTable through the <I>TableModel</I> interface
 * and manages a list of <I>LPSAuthentication</I> objects.
 */
class AuthenticationTableModel extends AbstractTableModel
{
	public AuthenticationTableModel()
	{
		super();
	}
	/**
	 * Column -1 is not among the visible columns; it gives callers the whole LPSAuthentication for
	 * the row.
	 */
	public Object getValueAt(int row, int column)
	{
		Object result = null;
		Object element = getRow(row);
		if (element instanceof LPSAuthentication)
		{
			LPSAuthentication authentication = (LPSAuthentication) element;
			switch(column)
			{
				case 0: 
					result = getResourceTypeName(authentication);
					break;
				case 1:
					result = authentication.getAuthenticationType();
					break;
				case 2:
					result = authentication.getResource().getResource();
					break;
				case -1:
					result = authentication;
					break;
			}
		}
		return result;
	}
	/**
	 * Indexes outside the class array, or null entries, fall back to AbstractTableModel, which
	 * reports Object.
	 */
	public Class getColumnClass(int col)
	{
		Class result = null;
	
		if (col < 0 || col >= COLUMN_CLASSES.length || (result = COLUMN_CLASSES[col]) == null)
			result = super.getColumnClass(col);
		return result;
	}
	public String getColumnName(int col)
	{
		String result = null;
	
		// An out-of-range index falls back to AbstractTableModel's spreadsheet-style letter name,
		// for example column 3 gives "D".
		if (col < 0 || col >= COLUMN_NAMES.length || (result = COLUMN_NAMES[col]) == null)
			result = super.getColumnName(col);
		return result;
	}
	public int getColumnCount()
	{
		return COLUMN_NAMES.length;
	}
	public int getRowCount()
	{
		return m_list == null ? 0 : m_list.size();
	}
	/**
	 * Returns null instead of throwing for a negative or too-large index, which getValueAt then
	 * turns into a null cell.
	 */
	public Object getRow(int row)
	{
		return m_list == null || row < 0 || row >= m_list.size()  ? null : m_list.get(row);
	}
	/**
	 * Rows are copied in the Set's iteration order, so row positions follow that order; a null
	 * model leaves the table empty.
	 */
	public void setModel(Set model)
	{
		if (getRowCount() > 0)
			fireTableRowsDeleted(0, -1);
		m_list.clear();
		if (model != null)
			m_list.addAll(model);
		fireTableDataChanged();
	}
	/**
	 * The first matching instanceof check decides the label; resources of any other class show a
	 * null resource name.
	 */
	private String getResourceTypeName(LPSAuthentication authentication)
	{
		String result;
		if (authentication.getResource() instanceof ResourceValidForChannel)
			result = CHANNEL_RESOURCE;
		else if (authentication.getResource() instanceof ResourceValidForChannelTarget)
			result = TARGET_RESOURCE;
		else if (authentication.getResource() instanceof ResourceValidForURL)
			result = URL_RESOURCE;
		else
			result = null;
		return result;
	}

	private List m_list = new ArrayList();

	/**
	 * Holds the String class once looked up, so the array initializer below resolves it a single
	 * time and reuses it.
	 */
	static Class class$java$lang$String;

	private static final Class COLUMN_CLASSES[] = {
		class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String,
		class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String,
		class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String
	};

	private static final String COLUMN_NAMES[] = {
		"Resource",
		"Type",
		"Authentication"
	};
	private final static String URL_RESOURCE = "URL";
	private final static String TARGET_RESOURCE = "Target";
	private final static String CHANNEL_RESOURCE = "Channel";

	/**
	 * Looks a class up by name and converts a missing class into a NoClassDefFoundError carrying
	 * the same message.
	 */
	static Class class$(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	} // end class$
}
