package com.evneren.eportal.directory.persistence;

import com.evneren.eportal.directory.impl.SDSSecurityControlImpl;

/**
 * Persistent form of one security control of a node: the actor expression as text, the action
 * bits, grant or deny, and its position among the node's controls.
 */
public class SecurityControl
{
   public int actionBits;
   public String actor;
   public boolean grantTdenyF;
   public int order;
   /** 1 for a grant control, -1 for a deny control. */
   public int type;
   public Node owner;

   /**
    * Takes the values of the given control.
    */
   public void set(SDSSecurityControlImpl control)
   {
      actionBits = control.getActionBits();
      actor = control.getActorExpression();
      grantTdenyF = control.isAGrantControl();
      type = grantTdenyF ? 1 : -1;
   }

   public SDSSecurityControlImpl getSDSSecurityControl()
   {
      return new SDSSecurityControlImpl(actor, actionBits, grantTdenyF);
   }

   public SecurityControl(SDSSecurityControlImpl control, Node owner, int order)
   {
      this();
      set(control);
      this.owner = owner;
      this.order = order;
   }

   public SecurityControl()
   {
   }
}
