package com.evneren.eportal.directory;

import com.evneren.eportal.user.ActorExpression;

/**
 * Evaluation results are signed: -1 denied, 0 indifferent, 1 granted. SDSTestActionGranted
 * compares against the literal -1, so SC_DENIED must stay -1.
 */
public interface SDSSecurityControl {
	/**
	 * Security result when an action is neither granted nor denied.
	 */
	public final static int SC_INDIFFERENT = 0;

	/**
	 * Security result when a specific action is denied on the object.
	 */
	public final static int SC_DENIED = -1;

	/**
	 * Security result when a specific action is granted on the object.
	 */

	public final static int SC_GRANTED = 1;

	/**
	 * Set the actor expression explicitly from a String representation.
	 */
	public void setActorExpression(String anActorExpressionString);

	/**
	 * Set the actor expression explicitly from a ActorExpression object.
	 */
	public void setActorExpression(ActorExpression actorExpression);

	/**
	 * Return the actor expression explicitly from a ActorExpression object.
	 */
	public ActorExpression getActorExpressionObject();

	/**
	 * Return the actor expression explicitly from a String representation.
	 */
	public String getActorExpression();

	/**
	 * Clear the existance of an action on this control.
	 */
	public void removeAction(SDSAction actionToRemove);

	/**
	 * Returns the action bits of this control.
	 */
	public int getActionBits();

	/**
	 * Set an action on this control.
	 */
	public void setAction(SDSAction actionToAdd);

	/**
	 * Return boolean whether this action is allowed for this security control.
	 *
	 * @param action SDSAction
	 * @return boolean
	 */
	public boolean isActionImpliedFor(SDSAction action);

	/**
	 * Return boolean whether this action is specifically in bit flag, true if it is
	 * set in the action bits.
	 *
	 * @param action SDSAction
	 * @return boolean
	 */
	public boolean isActionBitSetFor(SDSAction action);

	/**
	 * The action bits implied by this control, including those implied by other
	 * more permissive actions.
	 */
	public int bitsImplied();

	/**
	 * Returns the implied action bits which are common to item directory nodes and
	 * folder directory nodes.
	 */
	public int itemBitsImplied();

	/**
	 * Returns the implied action bits which are used only by folder directory nodes.
	 */
	public int folderBitsImplied();

	/**
	 * Change the semantics of the management of actions on this security control
	 * to the opposite access.
	 */
	public void toggleControlType();

	/**
	 * Makes this control deny its actions whatever its current type. toggleControlType flips the
	 * type instead.
	 */
	public void setAsDenyControl();

	/**
	 * Makes this control grant its actions whatever its current type.
	 */
	public void setAsGrantControl();

	/**
	 * Return true if this control denies its actions.
	 */
	public boolean isADenyControl();

	/**
	 * Return true if this control grants its actions.
	 */
	public boolean isAGrantControl();
}
