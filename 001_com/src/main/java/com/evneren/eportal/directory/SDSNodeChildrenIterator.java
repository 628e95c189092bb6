package com.evneren.eportal.directory;

import java.util.ListIterator;

/**
 * Read-only iterator over a node's child list. All mutating operations throw
 * UnsupportedOperationException.
 */
public class SDSNodeChildrenIterator implements ListIterator
{

    private ListIterator m_delegate;

    /**
     * Target node
     */
    private SDSNode m_node;

    private int m_index = -1;

    public void add(Object arg0)
    {
        throw new UnsupportedOperationException();
    }

    public void set(Object arg0)
    {
        throw new UnsupportedOperationException();
    }

    public void remove()
    {
        throw new UnsupportedOperationException();
    }

    public int previousIndex()
    {
        return m_delegate.previousIndex();
    }

    public int nextIndex()
    {
        return m_delegate.nextIndex();
    }

    public Object previous()
    {
        return m_delegate.previous();
    }

    public boolean hasPrevious()
    {
        return m_delegate.hasPrevious();
    }

    public Object next()
    {
        return m_delegate.next();
    }

    public boolean hasNext()
    {
        return m_delegate.hasNext();
    }

    /**
     * Returns the child that the last next() returned, at index nextIndex() - 1. Before any next()
     * call this asks for index -1. After previous() it gives the element before the one just
     * returned.
     */
    public SDSNode getChildNode()
    {
        return (SDSNode) m_node.getChildren().get(m_delegate.nextIndex() - 1);
    }

    public SDSNode getNode()
    {
        return m_node;
    }

    /**
     * The iterator is taken from the list returned by getChildren() at construction. getChildNode
     * reads that list again on each call.
     */
    public SDSNodeChildrenIterator(SDSNode node)
    {
        m_node = node;
        m_delegate = m_node.getChildren().listIterator();
    }

}
