/*
 * Read-only list iterator over a node's children. It delegates movement and indexes to the
 * children list's own iterator, refuses add, set and remove, and records the index of the last
 * element returned so getChildNode can fetch that child again as an SDSNode.
 */
package com.evneren.eportal.directory;

import java.util.ListIterator;

public class SDSNodeChildrenIterator implements ListIterator
{

    private ListIterator m_delegate;

    /**
     * Target node
     */
    private SDSNode m_node;

    /**
     * Stays -1 until the first next or previous call, then holds the list index of the last
     * element returned.
     */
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
        Object child = m_delegate.previous();
        // After previous the cursor sits just before the returned element, so nextIndex is that
        // element's index; stepping back from cursor 3 returns element 2, and nextIndex is 2.
        m_index = m_delegate.nextIndex();
        return child;
    }

    public boolean hasPrevious()
    {
        return m_delegate.hasPrevious();
    }

    public Object next()
    {
        Object child = m_delegate.next();
        // After next the cursor sits just after the returned element, so previousIndex is its
        // index; from cursor 0, next returns element 0, and previousIndex is 0.
        m_index = m_delegate.previousIndex();
        return child;
    }

    public boolean hasNext()
    {
        return m_delegate.hasNext();
    }

    /**
     * Returns the child that the last next() or previous() returned. Before any next() or
     * previous() call this throws IllegalStateException.
     */
    public SDSNode getChildNode()
    {
        if (m_index < 0)
        {
            throw new IllegalStateException();
        }
        // Fetches from getChildren again instead of keeping the returned element, and the cast
        // throws ClassCastException if that entry is not an SDSNode.
        return (SDSNode) m_node.getChildren().get(m_index);
    }

    public SDSNode getNode()
    {
        return m_node;
    }

    public SDSNodeChildrenIterator(SDSNode node)
    {
        m_node = node;
        // The delegate comes from the list that getChildren returns at construction, and a null
        // list throws NullPointerException here.
        m_delegate = m_node.getChildren().listIterator();
    }

}
