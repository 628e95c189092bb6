package com.evneren.eportal.component.impl;

import com.evneren.eportal.component.ComponentReference;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds one column's ordered component references and its width. The list passed in is stored as
 * is, not copied, so changes made here are seen by whoever else holds it.
 */
public class ColumnIndexHolder implements Serializable
{
	private List m_components = null;
	private int m_columnWidth;


	/**
	 * Sets the list of components
	 * 
	 * @param newComponents
	 *            the list of components
	 */
	void setComponents(List newComponents)
	{
		m_components = newComponents;
	}

	/**
	 * Gets the list of components
	 * 
	 * @return the list of components
	 */
	public List getComponents()
	{
		return m_components;
	}

	/**
	 * Gets the component at provided index
	 * 
	 * @param index
	 *            the index into the list of components
	 * 
	 * @return the component reference
	 */
	ComponentReference getComponent(int index)
	{
		// Throws IndexOutOfBoundsException for an index outside 0 to count-1, and
		// ClassCastException if the list holds anything other than ComponentReference.
		return (ComponentReference) m_components.get(index);
	}

	/**
	 * Gets count of components
	 * 
	 * @return number of components in this column
	 */
	int getComponentCount()
	{
		return m_components.size();
	}

	/**
	 * Removes the component at provided index
	 * 
	 * @param index
	 *            the index of component to be removed
	 */
	void removeComponentAt(int index)
	{
		m_components.remove(index);
	}

	/**
	 * Removes component if the component is in this column
	 * 
	 * @param component
	 *            the component reference
	 */
	void removeComponent(ComponentReference component)
	{
		// Removes only the first equal entry and does nothing if the component is absent.
		m_components.remove(component);
	}

	/**
	 * Adds new component to the end of list
	 * 
	 * @param component
	 *            component reference
	 */
	void addComponent(ComponentReference component)
	{
		m_components.add(component);
	}

	/**
	 * Inserts component at provided index
	 * 
	 * @param index
	 *            the position of component
	 * 
	 * @param component
	 *            the component reference
	 */
	void insertComponent(int index, ComponentReference component)
	{
		m_components.add(index, component);
	}

	/**
	 * Returns index of provided component
	 * 
	 * @param reference
	 *            the component reference
	 * 
	 * @return the index of component in components list for this column.
	 */
	int indexOfComponent(ComponentReference reference)
	{
		// Matches by equals and returns -1 when the component is not in this column.
		return m_components.indexOf(reference);
	}

	void setColumnWidth(int width)
	{
		m_columnWidth = width;
	}

	public int getColumnWidth()
	{
		return m_columnWidth;
	}

	/**
	 * Constructs the column index holder
	 * 
	 * @param newColumnWidth
	 *            the width of column
	 * 
	 * @param newComponents
	 *            the list of components.
	 */
	public ColumnIndexHolder(int newColumnWidth, List newComponents)
	{
		// A null list is kept as given, and every later list call then throws
		// NullPointerException.
		setColumnWidth(newColumnWidth);
		setComponents(newComponents);
	}

	public ColumnIndexHolder()
	{
		// A width of -1 stands for "no width given". The list starts empty.
		setColumnWidth(-1);
		setComponents(new ArrayList(10));
	}

}
