package com.evneren.event;

import java.util.LinkedList;

/**
 * An EventDistributor that queues the events it receives and delivers them on its own
 * thread, started by start(), so the sender never waits for the receivers.
 */
public class EventDistributorBuffered extends EventDistributor implements Runnable
{
    private LinkedList m_queue = new LinkedList();
    private Thread m_thread;

    public void receiveEvent(Event event)
    {
        synchronized (m_queue)
        {
            m_queue.addLast(event);
            m_queue.notify();
        }
    }

    /**
     * Starts the delivery thread (a daemon); a second call does nothing.
     */
    public synchronized void start()
    {
        if (m_thread == null)
        {
            m_thread = new Thread(this, "EventDistributorBuffered");
            m_thread.setDaemon(true);
            m_thread.start();
        }
    }

    public void run()
    {
        while (true)
        {
            Event event;
            synchronized (m_queue)
            {
                while (m_queue.isEmpty())
                {
                    try
                    {
                        m_queue.wait();
                    }
                    catch (InterruptedException e)
                    {
                        return;
                    }
                }
                event = (Event) m_queue.removeFirst();
            }
            super.receiveEvent(event);
        }
    }
}
