package com.evneren.eportal.directory.impl;

import com.evneren.eportal.datamgr.IDataReference;
import com.evneren.eportal.directory.SDSAction;
import com.evneren.eportal.directory.SDSNodeReference;
import com.evneren.eportal.directory.SDSNodeWParents;
import com.evneren.eportal.directory.SDSReferencable;
import com.evneren.eportal.directory.SDSSecurityControl;
import com.evneren.eportal.user.Actor;
import com.evneren.eportal.user.ActorExpression;
import com.evneren.eportal.user.dm.UserServiceConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Wraps a node together with the parent references it was reached through. Every node method
 * passes straight to the wrapped node; only the parent list belongs to this wrapper.
 */
public class SDSNodeWParentsImpl implements SDSNodeWParents {

  SDSAbstractNode m_baseNode;
  List m_parents;

  /**
   * Hash and equality come from the wrapped node alone, so the parents never take part. Two
   * wrappers of one node with different parents hash alike.
   */
  public int hashCode() {
    return m_baseNode.hashCode();
  }

  public boolean equals(Object obj) {
    return m_baseNode.equals(obj);
  }

  public IDataReference getReferenceWrapper() {
    return m_baseNode.getReferenceWrapper();
  }

  public SDSNodeReference getNodeReference() {
    return m_baseNode.getNodeReference();
  }

  public Object getPropertiesBean() {
    return m_baseNode.getPropertiesBean();
  }

  public boolean hasSecurityControls() {
    return m_baseNode.hasSecurityControls();
  }

  public int getSecurityControlsCount() {
    return m_baseNode.getSecurityControlsCount();
  }

  public List getSecurityControls() {
    return m_baseNode.getSecurityControls();
  }

  public int getIndex(SDSReferencable child) {
    return m_baseNode.getIndex(child);
  }

  public boolean isLeaf() {
    return m_baseNode.isLeaf();
  }

  public int getChildCount() {
    return m_baseNode.getChildCount();
  }

  public SDSReferencable getNamedChild(String name) {
    return m_baseNode.getNamedChild(name);
  }

  public SDSReferencable getChildAt(int n) {
    return m_baseNode.getChildAt(n);
  }

  public List getChildren() {
    return m_baseNode.getChildren();
  }

  public String getName() {
    return m_baseNode.getName();
  }

  /**
   * Get the node that's not wrapped by its parents.
   */
  public SDSAbstractNode getUndecoratedNode() {
    return m_baseNode;
  }

  public void addParent(SDSNodeReference parent) {
    // Parents are added in call order with no duplicate check. The list given to the constructor
    // gets this add, so a fixed-size list passed in there throws UnsupportedOperationException.
    m_parents.add(parent);
  }

  public Iterator getParents() {
    return m_parents.iterator();
  }

  public boolean isItem() {
    return m_baseNode.isItem();
  }

  public boolean isFolder() {
    return m_baseNode.isFolder();
  }

  /**
   * Construct a node from the "normal" node structure and a list of parents.
   */
  public SDSNodeWParentsImpl(SDSAbstractNode node, List parents) {
    // The list is stored as passed, with no copy, so later changes by the caller show through
    // getParents. A null list makes addParent and getParents throw NullPointerException.
    m_baseNode = node;
    m_parents = parents;
  }

  /**
   * Construct a node from the "normal" node structure and a single parent.
   * 
   * @param parent
   *          The node reference to be used as a parent.
   */
  public SDSNodeWParentsImpl(SDSAbstractNode node, SDSNodeReference parent) {
    m_baseNode = node;
    m_parents = new ArrayList(1);
    m_parents.add(parent);
  }

  /**
   * A grant or deny control: an actor expression together with a set of
   * action bits.
   */

  public class SDSSecurityControlImpl implements SDSSecurityControl,
      Serializable {

    // -1 for a deny control, 1 for a grant control
    int m_type;
    int m_actionBits;
    /**
     * Transient, so only the string form below is serialized. ensureActorExpression rebuilds this
     * field from that string when it is null.
     */
    transient ActorExpression m_actorExpression;
    String m_actorExpressionString;

    /**
     * Expands the explicit bits into all bits they imply, using the denial rules for a deny
     * control and the grant rules for a grant control. Any other type value gives 0.
     */
    public int bitsImplied() {
      int bits = 0;
      if (isADenyControl())
        bits = SDSActionDefinitions.bitsImpliedByExplicitDenials(getActionBits());
      else if (isAGrantControl())
        bits = SDSActionDefinitions.bitsImpliedByExplicitGrants(getActionBits());
      return bits;
    }

    public int itemBitsImplied() {
      int bits = 0;
      if (isADenyControl())
        bits = SDSActionDefinitions.itemBitsImpliedByExplicitDenials(getActionBits());
      else if (isAGrantControl())
        bits = SDSActionDefinitions.itemBitsImpliedByExplicitGrants(getActionBits());
      return bits;
    }

    public int folderBitsImplied() {
      int bits = 0;
      if (isADenyControl())
        bits = SDSActionDefinitions.folderBitsImpliedByExplicitDenials(getActionBits());
      else if (isAGrantControl())
        bits = SDSActionDefinitions.folderBitsImpliedByExplicitGrants(getActionBits());
      return bits;
    }

    /**
     * Uses the same choice of rule by control type as bitsImplied. Any other type value gives
     * false.
     */
    public boolean isActionImpliedFor(SDSAction action) {
      boolean v = false;
      if (isADenyControl())
        v = action.isDenyImpliedByDenialsOnItself(m_actionBits);
      else if (isAGrantControl())
        v = action.isGrantImpliedByGrantsOnItself(m_actionBits);
      return v;
    }

    public boolean isActionBitSetFor(SDSAction action) {
      return action.isActionBitSetIn(m_actionBits);
    }

    /**
     * Used internally to know whether there's a security bypass for actor.
     */
    private final boolean isSystemOrAdmin(Actor actor) {
      boolean sys = false;
      // The system user, or an actor whose role is the admin role
      if (UserServiceConstants.getSystemActor().getUser().equals(actor.getUser())
          || UserServiceConstants.getAdminActor().getRole().equals(actor.getRole()))
        sys = true;
      return sys;
    }

    public void removeAction(SDSAction action) {
      // Clears only this action's bit and leaves the others as they were.
      m_actionBits = m_actionBits & ~action.getActionBit();
    }

    public void setAction(SDSAction action) {
      m_actionBits = m_actionBits | action.getActionBit();
    }

    public int getActionBits() {
      return m_actionBits;
    }

    public void setActorExpression(String aeStr) {
      ActorExpression edi = new ActorExpression(aeStr);
      // The string kept is the parsed expression's own toString, not aeStr exactly as given.
      String aes = edi.toString();
      storeActorExpression(edi, aes);
    }

    public void setActorExpression(ActorExpression actEx) {
      // A null expression is replaced by one parsed from an empty string, so a null object is
      // never stored here.
      if (actEx == null) {
        ActorExpression edi = new ActorExpression("");
        storeActorExpression(edi, edi.toString());
        return;
      }
      String aeStr = actEx.toString();
      storeActorExpression(actEx, aeStr);
    }

    private void storeActorExpression(ActorExpression actEx, String aeStr) {
      m_actorExpression = actEx;
      m_actorExpressionString = aeStr;
    }

    // Rebuilds whichever of the expression and its string form is missing
    private void ensureActorExpression() {
      // A null object, as after deserialization, is reparsed from the stored string.
      if (this.m_actorExpression == null) {
        setActorExpression(new ActorExpression(m_actorExpressionString));
      } else if (m_actorExpressionString == null && m_actorExpression != null)
        setActorExpression(m_actorExpression.toString());
      else if (m_actorExpressionString == null && m_actorExpression == null)
        setActorExpression("");
    }

    public ActorExpression getActorExpressionObject() {
      ensureActorExpression();
      return m_actorExpression;
    }

    public String getActorExpression() {
      ensureActorExpression();
      return m_actorExpressionString;
    }

    /**
     * Both setters zero the action bits, so toggling also drops every action.
     */
    public void toggleControlType() {
      if (isADenyControl())
        setAsGrantControl();
      else
        setAsDenyControl();
    }

    /**
     * Changing the type always discards the action bits. Code that sets both must set the type
     * first.
     */
    public void setAsDenyControl() {
      m_type = -1;
      m_actionBits = 0;
    }

    public void setAsGrantControl() {
      m_type = 1;
      m_actionBits = 0;
    }

    public boolean isADenyControl() {
      return m_type == -1;
    }

    public boolean isAGrantControl() {
      return m_type == 1;
    }

    /**
     * Create a SecurityControl from another.
     */
    public SDSSecurityControlImpl(SDSSecurityControl sc) {
      // Copies the type, the bits and the expression string of sc.
      this(sc.getActorExpression(), sc.getActionBits(), sc.isAGrantControl());
    }

    /**
     * Create a grant SecurityControl from an expression and set of actions.
     * 
     * @param actionBits
     *          The list of actions.
     */
    public SDSSecurityControlImpl(String expression, List actionBits) {
      this(expression, actionBits, true);
    }

    /**
     * Create a SecurityControl from an expression and set of actions.
     * 
     * @param actionBits
     *          The list of actions.
     * @param grantControl
     *          Set as a grant when true, else as a deny.
     */
    public SDSSecurityControlImpl(String expression, List actionBits,
        boolean grantControl) {
      this(expression, SDSActionDefinitions.convertActionsToBits(actionBits),
          grantControl);
    }

    /**
     * Create a grant SecurityControl from an expression and action bits.
     */
    public SDSSecurityControlImpl(String expression, int actionBits) {
      this(expression, actionBits, true);
    }

    /**
     * Create a SecurityControl from an expression and action bits.
     * 
     * @param grantControl
     *          Set as a grant when true, else as a deny.
     */
    public SDSSecurityControlImpl(String expression, int actionBits,
        boolean grantControl) {
      m_actionBits = 0;
      m_type = -1;
      // The type setters zero m_actionBits, so actionBits is assigned only after the type is set.
      // The reverse order would always leave 0.
      if (grantControl)
        setAsGrantControl();
      else
        setAsDenyControl();
      setActorExpression(expression);
      m_actionBits = actionBits;
    }

    public SDSSecurityControlImpl(ActorExpression expression, int actionBits,
        boolean grantControl) {
      m_actionBits = 0;
      m_type = -1;
      // Same order rule as the String constructor: set the type first, then assign the bits.
      if (grantControl)
        setAsGrantControl();
      else
        setAsDenyControl();
      setActorExpression(expression);
      m_actionBits = actionBits;
    }

    /**
     * Starts as a deny control with no actions and no expression.
     */
    public SDSSecurityControlImpl() {
      m_actionBits = 0;
      m_type = -1;
    }
  }

}
