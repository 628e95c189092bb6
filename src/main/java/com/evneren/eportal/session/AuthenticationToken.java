package com.evneren.eportal.session;

/**
   This interface is intended to represent an authentication attribute
   that is attached to each ExecutiveCallBundle. Currently this interface only
   specifies that each AuthenticationToken must have a SessionID parameter.
**/
public interface AuthenticationToken extends Comparable {

   /**
   Returns the String session identifier this AuthenticationToken represents.
      @return The String session identifier for this authentication token.
   **/
   public String getSessionID();

}
