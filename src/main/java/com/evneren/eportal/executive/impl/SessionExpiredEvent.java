/*
 * Session-expiry event whose visitor call delivers sessionExpired only to receivers that are
 * ExecutiveEventListener instances, and ignores every other receiver.
 */
package com.evneren.eportal.executive.impl;

import com.evneren.eportal.executive.ExecutiveEvent;
import com.evneren.eportal.executive.ExecutiveEventListener;
import com.evneren.event.IEventReceiver;

public class SessionExpiredEvent extends ExecutiveEvent {
   public void visitReceiver(IEventReceiver receiver) {
      if (receiver instanceof ExecutiveEventListener) {
         ExecutiveEventListener lsner = (ExecutiveEventListener)receiver;
         lsner.sessionExpired(this);
      }

   }
}
