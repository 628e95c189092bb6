package com.evneren.eportal.client.admin.dirmgr;

import com.evneren.eportal.datamgr.IDataReference;
import com.evneren.eportal.directory.SDSItem;
import com.evneren.eportal.directory.SDSNodeReference;
import com.evneren.eportal.directory.SDSPath;
import com.evneren.eportal.directory.SDSReferencable;
import com.evneren.eportal.directory.client.ISDSContextNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.TreeNode;

/**
 * A tree node over a directory context node. The node's name, type and flags are read from the
 * directory once and its children are wrapped on first use; both are kept until nodeUpdated reads
 * them again, which the tree model calls when a directory event names the node. Children still
 * present after a reload keep their wrapper, so tree paths and expanded folders stay valid. A
 * wrapper stands for its node's reference, so it equals context nodes of that node both ways.
 */
public class SDSContextNodeWrapper implements TreeNode, SDSReferencable
{
    private ISDSContextNode m_contextNode;
    private SDSContextNodeWrapper m_parent;
    private List m_children;
    private String m_name;
    private Object m_type;
    private boolean m_isLeaf;
    private boolean m_isFolder;
    private boolean m_hasSecurityControls;
    private boolean m_loaded;

    /**
     * Reads the node's properties. An item's type is the class name of its content; a folder has
     * no type.
     */
    private void load()
    {
        if (m_loaded)
            return;
        m_name = m_contextNode.getName();
        m_isLeaf = m_contextNode.isLeaf();
        m_isFolder = m_contextNode.isFolder();
        m_hasSecurityControls = m_contextNode.hasSecurityControls();
        m_type = null;
        if (m_contextNode.isItem())
            m_type = ((SDSItem) m_contextNode.getSpecializedNode()).getClassNameOfContent();
        m_loaded = true;
    }

    /**
     * Wraps the context node's children, reusing the wrappers of children already wrapped.
     */
    private List getChildList()
    {
        if (m_children == null)
        {
            List old = m_oldChildren;
            m_oldChildren = null;
            List kids = m_contextNode.getChildren();
            List wrappers = new ArrayList(kids.size());
            for (Iterator i = kids.iterator(); i.hasNext();)
            {
                ISDSContextNode kid = (ISDSContextNode) i.next();
                SDSContextNodeWrapper wrapper = null;
                for (int j = 0; old != null && j < old.size() && wrapper == null; j++)
                {
                    if (((SDSContextNodeWrapper) old.get(j)).m_contextNode.equals(kid))
                        wrapper = (SDSContextNodeWrapper) old.get(j);
                }
                if (wrapper == null)
                    wrapper = new SDSContextNodeWrapper(kid, this);
                wrappers.add(wrapper);
            }
            m_children = wrappers;
        }
        return m_children;
    }

    private List m_oldChildren;

    /**
     * Forgets what was read of the node, so the next call reads its properties and children
     * again (what was read of the children stays: events name the children that changed).
     */
    public void nodeUpdated()
    {
        m_loaded = false;
        if (m_children != null)
            m_oldChildren = m_children;
        m_children = null;
    }

    public ISDSContextNode getContextNode()
    {
        return m_contextNode;
    }

    public String getName()
    {
        load();
        return m_name;
    }

    public Object getType()
    {
        load();
        return m_type;
    }

    public boolean hasSecurityControls()
    {
        load();
        return m_hasSecurityControls;
    }

    public SDSNodeReference getNodeReference()
    {
        return m_contextNode.getNodeReference();
    }

    public IDataReference getReferenceWrapper()
    {
        return m_contextNode.getReferenceWrapper();
    }

    public SDSPath getAbsoluteLocation()
    {
        return m_contextNode.getAbsoluteLocation();
    }

    public boolean getAllowsChildren()
    {
        load();
        return m_isFolder;
    }

    public boolean isLeaf()
    {
        load();
        return m_isLeaf;
    }

    public TreeNode getChildAt(int index)
    {
        return (TreeNode) getChildList().get(index);
    }

    public int getChildCount()
    {
        return getChildList().size();
    }

    public TreeNode getParent()
    {
        return m_parent;
    }

    public int getIndex(TreeNode node)
    {
        return getChildList().indexOf(node);
    }

    /**
     * The position of the child whose node has the given reference, or -1.
     */
    public int getIndex(SDSReferencable ref)
    {
        List kids = getChildList();
        for (int i = 0; i < kids.size(); i++)
        {
            if (((SDSContextNodeWrapper) kids.get(i)).m_contextNode.equals(ref))
                return i;
        }
        return -1;
    }

    /**
     * The child whose node has the given reference, or null.
     */
    public TreeNode getChild(SDSReferencable ref)
    {
        int index = getIndex(ref);
        return index < 0 ? null : getChildAt(index);
    }

    public Enumeration children()
    {
        return Collections.enumeration(getChildList());
    }

    /**
     * The wrappers from the root down to this one.
     */
    public TreeNode[] getPath()
    {
        List path = new ArrayList();
        for (SDSContextNodeWrapper w = this; w != null; w = w.m_parent)
            path.add(0, w);
        return (TreeNode[]) path.toArray(new TreeNode[path.size()]);
    }

    /**
     * Equal to another wrapper of the same directory node, and to anything the context node
     * equals (a node or reference of that node).
     */
    public boolean equals(Object other)
    {
        if (other == this)
            return true;
        if (other instanceof SDSContextNodeWrapper)
            return m_contextNode.equals(((SDSContextNodeWrapper) other).m_contextNode);
        return other != null && m_contextNode.equals(other);
    }

    public int hashCode()
    {
        return m_contextNode.hashCode();
    }

    public String toString()
    {
        return getName();
    }

    public SDSContextNodeWrapper(ISDSContextNode contextNode)
    {
        this(contextNode, null);
    }

    public SDSContextNodeWrapper(ISDSContextNode contextNode, SDSContextNodeWrapper parent)
    {
        m_contextNode = contextNode;
        m_parent = parent;
    }
}
