package com.evneren.eportal.customization.impl;

import java.io.Serializable;

/*package*/ class ViewSetInfo implements Serializable
{

   /**
    * True marks a required view set and false a preferred one. toString reports this as "required"
    * or "preferred".
    */
   boolean m_required;


   public String toString()
   {
      return (m_required ? "required" : "preferred");
   }

   public void setRequired( boolean pRequired ) { m_required = pRequired; }

   public boolean isRequired() { return (m_required); }

   /**
    * Construct a ViewSetInfo object with the necessary data:
    *  @param  pRequired should the view set be an automatically associated with the user ? true if required, false if preferred.
    */
   ViewSetInfo( boolean pRequired )
   {
      super();
      setRequired( pRequired );
   }

   /**
    * Construct an empty object.
    */
   ViewSetInfo()
   {
      // An empty object describes a preferred view set.
      this( false );
   }

}
