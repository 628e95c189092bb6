package com.evneren.eportal.directory.impl;

import com.evneren.eportal.datamgr.IDataReference;
import com.evneren.eportal.directory.SDSItem;
import com.evneren.eportal.directory.SDSNodeReference;
import com.evneren.eportal.directory.SDSReferencable;

import java.util.List;

public class SDSItemImpl extends SDSAbstractNode implements SDSItem {
	/**
	 * This flag indicates if an attempt to retrieve the item from the data
	 * manager has completed.
	 */
	private boolean m_hasRetrievedItem = false;

	private Object m_item;

	/**
	 * Since Items are leaf nodes, no children are involved.
	 */
	public int getIndex(SDSReferencable child) {
		return -1;
	}

	/**
	 * Since Items are leaf nodes, no children are involved.
	 */
	public boolean isLeaf() {
		return true;
	}

	/**
	 * Since Items are leaf nodes, no children are involved.
	 */
	public int getChildCount() {
		return 0;
	}

	/**
	 * Since Items are leaf nodes, no children are involved.
	 */
	public SDSReferencable getChildAt(int index) {
		return null;
	}

	/**
	 * Since Items are leaf nodes, no children are involved.
	 */
	public SDSReferencable getNamedChild(String name) {
		return null;
	}

	/**
	 * Since Items are leaf nodes, no children are involved.
	 */
	public List getChildren() {
		// Returns null, not an empty list, so callers must check isLeaf or isItem before
		// iterating.
		return null;
	}

	/**
	 * Store the retrieved item and mark the retrieval as completed.
	 */
	void setItem(Object item) {
		// Any call, even with null, marks retrieval as completed. Because of this, the
		// constructors that take an item report hasRetrievedItem as true.
		m_item = item;
		m_hasRetrievedItem = true;
	}

	/**
	 * This flag indicates if an attempt to retrieve the item from the data
	 * manager has completed.
	 */
	public boolean hasRetrievedItem() {
		return m_hasRetrievedItem;
	}

	/**
	 * This returns the content of the item. If it is null, then either it was
	 * never retrieved or it could not be read.
	 */
	public Object getItem() {
		return m_item;
	}

	/**
	 * Creates and attaches an empty item properties bean on first use, so the content getters and
	 * setters below never see a null bean.
	 */
	protected SDSItemPropertiesImpl _getItemPropertiesBean()	{
		SDSItemPropertiesImpl bean = null;

		bean = getItemPropertiesBean();

		if (bean == null) {
			bean = new SDSItemPropertiesImpl();
			setPropertiesBean(bean);
		}
		
		return bean;
	}

	/**
	 * Return the properties bean of this node as item properties.
	 */
	public SDSItemPropertiesImpl getItemPropertiesBean() {
		// If the node holds a properties bean of another type, this cast throws
		// ClassCastException.
		return (SDSItemPropertiesImpl) getPropertiesBean();
	}

	public void setReferenceOfContent(IDataReference reference) {
		SDSItemPropertiesImpl ipb = null;

		ipb = _getItemPropertiesBean();

		ipb.setReferenceOfContent(reference);
	}

	public IDataReference getReferenceOfContent() {
		return _getItemPropertiesBean().getReferenceOfContent();
	}
	
	public String getManagerOfContent() {
		return getReferenceOfContent().getDataManagerName();
	}

	protected void setClassNameOfContent(String className) {
		SDSItemPropertiesImpl bean = null;

		bean = _getItemPropertiesBean();

		bean.setClassNameOfContent(className);
	}

	public String getClassNameOfContent() {
		return _getItemPropertiesBean().getClassNameOfContent();
	}

	public boolean isFolder() {
		return false;
	}

	public boolean isItem() {
		return true;
	}

	/**
	 * The constructors without an item leave hasRetrievedItem false until setItem is called.
	 */
	public SDSItemImpl() {
		super(new SDSNodeReference(null));
	}

	public SDSItemImpl(String name) {
		this(new SDSNodeReference(name));
	}

	public SDSItemImpl(String name, Object item) {
		this(new SDSNodeReference(name), item);
	}

	public SDSItemImpl(SDSNodeReference rf, Object item) {
		this(rf);
		setItem(item);
	}

	public SDSItemImpl(SDSNodeReference reference) {
		super(reference);
	}
}
