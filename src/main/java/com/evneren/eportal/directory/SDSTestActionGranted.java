/*
 * A node test that passes a node when the security evaluation for the actor and the stored action
 * returns anything but -1. Folders and other nodes go through different evaluations, and a null
 * action fails every node.
 */
package com.evneren.eportal.directory;

import com.evneren.eportal.directory.impl.SDSActorActionContext;
import com.evneren.eportal.directory.impl.SDSSecurityEvaluation;
import com.evneren.eportal.user.Actor;

public class SDSTestActionGranted extends SDSNodeTest {
   SDSAction m_action = null;

   public boolean testNode(Actor actor, SDSNode node) 
      throws SearchCancelBranchException, SearchCancelAllException {

       if ( m_action != null ) {
          // Starts at 0, so an item-only action on a folder skips evaluation and passes.
          int securityChecks = 0;
          if ( node instanceof SDSFolder ) {
             SDSFolder nodeFolder = (SDSFolder)node;
             if ( !m_action.isItemOnlyAction() )
                securityChecks = SDSSecurityEvaluation.evaluateForFolderAnActionOnItself(
                        new SDSActorActionContext(actor, m_action), nodeFolder);
             if (securityChecks!=-1)
                return true;
             return false;
          }
          else if (SDSSecurityEvaluation.evaluateForItselfAnActionOnNode(
                   new SDSActorActionContext(actor, m_action), node)!=-1)
             return true;

          return false;
       }
      return false;
   }
   
   public SDSTestActionGranted(SDSAction action) {
      m_action = action;							
   }
}
