package com.evneren.eportal.directory.persistence;

import com.evneren.eportal.directory.impl.SDSSecurityControlImpl;

/**
 * Persistent form of one control a folder places on the nodes it contains; kept in its own
 * table, with the same values as SecurityControl.
 */
public class SecurityControlContained extends SecurityControl
{
   public SecurityControlContained(SDSSecurityControlImpl control, Node owner, int order)
   {
      super(control, owner, order);
   }

   public SecurityControlContained()
   {
   }
}
