package com.evneren.event;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public abstract class BaseEventList implements EventList
{

  /**
   *   Verify the event is supported and not already present.  If successful
   * add the event to the list otherwise throw an exception. 
   *
   * @param obj 
   * @exception java.lang.ClassCastException
   * @returns boolean 
   */
  private boolean addEvent(Object obj) 
  {
    // Duplicates are judged by equals() through contains(). Both duplicates and unsupported types
    // raise the same exception.
    if((!this.isSupportedType(obj) ) || (m_eventList.contains(obj)))
    {
      throw new ClassCastException(obj.getClass().getName() + 
                    " not a supported event type.");
    }
    return m_eventList.add(obj);
  }

  /**
   * Returns the number of Events registered with this Event List. 
   *
   * @returns int 
   */
  public int getEventCount()
  {
    return m_eventList.size();
  }

  /**
   * Retrieve a list of Events created by constructing the BaseEventList object.
   *
   * @returns java.util.List - to be treated as read-only.
   */
  public List getEvents()
  {
    // This is the live internal list. Adding through it skips the type and duplicate checks.
    return m_eventList;
  }

  /**
   * Method to test whether the given type of object is supported by the
   *  "events" parameter.
   *
   * @param uObject
   * @returns boolean
   */
  protected abstract boolean isSupportedType(Object uObject);

  /** List of Events */
  protected List m_eventList = new ArrayList();
  
  /**
   * Construct an EventList from a List of elements.
   *
   * @param events  - List of event-like objects.
   */
  public BaseEventList(List events)
  {
    // Unsupported or duplicate elements are skipped.
    final ListIterator end = events.listIterator();
    // isSupportedType runs inside this constructor, before any subclass fields are set, so
    // overrides must not rely on them. Rejected elements are skipped silently, and the first
    // occurrence of a duplicate is kept.
    while(end.hasNext())
    {
      try
      {
        addEvent(end.next());
      } catch (ClassCastException except){ }
    }    

  }

}
