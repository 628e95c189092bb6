package com.evneren.eportal.directory.impl;

import com.evneren.eportal.directory.SDSFolder;
import com.evneren.eportal.directory.SDSNodeReference;
import com.evneren.eportal.directory.SDSReferencable;

import java.util.Iterator;
import java.util.List;

public class SDSFolderImpl extends SDSAbstractNode implements SDSFolder {
	List m_children;
	
	List m_securityControlsForContainedNodes;

	/**
	 * Returns the index of the first child whose name equals name. It returns -1 when there is no
	 * match or no list. A child with a null name makes getName().equals throw
	 * NullPointerException.
	 */
	protected int locateNamedChild(String name) {
		int result = -1;
		int index = 0;

		if (m_children != null) {
			Iterator iter = m_children.listIterator();

			while (iter.hasNext()) {
				if (((SDSReferencable) iter.next()).getNodeReference()
						.getName().equals(name)) {
					result = index;

					break;
				}

				index++;
			}
		}

		return result;
	}

	/**
	 * Delete the nth child
	 */
	public SDSReferencable deleteChildAt(int index) {
		return (SDSReferencable) m_children.remove(index);
	}

	/**
	 * Delete a child by name
	 */
	public SDSReferencable deleteNamedChild(String name) {
		// An unknown name gives index -1, and null is returned.
		int index = locateNamedChild(name);

		if (index != -1)
			return deleteChildAt(index);
		else
			return null;
	}

	/**
	 * Add a child.
	 */
	public void addChild(SDSReferencable child) {
		m_children.add(child);
	}

	/**
	 * Return the index of the child specified.
	 */
	public int getIndex(SDSReferencable child) {
		return m_children.indexOf(child);
	}

	/**
	 * Folders are never leaf nodes
	 */
	public boolean isLeaf() {
		return false;
	}

	/**
	 * Return number of children under this folder
	 */
	public int getChildCount() {
		return m_children.size();
	}

	/**
	 * Return the reference to the child wrapped in an SDSReferencable object.
	 * The child may be any type of node.
	 */
	public SDSReferencable getChildAt(int index) {
		return ((SDSReferencable) m_children.get(index));
	}

	/**
	 * Return the an SDSReferencable object which wraps the specified child.
	 * Return null if there is no child of that name.
	 */
	public SDSReferencable getNamedChild(String name) {
		int index = locateNamedChild(name);

		if (index != -1)
			return getChildAt(index);
		else
			return null;
	}

	/**
	 * Replace the children of this folder; a null list leaves the folder with
	 * an empty list.
	 */
	public void setChildren(List children) {
		// The given list is stored, not copied, so later changes by the caller show up in this
		// folder.
		if (children != null)
			m_children = children;
		else
			m_children = new java.util.ArrayList(1);
	}

	/**
	 * Return the children of this folder as SDSReferencable objects.
	 */
	public List getChildren() {
		// This is the live list. Traversal2 removes entries from it or clears it to hide children
		// the actor may not read.
		return m_children;
	}

	/**
	 * Return the number of security controls for the nodes contained in this
	 * folder
	 */
	private int countSecurityControls() {
		int count = 0;

		if (m_securityControlsForContainedNodes != null)
			count = m_securityControlsForContainedNodes.size();

		return count;
	}

	public void setSecurityControlsForContainedNodes(List controls) {
		m_securityControlsForContainedNodes = controls;
	}

	public List getSecurityControlsForContainedNodes() {
		return m_securityControlsForContainedNodes;
	}

	/**
	 * Return true if security controls apply to this node or if it contains any
	 * nodes which have security controls applied.
	 */
	public boolean hasSecurityControls() {
		boolean ownControls = super.hasSecurityControls();
		// A null list of contained-node controls counts as zero.
		boolean containedControls = countSecurityControls() > 0;

		return ownControls | containedControls;
	}

	public boolean isFolder() {
		return true;
	}

	public boolean isItem() {
		return false;
	}

	public SDSFolderImpl(SDSNodeReference reference) {
		super(reference);

		// Starts with an empty list so that the child methods work before setChildren is called.
		m_children = new java.util.ArrayList(1);
	}

	protected SDSFolderImpl(int id, String name) {
		this(new SDSNodeReference(id, name));
	}

	public SDSFolderImpl(String name) {
		this(new SDSNodeReference(name));
	}

	public SDSFolderImpl() {
		this(new SDSNodeReference(null));
	}
}
