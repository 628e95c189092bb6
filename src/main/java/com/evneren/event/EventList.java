package com.evneren.event;

import java.io.Serializable;
import java.util.List;

/**
 * Event is Serializable too, so a list and its events can be serialized together.
 */
public interface EventList extends Serializable
{

   /**
    * Returns a list containing the event objects submitted to this list.
    */
   List getEvents();

   /**
    * Returns the number of events in the list.
    *
    * This represents the number of events
    * that were good (that they are of the correct class)
    */
   int getEventCount();

}
