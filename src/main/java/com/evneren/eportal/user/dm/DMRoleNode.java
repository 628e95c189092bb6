package com.evneren.eportal.user.dm;

import TOPLink.Public.Indirection.ValueHolder;
import org.eclipse.persistence.indirection.ValueHolderInterface;

import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.impl.UserPackageToolkitImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Persistent role record. Roles form a tree: each node knows its parent and keeps its children in
 * a map keyed by their ID, behind an indirection value holder.
 */
public class DMRoleNode {

	public Long m_id;
	public String m_name;
	public DMRoleNode m_parent;
	public ValueHolderInterface m_childNodes;
	public RoleCustomData m_customData;

	/**
	 * Sets up only the child holder; the other fields are filled by the reader.
	 */
	public DMRoleNode() {
		m_childNodes = new ValueHolder();
	}

	/**
	 * A new role under the given parent, which is null for a top-level role. The ID is given when
	 * the role is stored.
	 */
	public DMRoleNode(DMRoleNode parent, String name) {
		this();
		m_parent = parent;
		m_name = name;
		m_childNodes.setValue(new HashMap(10));
		m_customData = new RoleCustomData();
	}

	DMRoleNode(Long id, String name) {
		this((DMRoleNode) null, name);
		m_id = id;
	}

	public Long getID() {
		return m_id;
	}

	void setID(Long id) {
		m_id = id;
	}

	public String getName() {
		return m_name;
	}

	void setName(String name) {
		m_name = name;
	}

	public DMRoleNode getParent() {
		return m_parent;
	}

	CustomData getCustomData() {
		return m_customData;
	}

	Map getChildMap() {
		Map children = (Map) m_childNodes.getValue();
		if (children == null) {
			children = new HashMap(10);
			m_childNodes.setValue(children);
		}
		return children;
	}

	/**
	 * The direct sub roles, as a new collection.
	 */
	Collection getChildren() {
		return new ArrayList(getChildMap().values());
	}

	/**
	 * Returns the direct sub role with the given name, or null.
	 */
	DMRoleNode getChild(String name) {
		for (Iterator iter = getChildMap().values().iterator(); iter.hasNext();) {
			DMRoleNode child = (DMRoleNode) iter.next();
			if (child.getName().equals(name)) {
				return child;
			}
		}
		return null;
	}

	void addChild(DMRoleNode child) {
		getChildMap().put(child.getID(), child);
	}

	void removeChild(DMRoleNode child) {
		getChildMap().remove(child.getID());
	}

	/**
	 * Whether the given node is this node or one of its ancestors.
	 */
	boolean isDescendantOf(DMRoleNode ancestor) {
		for (DMRoleNode node = this; node != null; node = node.getParent()) {
			if (node == ancestor || (node.getID() != null && node.getID().equals(ancestor.getID()))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A managed Role for this node, built from the parent chain.
	 */
	public Role getRole() {
		Role parent = null;
		if (m_parent != null) {
			parent = m_parent.getRole();
		}
		return UserPackageToolkitImpl.makeRole(parent, m_id, m_name);
	}
}
