package com.evneren.eportal.directory.impl;

import com.evneren.eportal.directory.SDSAction;
import com.evneren.eportal.directory.SDSFolder;
import com.evneren.eportal.directory.SDSNode;
import com.evneren.eportal.directory.SDSSecurityControl;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.Role;
import com.evneren.eportal.user.dm.UserServiceConstants;
import com.evneren.eportal.user.impl.RoleImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Set of static methods that will make it easier to return evaluation of
 * security context for actor and action.
 * 
 * The evaluate methods return 1 when security is bypassed for the actor, -1
 * when an action is denied and otherwise 0 or the ancestor's result.
 */
public final class SDSSecurityEvaluation {

  /**
   * Bypass applies to the system user, or to an actor whose flattened roles include the admin
   * actor's role. The cast requires the actor's role to be a RoleImpl, else a ClassCastException
   * is thrown.
   */
  private static final boolean isSystemOrAdmin(Actor actor) {
    boolean sys = false;
    // Check if the user is the system user
    if (UserServiceConstants.getSystemActor().getUser().equals(actor.getUser()))
      sys = true;
    // If not, check whether any of the actor's flattened roles is the admin role
    if (!sys) {
      Iterator itr = ((RoleImpl) actor.getRole()).getFlattened().iterator();
      while (itr.hasNext()) {
        Role adminRole = (Role) itr.next();
        Role v3 = UserServiceConstants.getAdminActor().getRole();
        if (v3.equals(adminRole)) {
          sys = true;
          break;
        }
      }
    }
    return sys;
  }

  /**
   * Get the summary bits for all action denial bits for a particular action.
   * Use this internally to evaluate a set of SDSSecurityControls for a
   * particular actor to see if an action has been explicitly set.
   * 
   * @param controls
   *          List of all applicable controls.
   */
  protected static int denialSummaryForFolderActions(List controls) {
    int summaryBits = 0;
    if (controls != null)
      for (int i = controls.size() - 1; i >= 0; i--) {
        SDSSecurityControl control = (SDSSecurityControl) controls.get(i);
        int bits = control.folderBitsImplied();
        if (control.isADenyControl()) {
          summaryBits |= bits;
        } else if (control.isAGrantControl()) {
          summaryBits &= (~bits);
        }
      }
    return summaryBits;
  }

  /**
   * Get the summary bits for all action denial bits for a particular action.
   * Use this internally to evaluate a set of SDSSecurityControls for a
   * particular actor to see if an action has been explicitly set.
   * 
   * @param controls
   *          List of all applicable controls.
   */
  protected static int denialSummaryForAllActions(List controls) {
    int summaryBits = 0;
    if (controls != null)
      for (int i = controls.size() - 1; i >= 0; i--) {
        SDSSecurityControl control = (SDSSecurityControl) controls.get(i);
        int bits = control.bitsImplied();
        if (control.isADenyControl()) {
          summaryBits |= bits;
        } else if (control.isAGrantControl()) {
          // A grant keeps only the low 28 bits that it does not imply
          summaryBits &= (bits ^ 0xfffffff);
        }
      }
    return summaryBits;
  }

  /**
   * Get the summary bits for all action denial bits for a particular action.
   * Use this internally to evaluate a set of SDSSecurityControls for a
   * particular actor to see if an action has been explicitly set.
   * 
   * @param controls
   *          List of all applicable controls.
   */
  protected static int denialSummaryForItemActions(List controls) {
    int summaryBits = 0;
    if (controls != null)
      for (int i = controls.size() - 1; i >= 0; i--) {
        SDSSecurityControl control = (SDSSecurityControl) controls.get(i);
        int bits = control.itemBitsImplied();
        if (control.isADenyControl()) {
          summaryBits |= bits;
        } else if (control.isAGrantControl()) {
          summaryBits &= (~bits);
        }
      }
    return summaryBits;
  }

  /**
   * Internal to filter controls of all but those found to apply to an actor.
   * 
   * @param controls
   *          List of all controls.
   * @param actor
   *          To be matched against.
   */
  private static List filterControlsForActor(List controls, Actor actor) {
    // A null controls list or a null actor gives an empty list. The summaries then stay 0 and no
    // action is denied.
    List result = null;
    if (controls != null && actor != null) {
      result = new ArrayList(controls.size());
      for (Iterator iter = controls.iterator(); iter.hasNext();) {
        SDSSecurityControl control = (SDSSecurityControl) iter.next();
        // Asks each control for its expression object, which rebuilds the object from its string
        // if needed.
        if (control.getActorExpressionObject().matches(actor)) {
          result.add(control);
        }
      }
    } else {
      result = new ArrayList(0);
    }
    return result;
  }

  /**
   * Use this method to see if an action can be applied to a node.
   * 
   * @param ctx
   *          An actor-action-context.
   * @param node
   *          The node the action is to be performed on.
   * @return 1 when bypassed, -1 when denied, else 0.
   */
  public static int evaluateForItselfAnActionOnNode(SDSActorActionContext ctx,
      SDSNode node) {
    int result = 0;
    if (isSystemOrAdmin(ctx.getActor())) {
      result = 1;
    } else {
      List allControls = node.getSecurityControls();
      // A node without controls gives 0, meaning not denied.
      if (allControls != null && allControls.size() > 0) {
        List actorControls = filterControlsForActor(allControls, ctx.getActor());
        int denySummary = 0;
        if (node.isFolder()) {
          denySummary = denialSummaryForFolderActions(actorControls);
        } else {
          denySummary = denialSummaryForItemActions(actorControls);
        }
        // After inversion, a set bit means allowed. The first requested action whose bit is 0 here
        // makes the result -1 and ends the loop.
        denySummary = ~denySummary;
        for (Iterator iter = ctx.getActions().iterator(); iter.hasNext();) {
          SDSAction action = (SDSAction) iter.next();
          if ((action.getActionBit() & denySummary) == 0) {
            result = -1;
            break;
          }
        }
      }
    }
    return result;
  }

  /**
   * Use this method to see if an action can be applied to a parent folder of a
   * node.
   * 
   * @param ctx
   *          An actor-action-context.
   * @param parent
   *          The parent folder that will be the recipient of the proposed
   *          action.
   * @return 1 when bypassed, -1 when denied, else the ancestor's result.
   */
  public static int evaluateForParentFolderAnActionOnContainedNode(
      SDSActorActionContext ctx, SDSFolder parent) {
    int result = 0;
    if (isSystemOrAdmin(ctx.getActor())) {
      result = 1;
    } else {
      // Go ask our ancestors first
      result = evaluateForAncestrialFolderAnActionOnContainedNode(ctx, parent);
      if (result != -1) {
        List allControls = parent.getSecurityControls();
        if (allControls != null && allControls.size() > 0) {
          List actorControls = filterControlsForActor(allControls,
              ctx.getActor());
          int denySummary = denialSummaryForAllActions(actorControls);
          denySummary = ~denySummary;
          for (Iterator iter = ctx.getActions().iterator(); iter.hasNext();) {
            SDSAction action = (SDSAction) iter.next();
            // Map the action on the contained node to the folder's action bit
            int actpos = action.getActionBit();
            if (actpos == 16384) {
              actpos = 2048;
            } else if (actpos == 64) {
              actpos = 512;
            } else if (actpos == 256) {
              actpos = 512;
            } else if (actpos == 16) {
              actpos = 32;
            } else if (actpos == 4) {
              actpos = 32;
            } else if (actpos == 2) {
              actpos = 32;
            }
            if ((actpos & denySummary) == 0) {
              result = -1;
              break;
            }
          }
        }
      }
    }
    return result;
  }

  /**
   * Use this method to see if an action can be applied to a containing ancestor
   * folder of a node.
   * 
   * @param ctx
   *          An actor-action-context.
   * @param ancestor
   *          The ancestor folder that will be the recipient of the proposed
   *          action.
   * @return 1 when bypassed, -1 when denied, else 0.
   */
  public static int evaluateForAncestrialFolderAnActionOnContainedNode(
      SDSActorActionContext ctx, SDSFolder ancestor) {
    int result = 0;
    if (isSystemOrAdmin(ctx.getActor())) {
      result = 1;
    } else {
      List allControls = ancestor.getSecurityControls();
      if (allControls != null && allControls.size() > 0) {
        List actorControls = filterControlsForActor(allControls, ctx.getActor());
        int denySummary = denialSummaryForAllActions(actorControls);
        denySummary = ~denySummary;
        Iterator iter = ctx.getActions().iterator();
        while (iter.hasNext()) {
          SDSAction action = (SDSAction) iter.next();
          // Bit 0x20 is tested whatever the action, so one requested action decides it. With no
          // actions requested, the result stays 0.
          if ((0x20 & denySummary) == 0) {
            result = -1;
            break;
          }
        }
      }
      if (result != -1) {
        // Then check the controls the folder places on its contained nodes
        allControls = ancestor.getSecurityControlsForContainedNodes();
        if (allControls != null && allControls.size() > 0) {
          List actorControls = filterControlsForActor(allControls,
              ctx.getActor());
          int denySummary = denialSummaryForItemActions(actorControls);
          denySummary = ~denySummary;
          Iterator iter = ctx.getActions().iterator();
          while (iter.hasNext()) {
            SDSAction action = (SDSAction) iter.next();
            int actpos = action.getActionBit();
            if (actpos == 512) {
              actpos = 256;
            } else if (actpos == 1024) {
              actpos = 256;
            }
            if ((actpos & denySummary) == 0) {
              result = -1;
              break;
            }
          }
        }
      }
    }
    return result;
  }

  /**
   * Use this method to see if an action can be applied to a folder itself.
   * 
   * @param ctx
   *          An actor-action-context.
   * @param node
   *          The folder the action is to be performed on.
   * @return 1 when bypassed, -1 when denied, else 0.
   */
  public static int evaluateForFolderAnActionOnItself(
      SDSActorActionContext ctx, SDSFolder node) {
    int result = 0;
    if (isSystemOrAdmin(ctx.getActor())) {
      result = 1;
    } else {
      List allControls = node.getSecurityControls();
      if (allControls != null && allControls.size() > 0) {
        // Uses only the folder's own controls with folder rules; no ancestor is consulted.
        List actorControls = filterControlsForActor(allControls, ctx.getActor());
        int denySummary = 0;
        denySummary = denialSummaryForFolderActions(actorControls);
        denySummary = ~denySummary;
        for (Iterator iter = ctx.getActions().iterator(); iter.hasNext();) {
          SDSAction action = (SDSAction) iter.next();
          int actpos = action.getActionBit();
          if ((actpos & denySummary) == 0) {
            result = -1;
            break;
          }
        }
      }
    }
    return result;
  }
}
