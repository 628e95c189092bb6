package com.evneren.util.collections;

import java.util.LinkedList;

/**
 * An unbounded first-in, first-out queue whose methods are synchronized, so one thread can
 * enqueue while another dequeues.
 */
public class Queue
{
    private LinkedList m_items;

    public Queue()
    {
        m_items = new LinkedList();
    }

    public synchronized void enqueue(Object item)
    {
        m_items.addLast(item);
    }

    /**
     * Removes and returns the oldest item.
     */
    public synchronized Object dequeue() throws EmptyQueueException
    {
        if (m_items.isEmpty())
            throw new EmptyQueueException();
        return m_items.removeFirst();
    }

    public synchronized boolean isEmpty()
    {
        return m_items.isEmpty();
    }
}
