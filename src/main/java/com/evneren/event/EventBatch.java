package com.evneren.event;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EventBatch extends Event
{
  List m_events;

  /**
   * Create an Event Batch from an Event List
   *
   * @param list List of events to insert into EventQueue
   */
  public EventBatch(List list)
  {
    // Copies the list, so later changes to the caller's list do not affect the batch. Each element
    // must be an Event, or visiting throws ClassCastException.
    m_events = new ArrayList(list);
  }

  /**
   * Create an Event Batch from a single Event
   *
   * @param event Event to insert into EventQueue
   */
  public EventBatch(Event event)
  {
    m_events = new ArrayList(0);
    m_events.add(event);
  }
  
  /**
   *  Lets the receiver visit each event of this batch in order.
   *
   * @param receiver - the object that took this event from the EventQueue. 
   */
  public void visitReceiver(IEventReceiver receiver)
  {
    Iterator batch = m_events.iterator();
    while(batch.hasNext())
    {
      Event singleEvent = (Event)batch.next();
      // Events are visited in list order.
      singleEvent.visitReceiver(receiver);
    }
  }

  /**
   * Return the list of events in this EventBatch.
   *
   * @return String
   */
  public String toString()
  {
    StringBuffer runEvent = new StringBuffer();
    runEvent.append("[EventBatch ");
    Iterator events = m_events.iterator();
    while(events.hasNext())
    {
      // Events are concatenated with no separator between them.
      runEvent.append(((Event)events.next()).toString());
    }
    runEvent.append(" ]");
    return runEvent.toString();
  }

}
