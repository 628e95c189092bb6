/*
 * Builds a sorted Swing tree of roles under a "Roles" root, filled from UserService at
 * construction. Each node holds a RoleClient wrapping a role, and m_treeNodeMap maps that
 * RoleClient to its node so later add, update and remove calls can find it. Lookups turn a Role
 * into a map key through RoleClient.getRoleClientRef, and parent nodes are created before their
 * children.
 */
package com.evneren.eportal.user.client;

import com.evneren.eportal.client.admin.util.RoleComparator;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.UserService;
import com.evneren.swing.tree.DefaultSortedTreeModel;
import com.evneren.swing.tree.DefaultSortedTreeNode;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

public class RoleTreeModel
	extends DefaultSortedTreeModel
{
	private DefaultMutableTreeNode m_roleRootNode;
	private Map m_treeNodeMap = new HashMap();
	private Comparator m_roleComparator = new RoleComparator(false);

	void removeRoleNode(Role role)
	{
		try
		{
			DefaultMutableTreeNode node = getTreeNode(role);
			removeNodeFromParent(node);
			// The node's user object is the RoleClient it was stored under, so this drops the
			// matching map entry; an unknown role gives a null node, and the resulting exception
			// is only printed.
			m_treeNodeMap.remove(node.getUserObject());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	void updateRoleNode(Role role)
	{
		try
		{
			DefaultMutableTreeNode node = getTreeNode(role);
			RoleClient roleClient = (RoleClient)node.getUserObject();
			// Swaps the role inside the existing RoleClient, so the node and its map key stay the
			// same, then fires nodeChanged for listeners.
			roleClient.setRole(role);
			nodeChanged(node);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	void addRole(Role role)
	{
		insertRoleNode(role);
	}

	public RoleClient getRoleClient(Role role)
	{
		RoleClient roleClient = null;
		DefaultMutableTreeNode node =
			getTreeNode(RoleClient.getRoleClientRef(role));
		if (node != null)
			roleClient = (RoleClient)node.getUserObject();

		return roleClient;
	}

	public DefaultMutableTreeNode getTreeNode(Role role)
	{
		RoleClient roleClient;
		if(role instanceof RoleClient)
			roleClient = (RoleClient)role;
		else
			roleClient = RoleClient.getRoleClientRef(role);
		
		return
			(DefaultMutableTreeNode) m_treeNodeMap.get(roleClient);
		
	}

	/**
	 * Adds a node for the role, creating missing parent nodes first.
	 */
	private DefaultMutableTreeNode addRoleNode(
		Role role,
		boolean displayIt)
	{
		Role parent = role.getParent();
		DefaultMutableTreeNode parentNode;
		RoleClient parentClient = null;
		parentNode = m_roleRootNode;
		if (parent != null)
		{
			parentNode = getTreeNode(RoleClient.getRoleClientRef(parent));
			// Missing ancestors are added first: for C under B under A with none present, A goes
			// under the root, then B under A, then C under B.
			if (parentNode == null)
				parentNode = addRoleNode(parent, displayIt);
			parentClient = (RoleClient) parentNode.getUserObject();
		}
		RoleClient roleClient = new RoleClient(parentClient, role);
		RoleClient prev = RoleClient.getRoleClientRef(role);
		if (prev.equals(roleClient))
		{
		}
		if (prev.hashCode() == roleClient.hashCode())
		{
		}
		DefaultMutableTreeNode node =
			new DefaultSortedTreeNode(roleClient, m_roleComparator);
		m_treeNodeMap.put(roleClient, node);
		// insertNodeInto notifies model listeners, while the plain add used during population
		// fires no events.
		if (displayIt)
		{
			insertNodeInto(
				node,
				parentNode,
				parentNode.getChildCount());
		}
		else
			parentNode.add(node);

		return node;
	}

	private DefaultMutableTreeNode insertRoleNode(Role role)
	{
		return addRoleNode(role, true);
	}

	private void populateTree(UserService service)
	{
		Iterator roles = service.getAllRoles().iterator();
		while (roles.hasNext())
		{
			Role role = (Role) roles.next();
			// Roles already added as ancestors of earlier roles are skipped.
			if (getTreeNode(role) == null)
				addRoleNode(role, false);
		}
	}

	public RoleTreeModel(UserService service)
	{
		super(new DefaultSortedTreeNode("Roles"), true);

		m_roleRootNode = (DefaultSortedTreeNode) getRoot();
		((DefaultSortedTreeNode) m_roleRootNode).setChildComparator(
			m_roleComparator);
		// The root is stored under the null key, which HashMap permits.
		m_treeNodeMap.put(null, m_roleRootNode);

		populateTree(service);
	}
}
