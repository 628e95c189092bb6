/*
 * Copies details of an Actor into the inherited variable store m_source: its string form, the
 * object itself, its user and domain IDs, and its role's name and string reference. populate
 * checks willService first and returns without effect for anything that is not an Actor, so a
 * wrong target adds nothing.
 */
package com.evneren.eportal.redirection.replacement.variable;

import com.evneren.eportal.user.Actor;

public class ActorPopulator extends VariableDataPopulator 
 {

  public ActorPopulator( SubstituterData target ) {
      super( target );
  }

  public boolean willService( Object o ) {
      return (o instanceof Actor) ? true : false;
  }

  private void addActorValues( Actor a ) {
      // ENPORTAL_ACTOR holds "ENPORTAL_ACTOR_OBJECT" and vice versa
      m_source.addValue(CRSVariableStrings.ENPORTAL_ACTOR, a.toString());
      m_source.add(CRSVariableStrings.ENPORTAL_ACTOR_OBJECT, a);
      
      m_source.addValue(CRSVariableStrings.ENPORTAL_USER, 
              a.getUser().getID());
      m_source.addValue(CRSVariableStrings.ENPORTAL_DOMAIN, 
              a.getUser().getDomain().getID());
      m_source.addValue(CRSVariableStrings.ENPORTAL_ROLE_NAME, 
              a.getRole().getName());
      m_source.addValue(CRSVariableStrings.ENPORTAL_ROLE, 
              a.getRole().getStringRef());
  }

  public void populate( Object target )
   {
    if( !willService( target ) ) {
        return;  // TODO: exception/error
    }
    Actor a = ( Actor )target;
    addActorValues( a );

  }
}
